/*
 * Runs a background thread for as long as the service lives that asks the box server for the
 * current AES key every ten minutes and keeps one key row per user in the local database. Each
 * successful response carries an id and a key joined by "##". The handler runs on the main thread
 * and finds the row for the ownId stored in SharedPreferences. It writes only when that id has
 * changed or no row exists yet. onCreate starts the loop and onDestroy interrupts it.
 */
package com.norrofen.hifish.found;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.norrofen.hifish.base.constants.Constants;
import com.norrofen.hifish.app.MyApplication;
import com.norrofen.hifish.base.entity.ResponseEntity;
import com.norrofen.hifish.base.service.NetService;
import com.norrofen.hifish.db.AESKeyEntityDao;
import com.norrofen.hifish.found.entity.AESKeyEntity;
import com.hao.base.net.RetrofitUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class GetKeyService extends Service {
    private Context mContext;
    /**
     * Fetched from the application's DAO session on the first successful response, then reused by
     * later polls.
     */
    private AESKeyEntityDao aesKeyEntityDao;
    private String timeFromCore;
    /**
     * Kept so onDestroy can interrupt the loop that onCreate started.
     */
    private Thread pollThread;

    /**
     * Android creates services through the no-argument constructor, so this one takes effect only
     * when code calls it directly.
     */
    public GetKeyService(Context context) {
        this.mContext = context;
    }

    public GetKeyService() {

    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported, so the service works only when it is started.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // onCreate runs once per service instance, so repeated start commands do not add more
        // polling threads.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Polls the server for the current AES key every ten minutes
        pollThread = new Thread() {
            @SuppressLint("CheckResult")
            @Override
            public void run() {
                try {
                    // The loop ends only through an exception; the interrupt sent by onDestroy
                    // makes the sleep throw, and the catch below ends the thread.
                    while (true) {
                        // The request is asynchronous and subscribe returns at once, so the
                        // ten-minute wait is counted from when each request is sent, not from when
                        // its reply arrives.
                        RetrofitUtils.getInstanse().createApi(Constants.BOX_URL, NetService.class).getAESKey()
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Consumer<ResponseEntity>() {
                                    @Override
                                    public void accept(ResponseEntity responseEntity) throws Exception {
                                        if (responseEntity.resultCode == 0) {
                                            // For example, "k7##secret" gives id "k7" and key
                                            // "secret". A string without "##" makes index 1 throw
                                            // inside this consumer, and RxJava passes that to the
                                            // error consumer below.
                                            String aesId = responseEntity.resultString.split("##")[0];
                                            String aesKey = responseEntity.resultString.split("##")[1];
                                            LogUtils.e("密钥" + aesId);
                                            String ownId = SPUtils.getInstance().getString("ownId");
                                            if (aesKeyEntityDao == null) {
                                                aesKeyEntityDao = MyApplication.getDaoInstant().getAESKeyEntityDao();
                                            }
                                            List<AESKeyEntity> aesKeyEntityList = aesKeyEntityDao.queryBuilder()
                                                    .where(AESKeyEntityDao.Properties.OwnId.eq(ownId))
                                                    .list();
                                            // Only the first row for this ownId is checked and
                                            // updated; any further rows for the same user are left
                                            // as they are.
                                            if (aesKeyEntityList.size() > 0) {
                                                AESKeyEntity aesKeyEntity = aesKeyEntityList.get(0);
                                                // When the id is unchanged the write is skipped, so
                                                // polls that return the same key cause no database
                                                // writes.
                                                if (!aesId.equals(aesKeyEntity.getAESId())) {
                                                    aesKeyEntity.setAESId(aesId);
                                                    aesKeyEntity.setAESKey(aesKey);
                                                    aesKeyEntityDao.update(aesKeyEntity);
                                                }
                                            } else {
                                                AESKeyEntity aesKeyEntity = new AESKeyEntity();
                                                aesKeyEntity.setAESId(aesId);
                                                aesKeyEntity.setAESKey(aesKey);
                                                aesKeyEntity.setOwnId(ownId);
                                                aesKeyEntityDao.insertOrReplace(aesKeyEntity);
                                            }
                                        }
                                    }
                                }, new Consumer<Throwable>() {
                                    @Override
                                    public void accept(Throwable throwable) throws Exception {
                                        LogUtils.e(throwable.toString());
                                    }
                                });
                        // 1000 * 60 * 10L is 600000 ms. The L suffix makes the multiplication use
                        // long arithmetic.
                        Thread.sleep(1000 * 60 * 10L);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        pollThread.start();
    }

    @Override
    public void onDestroy() {
        if (pollThread != null) {
            // Interrupting wakes the sleeping thread with InterruptedException. If the thread is
            // not asleep, the interrupt flag makes its next sleep throw at once.
            pollThread.interrupt();
            pollThread = null;
        }
        super.onDestroy();
    }
}
