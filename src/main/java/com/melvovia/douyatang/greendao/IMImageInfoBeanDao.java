/*
 * A greenDAO DAO that stores IMImageInfoBean records in the IMIMAGE_INFO_BEAN table, with nine
 * columns and no primary key. The schema methods create and drop the table, bindValues copies an
 * entity's fields into a prepared statement, and the two readEntity methods copy a cursor row back
 * into an entity. All of them rely on the same column order: the property with ordinal n is bound
 * at index n+1 and read at offset+n. The methods about keys report that an entity has no key.
 */
package com.melvovia.douyatang.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.melvovia.douyatang.module.db.IMImageInfoBean;

import lib.app.core.db.DaoSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "IMIMAGE_INFO_BEAN".
 */
public class IMImageInfoBeanDao extends AbstractDao<IMImageInfoBean, Void> {

    /**
     * Table name, spelled the same as in the SQL of createTable and dropTable.
     */
    public static final String TABLENAME = "IMIMAGE_INFO_BEAN";

    /**
     * Properties of entity IMImageInfoBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinals 0 to 8 define the column order shared by createTable, bindValues and
         * readEntity.
         */
        public final static Property imageLocalPath = new Property(0, String.class, "imageLocalPath", false, "IMAGE_LOCAL_PATH");
        public final static Property imageUrl = new Property(1, String.class, "imageUrl", false, "IMAGE_URL");
        public final static Property smallPic = new Property(2, String.class, "smallPic", false, "SMALL_PIC");
        public final static Property imageMd5 = new Property(3, String.class, "imageMd5", false, "IMAGE_MD5");
        /**
         * An int property, stored as a NOT NULL INTEGER.
         */
        public final static Property isCheck = new Property(4, int.class, "isCheck", false, "IS_CHECK");
        public final static Property qrCode = new Property(5, String.class, "qrCode", false, "QR_CODE");
        public final static Property errorMsg = new Property(6, String.class, "errorMsg", false, "ERROR_MSG");
        /**
         * A long property, so it is bound with bindLong and read with getLong without narrowing.
         */
        public final static Property checkTime = new Property(7, long.class, "checkTime", false, "CHECK_TIME");
        public final static Property upLoadType = new Property(8, int.class, "upLoadType", false, "UP_LOAD_TYPE");
    }


    public IMImageInfoBeanDao(DaoConfig config) {
        super(config);
    }

    public IMImageInfoBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // For example, false gives plain CREATE TABLE, which fails if the table already exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // IMAGE_MD5 is UNIQUE, so a second insert with the same non-null hash fails in SQLite. The
        // three numeric columns are NOT NULL and are always bound.
        db.execSQL("CREATE TABLE " + constraint + "\"IMIMAGE_INFO_BEAN\" (" +
                "\"IMAGE_LOCAL_PATH\" TEXT," + // 0: imageLocalPath
                "\"IMAGE_URL\" TEXT," + // 1: imageUrl
                "\"SMALL_PIC\" TEXT," + // 2: smallPic
                "\"IMAGE_MD5\" TEXT UNIQUE ," + // 3: imageMd5
                "\"IS_CHECK\" INTEGER NOT NULL ," + // 4: isCheck
                "\"QR_CODE\" TEXT," + // 5: qrCode
                "\"ERROR_MSG\" TEXT," + // 6: errorMsg
                "\"CHECK_TIME\" INTEGER NOT NULL ," + // 7: checkTime
                "\"UP_LOAD_TYPE\" INTEGER NOT NULL );"); // 8: upLoadType
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, the statement raises an error when the table is missing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"IMIMAGE_INFO_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, IMImageInfoBean entity) {
        // Bindings are cleared first so that null strings stay unbound, and therefore NULL, rather
        // than reusing the previous row's value.
        stmt.clearBindings();

        String imageLocalPath = entity.getImageLocalPath();
        if (imageLocalPath != null) {
            stmt.bindString(1, imageLocalPath);
        }

        String imageUrl = entity.getImageUrl();
        if (imageUrl != null) {
            stmt.bindString(2, imageUrl);
        }

        String smallPic = entity.getSmallPic();
        if (smallPic != null) {
            stmt.bindString(3, smallPic);
        }

        String imageMd5 = entity.getImageMd5();
        if (imageMd5 != null) {
            stmt.bindString(4, imageMd5);
        }
        // The int isCheck is widened to long for binding at index 5.
        stmt.bindLong(5, entity.getIsCheck());

        String qrCode = entity.getQrCode();
        if (qrCode != null) {
            stmt.bindString(6, qrCode);
        }

        String errorMsg = entity.getErrorMsg();
        if (errorMsg != null) {
            stmt.bindString(7, errorMsg);
        }
        // checkTime, property 7, goes to index 8, following the ordinal+1 rule.
        stmt.bindLong(8, entity.getCheckTime());
        // The last column, so nine bindings in total.
        stmt.bindLong(9, entity.getUpLoadType());
    }

    @Override
    public final void bindValues(SQLiteStatement stmt, IMImageInfoBean entity) {
        // Same mapping as the DatabaseStatement overload, for Android's SQLiteStatement.
        stmt.clearBindings();

        String imageLocalPath = entity.getImageLocalPath();
        if (imageLocalPath != null) {
            stmt.bindString(1, imageLocalPath);
        }

        String imageUrl = entity.getImageUrl();
        if (imageUrl != null) {
            stmt.bindString(2, imageUrl);
        }

        String smallPic = entity.getSmallPic();
        if (smallPic != null) {
            stmt.bindString(3, smallPic);
        }

        String imageMd5 = entity.getImageMd5();
        if (imageMd5 != null) {
            stmt.bindString(4, imageMd5);
        }
        stmt.bindLong(5, entity.getIsCheck());

        String qrCode = entity.getQrCode();
        if (qrCode != null) {
            stmt.bindString(6, qrCode);
        }

        String errorMsg = entity.getErrorMsg();
        if (errorMsg != null) {
            stmt.bindString(7, errorMsg);
        }
        stmt.bindLong(8, entity.getCheckTime());
        stmt.bindLong(9, entity.getUpLoadType());
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        // No key column exists, so readKey always returns null.
        return null;
    }

    @Override
    public IMImageInfoBean readEntity(Cursor cursor, int offset) {
        // Columns are read from offset onward. The text columns turn SQL NULL into null, while the
        // numeric columns are read directly.
        IMImageInfoBean entity = new IMImageInfoBean( //
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // imageLocalPath
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // imageUrl
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // smallPic
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // imageMd5
                cursor.getInt(offset + 4), // isCheck
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // qrCode
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // errorMsg
                cursor.getLong(offset + 7), // checkTime
                cursor.getInt(offset + 8) // upLoadType
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, IMImageInfoBean entity, int offset) {
        // Overwrites all nine fields of an existing entity from the same column positions used by
        // the constructor path.
        entity.setImageLocalPath(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setImageUrl(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSmallPic(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setImageMd5(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        // getInt gives 0 for a NULL value, although the NOT NULL constraint does not allow NULL
        // here.
        entity.setIsCheck(cursor.getInt(offset + 4));
        entity.setQrCode(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setErrorMsg(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setCheckTime(cursor.getLong(offset + 7));
        entity.setUpLoadType(cursor.getInt(offset + 8));
    }

    @Override
    public final Void updateKeyAfterInsert(IMImageInfoBean entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }

    @Override
    public Void getKey(IMImageInfoBean entity) {
        return null;
    }

    @Override
    public boolean hasKey(IMImageInfoBean entity) {
        // Always false, because no entity has a key.
        return false;
    }

    @Override
    public final boolean isEntityUpdateable() {
        return true;
    }

}
