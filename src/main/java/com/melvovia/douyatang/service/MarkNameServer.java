/*
 * Each start command runs one fetch. The request is subscribed on an IO thread and unwrapped by
 * handleResult, and the result is written to the MarkName table through its DAO. The service stops
 * itself on completion or on error. START_NOT_STICKY keeps the system from restarting it if it is
 * killed during a fetch.
 */
package com.melvovia.douyatang.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.melvovia.douyatang.app.MsApplication;
import com.melvovia.douyatang.module.bean.MarNameList;
import com.melvovia.douyatang.module.http.exception.ApiException;
import com.melvovia.douyatang.greendao.MarkNameDao;

import app.db.DbManager;
import app.network.api.observer.ApiObserver;
import app.util.RxSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Started after login: replaces the stored remark names with the user's remarks from the server,
 * then stops.
 */
public class MarkNameServer extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        MsApplication.getAppComponent().getApiService().listAllRemarks()
                .compose(RxSchedulers.handleResult())
                .subscribeOn(Schedulers.io())
                .subscribeWith(new ApiObserver<MarNameList>() {
                    @Override
                    public void onNext(MarNameList remarks) {
                        MarkNameDao dao = DbManager.getInstance().getDaoSession().getMarkNameDao();
                        // Deleting before inserting makes the table mirror the server's list, so a
                        // null or empty list leaves no remarks stored.
                        dao.deleteAll();
                        if (remarks.list != null) {
                            // A single transaction writes the whole list, and rows with an
                            // existing key are replaced rather than duplicated.
                            dao.insertOrReplaceInTx(remarks.list);
                        }
                    }

                    @Override
                    public void onError(ApiException e) {
                        super.onError(e);
                        // Without this, a failed fetch would leave the service running, since
                        // onComplete never follows an error.
                        stopSelf();
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        stopSelf();
                    }
                });
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
