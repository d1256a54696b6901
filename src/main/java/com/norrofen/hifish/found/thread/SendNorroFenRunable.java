/*
 * Sends one fishing-log submission to a per-country server and, when the reply comes back, updates
 * the local database rows for that log type. The constructor only stores the request inputs. run()
 * reads the user and ship ids from SharedPreferences, fetches the six greenDAO DAOs, builds the
 * Retrofit call and subscribes without blocking. The success and error callbacks both read the
 * uid, shipId and DAO fields that run() set before subscribing, so those assignments must stay
 * ahead of the subscribe call. Both callbacks first post an EventBus event and then switch on
 * logType to pick the one entity table they modify.
 */
package com.norrofen.hifish.found.thread;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.norrofen.hifish.app.MyApplication;
import com.norrofen.hifish.base.entity.ResponseEntity;
import com.norrofen.hifish.base.service.NetService;
import com.norrofen.hifish.base.utils.NumberUtil;
import com.norrofen.hifish.db.HighSeasSeineEntityDao;
import com.norrofen.hifish.db.MackerelEntityDao;
import com.norrofen.hifish.db.OceangoingEntityDao;
import com.norrofen.hifish.db.SquidEntityDao;
import com.norrofen.hifish.db.TunaLineEntityDao;
import com.norrofen.hifish.db.TunaSeineEntityDao;
import com.norrofen.hifish.found.entity.norroFen.ErrorMsg;
import com.norrofen.hifish.found.entity.norroFen.HighSeasSeineEntity;
import com.norrofen.hifish.found.entity.norroFen.MackerelEntity;
import com.norrofen.hifish.found.entity.norroFen.OceangoingEntity;
import com.norrofen.hifish.found.entity.norroFen.SquidEntity;
import com.norrofen.hifish.found.entity.norroFen.TunaLineEntity;
import com.norrofen.hifish.found.entity.norroFen.TunaSeineEntity;
import com.hao.base.net.RetrofitUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * A Runnable that fires one asynchronous upload per run() call and then returns at once; the
 * result is handled later in RxJava callbacks on the Android main thread.
 */
public class SendNorroFenRunable implements Runnable {

    /**
     * Picks which of the six entity tables the callbacks touch; values 1 to 6 each have a case,
     * and any other value only posts the EventBus event.
     */
    public int logType;
    /**
     * Server base address; run() appends "/" to it before creating the NetService API.
     */
    public String countryIp;
    /**
     * Holds the logInfo constructor argument, passed unchanged as the second argument to both
     * submit calls.
     */
    public String s;
    public String token;
    /**
     * Extra request data passed as the last argument to both submitLogToVms and submitLog.
     */
    public HashMap<String, String> saveLogMap;
    /**
     * Filled in by run() from SharedPreferences and read later by the callbacks as query filters,
     * so they reflect the values at the moment run() started.
     */
    private String uid;
    private String shipId;
    /**
     * The upload call built in run(); it does nothing until run() subscribes to it.
     */
    private Observable<ResponseEntity> observable;
    /**
     * Chooses how the matched log row is updated after a reply with r equal to "0": -1, -2, or any
     * other value each take a different branch.
     */
    private int btnNum;
    /**
     * Decides which endpoint is used and is also copied into the response's resultString before
     * the event is posted.
     */
    private Integer countryNum;

    /**
     * These DAO fields are left unset by the constructor and assigned only in run(), so the
     * callbacks depend on run() having set them first.
     */
    private HighSeasSeineEntityDao highSeasSeineEntityDao;
    private TunaLineEntityDao tunaLineEntityDao;
    private SquidEntityDao squidEntityDao;
    private OceangoingEntityDao oceangoingEntityDao;
    private TunaSeineEntityDao tunaSeineEntityDao;
    private MackerelEntityDao mackerelEntityDao;

    /**
     * Only copies the arguments into fields; no preferences, database or network access happens
     * until run() is called.
     */
    public SendNorroFenRunable(int logType, int btnNum, String countryIp, Integer countryNum, String logInfo, String token, HashMap<String, String> saveLogMap) {
        this.logType = logType;
        this.countryIp = countryIp;
        this.s = logInfo;
        this.token = token;
        this.saveLogMap = saveLogMap;
        this.btnNum = btnNum;
        this.countryNum = countryNum;
    }

