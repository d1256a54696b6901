/*
 * Fetches settings and voyage data from remote endpoints with Retrofit and RxJava, then stores the
 * results in the greenDAO tables and shared preferences. Each public fetch method builds an API
 * from a base URL in Constants, subscribes on the io scheduler and mostly handles the reply on the
 * main thread. getVoyage relies on rows saved by the other fetches: ports from getPort, fish names
 * from getUpdateFishData, the AES key from getAESKey and record countries from getRecordStr. It
 * fills the shared fields portMap, fishNameMap and fishNameList, which getFishEntities and
 * submitVoyageMsg then read while converting and resending finished voyages. getServiceIp rewrites
 * the static URLs that later requests are built from, and setNorroFenStatus marks one stored log
 * row as sent.
 */
package com.norrofen.hifish.tcp;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.Utils;
import com.norrofen.hifish.R;
import com.norrofen.hifish.app.MyApplication;
import com.norrofen.hifish.base.constants.Constants;
import com.norrofen.hifish.base.entity.ResponseEntity;
import com.norrofen.hifish.base.service.NetService;
import com.norrofen.hifish.base.utils.NumberUtil;
import com.norrofen.hifish.chat.entity.MsgLimitEntity;
import com.norrofen.hifish.chat.thread.ThreadPoolUtils;
import com.norrofen.hifish.db.AESKeyEntityDao;
import com.norrofen.hifish.db.AppEntityDao;
import com.norrofen.hifish.db.HighSeasSeineEntityDao;
import com.norrofen.hifish.db.InformationEntityDao;
import com.norrofen.hifish.db.MackerelEntityDao;
import com.norrofen.hifish.db.MsgLimitEntityDao;
import com.norrofen.hifish.db.OceangoingEntityDao;
import com.norrofen.hifish.db.PortEntityDao;
import com.norrofen.hifish.db.RecordCountryEntityDao;
import com.norrofen.hifish.db.ShipVoEntityDao;
import com.norrofen.hifish.db.SquidEntityDao;
import com.norrofen.hifish.db.TunaLineEntityDao;
import com.norrofen.hifish.db.TunaSeineEntityDao;
import com.norrofen.hifish.db.UpdataFishEntityDao;
import com.norrofen.hifish.db.VoyageNumEntityDao;
import com.norrofen.hifish.found.entity.AESKeyEntity;
import com.norrofen.hifish.found.entity.AppEntity;
import com.norrofen.hifish.found.entity.AppInterfaceEntity;
import com.norrofen.hifish.found.entity.norroFen.CatchVO;
import com.norrofen.hifish.found.entity.norroFen.FishEntity;
import com.norrofen.hifish.found.entity.norroFen.HighSeasSeineEntity;
import com.norrofen.hifish.found.entity.norroFen.InformationEntity;
import com.norrofen.hifish.found.entity.norroFen.LogVO;
import com.norrofen.hifish.found.entity.norroFen.MackerelEntity;
import com.norrofen.hifish.found.entity.norroFen.OceangoingEntity;
import com.norrofen.hifish.found.entity.norroFen.PortEntity;
import com.norrofen.hifish.found.entity.norroFen.RecordCountryEntity;
import com.norrofen.hifish.found.entity.norroFen.ReportCountryVO;
import com.norrofen.hifish.found.entity.norroFen.SquidEntity;
import com.norrofen.hifish.found.entity.norroFen.TripVo;
import com.norrofen.hifish.found.entity.norroFen.TunaLineEntity;
import com.norrofen.hifish.found.entity.norroFen.TunaSeineEntity;
import com.norrofen.hifish.found.entity.norroFen.UpdataFishEntity;
import com.norrofen.hifish.found.entity.norroFen.VoyageIndexEntity;
import com.norrofen.hifish.found.entity.norroFen.VoyageNumEntity;
import com.norrofen.hifish.found.entity.news.NewsEntity;
import com.norrofen.hifish.found.thread.SendNorroFenRunable;
import com.norrofen.hifish.found.ui.activity.news.NewWebViewActivity;
import com.norrofen.hifish.utils.AESUtils;
import com.norrofen.hifish.utils.DateChangeUtils;
import com.norrofen.hifish.utils.MD5Util;
import com.norrofen.hifish.utils.TimeZoneHashMap;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hao.base.net.RetrofitUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;

import javax.mail.internet.MimeMessage;

import org.greenrobot.eventbus.EventBus;

/**
 * 功能：处理旗鱼返回的数据
 */


public class ExecuteFeature {
    private Context mContext;
    private Gson gson;
    /**
     * Maps port name to port id. getVoyage rebuilds it on every call, reads it in reverse (id to
     * name) for incoming trips, and submitVoyageMsg reads it forward (name to id) for the same
     * trips.
     */
    private HashMap<String, String> portMap;//存储港口信息的
    /**
     * Maps the fish name (the text before the first '#' of the stored name) to the fish id. It is
     * rebuilt by getVoyage, searched by value in getFishEntities and the main-fish step, and read
     * by key in submitVoyageMsg.
     */
    private HashMap<String, String> fishNameMap;//存储鱼种信息的
    private HashMap<String, String> fishNameMap1;//存储鱼种信息的
    /**
     * After getVoyage runs it holds a prompt string first, then every port name in query order,
     * but only when at least one port exists; otherwise it is empty.
     */
    private ArrayList<Object> portList;//存储港口信息的
    /**
     * Fish rows for the current ship, newest Time first. getFishEntities reports a fish's index in
     * this list as its name position, so the order matters.
     */
    private List<UpdataFishEntity> fishNameList;//鱼种信息的实体对象
    /**
     * The three catch lists are recreated for each trip that carries the matching field, so they
     * only hold the last trip's data after the loop.
     */
    private ArrayList<CatchVO> beginFishCatchVos;//起始渔捞信息（重新开始航次下发）
    private ArrayList<CatchVO> overFishCatchVos;//结束渔捞信息（重新开始航次下发）
    private ArrayList<CatchVO> reprintFishCatchVos;//重印渔捞信息（重新开始航次下发）
    /**
     * One unit map per catch entry, replaced with a new list on every getFishEntities call.
     * getVoyage must serialize it right after each call, before the next call replaces it.
     */
    private ArrayList<HashMap<String, String>> unitMapList;//存储单位Map集合
    /**
     * Same lifetime as unitMapList, one specification map per catch entry, index-aligned with the
     * returned FishEntity list.
     */
    private ArrayList<HashMap<String, String>> standardMapList;//存储规格Map集合
    /**
     * Working maps for the current catch entry; they stay empty when the entry's fish code
     * resolves to no name.
     */
    private HashMap<String, String> unitMap;//存储单位Map
    private HashMap<String, String> standardMap;//存储规格Map
    private byte[] bytes;
    private int timeZonePosition;

    private InformationEntityDao informationEntityDao;
    /**
     * Created lazily by submitVoyageMsg and getRecordStr; getVoyage uses a local variable with the
     * same name instead of this field.
     */
    private RecordCountryEntityDao recordCountryEntityDao;
    private ShipVoEntityDao shipVoEntityDao;
    private VoyageNumEntityDao voyageNumEntityDao;
    /**
     * Created lazily by getAESKey and submitVoyageMsg, whichever runs first.
     */
    private AESKeyEntityDao aesKeyEntityDao;//AES的密钥和ID对象

    private String sender, receiverEmial, ccreceiverEmial, password;
    private String vid;
    private MimeMessage message;
    private String emailIp;
    /**
     * Obtained from ThreadPoolUtils the first time submitVoyageMsg needs to send, then reused for
     * every later submission.
     */
    private ExecutorService threadPool;//发送渔捞日志的线程池

    /**
     * Created on the first getInstance call and reused afterwards, so every caller shares the maps
     * and lists above.
     */
    private static ExecuteFeature uniqueInstance;

    //单例实例化
    private ExecuteFeature() {

    }

    /**
     * The private constructor sets nothing, so on the first call every field is null or zero until
     * some method fills it.
     */
    public static ExecuteFeature getInstance() throws IOException {
        if (uniqueInstance == null) {
            uniqueInstance = new ExecuteFeature();
        }
        return uniqueInstance;
    }

