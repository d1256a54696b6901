/*
 * Shows the fishing-log home screen and, on first use, fills the local database with reference
 * data from the server. initData reads the user id, ship id and token from preferences once. For
 * each cache that is still empty (log index, fish species, ports, report countries) it asks the
 * presenter for data, and for a missing AES key it asks either the presenter or a second service.
 * The presenter answers through the on…Success and on…Failure callbacks, which parse the delimited
 * or JSON payloads and rewrite the matching tables. Button clicks open the log screen for the log
 * type saved in preferences.
 */
package com.norrofen.hifish.found.ui.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.norrofen.hifish.R;
import com.norrofen.hifish.base.constants.Constants;
import com.norrofen.hifish.app.MyApplication;
import com.norrofen.hifish.base.entity.ResponseEntity;
import com.norrofen.hifish.base.service.NetService;
import com.norrofen.hifish.base.utils.NumberUtil;
import com.norrofen.hifish.base.widget.LoadingDialog;
import com.norrofen.hifish.db.AESKeyEntityDao;
import com.norrofen.hifish.db.InformationEntityDao;
import com.norrofen.hifish.db.LogIndexTableDao;
import com.norrofen.hifish.db.PortEntityDao;
import com.norrofen.hifish.db.RecordCountryEntityDao;
import com.norrofen.hifish.db.UpdataFishEntityDao;
import com.norrofen.hifish.found.contract.NorroFenContract.UpdateDataContract;
import com.norrofen.hifish.found.entity.AESKeyEntity;
import com.norrofen.hifish.found.entity.norroFen.InformationEntity;
import com.norrofen.hifish.found.entity.norroFen.LogIndexTable;
import com.norrofen.hifish.found.entity.norroFen.PortEntity;
import com.norrofen.hifish.found.entity.norroFen.RecordCountryEntity;
import com.norrofen.hifish.found.entity.norroFen.ReportCountryVO;
import com.norrofen.hifish.found.entity.norroFen.UpdataFishEntity;
import com.norrofen.hifish.found.presenter.NorroFenPresenter.UpdataDatePresenter;
import com.norrofen.hifish.found.ui.activity.norrofen.CheckLogActivity;
import com.norrofen.hifish.found.ui.activity.norrofen.HighSeasSeineActivity;
import com.norrofen.hifish.found.ui.activity.norrofen.LogSettingActivity;
import com.norrofen.hifish.found.ui.activity.norrofen.MackerelActivity;
import com.norrofen.hifish.found.ui.activity.norrofen.OceangoingActivity;
import com.norrofen.hifish.found.ui.activity.norrofen.SquidActivity;
import com.norrofen.hifish.found.ui.activity.norrofen.TunaLineActivity;
import com.norrofen.hifish.found.ui.activity.norrofen.TunaSeineActivity;
import com.norrofen.hifish.found.ui.activity.norrofen.VoyageNumActivity;
import com.norrofen.hifish.mine.ui.activity.SettingActivity;
import com.norrofen.hifish.utils.MD5Util;
import com.norrofen.hifish.utils.PortTestUtils;
import com.google.gson.reflect.TypeToken;
import com.hao.base.base.mvp.BaseMvpFragment;
import com.hao.base.base.mvp.BasePresenter;
import com.hao.base.net.RetrofitUtils;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The view callbacks below run after the requests made in initData, and they stamp every row they
 * insert with the uId and shipId that initData read, so they depend on initData having run first.
 */
public class NorroFenFragment extends BaseMvpFragment<UpdateDataContract.IUpdateDataModel, UpdateDataContract.UpdateDataPresenter> implements UpdateDataContract.IUpdateDataView, View.OnClickListener {
    private ImageView backBtn;
    private View createLogBtn;
    private View checkLogBtn;
    private View logSettingBtn;
    private View voyageNumBtn;
    private View settingBtn;
    private UpdataFishEntityDao updataFishEntityDao;
    private PortEntityDao portEntityDao;
    private RecordCountryEntityDao recordCountryEntityDao;
    private InformationEntityDao informationEntityDao;
    private LogIndexTableDao logIndexTableDao;
    private String shipId;
    private String token;
    private String uId;
    /**
     * Only the species update shows this dialog, but hideProgress is also called from the port
     * callback, so it must tolerate a null dialog.
     */
    private LoadingDialog loadingDialog;
    private AESKeyEntityDao aesKeyEntityDao;

