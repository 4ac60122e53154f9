/*
 * Maps VideoStatus entities to the twelve-column VIDEO_STATUS table for greenDAO. The nine text
 * fields are nullable, and the three timestamps are primitive longs in NOT NULL INTEGER columns.
 * bindValues fills a prepared statement from an entity, readEntity fills an entity from a cursor
 * row, and callId is the text primary key used by the key methods. Each property's ordinal fixes
 * its place everywhere. For example, agoraCode at ordinal 8 is bound at index 9 and read at offset
 * + 8.
 */
package com.melvovia.douyatang.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.melvovia.douyatang.module.bean.VideoStatus;

import lib.app.core.db.DaoSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "VIDEO_STATUS", keyed by callId.
 */
public class VideoStatusDao extends AbstractDao<VideoStatus, String> {

    public static final String TABLENAME = "VIDEO_STATUS";

    public static class Properties {
        /**
         * CallId, not CustomerId, is the primary key here, so one customer can have many rows, one
         * for each callId.
         */
        public final static Property CallId = new Property(0, String.class, "callId", true, "CALL_ID");
        public final static Property CustomerId = new Property(1, String.class, "customerId", false, "CUSTOMER_ID");
        /**
         * OpCustomerId, like CustomerId, is an ordinary nullable text column with no index or
         * constraint.
         */
        public final static Property OpCustomerId = new Property(2, String.class, "opCustomerId", false, "OP_CUSTOMER_ID");
        public final static Property ChannelKey = new Property(3, String.class, "channelKey", false, "CHANNEL_KEY");
        public final static Property ChannelName = new Property(4, String.class, "channelName", false, "CHANNEL_NAME");
        public final static Property StartInfo = new Property(5, String.class, "startInfo", false, "START_INFO");
        public final static Property UpdateInfo = new Property(6, String.class, "updateInfo", false, "UPDATE_INFO");
        public final static Property OverInfo = new Property(7, String.class, "overInfo", false, "OVER_INFO");
        public final static Property AgoraCode = new Property(8, String.class, "agoraCode", false, "AGORA_CODE");
        /**
         * The three time properties use long.class, which matches the NOT NULL INTEGER columns at
         * the end of the CREATE statement.
         */
        public final static Property StartTime = new Property(9, long.class, "startTime", false, "START_TIME");
        public final static Property UpdateTime = new Property(10, long.class, "updateTime", false, "UPDATE_TIME");
        public final static Property OverTime = new Property(11, long.class, "overTime", false, "OVER_TIME");
    }

    public VideoStatusDao(DaoConfig config) {
        super(config);
    }

    public VideoStatusDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Text columns come first and the three NOT NULL timestamps last, in the same order as the
        // Properties ordinals 0 to 11.
        db.execSQL("CREATE TABLE " + constraint + "\"VIDEO_STATUS\" (" +
                "\"CALL_ID\" TEXT PRIMARY KEY ," + // 0: callId
                "\"CUSTOMER_ID\" TEXT," + // 1: customerId
                "\"OP_CUSTOMER_ID\" TEXT," + // 2: opCustomerId
                "\"CHANNEL_KEY\" TEXT," + // 3: channelKey
                "\"CHANNEL_NAME\" TEXT," + // 4: channelName
                "\"START_INFO\" TEXT," + // 5: startInfo
                "\"UPDATE_INFO\" TEXT," + // 6: updateInfo
                "\"OVER_INFO\" TEXT," + // 7: overInfo
                "\"AGORA_CODE\" TEXT," + // 8: agoraCode
                "\"START_TIME\" INTEGER NOT NULL ," + // 9: startTime
                "\"UPDATE_TIME\" INTEGER NOT NULL ," + // 10: updateTime
                "\"OVER_TIME\" INTEGER NOT NULL );"); // 11: overTime
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"VIDEO_STATUS\"");
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, VideoStatus entity) {
        // Clears first so that each null text field is stored as SQL NULL and not left with the
        // previous entity's value.
        stmt.clearBindings();
        if (entity.callId != null) {
            stmt.bindString(1, entity.callId);
        }
        if (entity.customerId != null) {
            stmt.bindString(2, entity.customerId);
        }
        if (entity.opCustomerId != null) {
            stmt.bindString(3, entity.opCustomerId);
        }
        if (entity.channelKey != null) {
            stmt.bindString(4, entity.channelKey);
        }
        if (entity.channelName != null) {
            stmt.bindString(5, entity.channelName);
        }
        if (entity.startInfo != null) {
            stmt.bindString(6, entity.startInfo);
        }
        if (entity.updateInfo != null) {
            stmt.bindString(7, entity.updateInfo);
        }
        if (entity.overInfo != null) {
            stmt.bindString(8, entity.overInfo);
        }
        if (entity.agoraCode != null) {
            stmt.bindString(9, entity.agoraCode);
        }
        // The three primitive times are always bound, at indexes 10 to 12; a time the entity never
        // set is stored as 0.
        stmt.bindLong(10, entity.startTime);
        stmt.bindLong(11, entity.updateTime);
        stmt.bindLong(12, entity.overTime);
    }

    @Override
    public final void bindValues(SQLiteStatement stmt, VideoStatus entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // callId is the first column, so the key is read at offset + 0.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public VideoStatus readEntity(Cursor cursor, int offset) {
        VideoStatus entity = new VideoStatus();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, VideoStatus entity, int offset) {
        // Reads with offset added, so the entity can be taken from a cursor whose VIDEO_STATUS
        // columns begin partway along the row, for example after a join.
        entity.callId = cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
        entity.customerId = cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
        entity.opCustomerId = cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
        entity.channelKey = cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3);
        entity.channelName = cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4);
        entity.startInfo = cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5);
        entity.updateInfo = cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6);
        entity.overInfo = cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7);
        entity.agoraCode = cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8);
        // The times are read without isNull checks, because their columns are NOT NULL.
        entity.startTime = cursor.getLong(offset + 9);
        entity.updateTime = cursor.getLong(offset + 10);
        entity.overTime = cursor.getLong(offset + 11);
    }

    @Override
    public final String updateKeyAfterInsert(VideoStatus entity, long rowId) {
        // Keeps callId and ignores rowId, because the text key comes from the caller.
        return entity.callId;
    }

    @Override
    public String getKey(VideoStatus entity) {
        return entity != null ? entity.callId : null;
    }

    @Override
    public boolean hasKey(VideoStatus entity) {
        // Dereferences entity directly, so a null entity throws here, whereas getKey returns null.
        return entity.callId != null;
    }

    @Override
    public final boolean isEntityUpdateable() {
        return true;
    }
}
