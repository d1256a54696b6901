/*
 * Keeps a server time value in SharedPreferences under "time" by polling the box server once a
 * minute. The polling runs on a thread that onCreate starts and onDestroy interrupts. Replies are
 * handled on RxJava's single scheduler rather than the main thread. A value is stored only when
 * the reply has a success code and holds a number above a fixed threshold. Request errors are
 * discarded without logging.
 */
package com.norrofen.hifish.found;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.blankj.utilcode.util.SPUtils;
import com.norrofen.hifish.base.constants.Constants;
import com.norrofen.hifish.base.entity.ResponseEntity;
import com.norrofen.hifish.base.service.NetService;
import com.hao.base.net.RetrofitUtils;

import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class GetTimeService extends Service {
    private Context mContext;
    /**
     * Written from the single-scheduler thread on each successful reply.
     */
    private String timeFromCore;
    private Thread pollThread;

    public GetTimeService(Context context) {
        this.mContext = context;
    }

    public GetTimeService() {

    }

    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Polls the server time every minute
        pollThread = new Thread() {
            @Override
            public void run() {
                try {
                    // Repeats until the interrupt from onDestroy makes the sleep throw, which the
                    // catch below turns into the end of the thread.
                    while (true) {
                        RetrofitUtils.getInstanse().createApi(Constants.BOX_URL, NetService.class).getTimeFromCore()
                                .subscribeOn(Schedulers.io())
                                .observeOn(Schedulers.single())
                                .subscribe(new Consumer<ResponseEntity>() {
                                    @Override
                                    public void accept(ResponseEntity responseEntity) throws Exception {
                                        if (responseEntity.resultCode == 0) {
                                            timeFromCore = responseEntity.resultString;
                                            // Long.valueOf throws NumberFormatException for a
                                            // value that is not a number. That error reaches the
                                            // empty error consumer, so the stored "time" stays
                                            // unchanged, as it also does for values at or below
                                            // the threshold.
                                            if (202000000000L < Long.valueOf(timeFromCore)) {
                                                SPUtils.getInstance().put("time", timeFromCore);
                                            }
                                        }
                                    }
                                }, new Consumer<Throwable>() {
                                    @Override
                                    public void accept(Throwable throwable) throws Exception {
                                    }
                                });
                        // 1000 * 60L is 60000 ms between requests, counted from when each request
                        // is sent, because subscribe does not wait for the reply.
                        Thread.sleep(1000 * 60L);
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
            pollThread.interrupt();
            pollThread = null;
        }
        super.onDestroy();
    }
}
