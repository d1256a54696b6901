/*
 * Main menu for fishing logs: its buttons open the log creation, log viewing, voyage number and
 * settings screens. On start it fills local greenDAO tables with reference data from the server.
 * initData relies on the views and DAOs that initView assigns, so initView must have run first.
 * initData reads the user id, ship id and token from default SharedPreferences, checks five local
 * sources (log index, catch types, ports, report countries, AES key) and asks the presenter only
 * for what is missing. The presenter answers through the onXxx callbacks, which parse the
 * response, clear the matching table and insert fresh rows tagged with the user and ship ids.
 */
package com.norrofen.hifish.found.ui.activity.norrofen;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.norrofen.hifish.R;
import com.norrofen.hifish.app.MyApplication;
import com.norrofen.hifish.base.entity.ResponseEntity;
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
import com.google.gson.reflect.TypeToken;
import com.hao.base.base.mvp.BaseMvpActivity;
import com.hao.base.base.mvp.BasePresenter;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class LogActivity extends BaseMvpActivity<UpdateDataContract.IUpdateDataModel, UpdateDataContract.UpdateDataPresenter> implements UpdateDataContract.IUpdateDataView, View.OnClickListener {


    private View createLogBtn, checkLogBtn, logSettingBtn, voyageNumBtn, settingBtn;
    private ImageView backBtn;
    /**
     * Set once in initData and stamped onto every row the callbacks insert.
     */
    private String uId, shipId, token;
    /**
     * Created only by showProgressBar, so it stays null unless catch-type data had to be fetched.
     */
    private LoadingDialog loadingDialog;
    private UpdataFishEntityDao updataFishEntityDao;
    private PortEntityDao portEntityDao;
    private RecordCountryEntityDao recordCountryEntityDao;
    private InformationEntityDao informationEntityDao;
    private LogIndexTableDao logIndexTableDao;
    private AESKeyEntityDao aesKeyEntityDao;
    private LinearLayout logLinear;

    @Override
    protected int bindLayoutId() {
        return R.layout.activity_log;
    }

    @Override
    public boolean getIsFullScreen() {
        return false;
    }

    @Override
    protected void initData() {
        super.initData();
        backBtn.setOnClickListener(this);
        checkLogBtn.setOnClickListener(this);
        createLogBtn.setOnClickListener(this);
        settingBtn.setOnClickListener(this);
        voyageNumBtn.setOnClickListener(this);
        // throttleFirst lets the first click through and drops any further clicks in the next four
        // seconds, so a double tap opens one settings screen.
        RxView.clicks(logSettingBtn).throttleFirst(4, TimeUnit.SECONDS).subscribe(new Observer<Object>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Object o) {
                startActivity(new Intent(LogActivity.this, LogSettingActivity.class));
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
        /*获取该用户的id、船id和token*/
        uId = SPUtils.getInstance().getString("ownId");
        shipId = SPUtils.getInstance().getString("shipId");
        token = SPUtils.getInstance().getString("token");
        /*如果此用户的log索引在本地不存在，从服务器获取*/
        List<LogIndexTable> logIndexTables = logIndexTableDao.queryBuilder().where(LogIndexTableDao.Properties.Uid.eq(uId)).orderDesc(LogIndexTableDao.Properties.Id).limit(1).list();
        if (logIndexTables.size() < 1) {
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("t", token);
            presenter.getLogIndex(hashMap);
        }
        //如果该船的更新数据在本地不存在，向服务器获取
        List<UpdataFishEntity> updataFishEntities = updataFishEntityDao.queryBuilder().where(UpdataFishEntityDao.Properties.ShipId.eq(shipId)).limit(1).list();
        if (updataFishEntities.size() < 1) {
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("t", token);
            // The first catch-type fetch always sends version "-1". It is the only request here
            // that shows the loading dialog; the others run silently.
            hashMap.put("v", "-1");
            showProgressBar();
            presenter.updateData(hashMap);
        }
        /*如果此用户的该船只码头数据在本地不存在，向服务器获取*/
        List<PortEntity> portEntities = portEntityDao.queryBuilder().where(PortEntityDao.Properties.ShipId.eq(shipId)).list();
        if (portEntities.size() < 1) {
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("t", token);
            presenter.getPort(hashMap);
        }
        /**
         * 如果该用户的该船只报关国家在本地没有查到，向服务器获取
         */
        List<RecordCountryEntity> recordCountryEntities = recordCountryEntityDao.queryBuilder().where(RecordCountryEntityDao.Properties.ShipId.eq(shipId)).list();
        if (recordCountryEntities.size() < 1) {
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("t", token);
            presenter.reportAddress(hashMap);
        }
        //判断本地是否有该用户的密钥
        long count = aesKeyEntityDao.queryBuilder().where(AESKeyEntityDao.Properties.OwnId.eq(uId)).count();
        LogUtils.e("密钥数量=======>" + count);
        // Requests a key only when no key row exists for this user.
        if (count <= 0) {
            presenter.getAESKey();
        }
    }

    @Override
    protected void initView() {
        logLinear = findViewById(R.id.log_linear);
        BarUtils.setStatusBarColor(this, getResources().getColor(R.color.tabSelected), false);
        BarUtils.addMarginTopEqualStatusBarHeight(logLinear);
        backBtn = (ImageView) findViewById(R.id.back_btn);
        createLogBtn = findViewById(R.id.createlog_Btn);
        checkLogBtn = findViewById(R.id.checklog_Btn);
        logSettingBtn = findViewById(R.id.logSetting_btn);
        voyageNumBtn = findViewById(R.id.voyageNumber_Btn);
        settingBtn = findViewById(R.id.setting_btn);
        // All six DAOs come from the application-wide DAO session and are ready before initData
        // runs its queries.
        updataFishEntityDao = MyApplication.getDaoInstant().getUpdataFishEntityDao();
        portEntityDao = MyApplication.getDaoInstant().getPortEntityDao();
        recordCountryEntityDao = MyApplication.getDaoInstant().getRecordCountryEntityDao();
        informationEntityDao = MyApplication.getDaoInstant().getInformationEntityDao();
        logIndexTableDao = MyApplication.getDaoInstant().getLogIndexTableDao();
        aesKeyEntityDao = MyApplication.getDaoInstant().getAESKeyEntityDao();

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.createlog_Btn:
                // Reads the "logType" preferences file. The default 100 means no log type has been
                // saved, so the user is sent to settings to choose one. Stored values 0 to 5 each
                // open their own log screen, and any other value shows a toast.
                int logTypePosition = SPUtils.getInstance("logType").getInt("logTypePosition", 100);
                if (logTypePosition == 100) {
                    startActivity(new Intent(this, LogSettingActivity.class));

                } else if (logTypePosition == 1) {
                    startActivity(new Intent(this, HighSeasSeineActivity.class));

                } else if (logTypePosition == 0) {
                    /*金枪延绳*/
                    startActivity(new Intent(this, TunaLineActivity.class));

                } else if (logTypePosition == 3) {
                    /*鱿鱼钓*/
                    startActivity(new Intent(this, SquidActivity.class));

                } else if (logTypePosition == 2) {
                    startActivity(new Intent(this, OceangoingActivity.class));

                } else if (logTypePosition == 4) {
                    startActivity(new Intent(this, TunaSeineActivity.class));

                } else if (logTypePosition == 5) {
                    startActivity(new Intent(this, MackerelActivity.class));

                } else {
                    ToastUtils.showLong("暂无您所选的日志类型,请重新选择");
                }
                break;
            case R.id.checklog_Btn:
                startActivity(new Intent(this, CheckLogActivity.class));
                break;
            case R.id.voyageNumber_Btn:
                int logType = SPUtils.getInstance("logType").getInt("logTypePosition", 100);
                // Only types 0 and 4 have a voyage number screen. Every other value, including the
                // unset default 100, shows a hint instead.
                if (logType == 0 || logType == 4) {
                    startActivity(new Intent(this, VoyageNumActivity.class));
                } else {
                    ToastUtils.showShort(getResources().getString(R.string.hint_voyage));
                }
                break;
            case R.id.setting_btn:
                startActivity(new Intent(this, LogSettingActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    public BasePresenter initPresenter() {
        return new UpdataDatePresenter();
    }

    @Override
    public void showProgressBar() {
        // Builds a new dialog on every call and keeps only the latest in the field.
        loadingDialog = new LoadingDialog(this, "正在更新数据...");
        loadingDialog.show();
    }

    @Override
    public void hideProgress() {
        // Callers check loadingDialog for null first, because only showProgressBar creates it.
        loadingDialog.close();
    }

    @Override
    public void onUpdateDataSuccess(ResponseEntity entity) {
        if (loadingDialog != null) {
            hideProgress();
        }
        // In the version field, "-1" reports failure and "-2" reports that no ship is bound. Both
        // return before anything is stored.
        String version = entity.v;
        if (version.equals("-1")) {
            ToastUtils.showLong("更新失败");
            return;
        }
        if (version.equals("-2")) {
            ToastUtils.showLong("没有绑定船");
            return;
        }
        if (version != null || version != "") {
            ToastUtils.showLong("更新完毕");
            //存储最新版本号
            SPUtils.getInstance().put("version", version);
            String reason = entity.r;
            LogUtils.e(reason);
            // r holds records separated by '&'. Each record has four '@' parts: type id, type
            // name, multi-select flag and qualification. The type name has three '#' parts: code,
            // name and English name. Example: "7@A1#Tuna#TUNA@1@0" stores captureCode "A1",
            // captureName "Tuna", multiSelection "1@0" and typeNameCodes "TUNA#" plus
            // NumberUtil.trans62ToInt("A1").
            if (!TextUtils.isEmpty(reason)) {
                // Clears the catch-type table for every ship and user before inserting, so only
                // this response's records remain.
                updataFishEntityDao.deleteAll();
                String[] split = reason.split("&");
                for (int i = 0; i < split.length; i++) {
                    UpdataFishEntity updataFishEntity;
                    String[] split1 = split[i].split("@");
                    String typeId = split1[0];
                    String typeName = split1[1];
                    String manySelected = split1[2];
                    String qualification = split1[3];
                    String captureCode = typeName.split("#")[0];
                    String captureName = typeName.split("#")[1];
                    String CaptureEName = typeName.split("#")[2];
                    LogUtils.e(manySelected + "@" + qualification);
                    String s = typeName.split("#")[0];
                    int i1 = NumberUtil.trans62ToInt(s);
                    String typeNameCodes = CaptureEName + "#" + i1;
                    String multiSelection = manySelected + "@" + qualification;
                    // A null id lets greenDAO assign the row key.
                    updataFishEntity = new UpdataFishEntity(null, uId, shipId, version, typeId, captureCode, captureName, typeNameCodes, multiSelection, "0");
                    updataFishEntityDao.insert(updataFishEntity);
                }
            }
        }
    }

    @Override
    public void onUpdateDataFailure(String msg) {
        if (loadingDialog != null) {
            hideProgress();
        }
    }

    @Override
    public void onGetAESKeySuccess(ResponseEntity entity) {

        // resultCode 0 marks success, and resultString is then "id##key", split into the key id
        // and the key itself.
        if (entity.resultCode == 0) {
            String aesId = entity.resultString.split("##")[0];
            String aesKey = entity.resultString.split("##")[1];
            String ownId = SPUtils.getInstance().getString("ownId");
            AESKeyEntity entity1 = new AESKeyEntity();
            entity1.setAESId(aesId);
            entity1.setAESKey(aesKey);
            entity1.setOwnId(ownId);
            // insertOrReplace, and the owner id is read again from the same "ownId" preference
            // that uId came from.
            aesKeyEntityDao.insertOrReplace(entity1);

        } else {
            ToastUtils.showShort("获取密钥失败");
        }
    }

    @Override
    public void onGetAESKeyFailure(String msg) {
        ToastUtils.showShort("获取密钥失败");
    }

    @Override
    public void onGetShipInformation(ResponseEntity entity) {

    }

    @Override
    public void onGetPortSuccess(ResponseEntity entity) {
        if (loadingDialog != null) {
            hideProgress();
        }
        // r equal to "0" marks success. y is then a JSON array of "name#code" strings, so
        // "Harbor#H01" becomes a port named "Harbor" with code "H01".
        if (entity.r.equals("0")) {
            String port = entity.y;
            if (!TextUtils.isEmpty(port)) {
                // The whole port table is cleared before refilling, but only when y is non-empty,
                // so an empty response keeps the old ports.
                portEntityDao.deleteAll();
                List<String> strings = GsonUtils.fromJson(port, new TypeToken<List<String>>() {
                }.getType());
                for (int i = 0; i < strings.size(); i++) {
                    String s = strings.get(i);
                    String portName = s.split("#")[0];
                    String portCode = s.split("#")[1];
                    PortEntity entity1 = new PortEntity(null, uId, shipId, portName, portCode);
                    portEntityDao.insert(entity1);
                }
            }
        }

    }

    @Override
    public void onReportAddressSuccess(ResponseEntity entity) {
        String reason = entity.r;
        if ("0".equals(reason)) {
            if (!TextUtils.isEmpty(entity.y)) {
                LogUtils.e(entity.y);
                recordCountryEntityDao.deleteAll();
                // y is a JSON list whose entries' fields a through e are copied in order into
                // country, country IP, receiver email, cc email and country number.
                List<ReportCountryVO> countryVOList = GsonUtils.fromJson(entity.y, new TypeToken<List<ReportCountryVO>>() {
                }.getType());
                for (ReportCountryVO vo : countryVOList) {
                    String country = vo.a;
                    String countryIp = vo.b;
                    String receiverEmial = vo.c;
                    String ccreceiverEmial = vo.d;
                    int countryNum = vo.e;
                    RecordCountryEntity entity1 = new RecordCountryEntity(null, uId, shipId, country, countryIp, receiverEmial, ccreceiverEmial, countryNum);
                    recordCountryEntityDao.insert(entity1);
                }
            }
            //存放邮件ip地址信息
            if (!TextUtils.isEmpty(entity.i)) {
                LogUtils.e(entity.i);
                InformationEntity entity1 = new InformationEntity(null, uId, "EmailIp", entity.i);
                informationEntityDao.insertOrReplace(entity1);
            }
            //放发件人邮箱地址信息
            if (!TextUtils.isEmpty(entity.s)) {
                LogUtils.e(entity.s);
                InformationEntity entity1 = new InformationEntity(null, uId, "sender", entity.s);
                informationEntityDao.insertOrReplace(entity1);
            }
            //放发件人的密码
            if (!TextUtils.isEmpty(entity.p)) {
                InformationEntity entity1 = new InformationEntity(null, uId, "password", entity.p);
                informationEntityDao.insertOrReplace(entity1);
            }
        }
    }


    @Override
    public void onGetLogIndex(ResponseEntity entity) {
        String reason = entity.r;
        if ("0".equals(reason)) {
            // Field a passes through NumberUtil.trans62ToInt, and the resulting integer is stored
            // as this user's log index.
            int logIndex = NumberUtil.trans62ToInt(entity.a);
            LogIndexTable logIndexTable = new LogIndexTable();
            logIndexTable.setLogIndex(logIndex);
            logIndexTable.setUid(uId);
            logIndexTableDao.insertOrReplace(logIndexTable);
            LogUtils.e("得到的日志索引为---------->" + logIndex);
        } else {
            // Any other result stores index 0. The user then has a row, so initData will not
            // request the index again on later starts.
            LogIndexTable logIndexTable = new LogIndexTable();
            logIndexTable.setLogIndex(0);
            logIndexTable.setUid(uId);
            logIndexTableDao.insertOrReplace(logIndexTable);
        }
    }
}
