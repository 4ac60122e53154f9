package app.db;

import android.text.TextUtils;

import com.melvovia.douyatang.app.MsApplication;
import com.melvovia.douyatang.greendao.IMImageInfoBeanDao;
import com.melvovia.douyatang.greendao.IMUserBeanDao;
import com.melvovia.douyatang.greendao.UserBeanDao;
import com.melvovia.douyatang.greendao.VideoStatusDao;
import com.melvovia.douyatang.module.bean.GiftBean;
import com.melvovia.douyatang.module.db.IMImageInfoBean;
import com.melvovia.douyatang.module.db.MarkName;
import com.melvovia.douyatang.module.db.UserBean;

import java.util.List;

import lib.app.core.db.DaoMaster;
import lib.app.core.db.DaoSession;

/**
 * The local database: accounts used on this phone, gifts, remark names, checked images and call
 * records. It opens on first use and again after close.
 */
public class DbManager {
    private static final String DB_NAME = "douyatang.db";
    private static final DbManager INSTANCE = new DbManager();
    private DaoMaster.DevOpenHelper helper;
    private DaoSession daoSession;

    public static DbManager getInstance() {
        return INSTANCE;
    }

    public synchronized DaoSession getDaoSession() {
        if (daoSession == null) {
            helper = new DaoMaster.DevOpenHelper(MsApplication.getInstance(), DB_NAME);
            daoSession = new DaoMaster(helper.getWritableDb()).newSession();
        }
        return daoSession;
    }

    public synchronized void close() {
        if (helper != null) {
            helper.close();
            helper = null;
            daoSession = null;
        }
    }

    /**
     * Logs the account out on this phone: its token is dropped, so it is no longer the login user,
     * while its phone number stays for the login form.
     */
    public void close(String customerId) {
        UserBean user = getUserDao().load(customerId);
        if (user != null) {
            user.token = "";
            user.tokenIm = "";
            getUserDao().update(user);
        }
        close();
    }

    public UserBeanDao getUserDao() {
        return getDaoSession().getUserBeanDao();
    }

    public UserBeanDao getUserBeanDao() {
        return getUserDao();
    }

    /**
     * Accounts used on this phone, the last used first.
     */
    public List<UserBean> getUsers() {
        return getUserDao().queryBuilder().orderDesc(UserBeanDao.Properties.UpdateTime).list();
    }

    /**
     * The account that is logged in, or null.
     */
    public UserBean getUserBean() {
        for (UserBean user : getUsers()) {
            if (!TextUtils.isEmpty(user.token)) {
                return user;
            }
        }
        return null;
    }

    public UserBean getLoginUser() {
        return getUserBean();
    }

    public IMUserBeanDao getImUserDao() {
        return getDaoSession().getIMUserBeanDao();
    }

    public VideoStatusDao getVideoStatusDao() {
        return getDaoSession().getVideoStatusDao();
    }

    public List<GiftBean> getGiftList() {
        return getDaoSession().getGiftBeanDao().loadAll();
    }

    /**
     * Replaces the stored gifts with these.
     */
    public void saveGiftList(List<GiftBean> gifts) {
        saveGifts(gifts);
    }

    public void saveGifts(List<GiftBean> gifts) {
        getDaoSession().getGiftBeanDao().deleteAll();
        getDaoSession().getGiftBeanDao().insertInTx(gifts);
    }

    public MarkName getMarkName(String customerId) {
        return getDaoSession().getMarkNameDao().load(customerId);
    }

    public IMImageInfoBean queryImageInfoByMd5(String md5) {
        return getDaoSession().getIMImageInfoBeanDao().queryBuilder()
                .where(IMImageInfoBeanDao.Properties.imageMd5.eq(md5)).unique();
    }

    public void saveImageInfo(IMImageInfoBean info) {
        getDaoSession().getIMImageInfoBeanDao().insertOrReplace(info);
    }
}