    @Override
    public void run() {
        // Both ids are read with SPUtils under the keys "ownId" and "shipId"; uid filters most
        // queries and shipId filters the success-path deletes for types 2, 4, 5 and 6.
        uid = SPUtils.getInstance().getString("ownId");
        shipId = SPUtils.getInstance().getString("shipId");
        // All six DAOs come from the single session returned by MyApplication.getDaoInstant(), so
        // every callback writes through the same database session.
        highSeasSeineEntityDao = MyApplication.getDaoInstant().getHighSeasSeineEntityDao();
        tunaLineEntityDao = MyApplication.getDaoInstant().getTunaLineEntityDao();
        squidEntityDao = MyApplication.getDaoInstant().getSquidEntityDao();
        oceangoingEntityDao = MyApplication.getDaoInstant().getOceangoingEntityDao();
        tunaSeineEntityDao = MyApplication.getDaoInstant().getTunaSeineEntityDao();
        mackerelEntityDao = MyApplication.getDaoInstant().getMackerelEntityDao();
        // The countryNum values 1 and 101 to 105 route to submitLogToVms, which takes no
        // countryNum argument; every other value goes to submitLog, which receives countryNum as
        // its third argument.
        if (countryNum == 1 || countryNum == 101 || countryNum == 102 || countryNum == 103 || countryNum == 104 || countryNum == 105){
            // The trailing slash is added here so that countryIp can be stored without one.
            observable = RetrofitUtils.getInstanse().createApi(countryIp+"/", NetService.class).submitLogToVms(token,s,saveLogMap);
        }else {
            observable = RetrofitUtils.getInstanse().createApi(countryIp+"/", NetService.class).submitLog(token,s,countryNum,saveLogMap);
        }
        // The request runs on the io scheduler and both callbacks run on the main thread, so all
        // database deletes and updates below happen on the Android main thread; run() returns as
        // soon as subscribe is called.
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ResponseEntity>() {
                    @Override
                    public void accept(ResponseEntity entity) throws Exception {
                        // Tags the response with the country it came from before posting; for
                        // example, countryNum 102 gives resultString "102".
                        entity.resultString = ""+String.valueOf(countryNum);
                        // The event is posted before any database work and whatever r holds, so
                        // subscribers receive every reply, including ones that change no rows.
                        EventBus.getDefault().post(entity);
                        // Each case follows the same steps against its own table: delete the rows
                        // whose T is false, convert the response's a into a log index, find the
                        // first row with that index for this uid, then update it according to
                        // btnNum.
                        switch (logType){
                            case 6://鲭鱼日志
                                // Rows are deleted or updated only when r equals "0"; for any
                                // other value the case only breaks after the event has been
                                // posted.
                                if (entity.r.equals("0")){
                                    // Mackerel rows with T false are matched by shipId, not uid,
                                    // so rows from other users on the same ship are also removed.
                                    List<MackerelEntity> list = mackerelEntityDao.queryBuilder().where(MackerelEntityDao.Properties.ShipId.eq(shipId), MackerelEntityDao.Properties.T.eq(false)).list();
                                    for (int i = 0 ;i<list.size();i++) {
                                        // deleteInTx is called once per row, so each deletion runs
                                        // in its own transaction rather than one transaction for
                                        // the whole list.
                                        mackerelEntityDao.deleteInTx(list.get(i));
                                    }
                                    // The response's m and a are written to the log at error level
                                    // before they are used below.
                                    LogUtils.e(entity.m);
                                    LogUtils.e(entity.a);
                                    // NumberUtil.trans62ToInt turns the string a into the integer
                                    // compared with the LogIndex column in the next query.
                                    int parsint = NumberUtil.trans62ToInt(entity.a);
                                    // limit(1) takes at most one row with this uid and log index;
                                    // if none matches, the list is empty and nothing is updated.
                                    List<MackerelEntity> list1 = mackerelEntityDao.queryBuilder().where(MackerelEntityDao.Properties.Uid.eq(uid), MackerelEntityDao.Properties.LogIndex.eq(parsint)).limit(1).list();
                                    if (list1.size()>0){
                                        MackerelEntity mackerelEntity = list1.get(0);
                                        // With btnNum -1 the row gets status "已发送", Y set from m
                                        // and LogData set to the current time in milliseconds;
                                        // sendNum is left unchanged.
                                        if (btnNum == -1){
                                            mackerelEntity.setStatus("已发送");
                                            mackerelEntity.setY(entity.m);
                                            mackerelEntity.setLogData(System.currentTimeMillis());
                                            mackerelEntityDao.update(mackerelEntity);
                                        }else if (btnNum == -2){
                                            // With btnNum -2 only the status is changed; Y,
                                            // LogData and sendNum keep their stored values.
                                            mackerelEntity.setStatus("已发送");
                                            mackerelEntityDao.update(mackerelEntity);
                                        }else {
                                            // Any other btnNum refreshes LogData and Y like the -1
                                            // branch and also lowers sendNum by one.
                                            mackerelEntity.setLogData(System.currentTimeMillis());
                                            mackerelEntity.setStatus("已发送");
                                            // The counter is read from the same row and reduced by
                                            // one with no lower bound, for example 3 becomes 2 and
                                            // 0 becomes -1.
                                            mackerelEntity.setSendNum(mackerelEntity.getSendNum()-1);
                                            mackerelEntity.setY(entity.m);
                                            mackerelEntityDao.update(mackerelEntity);
                                        }

                                    }
                                }
                                break;
                            // Tuna seine rows go through the same steps as mackerel, including the
                            // delete filtered by shipId and T false.
                            case 5://金枪鱼围网日志
                                if (entity.r.equals("0")){
                                    List<TunaSeineEntity> list = tunaSeineEntityDao.queryBuilder().where(TunaSeineEntityDao.Properties.ShipId.eq(shipId), TunaSeineEntityDao.Properties.T.eq(false)).list();
                                    for (int i = 0 ;i<list.size();i++) {
                                        tunaSeineEntityDao.deleteInTx(list.get(i));
                                    }
                                    LogUtils.e(entity.m);
                                    LogUtils.e(entity.a);
                                    int parsint = NumberUtil.trans62ToInt(entity.a);
                                    List<TunaSeineEntity> list1 = tunaSeineEntityDao.queryBuilder().where(TunaSeineEntityDao.Properties.Uid.eq(uid), TunaSeineEntityDao.Properties.LogIndex.eq(parsint)).limit(1).list();
                                    if (list1.size()>0){
                                        TunaSeineEntity tunaSeineEntity = list1.get(0);
                                        if (btnNum == -1){
                                            tunaSeineEntity.setStatus("已发送");
                                            tunaSeineEntity.setY(entity.m);
                                            tunaSeineEntity.setLogData(System.currentTimeMillis());
                                            tunaSeineEntityDao.update(tunaSeineEntity);
                                        }else if (btnNum == -2){
                                            tunaSeineEntity.setStatus("已发送");
                                            tunaSeineEntityDao.update(tunaSeineEntity);
                                        }else {
                                            tunaSeineEntity.setLogData(System.currentTimeMillis());
                                            tunaSeineEntity.setStatus("已发送");
                                            tunaSeineEntity.setSendNum(tunaSeineEntity.getSendNum()-1);
                                            tunaSeineEntity.setY(entity.m);
                                            tunaSeineEntityDao.update(tunaSeineEntity);
                                        }

                                    }
                                }
                                break;
                            // Squid rows also delete by shipId; in the -1 branch LogData is set
                            // before Y, which leaves the same final row state as in the other
                            // cases.
                            case 4://鱿钓日志
                                if (entity.r.equals("0")){
                                    List<SquidEntity> list = squidEntityDao.queryBuilder().where(SquidEntityDao.Properties.ShipId.eq(shipId), SquidEntityDao.Properties.T.eq(false)).list();
                                    for (int i = 0 ;i<list.size();i++) {
                                        squidEntityDao.deleteInTx(list.get(i));
                                    }
                                    LogUtils.e(entity.m);
                                    LogUtils.e(entity.a);
                                    int parsint = NumberUtil.trans62ToInt(entity.a);
                                    List<SquidEntity> list1 = squidEntityDao.queryBuilder().where(SquidEntityDao.Properties.Uid.eq(uid), SquidEntityDao.Properties.LogIndex.eq(parsint)).limit(1).list();
                                    if (list1.size()>0){
                                        SquidEntity squidEntity = list1.get(0);
                                        if (btnNum == -1){
                                            squidEntity.setStatus("已发送");
                                            squidEntity.setLogData(System.currentTimeMillis());
                                            squidEntity.setY(entity.m);
                                            squidEntityDao.update(squidEntity);
                                        }else if (btnNum == -2){
                                            squidEntity.setStatus("已发送");
                                            squidEntityDao.update(squidEntity);
                                        }else {
                                            squidEntity.setLogData(System.currentTimeMillis());
                                            squidEntity.setStatus("已发送");
                                            squidEntity.setSendNum(squidEntity.getSendNum()-1);
                                            squidEntity.setY(entity.m);
                                            squidEntityDao.update(squidEntity);
                                        }

                                    }
                                }
                                break;
                            case 3://远洋日志

                                // Unlike cases 6, 5, 4 and 2, the oceangoing delete filters by uid
                                // rather than shipId, so only this user's rows with T false are
                                // removed.
                                if (entity.r.equals("0")){
                                    List<OceangoingEntity> list = oceangoingEntityDao.queryBuilder().where(OceangoingEntityDao.Properties.Uid.eq(uid), OceangoingEntityDao.Properties.T.eq(false)).list();
                                    for (int i = 0 ;i<list.size();i++) {
                                        oceangoingEntityDao.deleteInTx(list.get(i));
                                    }
                                    LogUtils.e(entity.m);
                                    LogUtils.e(entity.a);
                                    int parsint = NumberUtil.trans62ToInt(entity.a);
                                    List<OceangoingEntity> list1 = oceangoingEntityDao.queryBuilder().where(OceangoingEntityDao.Properties.Uid.eq(uid), OceangoingEntityDao.Properties.LogIndex.eq(parsint)).limit(1).list();
                                    if (list1.size()>0){
                                        OceangoingEntity oceangoingEntity = list1.get(0);
                                        if (btnNum == -1){
                                            oceangoingEntity.setStatus("已发送");
                                            oceangoingEntity.setY(entity.m);
                                            oceangoingEntity.setLogData(System.currentTimeMillis());
                                            oceangoingEntityDao.update(oceangoingEntity);
                                        }else if (btnNum == -2){
                                            oceangoingEntity.setStatus("已发送");
                                            oceangoingEntityDao.update(oceangoingEntity);
                                        }else {
                                            oceangoingEntity.setLogData(System.currentTimeMillis());
                                            oceangoingEntity.setStatus("已发送");
                                            oceangoingEntity.setSendNum(oceangoingEntity.getSendNum()-1);
                                            oceangoingEntity.setY(entity.m);
                                            oceangoingEntityDao.update(oceangoingEntity);
                                        }

                                    }
                                }
                                break;
                            // High-seas seine rows use the shipId filter for the delete, matching
                            // the mackerel, tuna seine and squid cases.
                            case 2://公海围网日志
                                if (entity.r.equals("0")){
                                    List<HighSeasSeineEntity> list = highSeasSeineEntityDao.queryBuilder().where(HighSeasSeineEntityDao.Properties.ShipId.eq(shipId), HighSeasSeineEntityDao.Properties.T.eq(false)).list();
                                    for (int i = 0 ;i<list.size();i++) {
                                        highSeasSeineEntityDao.deleteInTx(list.get(i));
                                    }
                                    LogUtils.e(entity.m);
                                    LogUtils.e(entity.a);
                                    int parsint = NumberUtil.trans62ToInt(entity.a);
                                    List<HighSeasSeineEntity> list1 = highSeasSeineEntityDao.queryBuilder().where(HighSeasSeineEntityDao.Properties.Uid.eq(uid), HighSeasSeineEntityDao.Properties.LogIndex.eq(parsint)).limit(1).list();
                                    if (list1.size()>0){
                                        HighSeasSeineEntity highSeasSeineEntity = list1.get(0);
                                        if (btnNum == -1){
                                            highSeasSeineEntity.setStatus("已发送");
                                            highSeasSeineEntity.setY(entity.m);
                                            highSeasSeineEntity.setLogData(System.currentTimeMillis());
                                            highSeasSeineEntityDao.update(highSeasSeineEntity);
                                        }else if (btnNum == -2){
                                            highSeasSeineEntity.setStatus("已发送");
                                            highSeasSeineEntityDao.update(highSeasSeineEntity);
                                        }else {
                                            highSeasSeineEntity.setLogData(System.currentTimeMillis());
                                            highSeasSeineEntity.setStatus("已发送");
                                            highSeasSeineEntity.setSendNum(highSeasSeineEntity.getSendNum()-1);
                                            highSeasSeineEntity.setY(entity.m);
                                            highSeasSeineEntityDao.update(highSeasSeineEntity);
                                        }
                                    }
                                }
                                break;
                            case 1://金枪鱼渔线日志
                                if (entity.r.equals("0")){
                                    // Tuna line rows, like oceangoing, delete by uid and T false
                                    // rather than by shipId.
                                    List<TunaLineEntity> list = tunaLineEntityDao.queryBuilder().where(TunaLineEntityDao.Properties.Uid.eq(uid), TunaLineEntityDao.Properties.T.eq(false)).list();
                                    for (int i = 0 ;i<list.size();i++) {
                                        tunaLineEntityDao.deleteInTx(list.get(i));
                                    }
                                    LogUtils.e(entity.m);
                                    LogUtils.e(entity.a);
                                    int parsint = NumberUtil.trans62ToInt(entity.a);
                                    // The lookup matches on uid and the parsed LogIndex, the same
                                    // as every other case.
                                    List<TunaLineEntity> list1 = tunaLineEntityDao.queryBuilder().where(TunaLineEntityDao.Properties.Uid.eq(uid), TunaLineEntityDao.Properties.LogIndex.eq(parsint)).limit(1).list();
                                    if (list1.size()>0){
                                        TunaLineEntity tunaLineEntity = list1.get(0);
                                        if (btnNum == -1){
                                            tunaLineEntity.setStatus("已发送");
                                            tunaLineEntity.setY(entity.m);
                                            tunaLineEntity.setLogData(System.currentTimeMillis());
                                            tunaLineEntityDao.update(tunaLineEntity);
                                        }else if (btnNum == -2){
                                            tunaLineEntity.setStatus("已发送");
                                            tunaLineEntityDao.update(tunaLineEntity);
                                        }else {
                                            tunaLineEntity.setLogData(System.currentTimeMillis());
                                            tunaLineEntity.setStatus("已发送");
                                            tunaLineEntity.setSendNum(tunaLineEntity.getSendNum()-1);
                                            tunaLineEntity.setY(entity.m);
                                            tunaLineEntityDao.update(tunaLineEntity);
                                        }
                                    }
                                }
                                break;
                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // On any error from the request, an ErrorMsg holding throwable.toString()
                        // is posted first so subscribers are told even when logType matches no
                        // case.
                        EventBus.getDefault().post(new ErrorMsg(throwable.toString()));
                        // The error path only deletes rows with T false for this uid in the chosen
                        // table; no status, Y, LogData or sendNum changes are made.
                        switch (logType){
                            case 6://鲭鱼日志
                                // Here the mackerel delete filters by uid, while the success path
                                // for the same type filters by shipId, so the two paths can remove
                                // different sets of rows.
                                List<MackerelEntity> list = mackerelEntityDao.queryBuilder().where(MackerelEntityDao.Properties.Uid.eq(uid), MackerelEntityDao.Properties.T.eq(false)).list();
                                for (int i = 0 ;i<list.size();i++) {
                                    mackerelEntityDao.deleteInTx(list.get(i));
                                }
                                break;
                            case 5://金枪鱼围网日志
                                List<TunaSeineEntity> list5 = tunaSeineEntityDao.queryBuilder().where(TunaSeineEntityDao.Properties.Uid.eq(uid), TunaSeineEntityDao.Properties.T.eq(false)).list();
                                for (int i = 0 ;i<list5.size();i++) {
                                    tunaSeineEntityDao.deleteInTx(list5.get(i));
                                }
                                break;
                            case 4://鱿钓日志
                                List<SquidEntity> list4 = squidEntityDao.queryBuilder().where(SquidEntityDao.Properties.Uid.eq(uid), SquidEntityDao.Properties.T.eq(false)).list();
                                for (int i = 0 ;i<list4.size();i++) {
                                    squidEntityDao.deleteInTx(list4.get(i));
                                }
                                break;
                            case 3://远洋日志
                                List<OceangoingEntity> list3 = oceangoingEntityDao.queryBuilder().where(OceangoingEntityDao.Properties.Uid.eq(uid), OceangoingEntityDao.Properties.T.eq(false)).list();
                                for (int i = 0 ;i<list3.size();i++) {
                                    oceangoingEntityDao.deleteInTx(list3.get(i));
                                }
                                break;
                            case 2://公海围网日志
                                // The query builder is created and filtered in separate
                                // statements, but the rows selected are the same as a chained
                                // where(...).list() would return.
                                QueryBuilder<HighSeasSeineEntity> builder = highSeasSeineEntityDao.queryBuilder();
                                builder.where(HighSeasSeineEntityDao.Properties.Uid.eq(uid),HighSeasSeineEntityDao.Properties.T.eq(false));
                                List<HighSeasSeineEntity> list2 = builder.list();
                                for (int i = 0 ;i<list2.size();i++) {
                                    highSeasSeineEntityDao.deleteInTx(list2.get(i));
                                }
                                break;
                            case 1://金枪鱼渔线日志
                                // As in the other error cases, each matched tuna line row is
                                // deleted in its own deleteInTx call.
                                List<TunaLineEntity> list1 = tunaLineEntityDao.queryBuilder().where(TunaLineEntityDao.Properties.Uid.eq(uid), TunaLineEntityDao.Properties.T.eq(false)).list();
                                for (int i = 0 ;i<list1.size();i++) {
                                    tunaLineEntityDao.deleteInTx(list1.get(i));
                                }
                                break;
                        }
                    }
                });


    }

}