    /**
     * 获取新闻的id和name
     */
    public void getNews() {
        // On resultCode 0 the resultString is split on "##": for "12##Notice" the id is "12" and
        // the title is "Notice". The id must be numeric because showNotification parses it as a
        // long and as an int.
        RetrofitUtils.getInstanse().createApi(Constants.BOX_URL, NetService.class)
                .getNews()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ResponseEntity>() {
                    @Override
                    public void accept(ResponseEntity responseEntity) throws Exception {
                        if (responseEntity.resultCode == 0) {
                            LogUtils.e("新闻id和标题--------------->"+responseEntity.resultString);
                            String id = responseEntity.resultString.split("##")[0];
                            String newsName = responseEntity.resultString.split("##")[1];
                            showNotification(newsName,id);
                        }
                    }
                }, new Consumer<Throwable>() {
                    // Failures are dropped without logging, so a failed request shows no
                    // notification and leaves no trace.
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
    }

    /**
     * 显示新闻的通知内容
     * @param newsName
     */
    private void showNotification(String newsName,String id) {
        // The notification is not auto-cancelled, so it stays in the shade after it is tapped.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(Utils.getApp().getApplicationContext(), "com.shipmap.hifish")
                .setSmallIcon(R.drawable.app_icon)
                .setContentTitle("您有一条新通知")
                .setContentText(newsName)
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setVisibility(NotificationCompat.VISIBILITY_PRIVATE)
                .setCategory(NotificationCompat.CATEGORY_ALARM)
                .setAutoCancel(false);

        // A NewsEntity carrying only the parsed id is posted as a sticky event, so a subscriber
        // that registers after the tap still receives it. A later sticky NewsEntity replaces this
        // one.
        NewsEntity newsEntity=new NewsEntity();
        newsEntity.setId(Long.valueOf(id));
        Intent intent = new Intent(Utils.getApp().getApplicationContext(), NewWebViewActivity.class);
        EventBus.getDefault().postSticky(newsEntity);
        // addNextIntentWithParentStack adds the activity's declared parent to the back stack, so
        // pressing back from the news page goes to that parent instead of leaving the app.
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(Utils.getApp().getApplicationContext());
        stackBuilder.addNextIntentWithParentStack(intent);
        // Every call uses request code 0 with FLAG_UPDATE_CURRENT, so all news notifications share
        // one PendingIntent and its intent is updated on each call.
        PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(resultPendingIntent);

        NotificationManager notificationManager = (NotificationManager) MyApplication.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
        // The news id doubles as the notification id: a second item with the same id replaces the
        // first, and an id outside int range makes parseInt throw.
        notificationManager.notify(Integer.parseInt(id), builder.build());

    }

    /**
     * 获取AES密钥和ID并存入数据库
     */
    public void getAESKey(HashMap<String, String> hashMap, final String str) {
        // The parameters are not read. On resultCode 0 resultString is split on "##" into the key
        // id (first part) and the key (second part), and the pair is saved with the current ownId.
        RetrofitUtils.getInstanse().createApi(Constants.BOX_URL, NetService.class)
                .getAESKey()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ResponseEntity>() {
                    @Override
                    public void accept(ResponseEntity responseEntity) throws Exception {
                        if (responseEntity.resultCode == 0) {
                            String aesId = responseEntity.resultString.split("##")[0];
                            String aesKey = responseEntity.resultString.split("##")[1];
                            String uid = SPUtils.getInstance().getString("ownId");
                            AESKeyEntity aesKeyEntity = new AESKeyEntity();
                            aesKeyEntity.setAESId(aesId);
                            aesKeyEntity.setAESKey(aesKey);
                            aesKeyEntity.setOwnId(uid);
                            if (aesKeyEntityDao == null) {
                                aesKeyEntityDao = MyApplication.getDaoInstant().getAESKeyEntityDao();
                            }
                            // Readers take the row with the highest Id (getVoyage and
                            // submitVoyageMsg), so the most recently inserted key is the one used.
                            aesKeyEntityDao.insertOrReplace(aesKeyEntity);
                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogUtils.e(throwable.toString());

                    }
                });
    }


    /**
     * 获取权限的数据
     *
     * @param
     */
    public void getAuthority(HashMap<String, String> map) {
        // Replaces the app list with the server's list. The current user's image paths are kept
        // across the delete by app name, because deleteAll drops every row, including other users'
        // rows.
        RetrofitUtils.getInstanse().createApi(Constants.BASE_RELEASE_URL, NetService.class)
                .getAppList(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ResponseEntity>() {
                    @Override
                    public void accept(ResponseEntity responseEntity) throws Exception {
                        //数据库
                        AppEntityDao appEntityDao = MyApplication.getDaoInstant().getAppEntityDao();
                        String uid = SPUtils.getInstance().getString("ownId");//获取用户User信息
                        String shipId = SPUtils.getInstance().getString("shipId");//获取船舶信息
                        //存在本地数据中的图片对象
                        HashMap<Object, Object> imageMap = new HashMap<>();
                        // Only rows of the current uid are collected, so images stored under
                        // another user are lost when the table is cleared.
                        List<AppEntity> appEntityList = appEntityDao.queryBuilder().where(AppEntityDao.Properties.Uid.eq(uid)).list();
                        if (appEntityList.size() > 0) {
                            for (int j = 0; j < appEntityList.size(); j++) {
                                String imageName = appEntityList.get(j).getAppName();
                                String imagePath = appEntityList.get(j).getImagePath();
                                imageMap.put(imageName, imagePath);
                            }
                        }
                        //清空原有数据
                        appEntityDao.deleteAll();
                        // The r field is parsed directly as a JSON list with no status check. An
                        // exception from the parse or size call goes to the error consumer, which
                        // only logs it.
                        String powerStr = responseEntity.r;
                        List<AppInterfaceEntity> appinterfaceList = new Gson().fromJson(powerStr, new TypeToken<List<AppInterfaceEntity>>() {
                        }.getType());
                        if (appinterfaceList.size() > 0) {
                            for (AppInterfaceEntity appInterfaceEntity : appinterfaceList) {
                                AppEntity appEntity = new AppEntity();
                                String appId = appInterfaceEntity.appId;
                                String appName = appInterfaceEntity.appName;
                                appEntity.setAppId(appId);
                                appEntity.setAppName(appName);
                                appEntity.setVersion(appInterfaceEntity.versionNum);
                                appEntity.setSort(appInterfaceEntity.sort);
                                appEntity.setShipId(shipId);
                                appEntity.setUid(uid);
                                appEntity.setFeatureType(null);
                                appEntity.setIsAvailability(appInterfaceEntity.isAvailability);
                                // The image path is matched by app name. A new app name, or one
                                // that was renamed, gets a null path.
                                String path = (String) imageMap.get(appName);
                                appEntity.setImagePath(path);
                                appEntityDao.insertOrReplace(appEntity);
                            }
                        }
                        // The same action and data extra are sent twice: once through
                        // LocalBroadcastManager for receivers registered there, and once
                        // system-wide for receivers registered on the context.
                        Intent intent = new Intent("android.intent.action.CART_BROADCAST");
                        intent.putExtra("data", "app");
                        LocalBroadcastManager.getInstance(Utils.getApp().getApplicationContext()).sendBroadcast(intent);  // 发送本地广播
                        Intent mintent = new Intent("android.intent.action.CART_BROADCAST");
                        mintent.putExtra("data", "app");
                        Utils.getApp().getApplicationContext().sendBroadcast(mintent);  // 发送广播
                        ToastUtils.showShort(StringUtils.getString(R.string.appperdown));
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogUtils.e(throwable.toString());
                    }
                });
    }

    /**
     * 获取消息的数量
     *
     * @param
     */
    public void getMsgNum(HashMap<String, String> map) {
        // Only when r equals "0" is the count in b stored, under the name MessageMun for the
        // current user. Other replies and failures change nothing.
        RetrofitUtils.getInstanse().createApi(Constants.BASE_RELEASE_URL, NetService.class)
                .getMsgNum(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ResponseEntity>() {
                    @Override
                    public void accept(ResponseEntity responseEntity) throws Exception {
                        if ("0".equals(responseEntity.r)) {
                            LogUtils.e("更新发送条数");
                            String msgNum = responseEntity.b;
                            LogUtils.e(msgNum);
                            //数据库
                            String uid = SPUtils.getInstance().getString("ownId");//获取用户User信息
                            InformationEntityDao informationEntityDao = MyApplication.getDaoInstant().getInformationEntityDao();
                            informationEntityDao.insertOrReplace(new InformationEntity(null, uid, "MessageMun", msgNum));


                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
    }


    /**
     * 港口下发
     */
    public void getPort(HashMap<String, String> map) {
        // y holds a JSON array of "name#id" strings. For example "Harbor#17" is stored with port
        // name Harbor and port id 17, along with the current uid and shipId.
        RetrofitUtils.getInstanse().createApi(Constants.BASE_RELEASE_URL, NetService.class)
                .getPort(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ResponseEntity>() {
                    @Override
                    public void accept(ResponseEntity responseEntity) throws Exception {
                        if ("0".equals(responseEntity.r)) {
                            LogUtils.e("下发港口");
                            String yearJson = responseEntity.y;
                            // The table is cleared only when y is non-empty, so a reply without a
                            // list keeps the old ports. When it is cleared, deleteAll removes the
                            // rows of every ship, not only the current one.
                            if (!TextUtils.isEmpty(yearJson)) {
                                PortEntityDao portEntityDao = MyApplication.getDaoInstant().getPortEntityDao();
                                String uid = SPUtils.getInstance().getString("ownId");//获取用户User信息
                                String shipId = SPUtils.getInstance().getString("shipId");//获取船舶信息
                                portEntityDao.deleteAll();
                                List<String> portList = GsonUtils.fromJson(yearJson, new TypeToken<List<String>>() {
                                }.getType());
                                for (int j = 0; j < portList.size(); j++) {
                                    String portName = portList.get(j).split("#")[0];
                                    String portId = portList.get(j).split("#")[1];
                                    PortEntity portEntity = new PortEntity(null, uid, shipId, portName, portId);
                                    portEntityDao.insert(portEntity);
                                }
                                ToastUtils.showShort(StringUtils.getString(R.string.newportdown));
                            }

                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
    }

    /**
     * //获取鱼名数据
     *
     * @param map
     */
    public void getUpdateFishData(HashMap<String, String> map) {
        // A non-empty v is saved as the version preference and written into every new row, even
        // when r is empty and no rows are replaced.
        RetrofitUtils.getInstanse().createApi(Constants.BASE_RELEASE_URL, NetService.class)
                .updateData(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ResponseEntity>() {
                    @Override
                    public void accept(ResponseEntity responseEntity) throws Exception {

                        UpdataFishEntityDao updataFishEntityDao = MyApplication.getDaoInstant().getUpdataFishEntityDao();
                        String uid = SPUtils.getInstance().getString("ownId");//获取用户User信息
                        String shipId = SPUtils.getInstance().getString("shipId");//获取船舶信息
                        String b = responseEntity.v;
                        if (b != null && !"".equals(b)) {
                            LogUtils.e("更新鱼种数据");
                            SPUtils.getInstance().put("version", b);
                            String updata = responseEntity.r;
                            LogUtils.e(updata);
                            if (!TextUtils.isEmpty(updata)) {
                                updataFishEntityDao.deleteAll();
                                // r holds records separated by '&'. Each record has four '@'
                                // parts: a leading value, then "id#code#name", then a
                                // specification list, then a unit list.
                                String[] daStrings = updata.split("&");
                                for (int j = 0; j < daStrings.length; j++) {
                                    String[] chars = daStrings[j].split("@");
                                    String qhhj = chars[0];
                                    String nameStr = chars[1];
                                    String gg = chars[2];
                                    String dw = chars[3];
                                    String id = nameStr.split("#")[0];
                                    String code = nameStr.split("#")[1];
                                    String name2 = nameStr.split("#")[2];
                                    // Worked record "Q@7#C1#Cod@1#L,2#M@1#kg": the id is 7 and the
                                    // code is C1. The stored name is "Cod#" followed by
                                    // trans62ToInt("7"), and the stored message is "1#L,2#M@1#kg".
                                    // getFishEntities later splits that message on '@' and reads
                                    // each entry as "code#label".
                                    UpdataFishEntity updataFishEntity = new UpdataFishEntity(null, uid, shipId, b, qhhj, id, code, name2 + "#" + NumberUtil.trans62ToInt(id), gg + "@" + dw, "0");
                                    updataFishEntityDao.insert(updataFishEntity);
                                }
                                ToastUtils.showShort(StringUtils.getString(R.string.fishnamedown));
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
    }


    /**
     * 时区下发
     */
    public void getTimeZone(HashMap<String, String> map) {
        RetrofitUtils.getInstanse().createApi(Constants.BASE_RELEASE_URL, NetService.class)
                .getTimeZone(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ResponseEntity>() {
                    @Override
                    public void accept(ResponseEntity responseEntity) throws Exception {
                        if ("0".equals(responseEntity.r)) {
                            LogUtils.e("下发时区");
                            LogUtils.e(responseEntity.y);
                            String uid = SPUtils.getInstance().getString("ownId");//获取用户User信息
                            // y must be a decimal integer. Otherwise parseInt throws, and the
                            // error consumer shows that exception's text as a toast.
                            String haHashTimeZone = TimeZoneHashMap.timeZoneHashMap(Integer.parseInt(responseEntity.y));
                            InformationEntityDao informationEntityDao = MyApplication.getDaoInstant().getInformationEntityDao();
                            // Stored as the raw number, then '#', then the value returned by
                            // TimeZoneHashMap, under the name zoneTypePosition.
                            InformationEntity informationEntity = new InformationEntity(null, uid, "zoneTypePosition", responseEntity.y + "#" + haHashTimeZone);
                            informationEntityDao.insertOrReplace(informationEntity);
                            ToastUtils.showShort(StringUtils.getString(R.string.timezonedown));
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ToastUtils.showShort(throwable.toString());

                    }
                });
    }


    /**
     * 开始航次
     */
    @SuppressLint("CheckResult")
    public void getVoyage(HashMap<String, String> map) {
        // The Gson instance and the maps built below are fields because the asynchronous callback
        // and the helper methods use them after this method returns.
        gson = new Gson();
        String ShipId = SPUtils.getInstance().getString("shipId");
        String uid = SPUtils.getInstance().getString("ownId");
        PortEntityDao portEntityDao = MyApplication.getDaoInstant().getPortEntityDao();
        // Ports and record countries are read once before the request, so the callback works on
        // these snapshots even if getPort or getRecordStr change the tables in the meantime.
        List<PortEntity> portEntityList = portEntityDao.queryBuilder().where(PortEntityDao.Properties.ShipId.eq(ShipId)).list();
        RecordCountryEntityDao recordCountryEntityDao = MyApplication.getDaoInstant().getRecordCountryEntityDao();
        List<RecordCountryEntity> recordCountryEntities = recordCountryEntityDao.queryBuilder().where(RecordCountryEntityDao.Properties.ShipId.eq(ShipId)).list();
        portMap = new HashMap<>();
        portList = new ArrayList<>();
        if (portEntityList.size() > 0) {
            portList.add("请选择港口");
            for (int j = 0; j < portEntityList.size(); j++) {
                String portName = portEntityList.get(j).getPortName();
                String portId = portEntityList.get(j).getPortId();
                portMap.put(portName, portId);
                portList.add(portName);
            }

        }
        UpdataFishEntityDao updataFishEntityDao = MyApplication.getDaoInstant().getUpdataFishEntityDao();
        // The fish rows are ordered newest first. Because put overwrites, a name that appears
        // twice keeps the id of its oldest row in fishNameMap. Example: Cod with id 7 (newer) and
        // id 9 (older) ends as Cod→9.
        fishNameList = updataFishEntityDao.queryBuilder().where(UpdataFishEntityDao.Properties.ShipId.eq(ShipId))
                .orderDesc(UpdataFishEntityDao.Properties.Time)
                .list();
        fishNameMap = new HashMap<>();
        fishNameMap1 = new HashMap<>();
        if (fishNameList.size() > 0) {
            for (UpdataFishEntity updataFishEntity : fishNameList) {
                fishNameMap.put(updataFishEntity.getFishName().split("#")[0], updataFishEntity.getFishId());
                fishNameMap1.put(updataFishEntity.getFishName().split("#")[0], updataFishEntity.getFishId());
            }


        }
        // Without any stored AES key the method stops after the local lookups: no request is made
        // and no event is posted.
        List<AESKeyEntity> aesKeyEntities = MyApplication.getDaoInstant().getAESKeyEntityDao().queryBuilder().orderDesc(AESKeyEntityDao.Properties.Id).limit(1).list();
        if (aesKeyEntities.size() > 0) {
            final String aesKey = aesKeyEntities.get(0).getAESKey();
            RetrofitUtils.getInstanse().createApi(Constants.BASE_RELEASE_URL, NetService.class).getVoyage(map)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<ResponseEntity>() {
                        @Override
                        public void accept(ResponseEntity responseEntity) throws Exception {
                            if ("0".equals(responseEntity.r)) {
                                LogUtils.e("---------->开始航次下发");

                                // y arrives encrypted and is decrypted with the key read before
                                // the request; a null y only shows a toast.
                                if (responseEntity.y == null) {
                                    ToastUtils.showLong("无新数据");
                                } else {
                                    String plainText = AESUtils.decryptData(aesKey, responseEntity.y);
                                    LogUtils.e(plainText);
                                    if (!TextUtils.isEmpty(plainText)) {
                                        List<TripVo> tripVoList = gson.fromJson(plainText, new TypeToken<List<TripVo>>() {
                                        }.getType());
                                        VoyageNumEntityDao voyageNumEntityDao = MyApplication.getDaoInstant().getVoyageNumEntityDao();
                                        LogUtils.e("航次数量------->"+tripVoList.size());
                                        for (int j = 0; j < tripVoList.size(); j++) {
                                            LogUtils.e("---------->开始第" + (j + 1) + "次航次下发");
                                            TripVo tripVo = tripVoList.get(j);
                                            VoyageNumEntity voyageNumEntity = new VoyageNumEntity();
                                            // Four zero characters are appended to b before it is
                                            // stored; the end date below gets the same treatment.
                                            voyageNumEntity.setBeginDate(tripVo.b + "0000");
                                            // Defaults to 0; an already stored voyage with the
                                            // same number for this ship passes its value on below.
                                            voyageNumEntity.setIsRecordKuke(0);
                                            if (tripVo.c != null) {
                                                voyageNumEntity.setVoyage(tripVo.c);
                                                // When c splits into more than two parts on '-', the
                                                // first two are parsed as integers. "3-12-A" gives 3
                                                // and 12, while "3-12" sets neither. A non-numeric
                                                // part throws, which aborts the remaining trips and
                                                // reaches the error consumer.
                                                if (tripVo.c.split("-").length > 2) {
                                                    voyageNumEntity.setVoyage1(Integer.parseInt(tripVo.c.split("-")[0]));
                                                    voyageNumEntity.setVoyage2(Integer.parseInt(tripVo.c.split("-")[1]));
                                                }
                                                ArrayList<VoyageIndexEntity> countryIndexEntities = new ArrayList<>();
                                                List<VoyageNumEntity> voyageNumEntities = voyageNumEntityDao.queryBuilder().where(VoyageNumEntityDao.Properties.ShipId.eq(ShipId), VoyageNumEntityDao.Properties.Voyage.eq(tripVo.c)).list();
                                                // For a voyage already stored for this ship, each
                                                // record country gets position "2"; for a new voyage
                                                // it gets position "0". Both lists end with an entry
                                                // of index "0" and position "1". Example with
                                                // countries 5 and 7 on a new voyage:
                                                // [{5,"0"},{7,"0"},{0,"1"}].
                                                if (voyageNumEntities.size() > 0) {
                                                    voyageNumEntity.setIsRecordKuke(voyageNumEntities.get(0).getIsRecordKuke());
                                                    if (recordCountryEntities.size() > 0) {
                                                        for (RecordCountryEntity recordCountryEntity : recordCountryEntities) {
                                                            VoyageIndexEntity countryIndexEntity = new VoyageIndexEntity();
                                                            countryIndexEntity.setCountryIndex(recordCountryEntity.getCountryNum() + "");
                                                            countryIndexEntity.setPosition("2");
                                                            countryIndexEntities.add(countryIndexEntity);

                                                        }
                                                    }
                                                    VoyageIndexEntity countryIndexEntity1 = new VoyageIndexEntity();
                                                    countryIndexEntity1.setCountryIndex("0");
                                                    countryIndexEntity1.setPosition("1");
                                                    countryIndexEntities.add(countryIndexEntity1);
                                                    // submitVoyageMsg reads this JSON, skips the index
                                                    // "0" entry and sends one log per remaining country,
                                                    // using its position. A trip without c never gets
                                                    // this field.
                                                    voyageNumEntity.setCountryIndex(GsonUtils.toJson(countryIndexEntities));
                                                } else {
                                                    if (recordCountryEntities.size() > 0) {
                                                        for (RecordCountryEntity recordCountryEntity : recordCountryEntities) {
                                                            VoyageIndexEntity countryIndexEntity = new VoyageIndexEntity();
                                                            countryIndexEntity.setCountryIndex(recordCountryEntity.getCountryNum() + "");
                                                            countryIndexEntity.setPosition("0");
                                                            countryIndexEntities.add(countryIndexEntity);
                                                        }
                                                    }
                                                    VoyageIndexEntity countryIndexEntity1 = new VoyageIndexEntity();
                                                    countryIndexEntity1.setCountryIndex("0");
                                                    countryIndexEntity1.setPosition("1");
                                                    countryIndexEntities.add(countryIndexEntity1);
                                                    voyageNumEntity.setCountryIndex(GsonUtils.toJson(countryIndexEntities));
                                                }
                                            }
                                            // Reverse lookup over portMap: the port whose id
                                            // equals d gives the begin port name. With no match
                                            // the name stays unset; if several names share the id,
                                            // the last one in HashMap order wins.
                                            if (tripVo.d != null) {
                                                for (Map.Entry<String, String> entry : portMap.entrySet()) {
                                                    if (entry.getValue().equals(tripVo.d)) {
                                                        voyageNumEntity.setBeginPort(entry.getKey());
                                                    }
                                                }
                                            }
                                            if (tripVo.e != null) {
                                                // e is a comma-separated id list translated to names
                                                // in the same order. Example: "7,9,4" with Cod→7 and
                                                // Ling→9 and nothing for 4 becomes "Cod,Ling".
                                                // Unknown ids are dropped, and the last comma is
                                                // trimmed off.
                                                String[] mainFi = tripVo.e.split(",");
                                                StringBuilder sb = new StringBuilder();
                                                for (int i = 0; i < mainFi.length; i++) {
                                                    for (Map.Entry<String, String> entry : fishNameMap.entrySet()) {
                                                        if (entry.getValue().equals(mainFi[i])) {
                                                            sb.append(entry.getKey() + ",");
                                                        }
                                                    }
                                                }
                                                // When no id matched, the builder is empty and the
                                                // main fish stays unset instead of becoming an empty
                                                // string.
                                                if (sb.length() >= 1) {
                                                    String tempList = sb.substring(0, sb.length() - 1);
                                                    voyageNumEntity.setMainFish(tempList);
                                                }
                                            }
                                            if (tripVo.f != null) {
                                                // The raw catch list is stored as JSON next to the
                                                // resolved entities. The unit and specification
                                                // lists must be serialized right after
                                                // getFishEntities, because the next call for reprint
                                                // or surplus replaces those fields.
                                                beginFishCatchVos = new ArrayList<CatchVO>();
                                                beginFishCatchVos.addAll(tripVo.f);
                                                voyageNumEntity.setBeginFishCatchvo(gson.toJson(beginFishCatchVos));
                                                List<FishEntity> fishEntities = getFishEntities(beginFishCatchVos, updataFishEntityDao);
                                                voyageNumEntity.setBeginHashMaps1(gson.toJson(unitMapList));
                                                voyageNumEntity.setBeginHashMaps(gson.toJson(standardMapList));
                                                voyageNumEntity.setBeginFishMsg(gson.toJson(fishEntities));

                                            }
                                            // A present g marks the voyage as ended (status 2),
                                            // and the ended voyage is submitted to the record
                                            // countries after it is inserted.
                                            if (tripVo.g != null) {
                                                voyageNumEntity.setOverDate(tripVo.g + "0000");
                                                voyageNumEntity.setVoyageStatus(2);//航次结束
                                            } else {
                                                voyageNumEntity.setVoyageStatus(1);//航次未结束
                                            }
                                            if (tripVo.h != null) {
                                                for (Map.Entry<String, String> entry : portMap.entrySet()) {
                                                    if (entry.getValue().equals(tripVo.h)) {
                                                        voyageNumEntity.setOverPort(entry.getKey());
                                                    }
                                                }
                                            }
                                            // i fills the reprint set of fields the same way the
                                            // begin catch fields are filled above.
                                            if (tripVo.i != null) {
                                                reprintFishCatchVos = new ArrayList<CatchVO>();
                                                reprintFishCatchVos.addAll(tripVo.i);
                                                voyageNumEntity.setReprintFishCatchvo(gson.toJson(reprintFishCatchVos));
                                                List<FishEntity> fishEntities = getFishEntities(reprintFishCatchVos, updataFishEntityDao);
                                                voyageNumEntity.setReprintHashMaps1(gson.toJson(unitMapList));
                                                voyageNumEntity.setReprintHashMaps(gson.toJson(standardMapList));
                                                voyageNumEntity.setReprintFishMsg(gson.toJson(fishEntities));
                                            }
                                            // j is stored in the surplus fields, and
                                            // overFishCatchVos keeps the raw list.
                                            if (tripVo.j != null) {
                                                overFishCatchVos = new ArrayList<CatchVO>();
                                                overFishCatchVos.addAll(tripVo.j);
                                                voyageNumEntity.setSurplusFishCatchvo(gson.toJson(overFishCatchVos));
                                                List<FishEntity> fishEntities = getFishEntities(overFishCatchVos, updataFishEntityDao);
                                                voyageNumEntity.setSurplusHashMaps1(gson.toJson(unitMapList));
                                                voyageNumEntity.setSurplusHashMaps(gson.toJson(standardMapList));
                                                voyageNumEntity.setSurplusFishMsg(gson.toJson(fishEntities));

                                            }
                                            if (tripVo.k != null) {
                                                voyageNumEntity.setReprintPortName(tripVo.k);
                                            }
                                            // l is turned into text by concatenation because the
                                            // entity stores this count as a string;
                                            // submitVoyageMsg parses it back with Integer.valueOf.
                                            if (tripVo.l != null) {
                                                voyageNumEntity.setSetfishNum(tripVo.l + "");
                                            }
                                            if (tripVo.m != null) {
                                                voyageNumEntity.setIsUseAssistShip(tripVo.m);
                                            }
                                            voyageNumEntity.setShipId(ShipId);
                                            String shipName = SPUtils.getInstance().getString("shipName");
                                            voyageNumEntity.setShipName(shipName);
                                            voyageNumEntity.setUid(uid);
                                            // Rows of the current user with the same voyage number
                                            // are deleted before the insert, so a trip sent again
                                            // replaces its old row instead of duplicating it. The
                                            // earlier lookup matched by ship, while this one
                                            // matches by user.
                                            List<VoyageNumEntity> voyageNumEntityList = voyageNumEntityDao.queryBuilder().where(VoyageNumEntityDao.Properties.Uid.eq(uid), VoyageNumEntityDao.Properties.Voyage.eq(tripVo.c)).list();
                                            if (voyageNumEntityList.size() > 0) {//插入前先清空该条数据
                                                for (VoyageNumEntity voyageNumEntity1 : voyageNumEntityList) {
                                                    voyageNumEntityDao.delete(voyageNumEntity1);
                                                }
                                            }
                                            voyageNumEntityDao.insert(voyageNumEntity);
                                            LogUtils.e("----------->第" + (j + 1) + "次航次下发成功");
                                            // Only ended voyages are submitted. submitVoyageMsg
                                            // reads portMap and fishNameMap, which were filled at
                                            // the top of this method.
                                            if (voyageNumEntity.getVoyageStatus() == 2) {
                                                submitVoyageMsg(voyageNumEntity, ShipId);
                                            }

                                        }
                                        ToastUtils.showShort("您有新的航次下发");
                                    }
                                }

                            } else {
                                ToastUtils.showShort("您暂无新的航次下发");
                            }
                            // An empty VoyageNumEntity is posted after every reply, whatever r
                            // holds, and also on failure below, so subscribers learn that each
                            // attempt has finished.
                            VoyageNumEntity voyageNumEntity = new VoyageNumEntity();
                            EventBus.getDefault().post(voyageNumEntity);
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            ToastUtils.showShort("更新失败");
                            VoyageNumEntity voyageNumEntity = new VoyageNumEntity();
                            EventBus.getDefault().post(voyageNumEntity);

                        }
                    });
        }

    }

    /**
     * 解析出fishEntities
     *
     * @param fishCatchvoList
     * @param updataFishEntityDao
     * @return
     */
    @NonNull
    private List<FishEntity> getFishEntities(List<CatchVO> fishCatchvoList, UpdataFishEntityDao updataFishEntityDao) {
        // Turns each catch entry into a FishEntity that holds the resolved name, unit label and
        // the positions of name, unit and specification in their lists. The unit and specification
        // field lists are replaced on each call and stay index-aligned with the result.
        List<FishEntity> fishEntities = new ArrayList<>();
        unitMapList = new ArrayList<>();
        standardMapList = new ArrayList<>();
        for (int j = 0; j < fishCatchvoList.size(); j++) {
            FishEntity fishEntity = new FishEntity();
            String code = fishCatchvoList.get(j).a1;
            String amount = String.valueOf(fishCatchvoList.get(j).b1);
            String spec = fishCatchvoList.get(j).e1;
            String unit = fishCatchvoList.get(j).f1;
            String fishName = null, fishUnit = null;
            int fishNamePosition = -1;
            int fishUnitPosition = -1;
            int fishWidghtPosition = -1;
            // Fresh maps for each entry mean that an unresolved fish still adds one empty map to
            // each list, which keeps every index matched to its FishEntity.
            unitMap = new HashMap<>();
            standardMap = new HashMap<>();
            // Reverse lookup from code a1 to the name. With no match fishName stays null, the
            // block below is skipped, and all three positions stay -1.
            for (Map.Entry<String, String> entry : fishNameMap.entrySet()) {
                if (entry.getValue().equals(code)) {
                    fishName = entry.getKey();
                }
            }
            // The position is the first index in fishNameList (newest first) whose name part
            // equals the resolved name.
            for (int i = 0; i < fishNameList.size(); i++) {
                if (fishNameList.get(i).getFishName().split("#")[0].equals(fishName)) {
                    fishNamePosition = i;
                    break;
                }
            }

            if (!TextUtils.isEmpty(fishName)) {
                //fishMsg的获取
                List<UpdataFishEntity> fishEntityList = updataFishEntityDao.queryBuilder().where(UpdataFishEntityDao.Properties.FishName.like(fishName + "#%")).list();
                UpdataFishEntity updataFishEntity = fishEntityList.get(0);
                String fishMsg = updataFishEntity.getFishMsg();
                String[] fishArr = fishMsg.split("@");
                //单位的获取
                String Unit = fishArr[1];
                String[] dwStr = Unit.split(",");
                ArrayList<String> dwArrayList = new ArrayList<>();
                unitMap = new HashMap<>();
                for (int i = 0; i < dwStr.length; i++) {
                    dwArrayList.add(dwStr[i].split("#")[1]);
                    unitMap.put(dwStr[i].split("#")[1], dwStr[i].split("#")[0]);
                }
                // The unit f1 is compared with the codes, so f1 "2" yields the label box, whose
                // position in the label list is 1.
                for (Map.Entry<String, String> entry : unitMap.entrySet()) {
                    if (entry.getValue().equals(unit)) {
                        fishUnit = entry.getKey();
                        break;
                    }
                }
                for (int i = 0; i < dwArrayList.size(); i++) {
                    if (dwArrayList.get(i).equals(fishUnit)) {
                        fishUnitPosition = i;
                        break;
                    }
                }
                //规格的获取
                String specStr = fishArr[0];
                String[] guigeStr = specStr.split(",");
                ArrayList<String> guigeArrayList = new ArrayList<>();
                standardMap = new HashMap<>();
                for (int i = 0; i < guigeStr.length; i++) {
                    guigeArrayList.add(guigeStr[i].split("#")[1]);
                    standardMap.put(guigeStr[i].split("#")[1], guigeStr[i].split("#")[0]);
                }
                for (int i = 0; i < guigeArrayList.size(); i++) {
                    if (guigeArrayList.get(i).equals(spec)) {
                        fishWidghtPosition = i;
                        break;
                    }
                }

            }
            fishEntity.setFishName(fishName);
            fishEntity.setFishUnit(fishUnit);
            // The specification is stored as received, while the unit is stored as its looked-up
            // label, which stays null when no code matches.
            fishEntity.setFishWidght(spec);
            fishEntity.setFishAmount(amount);
            fishEntity.setFishNamePosition(fishNamePosition);
            fishEntity.setFishUnitPosition(fishUnitPosition);
            fishEntity.setFishWidghtPosition(fishWidghtPosition);
            fishEntities.add(fishEntity);
            unitMapList.add(unitMap);
            standardMapList.add(standardMap);
        }
        return fishEntities;
    }


    /**
     * 向各记录国家平台提交航次信息
     */
    private void submitVoyageMsg(VoyageNumEntity voyageNumEntity, String shipId) {
        //获取记录国家的客户端Ip
        LogUtils.e("提交航次给各大平台--------");
        // Sends one encrypted log for each record-country entry of an ended voyage, using the
        // country IP stored for that country number.
        if (recordCountryEntityDao == null) {
            recordCountryEntityDao = MyApplication.getDaoInstant().getRecordCountryEntityDao();
        }
        List<RecordCountryEntity> recordCountryEntities = recordCountryEntityDao.queryBuilder().where(RecordCountryEntityDao.Properties.ShipId.eq(shipId)).list();
        // Maps country number to IP. sendIP below is null when an entry's number has no
        // record-country row for this ship.
        HashMap<Integer, String> countryIpMap = new HashMap<>();
        if (recordCountryEntities.size() > 0) {
            //遍历
            for (int k = 0; k < recordCountryEntities.size(); k++) {
                String CountryIp = recordCountryEntities.get(k).getCountryIp();
                countryIpMap.put((recordCountryEntities.get(k).getCountryNum()), CountryIp);
            }
        }

        //记录航次信息
        if (aesKeyEntityDao == null) {
            aesKeyEntityDao = MyApplication.getDaoInstant().getAESKeyEntityDao();
        }
        // The country index JSON was written by getVoyage. A voyage stored without it parses to
        // null, and nothing is sent.
        List<VoyageIndexEntity> countryIndexEntities = GsonUtils.fromJson(voyageNumEntity.getCountryIndex(), new TypeToken<List<VoyageIndexEntity>>() {
        }.getType());
        if (countryIndexEntities == null) {
            return;
        }
        for (VoyageIndexEntity voyageIndexEntity : countryIndexEntities) {
            String countryIndex = voyageIndexEntity.getCountryIndex();
            String position = voyageIndexEntity.getPosition();
            // Skips the index "0" entry that getVoyage appends to every list.
            if ("0".equals(countryIndex)) continue;
            String sendIP = countryIpMap.get(Integer.parseInt(countryIndex));
            LogVO logVO = new LogVO();

            String beginDate1 = voyageNumEntity.getBeginDate();
            logVO.I = voyageNumEntity.getVoyage();
            logVO.H = position;
            String beginDate2 = DateChangeUtils.changeToMonth(beginDate1);//yyyyMMddHHmm -> yyyy-MM-dd
            logVO.J = beginDate2;
            String beginPort1 = voyageNumEntity.getBeginPort();
            // portMap maps names back to ids here. It holds the ports loaded by the getVoyage call
            // that triggered this submission.
            String beginPort2 = portMap.get(beginPort1);
            logVO.K = beginPort2;
            //主捕鱼种
            String mainFish = voyageNumEntity.getMainFish();
            // Turns the stored names back into ids through fishNameMap, for example "Cod,Ling"
            // becomes "7,9" when the map has those entries.
            if (mainFish != null && mainFish.length() > 0) {
                String[] mainFishStr = mainFish.split(",");
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < mainFishStr.length; i++) {
                    sb.append(fishNameMap.get(mainFishStr[i]) + ",");
                }
                String tempList = sb.substring(0, sb.length() - 1);
                logVO.L = tempList;
            }
            String beginFishCatchvo = voyageNumEntity.getBeginFishCatchvo();
            if (!TextUtils.isEmpty(beginFishCatchvo)) {
                List<CatchVO> beginFishList = GsonUtils.fromJson(beginFishCatchvo, new TypeToken<List<CatchVO>>() {
                }.getType());
                logVO.AA = beginFishList;
            }

            String overDate = voyageNumEntity.getOverDate();
            // The end-related fields M, N, J2, K2, L2, BB and CC are filled only when an end date
            // is present and differs from the picker's prompt text.
            if (!"请选择结束时间".equals(overDate) && !TextUtils.isEmpty(overDate)) {
                String overDate1 = DateChangeUtils.changeToMonth(overDate);
                logVO.M = overDate1;
                String overPort1 = voyageNumEntity.getOverPort();
                String overPort2 = portMap.get(overPort1);
                logVO.N = overPort2;
                String reprintPortName = voyageNumEntity.getReprintPortName();
                if (!TextUtils.isEmpty(reprintPortName)) {
                    logVO.J2 = reprintPortName;
                }
                String setfishNum = voyageNumEntity.getSetfishNum();
                if (!TextUtils.isEmpty(setfishNum)) {
                    logVO.K2 = Integer.valueOf(setfishNum);
                }
                String isUseAssistShip = voyageNumEntity.getIsUseAssistShip();
                if (!TextUtils.isEmpty(isUseAssistShip)) {
                    logVO.L2 = isUseAssistShip;
                }
                String reprintFishCatchvo = voyageNumEntity.getReprintFishCatchvo();
                if (!TextUtils.isEmpty(reprintFishCatchvo)) {
                    List<CatchVO> reprintFishList = GsonUtils.fromJson(reprintFishCatchvo, new TypeToken<List<CatchVO>>() {
                    }.getType());
                    logVO.BB = reprintFishList;
                }
                String surplusFishCatchvo = voyageNumEntity.getSurplusFishCatchvo();
                if (!TextUtils.isEmpty(surplusFishCatchvo)) {
                    List<CatchVO> reprintFishList = GsonUtils.fromJson(surplusFishCatchvo, new TypeToken<List<CatchVO>>() {
                    }.getType());
                    logVO.CC = reprintFishList;
                }


            }
            //航次信息提交
            String logJson = new Gson().toJson(logVO);
            HashMap<String, String> map1 = new HashMap<>();
            // The newest stored key encrypts the log, and its id is sent with it. Without a stored
            // key the map carries neither value, but the send still happens.
            List<AESKeyEntity> aesKeyEntities = aesKeyEntityDao.queryBuilder().orderDesc(AESKeyEntityDao.Properties.Id).limit(1).list();
            if (aesKeyEntities.size() > 0) {
                String aesId = aesKeyEntities.get(0).getAESId();
                String encryptText = AESUtils.encryptData(aesKeyEntities.get(0).getAESKey(), logJson);
                map1.put("log", encryptText);
                map1.put("i", aesId);
            }
            // For the listed country numbers the request also carries a fixed user name and an MD5
            // digest of two concatenated fixed strings.
            if ("1".equals(countryIndex) || "101".equals(countryIndex) || "102".equals(countryIndex)
                    || "103".equals(countryIndex) ||
                    "104".equals(countryIndex) || "102".equals(countryIndex)) {
                map1.put("name", "ELOG_USER_PLACEHOLDER");
                map1.put("pwd", MD5Util.MD5_old("PASSWORD_PLACEHOLDER" + "SALT_PLACEHOLDER"));
            }
            LogUtils.e(logJson);
            // Sends run on the shared pool, one task per country, so submissions run off the main
            // thread; this method neither waits for them nor checks their result.
            if (threadPool == null) {
                threadPool = ThreadPoolUtils.getInstance();
            }
            threadPool.execute(new SendNorroFenRunable(-1, -100, sendIP,
                    Integer.parseInt(countryIndex), null,
                    SPUtils.getInstance().getString("token"),
                    map1));

        }


    }


    /**
     * 获取记录国家的数据
     *
     * @param
     */
    public void getRecordStr(HashMap<String, String> map) {
        // The method expects r to equal "0". Record countries are then replaced from the JSON list
        // in y, and the mail settings i, s and p are stored one by one, each only when it is
        // non-empty.
        RetrofitUtils.getInstanse().createApi(Constants.BASE_RELEASE_URL, NetService.class)
                .getRecordAddress(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ResponseEntity>() {
                    @Override
                    public void accept(ResponseEntity responseEntity) throws Exception {
                        if (recordCountryEntityDao == null) {
                            recordCountryEntityDao = MyApplication.getDaoInstant().getRecordCountryEntityDao();
                        }

                        InformationEntityDao informationEntityDao = MyApplication.getDaoInstant().getInformationEntityDao();
                        String uid = SPUtils.getInstance().getString("ownId");//获取用户User信息
                        String shipId = SPUtils.getInstance().getString("shipId");//获取船舶信息
                        if ("0".equals(responseEntity.r)) {
                            if (!TextUtils.isEmpty(responseEntity.y)) {
                                LogUtils.e(responseEntity.y);
                                // Clearing happens only when y has content, so a reply without a
                                // list keeps the old countries. deleteAll removes every ship's
                                // rows, not only the current one.
                                recordCountryEntityDao.deleteAll();//存之前先清空表
                                List<ReportCountryVO> reportCountryVOList = GsonUtils.fromJson(responseEntity.y, new TypeToken<List<ReportCountryVO>>() {
                                }.getType());
                                for (ReportCountryVO reportCountryVO : reportCountryVOList) {
                                    // The fields are read by position from a to e: country name,
                                    // IP, receiver mail, copy receiver mail and country number.
                                    // That number is the key that the country index and
                                    // countryIpMap use.
                                    String countryName = reportCountryVO.a;
                                    String countryIp = reportCountryVO.b;
                                    String receiverEmial = reportCountryVO.c;
                                    String ccreceiverEmial = reportCountryVO.d;
                                    Integer countryNum = reportCountryVO.e;
                                    RecordCountryEntity recordCountryEntity = new RecordCountryEntity(null, uid, shipId, countryName, countryIp, receiverEmial, ccreceiverEmial, countryNum);
                                    recordCountryEntityDao.insert(recordCountryEntity);

                                }
                            }
                            if (!TextUtils.isEmpty(responseEntity.i)) {//邮箱服务器地址
                                LogUtils.e(responseEntity.i);
                                informationEntityDao.insertOrReplace(new InformationEntity(null, uid, "EmailIp", responseEntity.i));
                            }
                            if (!TextUtils.isEmpty(responseEntity.s)) {//发送者邮箱
                                LogUtils.e(responseEntity.s);
                                informationEntityDao.insertOrReplace(new InformationEntity(null, uid, "sender", responseEntity.s));
                            }
                            if (!TextUtils.isEmpty(responseEntity.p)) {//发送者邮箱的密码
                                informationEntityDao.insertOrReplace(new InformationEntity(null, uid, "password", responseEntity.p));
                            }
                            // The toast appears for every reply where r is "0", even when none of
                            // the values above were present.
                            ToastUtils.showShort(StringUtils.getString(R.string.newcondown));

                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
    }

    /**
     * 获取服务器地址
     */
    public void getServiceIp() {
        // Both subscribeOn and observeOn use the io scheduler, so the pause below blocks a
        // background thread rather than the UI.
        RetrofitUtils.getInstanse().createApi(Constants.BOX_URL, NetService.class)
                .getserviceIp()
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new Consumer<ResponseEntity>() {
                    @Override
                    public void accept(ResponseEntity responseEntity) throws Exception {

                        if (responseEntity.resultCode == 0) {
                            // resultString is split on '&'. For "A&B", A becomes the service IP
                            // (saved in the table and in the ip preference), and B becomes the
                            // download host used by BASE_DOWNLOAD_URL.
                            String[] IPArr = responseEntity.resultString.split("&");
                            if (IPArr != null && IPArr.length > 0) {
                                InformationEntityDao informationEntityDao = MyApplication.getDaoInstant().getInformationEntityDao();
                                String uid = SPUtils.getInstance().getString("ownId");//获取用户User信息
                                InformationEntity informationEntity = new InformationEntity();
                                informationEntity.setName("serviceIp");
                                informationEntity.setStr(IPArr[0]);
                                informationEntity.setUid(uid);
                                informationEntityDao.insertOrReplace(informationEntity);
                                LogUtils.e(IPArr[0]);
                                SPUtils.getInstance().put("ip", IPArr[0]);
                            }
                            if (IPArr != null && IPArr.length > 1) {
                                SPUtils.getInstance().put("DOWNLOAD_IP", IPArr[1]);
                                Constants.DOWNLOAD_IP = IPArr[1];
                                Constants.BASE_DOWNLOAD_URL = "http://" + IPArr[1] + "/";
                            }
                            Thread.sleep(2000);
                            // SERVER_IP is read back from preferences with DEFAULT_SERVER_IP as
                            // the fallback, and the release and log URLs are rebuilt from it.
                            // Later fetch methods read BASE_RELEASE_URL on each call, so they pick
                            // up the new address.
                            Constants.SERVER_IP = SPUtils.getInstance().getString("ip", Constants.DEFAULT_SERVER_IP);
                            Constants.BASE_RELEASE_URL = "http://" + Constants.SERVER_IP + "/";
                            Constants.yuLao_IP = "http://" + Constants.SERVER_IP;
                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
    }

    /**
     * 私有化字段，对字段值进行修改
     *
     * @param gyEntity
     */
    public static void modify(Object gyEntity, String fieldName, Object fileValue) throws Exception {
        // Writes a field declared on the object's own class, including private ones because of
        // setAccessible. getDeclaredField does not search superclasses, so an inherited field name
        // throws NoSuchFieldException.
        Class c = gyEntity.getClass();

        Field field = c.getDeclaredField(fieldName);
        field.setAccessible(true);
        field.set(gyEntity, fileValue);
    }


    /**
     * 获取消息限制下发
     *
     * @param
     */
    public void getMsgLimit(HashMap<String, String> map) {
        // Only when r equals "0" are the four values n, v, p and f stored as the current user's
        // MsgLimitEntity with insertOrReplace.
        RetrofitUtils.getInstanse().createApi(Constants.BASE_RELEASE_URL, NetService.class)
                .getMsgLimit(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ResponseEntity>() {
                    @Override
                    public void accept(ResponseEntity responseEntity) throws Exception {
                        if ("0".equals(responseEntity.r)) {
                            MsgLimitEntityDao msgLimitEntityDao = MyApplication.getDaoInstant().getMsgLimitEntityDao();
                            String uid = SPUtils.getInstance().getString("ownId");//获取用户User信息
                            String n = responseEntity.n;
                            String v = responseEntity.v;
                            String p = responseEntity.p;
                            String f = responseEntity.f;
                            LogUtils.e("n==>" + n + "," + "v==>" + v + "," + "p==>" + p + "," + "f==>" + f);
                            MsgLimitEntity msgLimitEntity = new MsgLimitEntity();
                            msgLimitEntity.setUid(uid);
                            msgLimitEntity.setN(n);
                            msgLimitEntity.setV(v);
                            msgLimitEntity.setP(p);
                            msgLimitEntity.setF(f);
                            msgLimitEntityDao.insertOrReplace(msgLimitEntity);
                            ToastUtils.showShort("您有新的容量下发");

                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
    }

    /**
     * 接收主页传过来的渔捞日志下发信息,更改渔捞数据库的数据
     *
     * @param paramsMap
     */
    public void setNorroFenStatus(HashMap<String, String> paramsMap) {
        // Marks one stored log row as sent. logType (1 to 6) selects the table, and the row is
        // found by the current uid and logIndex; other logType values change nothing. A missing or
        // non-numeric logType or logIndex makes parseInt throw.
        HighSeasSeineEntityDao highSeasSeineEntityDao = MyApplication.getDaoInstant().getHighSeasSeineEntityDao();
        TunaLineEntityDao tunaLineEntityDao = MyApplication.getDaoInstant().getTunaLineEntityDao();
        SquidEntityDao squidEntityDao = MyApplication.getDaoInstant().getSquidEntityDao();
        OceangoingEntityDao oceangoingEntityDao = MyApplication.getDaoInstant().getOceangoingEntityDao();
        TunaSeineEntityDao tunaSeineEntityDao = MyApplication.getDaoInstant().getTunaSeineEntityDao();
        MackerelEntityDao mackerelEntityDao = MyApplication.getDaoInstant().getMackerelEntityDao();
        int logType = Integer.parseInt(paramsMap.get("logType"));
        int logIndex = Integer.parseInt(paramsMap.get("logIndex"));
        String y = paramsMap.get("logId");
        String uid = SPUtils.getInstance().getString("ownId");//获取用户User信息
        switch (logType) {
            case 1://金枪鱼延绳钓
                // Each case follows the same three steps: set the timestamp to now if it is still
                // 0, set the sent status if it differs, and store logId only if the row has none.
                // A repeated notice therefore keeps the first time and id.
                List<TunaLineEntity> tunaLineEntityList = tunaLineEntityDao.queryBuilder().where(TunaLineEntityDao.Properties.Uid.eq(uid), TunaLineEntityDao.Properties.LogIndex.eq(logIndex)).limit(1).list();
                if (tunaLineEntityList.size() > 0) {
                    TunaLineEntity tunaLineEntity = tunaLineEntityList.get(0);
                    long logData = tunaLineEntity.getLogData();
                    String status = tunaLineEntity.getStatus();
                    String y1 = tunaLineEntity.getY();
                    if (logData==0) {
                        tunaLineEntity.setLogData(System.currentTimeMillis());
                    }
                    if (!"已发送".equals(status)) {
                        tunaLineEntity.setStatus("已发送");
                    }
                    if (TextUtils.isEmpty(y1)) {
                        tunaLineEntity.setY(y);
                    }

                    tunaLineEntityDao.update(tunaLineEntity);
                }

                break;
            case 2:
                // Same steps as case 1, applied to the HighSeasSeineEntity table.
                List<HighSeasSeineEntity> highSeasSeineEntityList = highSeasSeineEntityDao.queryBuilder().where(HighSeasSeineEntityDao.Properties.Uid.eq(uid), HighSeasSeineEntityDao.Properties.LogIndex.eq(logIndex)).limit(1).list();
                if (highSeasSeineEntityList.size() > 0) {
                    HighSeasSeineEntity highSeasSeineEntity = highSeasSeineEntityList.get(0);
                    long logData = highSeasSeineEntity.getLogData();
                    String status = highSeasSeineEntity.getStatus();
                    String y1 = highSeasSeineEntity.getY();
                    if (logData==0) {
                        highSeasSeineEntity.setLogData(System.currentTimeMillis());
                    }
                    if (!"已发送".equals(status)) {
                        highSeasSeineEntity.setStatus("已发送");
                    }
                    if (TextUtils.isEmpty(y1)) {
                        highSeasSeineEntity.setY(y);
                    }

                    highSeasSeineEntityDao.update(highSeasSeineEntity);
                }
                break;
            case 3://远洋矩网
                // Same steps applied to the OceangoingEntity table. When no row matches the uid
                // and index, the case does nothing.
                List<OceangoingEntity> oceangoingEntityList = oceangoingEntityDao.queryBuilder().where(OceangoingEntityDao.Properties.Uid.eq(uid), OceangoingEntityDao.Properties.LogIndex.eq(logIndex)).limit(1).list();
                if (oceangoingEntityList.size() > 0) {
                    OceangoingEntity oceangoingEntity = oceangoingEntityList.get(0);
                    long logData = oceangoingEntity.getLogData();
                    String status = oceangoingEntity.getStatus();
                    String y1 = oceangoingEntity.getY();
                    if (logData==0) {
                        oceangoingEntity.setLogData(System.currentTimeMillis());
                    }

                    if (!"已发送".equals(status)) {
                        oceangoingEntity.setStatus("已发送");

                    }
                    if (TextUtils.isEmpty(y1)) {
                        oceangoingEntity.setY(y);
                    }
                    oceangoingEntityDao.update(oceangoingEntity);
                }
                break;
            case 4://智能真空采鱿机
                //表的更新
                List<SquidEntity> squidEntityList = squidEntityDao.queryBuilder().where(SquidEntityDao.Properties.Uid.eq(uid), SquidEntityDao.Properties.LogIndex.eq(logIndex)).limit(1).list();
                if (squidEntityList.size() > 0) {
                    SquidEntity squidEntity = squidEntityList.get(0);
                    long logData = squidEntity.getLogData();
                    String status = squidEntity.getStatus();
                    String y1 = squidEntity.getY();
                    if (logData==0) {
                        squidEntity.setLogData(System.currentTimeMillis());
                    }
                    if (!"已发送".equals(status)) {
                        squidEntity.setStatus("已发送");

                    }
                    if (TextUtils.isEmpty(y1)) {
                        squidEntity.setY(y);
                    }

                    squidEntityDao.update(squidEntity);
                }

                break;
            case 5://金枪鱼围网
                // Same steps applied to the TunaSeineEntity table.
                List<TunaSeineEntity> tunaSeineEntityList = tunaSeineEntityDao.queryBuilder().where(TunaSeineEntityDao.Properties.Uid.eq(uid), TunaSeineEntityDao.Properties.LogIndex.eq(logIndex)).limit(1).list();
                if (tunaSeineEntityList.size() > 0) {
                    TunaSeineEntity tunaSeineEntity = tunaSeineEntityList.get(0);
                    long logData = tunaSeineEntity.getLogData();
                    String status = tunaSeineEntity.getStatus();
                    String y1 = tunaSeineEntity.getY();
                    if (logData==0) {
                        tunaSeineEntity.setLogData(System.currentTimeMillis());
                    }
                    if (!"已发送".equals(status)) {
                        tunaSeineEntity.setStatus("已发送");

                    }
                    if (TextUtils.isEmpty(y1)) {
                        tunaSeineEntity.setY(y);
                    }
                    tunaSeineEntityDao.update(tunaSeineEntity);
                }

                break;
            case 6://鲐鲹围网
                // Same steps applied to the MackerelEntity table, the last of the six handled
                // types.
                List<MackerelEntity> mackerelEntityList = mackerelEntityDao.queryBuilder().where(MackerelEntityDao.Properties.Uid.eq(uid), MackerelEntityDao.Properties.LogIndex.eq(logIndex)).limit(1).list();
                if (mackerelEntityList.size() > 0) {
                    MackerelEntity mackerelEntity = mackerelEntityList.get(0);
                    long logData = mackerelEntity.getLogData();
                    String status = mackerelEntity.getStatus();
                    String y1 = mackerelEntity.getY();
                    if (logData==0) {
                        mackerelEntity.setLogData(System.currentTimeMillis());
                    }
                    if (!"已发送".equals(status)) {
                        mackerelEntity.setStatus("已发送");

                    }
                    if (TextUtils.isEmpty(y1)) {
                        mackerelEntity.setY(y);
                    }

                    mackerelEntityDao.update(mackerelEntity);
                }

                break;

        }
    }
}
