/*
 * Maps IMUserBean entities to the IMUSER_BEAN SQLite table for greenDAO. createTable and dropTable
 * manage the schema, bindValues writes the five text fields into a prepared statement, and
 * readEntity rebuilds an entity from a cursor row. The text column customerId is the primary key,
 * so each key comes from the entity and not from SQLite's row id. Column order must stay the same
 * in Properties, the CREATE statement, the bind indexes and the cursor offsets: ordinal n binds at
 * index n+1 and is read at offset+n.
 */
package com.melvovia.douyatang.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.melvovia.douyatang.module.bean.IMUserBean;

import lib.app.core.db.DaoSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "IMUSER_BEAN", keyed by customerId.
 */
public class IMUserBeanDao extends AbstractDao<IMUserBean, String> {

    public static final String TABLENAME = "IMUSER_BEAN";

    /**
     * Each Property gives the ordinal, the Java type, the field name, whether it is the primary
     * key, and the column name; greenDAO uses these to build queries against this table.
     */
    public static class Properties {
        public final static Property CustomerId = new Property(0, String.class, "customerId", true, "CUSTOMER_ID");
        public final static Property Photo = new Property(1, String.class, "photo", false, "PHOTO");
        public final static Property NickName = new Property(2, String.class, "nickName", false, "NICK_NAME");
        public final static Property Sex = new Property(3, String.class, "sex", false, "SEX");
        public final static Property Age = new Property(4, String.class, "age", false, "AGE");
    }

    public IMUserBeanDao(DaoConfig config) {
        super(config);
    }

    public IMUserBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists set to true, the statement becomes CREATE TABLE IF NOT EXISTS, so
        // running it on an existing schema does nothing instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"IMUSER_BEAN\" (" +
                "\"CUSTOMER_ID\" TEXT PRIMARY KEY ," + // 0: customerId
                "\"PHOTO\" TEXT," + // 1: photo
                "\"NICK_NAME\" TEXT," + // 2: nickName
                "\"SEX\" TEXT," + // 3: sex
                "\"AGE\" TEXT );"); // 4: age
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"IMUSER_BEAN\"");
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, IMUserBean entity) {
        // Clears first because null fields are skipped below and would otherwise keep the value
        // bound for the previous entity; cleared parameters bind as SQL NULL.
        stmt.clearBindings();
        if (entity.customerId != null) {
            stmt.bindString(1, entity.customerId);
        }
        if (entity.photo != null) {
            stmt.bindString(2, entity.photo);
        }
        if (entity.nickName != null) {
            stmt.bindString(3, entity.nickName);
        }
        if (entity.sex != null) {
            stmt.bindString(4, entity.sex);
        }
        if (entity.age != null) {
            stmt.bindString(5, entity.age);
        }
    }

    @Override
    public final void bindValues(SQLiteStatement stmt, IMUserBean entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the first column of the row. offset lets the row start partway through a
        // wider cursor: with offset 5, the key is read from column 5 and age from column 9.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public IMUserBean readEntity(Cursor cursor, int offset) {
        IMUserBean entity = new IMUserBean();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, IMUserBean entity, int offset) {
        // Every column is nullable TEXT, so each read checks isNull and keeps null rather than
        // turning it into an empty string.
        entity.customerId = cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
        entity.photo = cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
        entity.nickName = cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
        entity.sex = cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3);
        entity.age = cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4);
    }

    @Override
    public final String updateKeyAfterInsert(IMUserBean entity, long rowId) {
        // Returns the existing customerId and ignores rowId, because a text primary key is
        // supplied by the caller and not assigned by SQLite.
        return entity.customerId;
    }

    @Override
    public String getKey(IMUserBean entity) {
        return entity != null ? entity.customerId : null;
    }

    @Override
    public boolean hasKey(IMUserBean entity) {
        // Dereferences entity directly, so a null entity throws here, whereas getKey returns null
        // for it.
        return entity.customerId != null;
    }

    @Override
    public final boolean isEntityUpdateable() {
        return true;
    }
}
