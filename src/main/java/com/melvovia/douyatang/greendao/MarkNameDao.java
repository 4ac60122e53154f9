/*
 * Maps MarkName entities, each a markCustomerId key with a remark, to the two-column MARK_NAME
 * table for greenDAO. bindValues writes both fields into a prepared statement, readEntity reads
 * them back from a cursor row, and the key methods all use markCustomerId. Because the key is text
 * supplied by the entity, an insert does not take SQLite's row id as the key.
 */
package com.melvovia.douyatang.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.melvovia.douyatang.module.db.MarkName;

import lib.app.core.db.DaoSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "MARK_NAME", keyed by markCustomerId.
 */
public class MarkNameDao extends AbstractDao<MarkName, String> {

    public static final String TABLENAME = "MARK_NAME";

    public static class Properties {
        /**
         * Ordinal 0 marks the primary key; the ordinals set the order of the columns in the CREATE
         * statement, the bind indexes (ordinal plus 1) and the cursor offsets.
         */
        public final static Property MarkCustomerId = new Property(0, String.class, "markCustomerId", true, "MARK_CUSTOMER_ID");
        public final static Property Remark = new Property(1, String.class, "remark", false, "REMARK");
    }

    public MarkNameDao(DaoConfig config) {
        super(config);
    }

    public MarkNameDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Only the key column has a constraint; REMARK may hold NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"MARK_NAME\" (" +
                "\"MARK_CUSTOMER_ID\" TEXT PRIMARY KEY ," + // 0: markCustomerId
                "\"REMARK\" TEXT );"); // 1: remark
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MARK_NAME\"");
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, MarkName entity) {
        // Clearing first leaves a null remark bound as SQL NULL instead of as the previous
        // entity's remark.
        stmt.clearBindings();
        if (entity.markCustomerId != null) {
            stmt.bindString(1, entity.markCustomerId);
        }
        if (entity.remark != null) {
            stmt.bindString(2, entity.remark);
        }
    }

    @Override
    public final void bindValues(SQLiteStatement stmt, MarkName entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public MarkName readEntity(Cursor cursor, int offset) {
        MarkName entity = new MarkName();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, MarkName entity, int offset) {
        // Reads both columns from offset, so the entity can be taken from a join whose MARK_NAME
        // columns start partway along the row.
        entity.markCustomerId = cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
        entity.remark = cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
    }

    @Override
    public final String updateKeyAfterInsert(MarkName entity, long rowId) {
        // Keeps markCustomerId and ignores rowId, because the key is the caller's text and not
        // SQLite's row id.
        return entity.markCustomerId;
    }

    @Override
    public String getKey(MarkName entity) {
        return entity != null ? entity.markCustomerId : null;
    }

    @Override
    public boolean hasKey(MarkName entity) {
        // Throws on a null entity, whereas getKey returns null for one.
        return entity.markCustomerId != null;
    }

    @Override
    public final boolean isEntityUpdateable() {
        return true;
    }
}
