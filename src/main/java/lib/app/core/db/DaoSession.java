/*
 * Builds one DAO for each entity from the configs that DaoMaster registered. Each DAO gets its own
 * copy of its config, with the requested identity scope. Each DAO is then registered under its
 * entity class, so the session's generic operations can find it. Callers reach the DAOs through
 * the getters.
 */
package lib.app.core.db;

import com.melvovia.douyatang.greendao.GiftBeanDao;
import com.melvovia.douyatang.greendao.IMImageInfoBeanDao;
import com.melvovia.douyatang.greendao.IMUserBeanDao;
import com.melvovia.douyatang.greendao.MarkNameDao;
import com.melvovia.douyatang.greendao.UserBeanDao;
import com.melvovia.douyatang.greendao.VideoStatusDao;
import com.melvovia.douyatang.module.bean.GiftBean;
import com.melvovia.douyatang.module.bean.IMUserBean;
import com.melvovia.douyatang.module.bean.VideoStatus;
import com.melvovia.douyatang.module.db.IMImageInfoBean;
import com.melvovia.douyatang.module.db.MarkName;
import com.melvovia.douyatang.module.db.UserBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

/**
 * Holds one DAO per entity of the local database.
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Created once in the constructor; every getter returns the same instance for the life of the
     * session.
     */
    private final GiftBeanDao giftBeanDao;
    private final IMImageInfoBeanDao imImageInfoBeanDao;
    private final IMUserBeanDao imUserBeanDao;
    private final MarkNameDao markNameDao;
    private final UserBeanDao userBeanDao;
    private final VideoStatusDao videoStatusDao;

    /**
     * All six DAOs are built before any is registered; registerDao maps each entity class to its
     * DAO for lookups by entity type.
     */
    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);
        giftBeanDao = new GiftBeanDao(config(daoConfigMap, GiftBeanDao.class, type), this);
        imImageInfoBeanDao = new IMImageInfoBeanDao(config(daoConfigMap, IMImageInfoBeanDao.class, type), this);
        imUserBeanDao = new IMUserBeanDao(config(daoConfigMap, IMUserBeanDao.class, type), this);
        markNameDao = new MarkNameDao(config(daoConfigMap, MarkNameDao.class, type), this);
        userBeanDao = new UserBeanDao(config(daoConfigMap, UserBeanDao.class, type), this);
        videoStatusDao = new VideoStatusDao(config(daoConfigMap, VideoStatusDao.class, type), this);
        // The entity classes here must match what each DAO handles, or generic calls on the
        // session reach the wrong DAO.
        registerDao(GiftBean.class, giftBeanDao);
        registerDao(IMImageInfoBean.class, imImageInfoBeanDao);
        registerDao(IMUserBean.class, imUserBeanDao);
        registerDao(MarkName.class, markNameDao);
        registerDao(UserBean.class, userBeanDao);
        registerDao(VideoStatus.class, videoStatusDao);
    }

    /**
     * The master's config is cloned so that each session gets its own identity scope rather than
     * sharing the master's template. An unregistered DAO class yields a null from the map and
     * fails on clone.
     */
    private static DaoConfig config(Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap, Class<? extends AbstractDao<?, ?>> daoClass, IdentityScopeType type) {
        DaoConfig config = daoConfigMap.get(daoClass).clone();
        // With IdentityScopeType.Session this sets up a per-session cache of entities by key;
        // IdentityScopeType.None sets up none.
        config.initIdentityScope(type);
        return config;
    }

    public GiftBeanDao getGiftBeanDao() {
        return giftBeanDao;
    }

    public IMImageInfoBeanDao getIMImageInfoBeanDao() {
        return imImageInfoBeanDao;
    }

    public IMUserBeanDao getIMUserBeanDao() {
        return imUserBeanDao;
    }

    public MarkNameDao getMarkNameDao() {
        return markNameDao;
    }

    public UserBeanDao getUserBeanDao() {
        return userBeanDao;
    }

    public VideoStatusDao getVideoStatusDao() {
        return videoStatusDao;
    }
}