    @Override
    protected int setLayoutId() {
        return R.layout.activity_log;
    }

    @Override
    public BasePresenter initPresenter() {
        return new UpdataDatePresenter();
    }

    @Override
    public void showProgressBar() {
        loadingDialog = new LoadingDialog(getActivity(), getString(R.string.updatingdata));
        loadingDialog.show();
    }

    @Override
    public void hideProgress() {
        if (loadingDialog != null) {
            loadingDialog.close();
        }
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        backBtn = (ImageView) view.findViewById(R.id.back_btn);
        createLogBtn = (View) view.findViewById(R.id.createlog_Btn);
        checkLogBtn = (View) view.findViewById(R.id.checklog_Btn);
        logSettingBtn = (View) view.findViewById(R.id.logSetting_btn);
        voyageNumBtn = (View) view.findViewById(R.id.voyageNumber_Btn);
        settingBtn = (View) view.findViewById(R.id.setting_btn);
        updataFishEntityDao = MyApplication.getDaoInstant().getUpdataFishEntityDao();
        portEntityDao = MyApplication.getDaoInstant().getPortEntityDao();
        recordCountryEntityDao = MyApplication.getDaoInstant().getRecordCountryEntityDao();
        informationEntityDao = MyApplication.getDaoInstant().getInformationEntityDao();
        logIndexTableDao = MyApplication.getDaoInstant().getLogIndexTableDao();
        aesKeyEntityDao = MyApplication.getDaoInstant().getAESKeyEntityDao();
        backBtn.setVisibility(View.GONE);
    }

    @Override
    protected void initData() {
        super.initData();
        backBtn.setOnClickListener(this);
        checkLogBtn.setOnClickListener(this);
        createLogBtn.setOnClickListener(this);
        settingBtn.setOnClickListener(this);
        voyageNumBtn.setOnClickListener(this);

        // throttleFirst lets only the first click in each 4-second window through, so rapid taps
        // open LogSettingActivity once instead of stacking copies.
        RxView.clicks(logSettingBtn).throttleFirst(4, TimeUnit.SECONDS).subscribe(new Observer<Object>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Object o) {
                startActivity(new Intent(getActivity(), LogSettingActivity.class));
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });

        // These values are read once per initData call; a key missing from preferences comes back
        // as an empty string, so the queries below then match rows stored with an empty id.
        uId = SPUtils.getInstance().getString("ownId");
        shipId = SPUtils.getInstance().getString("shipId");
        token = SPUtils.getInstance().getString("token");
        //日志索引缓存
        List<LogIndexTable> indexTables = logIndexTableDao.queryBuilder().where(
                LogIndexTableDao.Properties.Uid.eq(uId)).orderDesc(LogIndexTableDao.Properties.Id).limit(1).list();
        // The query only checks whether any row exists for this user. onGetLogIndex always inserts
        // a row, on success or failure, so this request is made at most once per user while the
        // table keeps it.
        if (indexTables.size() < 1) {
            HashMap<String, String> map = new HashMap<>();
            map.put("t", token);
            presenter.getLogIndex(map);
        }

        //是否第一次拉取鱼种数据
        List<UpdataFishEntity> entityList = updataFishEntityDao.queryBuilder().
                where(UpdataFishEntityDao.Properties.ShipId.eq(shipId)).limit(1).list();
        // Species data is cached per ship. The dialog is opened before the request because
        // onUpdateDataSuccess and onUpdateDataFailure are the ones that close it.
        if (entityList.size() < 1) {
            HashMap<String, String> map = new HashMap<>();
            map.put("t", token);
            map.put("v", "-1");
            showProgressBar();
            presenter.updateData(map);
        }
        //是否第一次拉取港口
        List<PortEntity> portEntityList = portEntityDao.queryBuilder()
                .where(PortEntityDao.Properties.ShipId.eq(shipId)).list();
        // Ports are requested only when none are cached for this ship; onGetPortSuccess then
        // clears the whole port table before inserting.
        if (portEntityList.size() < 1) {
            HashMap<String, String> map = new HashMap<>();
            map.put("t", token);
            presenter.getPort(map);
        }
        //是否第一次拉取国家
        List<RecordCountryEntity> countryEntityList = recordCountryEntityDao.queryBuilder()
                .where(RecordCountryEntityDao.Properties.ShipId.eq(shipId)).list();
        // Countries follow the same pattern: the request is made only when this ship has none, and
        // onReportAddressSuccess replaces the whole table.
        if (countryEntityList.size() < 1) {
            HashMap<String, String> map = new HashMap<>();
            map.put("t", token);
            presenter.reportAddress(map);
        }

