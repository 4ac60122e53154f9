/*
 * A greenDAO DAO that maps GiftBean objects to the GIFT_BEAN table, with six columns and no
 * primary key. createTable and dropTable manage the schema, bindValues writes an entity's fields
 * into a prepared statement, and readEntity rebuilds entities from cursor rows. Column order is
 * the shared contract: a property's ordinal n is bound at statement index n+1 and read at cursor
 * offset+n. The key methods return null or false, so entities carry no key.
 */
package com.melvovia.douyatang.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.melvovia.douyatang.module.bean.GiftBean;

import lib.app.core.db.DaoSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class GiftBeanDao extends AbstractDao<GiftBean, Void> {

    /**
     * Table name, matching the string used in createTable and dropTable.
     */
    public static final String TABLENAME = "GIFT_BEAN";

    /**
     * Properties of entity GiftBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property's ordinal fixes its column position in bindValues and readEntity, so
         * reordering the properties means changing all of them together.
         */
        public final static Property giftName = new Property(0, String.class, "giftName", false, "GIFT_NAME");
        public final static Property giftId = new Property(1, String.class, "giftId", false, "GIFT_ID");
        public final static Property giftPrice = new Property(2, String.class, "giftPrice", false, "GIFT_PRICE");
        public final static Property giftStatus = new Property(3, String.class, "giftStatus", false, "GIFT_STATUS");
        public final static Property giftUrl = new Property(4, String.class, "giftUrl", false, "GIFT_URL");
        public final static Property isSelected = new Property(5, boolean.class, "isSelected", false, "IS_SELECTED");
    }


    public GiftBeanDao(DaoConfig config) {
        super(config);
    }

    public GiftBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // For example, true produces CREATE TABLE IF NOT EXISTS "GIFT_BEAN", which does nothing
        // when the table already exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // GIFT_ID is UNIQUE, so a second insert with the same non-null giftId fails in SQLite.
        // IS_SELECTED is NOT NULL and always receives 0 or 1.
        db.execSQL("CREATE TABLE " + constraint + "\"GIFT_BEAN\" (" +
                "\"GIFT_NAME\" TEXT," + // 0: giftName
                "\"GIFT_ID\" TEXT UNIQUE ," + // 1: giftId
                "\"GIFT_PRICE\" TEXT," + // 2: giftPrice
                "\"GIFT_STATUS\" TEXT," + // 3: giftStatus
                "\"GIFT_URL\" TEXT," + // 4: giftUrl
                "\"IS_SELECTED\" INTEGER NOT NULL );"); // 5: isSelected
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // Without IF EXISTS, dropping a table that does not exist makes SQLite raise an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GIFT_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, GiftBean entity) {
        // Bindings are cleared first so that a null field stays NULL instead of keeping the
        // previous row's value.
        stmt.clearBindings();

        String giftName = entity.getGiftName();
        if (giftName != null) {
            stmt.bindString(1, giftName);
        }

        String giftId = entity.getGiftId();
        if (giftId != null) {
            stmt.bindString(2, giftId);
        }

        String giftPrice = entity.getGiftPrice();
        if (giftPrice != null) {
            stmt.bindString(3, giftPrice);
        }

        String giftStatus = entity.getGiftStatus();
        if (giftStatus != null) {
            stmt.bindString(4, giftStatus);
        }

        String giftUrl = entity.getGiftUrl();
        if (giftUrl != null) {
            stmt.bindString(5, giftUrl);
        }
        // The boolean is stored as 1 for true and 0 for false.
        stmt.bindLong(6, entity.getIsSelected() ? 1L : 0L);
    }

    @Override
    public final void bindValues(SQLiteStatement stmt, GiftBean entity) {
        // Same mapping as the DatabaseStatement overload, for Android's SQLiteStatement.
        stmt.clearBindings();

        String giftName = entity.getGiftName();
        if (giftName != null) {
            stmt.bindString(1, giftName);
        }

        String giftId = entity.getGiftId();
        if (giftId != null) {
            stmt.bindString(2, giftId);
        }

        String giftPrice = entity.getGiftPrice();
        if (giftPrice != null) {
            stmt.bindString(3, giftPrice);
        }

        String giftStatus = entity.getGiftStatus();
        if (giftStatus != null) {
            stmt.bindString(4, giftStatus);
        }

        String giftUrl = entity.getGiftUrl();
        if (giftUrl != null) {
            stmt.bindString(5, giftUrl);
        }
        stmt.bindLong(6, entity.getIsSelected() ? 1L : 0L);
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        // No key column exists, so there is nothing to read.
        return null;
    }

    @Override
    public GiftBean readEntity(Cursor cursor, int offset) {
        // offset lets this entity's columns start partway through a cursor row. Null text columns
        // become null fields.
        GiftBean entity = new GiftBean( //
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // giftName
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // giftId
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // giftPrice
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // giftStatus
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // giftUrl
                cursor.getShort(offset + 5) != 0 // isSelected
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, GiftBean entity, int offset) {
        // Overwrites all six fields of an existing object in place instead of allocating a new
        // one.
        entity.setGiftName(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setGiftId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setGiftPrice(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setGiftStatus(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setGiftUrl(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setIsSelected(cursor.getShort(offset + 5) != 0);
    }

    @Override
    public final Void updateKeyAfterInsert(GiftBean entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }

    @Override
    public Void getKey(GiftBean entity) {
        return null;
    }

    @Override
    public boolean hasKey(GiftBean entity) {
        // Always false, since no entity has a key.
        return false;
    }

    @Override
    public final boolean isEntityUpdateable() {
        // Reports the entity as updatable, which greenDAO checks for update operations.
        return true;
    }

}
