/*
 * Defines the local greenDAO schema. The same six DAOs are listed in the table create and drop
 * helpers and in the constructor's registration. Registration fills daoConfigMap, which both
 * newSession overloads pass to DaoSession. DevOpenHelper opens the database by name and rebuilds
 * it from scratch when the stored version differs.
 */
package lib.app.core.db;

import android.content.Context;

import com.melvovia.douyatang.greendao.GiftBeanDao;
import com.melvovia.douyatang.greendao.IMImageInfoBeanDao;
import com.melvovia.douyatang.greendao.IMUserBeanDao;
import com.melvovia.douyatang.greendao.MarkNameDao;
import com.melvovia.douyatang.greendao.UserBeanDao;
import com.melvovia.douyatang.greendao.VideoStatusDao;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Creates the tables of the local database and opens sessions on it.
 */
public class DaoMaster extends AbstractDaoMaster {

    /**
     * Raising this makes DevOpenHelper.onUpgrade drop and recreate every table, so all stored rows
     * are lost.
     */
    public static final int SCHEMA_VERSION = 1;

    /**
     * A new entity needs its DAO added here, in dropAllTables and in the constructor, or its table
     * and config will be missing.
     */
    public static void createAllTables(Database db, boolean ifNotExists) {
        GiftBeanDao.createTable(db, ifNotExists);
        IMImageInfoBeanDao.createTable(db, ifNotExists);
        IMUserBeanDao.createTable(db, ifNotExists);
        MarkNameDao.createTable(db, ifNotExists);
        UserBeanDao.createTable(db, ifNotExists);
        VideoStatusDao.createTable(db, ifNotExists);
    }

    public static void dropAllTables(Database db, boolean ifExists) {
        GiftBeanDao.dropTable(db, ifExists);
        IMImageInfoBeanDao.dropTable(db, ifExists);
        IMUserBeanDao.dropTable(db, ifExists);
        MarkNameDao.dropTable(db, ifExists);
        UserBeanDao.dropTable(db, ifExists);
        VideoStatusDao.dropTable(db, ifExists);
    }

    /**
     * Each registered DAO class gets a config in daoConfigMap; DaoSession looks up these configs
     * by class.
     */
    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(GiftBeanDao.class);
        registerDaoClass(IMImageInfoBeanDao.class);
        registerDaoClass(IMUserBeanDao.class);
        registerDaoClass(MarkNameDao.class);
        registerDaoClass(UserBeanDao.class);
        registerDaoClass(VideoStatusDao.class);
    }

    /**
     * The default session uses a Session identity scope: within one session, loading the same key
     * returns the same entity object.
     */
    @Override
    public DaoSession newSession() {
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Opens the database named by the caller; an older schema is dropped and created anew.
     */
    public static class DevOpenHelper extends DatabaseOpenHelper {

        public DevOpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            // ifNotExists is false because onCreate runs on an empty database; a table that
            // already existed would make the create fail.
            createAllTables(db, false);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            // ifExists is true so that a table missing from the old schema does not fail the drop;
            // the tables are then rebuilt empty.
            dropAllTables(db, true);
            onCreate(db);
        }
    }
}