        //拉取秘钥
        long count = aesKeyEntityDao.queryBuilder()
                .where(AESKeyEntityDao.Properties.OwnId.eq(uId)).count();
        // The key is looked up by owner id, not ship id, so each user fetches a key once. A plain
        // thread is used because the reachability check below blocks.
        if (count <= 0) {
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    // checkPort is a blocking probe, so this branch decision is made off the main
                    // thread; the presenter call is also made from this background thread.
                    if (PortTestUtils.checkPort(Constants.BOX_URL, 10000)) {
                        //如果网络是通的，则从自己 服务器上拿秘钥
                        presenter.getAESKey();
                    } else {
                        //如果网络是不通的，则从VMS服务器上拿秘钥
                        HashMap<String, String> params = new HashMap<>();
                        // The password is the MD5 of a fixed prefix joined with the current UTC
                        // time string, so its value changes with the clock at the moment of the
                        // call.
                        String now = "VMS_PASSWORD_PREFIX" + SettingActivity.getUTCTimeStr();
                        params.put("username", "shipsCome");
                        String encrypt = MD5Util.MD5(now);
                        params.put("password", encrypt);
                        params.put("shipName", SPUtils.getInstance().getString("shipName"));
                        // subscribeOn(io) runs the request in the background and
                        // observeOn(mainThread) delivers both the result and the error to the main
                        // thread, where the insert and the toast happen.
                        RetrofitUtils.getInstanse().createApi(Constants.VMS_URL, NetService.class).updateAESKeyFromVMS(params)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Consumer<String>() {
                                    @Override
                                    public void accept(String result) throws Exception {
                                        // The reply is expected as "id,key". For example, "7,k1"
                                        // gives aesid "7" and key "k1". Fewer than two parts is
                                        // ignored without a message, and any parts after the
                                        // second are dropped.
                                        if (result.split(",").length >= 2) {
                                            String aesid = result.split(",")[0];
                                            String key = result.split(",")[1];
                                            AESKeyEntity aesKeyEntity = new AESKeyEntity();
                                            aesKeyEntity.setAESId(aesid);
                                            aesKeyEntity.setAESKey(key);
                                            String ownId = SPUtils.getInstance().getString("ownId");
                                            aesKeyEntity.setOwnId(ownId);
                                            aesKeyEntityDao.insertOrReplace(aesKeyEntity);
                                        }
                                    }
                                }, new Consumer<Throwable>() {
                                    @Override
                                    public void accept(Throwable throwable) throws Exception {
                                        // VMS errors reuse the presenter's failure callback, so
                                        // the user sees the same toast whichever source failed.
                                        onGetAESKeyFailure(throwable.getMessage());

                                    }
                                });
                    }
                }
            }.start();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.createlog_Btn:
                // Position 100 is the default and means no log type has been chosen yet, so the
                // settings screen opens instead. Values 0 to 5 each map to one log activity, and
                // any other value does nothing.
                int logTypePosition = SPUtils.getInstance("logType").getInt("logTypePosition", 100);
                if (logTypePosition == 100) {
                    startActivity(new Intent(getActivity(), LogSettingActivity.class));
                } else if (logTypePosition == 1) {
                    startActivity(new Intent(getActivity(), HighSeasSeineActivity.class));
                } else if (logTypePosition == 0) {
                    startActivity(new Intent(getActivity(), TunaLineActivity.class));
                } else if (logTypePosition == 3) {
                    startActivity(new Intent(getActivity(), SquidActivity.class));
                } else if (logTypePosition == 2) {
                    startActivity(new Intent(getActivity(), OceangoingActivity.class));
                } else if (logTypePosition == 4) {
                    startActivity(new Intent(getActivity(), TunaSeineActivity.class));
                } else if (logTypePosition == 5) {
                    startActivity(new Intent(getActivity(), MackerelActivity.class));
                }

                break;
            case R.id.checklog_Btn:
                startActivity(new Intent(getActivity(), CheckLogActivity.class));
                break;
            case R.id.voyageNumber_Btn:
                int type = SPUtils.getInstance("logType").getInt("logTypePosition", 100);

                // Only types 0 and 4, which open TunaLineActivity and TunaSeineActivity above,
                // have voyage numbers; any other type, including the unset default, only shows a
                // hint.
                if (type == 0 || type == 4) {
                    startActivity(new Intent(getActivity(), VoyageNumActivity.class));
                } else {
                    String hintContent = getResources().getString(R.string.hint_voyage);
                    ToastUtils.showShort(hintContent);
                }
                break;
            case R.id.setting_btn:
                startActivity(new Intent(getActivity(), LogSettingActivity.class));
                break;

        }
    }

    @Override
    public void onUpdateDataSuccess(ResponseEntity entity) {

        if (loadingDialog != null) {
            hideProgress();
        }

        final String version = entity.v;
        // A missing version ends without a message and leaves the dialog already closed above.
        // "-1" and "-2" are status markers, and any other value is saved as the current version.
        if (version == null || version.equals("")) {
            return;
        }
        if (version.equals("-1")) {
            ToastUtils.showLong("更新失败");
            return;
        } else if (version.equals("-2")) {
            ToastUtils.showLong("没有绑定船");
            return;
        } else {
            ToastUtils.showLong("更新完毕");
            SPUtils.getInstance().put("version", version);
            String reason = entity.r;
            LogUtils.e(reason);
            if (TextUtils.isEmpty(reason)) {

            } else {
                // The whole species table is cleared, not just this ship's rows, before the new
                // list is inserted. r is a "&"-separated list of records in the form
                // "name@code@start@end", where code is "type#s62#intcode". A record with fewer
                // fields throws ArrayIndexOutOfBoundsException partway through, leaving the table
                // partly filled.
                updataFishEntityDao.deleteAll();
                String[] split = reason.split("&");
                for (int i = 0; i < split.length; i++) {
                    String everyFish = split[i];
                    String[] fishs = everyFish.split("@");
                    String fishName = fishs[0];
                    String code = fishs[1];
                    String startTime = fishs[2];
                    String endTime = fishs[3];
                    String type = code.split("#")[0];
                    String s62 = code.split("#")[1];
                    String intcode = code.split("#")[2];
                    LogUtils.e(startTime + "@" + endTime);
                    // The stored code field combines the raw intcode with the base-62 type
                    // converted to an int, for example "12#" followed by that number. The start
                    // and end times are joined back with "@".
                    UpdataFishEntity updataFishEntity = new UpdataFishEntity(null,
                                    uId,
                                    shipId,
                                    version,
                            fishName,
                            type,
                            s62,
                            intcode + "#" + NumberUtil.trans62ToInt(type),
                            startTime + "@" + endTime,
                                    "0"
                            );
                    updataFishEntityDao.insert(updataFishEntity);
                }
            }
        }
    }


    @Override
    public void onGetAESKeySuccess(ResponseEntity entity) {
        // resultCode 0 means success, and resultString then holds "id##key". A string without "##"
        // throws on index 1.
        if (entity.resultCode == 0) {
            String aeskeyid = entity.resultString.split("##")[0];
            String aeskey = entity.resultString.split("##")[1];
            LogUtils.e("获取密钥" + "===============>");

            String ownId = SPUtils.getInstance().getString("ownId");
            AESKeyEntity aesKeyEntity = new AESKeyEntity();
            aesKeyEntity.setAESId(aeskeyid);
            aesKeyEntity.setAESKey(aeskey);
            aesKeyEntity.setOwnId(ownId);
            aesKeyEntityDao.insertOrReplace(aesKeyEntity);

        } else {
            ToastUtils.showShort("获取密钥失败");
        }
    }

    @Override
    public void onGetPortSuccess(ResponseEntity value) {
        // This closes whatever dialog showProgressBar last opened, so a port reply that arrives
        // first also closes the species update dialog.
        hideProgress();
        String reason = value.r;
        // r is "0" on success, and y then holds a JSON array of "name#code" strings; the table is
        // cleared only when y is non-empty.
        if (reason.equals("0")) {
            String year = value.y;
            if (TextUtils.isEmpty(year)) {

            } else {
                portEntityDao.deleteAll();
                List<String> strings = GsonUtils.fromJson(year, new TypeToken<List<String>>() {
                }.getType());
                for (int i = 0; i < strings.size(); i++) {
                    // Each entry is split on "#"; for example, "Busan#KRPUS" gives portName
                    // "Busan" and portCode "KRPUS". An entry without "#" throws.
                    String[] split = strings.get(i).split("#");
                    String portName = split[0];
                    String portCode = split[1];
                    PortEntity portEntity = new PortEntity(null, uId, shipId, portName, portCode);
                    portEntityDao.insert(portEntity);
                }
            }
        }
    }

    @Override
    public void onReportAddressSuccess(ResponseEntity value) {

        String reason = value.r;
        // On success, y is a JSON array of ReportCountryVO objects whose fields a to e map to
        // country, IP, receiver email, cc email and country number.
        if ("0".equals(reason)) {
            String year = value.y;
            if (TextUtils.isEmpty(year)) {

            } else {
                LogUtils.e(year);
                recordCountryEntityDao.deleteAll();
                List<ReportCountryVO> reportCountryVOes = GsonUtils.fromJson(year, new TypeToken<List<ReportCountryVO>>() {
                }.getType());
                for (ReportCountryVO v : reportCountryVOes) {
                    String country = v.a;
                    String countryIp = v.b;
                    String receiverEmial = v.c;
                    String ccreceiverEmial = v.d;
                    int countryNum = v.e;
                    RecordCountryEntity entity = new RecordCountryEntity(null,
                            uId,
                            shipId,
                            country,
                            countryIp,
                            receiverEmial,
                            ccreceiverEmial,
                            countryNum);
                    recordCountryEntityDao.insert(entity);
                }
            }
            // The optional fields i, s and p are each stored as a named InformationEntity row for
            // this user, and only when the server sent a non-empty value.
            if (TextUtils.isEmpty(value.i)) {

            } else {
                LogUtils.e(value.i);
                InformationEntity entity = new InformationEntity(null, uId, "EmailIp", value.i);
                informationEntityDao.insertOrReplace(entity);
            }
            if (TextUtils.isEmpty(value.s)) {

            } else {
                LogUtils.e(value.s);
                InformationEntity entity = new InformationEntity(null, uId, "sender", value.s);
                informationEntityDao.insertOrReplace(entity);
            }
            if (TextUtils.isEmpty(value.p)) {

            } else {
                InformationEntity entity = new InformationEntity(null, uId, "password", value.p);
                informationEntityDao.insertOrReplace(entity);
            }

        }
    }

    @Override
    public void onGetShipInformation(ResponseEntity value) {

    }

    @Override
    public void onGetLogIndex(ResponseEntity value) {
        String reason = value.r;
        // On success, a carries the index in base 62, which is converted to an int. In every other
        // case an index of 0 is stored, so initData still finds a row and does not ask again.
        if ("0".equals(reason)) {
            String index = value.a;
            int indexInt = NumberUtil.trans62ToInt(index);
            LogIndexTable logIndexTable = new LogIndexTable();
            logIndexTable.setLogIndex(indexInt);
            logIndexTable.setUid(uId);
            logIndexTableDao.insertOrReplace(logIndexTable);
            LogUtils.e("得到的日志索引为---------->" + indexInt);
        } else {
            LogIndexTable logIndexTable = new LogIndexTable();
            logIndexTable.setLogIndex(0);
            logIndexTable.setUid(uId);
            logIndexTableDao.insertOrReplace(logIndexTable);
        }
    }

    @Override
    public void onUpdateDataFailure(String msg) {
        // A failed species update only closes the dialog; the user gets no message, and the empty
        // table makes the next initData retry.
        if (loadingDialog != null) {
            hideProgress();
        }

    }

    @Override
    public void onGetAESKeyFailure(String msg) {
        // The server message is ignored; every key failure shows the same fixed toast.
        ToastUtils.showShort("获取密钥失败");
    }

}
