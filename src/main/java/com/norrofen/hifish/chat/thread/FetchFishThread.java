/*
 * Runs a background loop that asks the server, at most about once every 12 hours, which data sets
 * are still unloaded, and then requests each of them through ExecuteFeature. run decides when to
 * ask by reading the "fetchFishTime" timestamp from SharedPreferences. fetchFish sends the status
 * request asynchronously with RxJava, and its callbacks, delivered on the Android main thread,
 * write a fresh timestamp after every reply or error. run sets the token field before each
 * fetchFish call, and the success callback reads that field when it builds the follow-up requests.
 */
package com.norrofen.hifish.chat.thread;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.norrofen.hifish.app.MyApplication;
import com.norrofen.hifish.base.constants.Constants;
import com.norrofen.hifish.base.entity.ResultEntity;
import com.norrofen.hifish.base.service.NetService;
import com.norrofen.hifish.db.AESKeyEntityDao;
import com.norrofen.hifish.found.entity.AESKeyEntity;
import com.norrofen.hifish.found.entity.norroFen.FetvhFishEntity;
import com.norrofen.hifish.tcp.ExecuteFeature;
import com.hao.base.net.RetrofitUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

public class FetchFishThread extends Thread {
    private static FetchFishThread uniqueInstance;
    /**
     * 12 × 60 × 60 × 1000 = 43,200,000 ms. It is both the minimum age the stored timestamp must
     * reach and the sleep taken after each request; the value fits in an int.
     */
    private static int fetchIntervalMillis = 12 * 60 * 60 * 1000;
    private AESKeyEntityDao aesKeyEntityDao;
    private String token;

    /**
     * The first call creates and starts the thread; later calls return the same running instance.
     */
    public static FetchFishThread getInstance() {
        if (uniqueInstance == null) {
            uniqueInstance = new FetchFishThread();
            uniqueInstance.start();
        }
        return uniqueInstance;
    }


    @SuppressLint("CheckResult")
    @Override
    public void run() {
        super.run();
        while (true) {
            // Read on every pass so that the callbacks of the next fetchFish use the current
            // token.
            token = SPUtils.getInstance().getString("token");
            String fetchFishTime = SPUtils.getInstance().getString("fetchFishTime");

            // No timestamp means no status request has yet received a reply or error, so one is
            // sent immediately.
            if (TextUtils.isEmpty(fetchFishTime)) {
                try {
                    fetchFish();
                    // fetchFish only subscribes and then returns, so this sleep begins before the
                    // reply arrives. Later passes measure against the timestamp that the callback
                    // writes.
                    Thread.sleep(fetchIntervalMillis);
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                continue;
            }
            // Example: a timestamp 11 hours old gives 39,600,000 ms, which is below 43,200,000, so
            // the loop waits one minute and checks again; a 13-hour-old timestamp triggers a
            // fetch. A non-numeric value makes Long.valueOf throw NumberFormatException, which is
            // not caught here.
            Long overTime = TimeUtils.getNowMills() - Long.valueOf(fetchFishTime);
            if (overTime < fetchIntervalMillis) {
                //未进拉取时间
                try {
                    Thread.sleep(60 * 1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                continue;
            }

            try {
                fetchFish();
                Thread.sleep(fetchIntervalMillis);
            } catch (IOException e) {
                e.printStackTrace();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

        }
    }

    private void fetchFish() throws IOException {

        HashMap<String, String> map = new HashMap<>();
        map.put("t", SPUtils.getInstance().getString("token"));
        // The request runs on an io scheduler and both consumers run on the main thread, so the
        // DAO query in the voyage branch also runs on the main thread.
        RetrofitUtils.getInstanse().createApi(Constants.BASE_RELEASE_URL, NetService.class)
                .getFishStatus(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ResultEntity>() {
                    @Override
                    public void accept(ResultEntity obj) throws Exception {
                        // The timestamp is written before r is checked, so a reply with a non-"0"
                        // code also moves the next status request 12 hours out.
                        SPUtils.getInstance().put("fetchFishTime", String.valueOf(TimeUtils.getNowMills()));
                        final ResultEntity resultEntity = obj;

                        // Only an r of "0" counts as success. The JSON in a is parsed into
                        // FetvhFishEntity, and each of its flags that equals "0" starts one
                        // follow-up request.
                        if ("0".equals(resultEntity.r)) {

                            FetvhFishEntity fetvhFishEntity = GsonUtils.fromJson(resultEntity.a, FetvhFishEntity.class);
                            //国家地址
                            if ("0".equals(fetvhFishEntity.getCountryLoaded())) {
                                HashMap<String, String> mapType = new HashMap<>();
                                // These follow-up maps use the token field set in run, whereas the
                                // status request itself reads the token from SharedPreferences
                                // again.
                                mapType.put("t", token);
                                ExecuteFeature.getInstance().getRecordStr(mapType);
                            }

                            //渔船信息
                            if ("0".equals(fetvhFishEntity.getFishLoaded())) {
                                HashMap<String, String> mapType = new HashMap<>();
                                mapType.put("v", "-1");
                                mapType.put("t", token);
                                ExecuteFeature.getInstance().getUpdateFishData(mapType);
                            }

                            //港口信息
                            if ("0".equals(fetvhFishEntity.getPortLoaded())) {
                                HashMap<String, String> mapType = new HashMap<>();
                                mapType.put("t", token);
                                ExecuteFeature.getInstance().getPort(mapType);
                            }

                            //当前航程
                            if ("0".equals(fetvhFishEntity.getTripLoaded())) {
                                String keyId = null;

                                // Orders by Id descending and keeps one row, so the key with the
                                // highest Id supplies the "i" parameter.
                                List<AESKeyEntity> keyEntities = MyApplication.getDaoInstant().getAESKeyEntityDao().queryBuilder()
                                        .orderDesc(AESKeyEntityDao.Properties.Id)//逆向排序
                                        .limit(1)//限制只返回一条数据
                                        .list();
                                HashMap<String, String> map11 = new HashMap<>();

                                // With no stored key, no voyage request is made and only an error
                                // log records it. The flag is checked again on the next status
                                // reply.
                                if (keyEntities.size() > 0) {
                                    keyId = keyEntities.get(0).getAESId();
                                    map11.put("t", token);
                                    map11.put("i", keyId);
                                    ExecuteFeature.getInstance().getVoyage(map11);
                                } else {
                                    LogUtils.e("no keyId");
                                }
                            }

                            if ("0".equals(fetvhFishEntity.getTimeLoaded())) {
                                HashMap<String, String> map1 = new HashMap<>();
                                map1.put("t", token);
                                ExecuteFeature.getInstance().getTimeZone(map1);
                            }

                            if ("0".equals(fetvhFishEntity.getServerIpLoad())) {
                            }

                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Errors also record a timestamp, so a failed request is retried only
                        // after another 12 hours have passed, not at the next one-minute check.
                        SPUtils.getInstance().put("fetchFishTime", String.valueOf(TimeUtils.getNowMills()));
                        LogUtils.e(throwable.toString());
                    }
                });
    }


}
