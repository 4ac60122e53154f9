/*
 * Maps UserBean entities to the seven-column USER_BEAN table for greenDAO. The six text fields are
 * nullable. updateTime is a primitive long stored in a NOT NULL INTEGER column. bindValues writes
 * an entity into a prepared statement, readEntity rebuilds one from a cursor row, and customerId
 * is the text primary key used by every key method. The ordinal of a Property, its bind index
 * minus 1 and its cursor offset must stay equal.
 */
package com.melvovia.douyatang.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.melvovia.douyatang.module.db.UserBean;

import lib.app.core.db.DaoSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "USER_BEAN", keyed by customerId.
 */
public class UserBeanDao extends AbstractDao<UserBean, String> {

    public static final String TABLENAME = "USER_BEAN";

    public static class Properties {
        /**
         * Only CustomerId is flagged as the primary key; UpdateTime is the one property typed
         * long.class, which matches the NOT NULL column below.
         */
        public final static Property CustomerId = new Property(0, String.class, "customerId", true, "CUSTOMER_ID");
        public final static Property PhoneNum = new Property(1, String.class, "phoneNum", false, "PHONE_NUM");
        public final static Property Pwd = new Property(2, String.class, "pwd", false, "PWD");
        public final static Property Sex = new Property(3, String.class, "sex", false, "SEX");
        public final static Property Token = new Property(4, String.class, "token", false, "TOKEN");
        public final static Property TokenIm = new Property(5, String.class, "tokenIm", false, "TOKEN_IM");
        public final static Property UpdateTime = new Property(6, long.class, "updateTime", false, "UPDATE_TIME");
    }

    public UserBeanDao(DaoConfig config) {
        super(config);
    }

    public UserBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // UPDATE_TIME is NOT NULL because it holds a primitive long, which cannot be null on the
        // entity.
        db.execSQL("CREATE TABLE " + constraint + "\"USER_BEAN\" (" +
                "\"CUSTOMER_ID\" TEXT PRIMARY KEY ," + // 0: customerId
                "\"PHONE_NUM\" TEXT," + // 1: phoneNum
                "\"PWD\" TEXT," + // 2: pwd
                "\"SEX\" TEXT," + // 3: sex
                "\"TOKEN\" TEXT," + // 4: token
                "\"TOKEN_IM\" TEXT," + // 5: tokenIm
                "\"UPDATE_TIME\" INTEGER NOT NULL );"); // 6: updateTime
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER_BEAN\"");
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, UserBean entity) {
        // Clears first so that any null text field is stored as SQL NULL and does not keep the
        // previous entity's value.
        stmt.clearBindings();
        if (entity.customerId != null) {
            stmt.bindString(1, entity.customerId);
        }
        if (entity.phoneNum != null) {
            stmt.bindString(2, entity.phoneNum);
        }
        if (entity.pwd != null) {
            stmt.bindString(3, entity.pwd);
        }
        if (entity.sex != null) {
            stmt.bindString(4, entity.sex);
        }
        if (entity.token != null) {
            stmt.bindString(5, entity.token);
        }
        if (entity.tokenIm != null) {
            stmt.bindString(6, entity.tokenIm);
        }
        // Bound with no null check, because the field is a primitive long; an unset updateTime is
        // stored as 0.
        stmt.bindLong(7, entity.updateTime);
    }

    @Override
    public final void bindValues(SQLiteStatement stmt, UserBean entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the first column of the row, so it is read at offset + 0 regardless of where
        // the row starts in the cursor.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public UserBean readEntity(Cursor cursor, int offset) {
        UserBean entity = new UserBean();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, UserBean entity, int offset) {
        entity.customerId = cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
        entity.phoneNum = cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
        entity.pwd = cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
        entity.sex = cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3);
        entity.token = cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4);
        entity.tokenIm = cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5);
        // Read without an isNull check, because the column is NOT NULL; if a NULL were present,
        // getLong would normally give 0.
        entity.updateTime = cursor.getLong(offset + 6);
    }

    @Override
    public final String updateKeyAfterInsert(UserBean entity, long rowId) {
        // Returns the caller's customerId and ignores rowId, because the text key is not generated
        // by SQLite.
        return entity.customerId;
    }

    @Override
    public String getKey(UserBean entity) {
        return entity != null ? entity.customerId : null;
    }

    @Override
    public boolean hasKey(UserBean entity) {
        // Dereferences entity directly, so it throws on null, whereas getKey returns null.
        return entity.customerId != null;
    }

    @Override
    public final boolean isEntityUpdateable() {
        return true;
    }
}
