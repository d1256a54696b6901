/*
 * Lets the user pick a fishing-log type, a display time zone and a record country, and shows the
 * fish names and ports cached locally for the current ship. initView must run before initData,
 * because initData uses the views and DAOs that initView sets up. The refresh buttons send
 * token-keyed requests through the presenter, and each on*Success callback rewrites its DAO table
 * and redraws the matching list or label. A background runnable reads the stored "time" string
 * once a minute and hands it to a main-thread Handler, which shows it in UTC+8 and in the chosen
 * zone.
 */
package com.norrofen.hifish.found.ui.activity.norrofen;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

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
import com.norrofen.hifish.contacts.widget.CommonDialog;
import com.norrofen.hifish.db.AESKeyEntityDao;
import com.norrofen.hifish.db.InformationEntityDao;
import com.norrofen.hifish.db.PortEntityDao;
import com.norrofen.hifish.db.RecordCountryEntityDao;
import com.norrofen.hifish.db.ShipVoEntityDao;
import com.norrofen.hifish.db.UpdataFishEntityDao;
import com.norrofen.hifish.found.adapter.NorroFenAdapter.FishNameAdapter;
import com.norrofen.hifish.found.adapter.NorroFenAdapter.PortNameAdapter;
import com.norrofen.hifish.found.contract.NorroFenContract.UpdateDataContract;
import com.norrofen.hifish.found.entity.ShipVO;
import com.norrofen.hifish.found.entity.ShipVoEntity;
import com.norrofen.hifish.found.entity.norroFen.FishNameEntity;
import com.norrofen.hifish.found.entity.norroFen.FishStandardEntity;
import com.norrofen.hifish.found.entity.norroFen.FishUnitEntity;
import com.norrofen.hifish.found.entity.norroFen.InformationEntity;
import com.norrofen.hifish.found.entity.norroFen.PortEntity;
import com.norrofen.hifish.found.entity.norroFen.PortEntitys;
import com.norrofen.hifish.found.entity.norroFen.RecordCountryEntity;
import com.norrofen.hifish.found.entity.norroFen.ReportCountryVO;
import com.norrofen.hifish.found.entity.norroFen.UpdataFishEntity;
import com.norrofen.hifish.found.presenter.NorroFenPresenter.UpdataDatePresenter;
import com.norrofen.hifish.found.utils.ChangeTimeZone;
import com.norrofen.hifish.found.view.AboutShipDialog;
import com.norrofen.hifish.ui.LoginActivity;
import com.google.gson.reflect.TypeToken;
import com.hao.base.base.mvp.BaseMvpActivity;
import com.hao.base.base.mvp.BasePresenter;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Acts as the view for UpdateDataContract: clicks call presenter methods, and the server replies
 * come back through the on*Success and on*Failure callbacks below. The fields uId, shipId and
 * token, read in initData, key every query and request.
 */
public class LogSettingActivity extends BaseMvpActivity<UpdateDataContract.IUpdateDataModel, UpdateDataContract.UpdateDataPresenter> implements UpdateDataContract.IUpdateDataView, View.OnClickListener {
    /**
     * Index of the log-type spinner row, written by its listener and read when the "to log" button
     * fires; it stays 0 until the spinner reports a selection.
     */
    private int mPosition = 0;
    /**
     * Backing list of the fish-name RecyclerView adapter; showFishName appends to it, so callers
     * clear it before a reload.
     */
    private ArrayList<FishNameEntity> fishNameEntities = new ArrayList<>();
    /**
     * Backing list of the port RecyclerView adapter; showPort appends to it, so onGetPortSuccess
     * clears it before a reload.
     */
    private ArrayList<PortEntitys> portArrayList = new ArrayList<>();
    private ArrayList<FishStandardEntity> fishStandardEntities = new ArrayList<>();
    private ArrayList<FishUnitEntity> fishUnitEntities = new ArrayList<>();

    private UpdataFishEntityDao updataFishEntityDao;
    private PortEntityDao portEntityDao;
    private AESKeyEntityDao aesKeyEntityDao;
    /**
     * Read from default SharedPreferences in initData ("ownId", "shipId", "token") and used as
     * query filters and as the "t" request parameter.
     */
    private String uId, shipId, token;
    private RecordCountryEntityDao recordCountryEntityDao;
    private InformationEntityDao informationEntityDao;
    private ShipVoEntityDao shipVoEntityDao;

    private HashMap<String, String> countryMap;
    private LoadingDialog loadingDialog;
    /**
     * Rows of the country spinner: the select-country prompt at index 0, then each stored country,
     * then a trailing "其他(Other)" entry. The spinner adapter is built on this same list object.
     */
    private ArrayList<String> recordList;
    /**
     * Selected country row, saved to InformationEntity under the name "record" in the form
     * "position#countryName".
     */
    private int recordPosition;
    private double firstTime;

    // 关于船对话框
    private AboutShipDialog aboutShipDialog;

    private RelativeLayout logSettingLinear;

    /**
     * 第一次进来设置的时区
     */
    private int timeZonePosition = 20;
    private boolean isSpinnerFirst = true;
    /**
     * Looks up all views, tints the status bar and pushes the root layout below it, then takes the
     * DAOs from the application's DAO session. initData relies on every field assigned here.
     */
    @SuppressLint("ResourceAsColor")
    @Override
    public void initView() {
        logSettingLinear = (RelativeLayout) findViewById(R.id.log_settingLinear);
        BarUtils.setStatusBarColor(this, getResources().getColor(R.color.tabSelected), false);
        BarUtils.addMarginTopEqualStatusBarHeight(logSettingLinear);
        backBtn = findViewById(R.id.back_btn);
        toLogBtn = findViewById(R.id.toLog_Btn);
        logSelectedSp = (Spinner) findViewById(R.id.log_selected_sp);
        recordSelectedSp = (Spinner) findViewById(R.id.record_selected_sp);
        zoneSelectedSp = (Spinner) findViewById(R.id.zone_selected_sp);
        fishNameRecy = (RecyclerView) findViewById(R.id.fishName_recy);
        portRecy = (RecyclerView) findViewById(R.id.port_recy);
        updataDataBtn = findViewById(R.id.updateData_btn);
        updataPortBtn = findViewById(R.id.update_port_btn);
        updataCountryBtn = findViewById(R.id.update_country_btn);
        zoneDate = (TextView) findViewById(R.id.zone_data_tv);
        zoneDate1 = (TextView) findViewById(R.id.zone_data_tv1);
        recordCountry = (TextView) findViewById(R.id.record_country);
        aboutShipBtn = (TextView) findViewById(R.id.about_ship_btn);
        aboutShipImg = (ImageView) findViewById(R.id.about_ship_img);
        aboutShipBtn.setOnClickListener(this);
        // All six DAOs come from one shared session held by MyApplication; the queries in this
        // class always filter by shipId or uId.
        updataFishEntityDao = MyApplication.getDaoInstant().getUpdataFishEntityDao();
        portEntityDao = MyApplication.getDaoInstant().getPortEntityDao();
        recordCountryEntityDao = MyApplication.getDaoInstant().getRecordCountryEntityDao();
        informationEntityDao = MyApplication.getDaoInstant().getInformationEntityDao();
        shipVoEntityDao = MyApplication.getDaoInstant().getShipVoEntityDao();
        aesKeyEntityDao = MyApplication.getDaoInstant().getAESKeyEntityDao();

    }

    private View backBtn;
    private View toLogBtn;
    private Spinner logSelectedSp;
    private Spinner recordSelectedSp;
    private Spinner zoneSelectedSp;
    private RecyclerView fishNameRecy;
    private RecyclerView portRecy;
    private View updataDataBtn;
    private View updataPortBtn;
    private View updataCountryBtn;
    private TextView zoneDate;
    private TextView zoneDate1;
    private TextView recordCountry;

    private ImageView aboutShipImg;
    private TextView aboutShipBtn;

    /**
     * Wires the click listeners, starts the clock thread, loads cached data or requests it when
     * missing, and sets up the three spinners, restoring each one's saved position.
     */
    @SuppressLint("ResourceType")
    @Override
    public void initData() {
        super.initData();
        backBtn.setOnClickListener(this);
        updataDataBtn.setOnClickListener(this);
        updataPortBtn.setOnClickListener(this);
        updataCountryBtn.setOnClickListener(this);
        aboutShipImg.setOnClickListener(this);

        // throttleFirst keeps only the first tap in each two-second window, so a double tap cannot
        // open two log screens.
        RxView.clicks(toLogBtn)
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Object o) {
                        SPUtils.getInstance("logType").put("logTypePosition", mPosition);
                        SPUtils.getInstance("logType").put("logType", logDataSource[mPosition]);
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("isFirstComing", true);
                        // Indices 0 to 5 follow the order of R.array.logTypes; any other index
                        // opens nothing, but the screen still finishes.
                        switch (mPosition) {
                            case 0://延绳钓
                                startActivity(TunaLineActivity.class, bundle);
                                break;
                            case 1:
                                startActivity(HighSeasSeineActivity.class, bundle);
                                break;
                            case 2:
                                startActivity(OceangoingActivity.class, bundle);
                                break;
                            case 3://鱿钓
                                startActivity(SquidActivity.class, bundle);
                                break;
                            case 4://金枪鲔
                                startActivity(TunaSeineActivity.class, bundle);
                                break;
                            case 5:
                                startActivity(MackerelActivity.class, bundle);
                                break;
                            default:
                                break;
                        }
                        // -1 equals Activity.RESULT_OK, so the caller is told a log type was
                        // chosen before this screen closes.
                        setResult(-1);
                        finish();
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
        // Clears the stop flag before starting the worker, because the loop runs only while the
        // flag is false.
        isStopThread = false;
        new Thread(getTime).start();
        uId = (String) SPUtils.getInstance().getString("ownId");
        shipId = (String) SPUtils.getInstance().getString("shipId");
        token = (String) SPUtils.getInstance().getString("token");
        recordList = new ArrayList<>();

        // limit(1) is enough here because only whether any fish row exists for this ship matters.
        List<UpdataFishEntity> fishlist = updataFishEntityDao.queryBuilder().where(UpdataFishEntityDao.Properties.ShipId.eq(shipId)).limit(1).list();
        if (fishlist.size() < 1) {//如果小于1用token查询一下
            HashMap<String, String> map = new HashMap<>();
            map.put("t", token);
            // With no cached fish, the data is requested with "v" set to "-1", the same request
            // the update button sends.
            map.put("v", "-1");
            showProgressBar();
            presenter.updateData(map);
        }


        // Cached countries fill the spinner and the label; if there are none, a report-address
        // request fetches them, without a progress dialog, and onReportAddressSuccess rebuilds
        // both.
        List<RecordCountryEntity> recordCountryEntities = recordCountryEntityDao.queryBuilder().where(RecordCountryEntityDao.Properties.ShipId.eq(shipId)).list();
        if (recordCountryEntities.size() > 0) {
            recordList.clear();
            recordList.add(getString(R.string.select_country));
            StringBuilder builder = new StringBuilder();
            for (RecordCountryEntity entity : recordCountryEntities) {
                String country = entity.getCountry();
                String countryIp = entity.getCountryIp();
                recordList.add(country);
                builder.append(country + ",");
            }
            recordList.add("其他(Other)");
            // Drops the trailing comma, e.g. "A,B," becomes "A,B"; the builder is not empty here
            // because at least one row exists.
            recordCountry.setText(builder.substring(0, builder.length() - 1));
        } else {
            HashMap<String, String> map = new HashMap<>();
            map.put("t", token);
            presenter.reportAddress(map);
        }

        showFishName();
        showPort();

        logDataSource = getDataSource(1);
        ArrayAdapter<String> logType_ArrayAdapter = new ArrayAdapter<String>(this, R.layout.logtype_spiner_text_item, logDataSource);
        logType_ArrayAdapter.setDropDownViewResource(R.layout.zone_spiner_text_item);
        logSelectedSp.setAdapter(logType_ArrayAdapter);
        int getLogTypePosition = (int) SPUtils.getInstance("logType").getInt("logTypePosition", 0);
        logSelectedSp.setSelection(getLogTypePosition);
        logSelectedSp.setPopupBackgroundResource(R.drawable.spinnepop);
        logSelectedSp.setDropDownWidth(800);
        logSelectedSp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                mPosition = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });


        /**
         * 选择时区
         */
        zoneDataSource = getDataSource(2);
        ArrayAdapter<String> zoneType_ArrayAdapter = new ArrayAdapter<String>(this, R.layout.timezone_spiner_text_item, zoneDataSource);
        zoneType_ArrayAdapter.setDropDownViewResource(R.layout.zone_spiner_text_item);
        zoneSelectedSp.setAdapter(zoneType_ArrayAdapter);
        //动接表去获取第一次进入app设置的时区
        List<InformationEntity> informationEntityList = informationEntityDao.queryBuilder()
                .where(InformationEntityDao.Properties.Uid.eq(uId), InformationEntityDao.Properties.Name.eq("zoneTypePosition")).list();
        // Defaults to row 20 when nothing is saved. The clock applies position - 12 as the offset,
        // so row 20 means UTC+8.
        int getZoneTypePosition=20;
        if(informationEntityList.size()>0){
            String getZoneTypePosition1 = informationEntityList.get(0).getStr();
            // The stored string is "position#label", so the integer before the first "#" is the
            // row, e.g. "20#label" gives 20.
            getZoneTypePosition= Integer.parseInt(getZoneTypePosition1.split("#")[0]);
        }
        zoneSelectedSp.setSelection(getZoneTypePosition);
        zoneSelectedSp.setPrompt(getString(R.string.selecttimezone));
        zoneSelectedSp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Each selection is saved as "position#label" and the selected-zone clock is
                // redrawn at once from the stored "time" rather than waiting up to a minute for
                // the worker. For example, row 21 gives an offset of 21 - 12 = 9 hours.
                timeZonePosition = position;
                informationEntityDao.insertOrReplace(new InformationEntity(null, uId, "zoneTypePosition", timeZonePosition + "#"+zoneDataSource[position]));//保存选择的时区
                String date = SPUtils.getInstance().getString("time");
                if (!TextUtils.isEmpty(date)) {//如果时间不为空
                    String zoneDate = ChangeTimeZone.UTCToCST(date, timeZonePosition - 12);
                    zoneDate1.setText(zoneDate);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        /**
         * 选择国家
         */
        ArrayAdapter<String> recordType_ArrayAdapter = new ArrayAdapter<String>(this, R.layout.logtype_spiner_text_item, recordList);
        recordType_ArrayAdapter.setDropDownViewResource(R.layout.zone_spiner_text_item);
        recordSelectedSp.setAdapter(recordType_ArrayAdapter);
        // Falls back to row 0, the prompt, when no country choice has been saved.
        recordPosition = 0;//默认保存位置为0
        List<InformationEntity> informationEntityList2 = informationEntityDao.queryBuilder()
                .where(InformationEntityDao.Properties.Uid.eq(uId), InformationEntityDao.Properties.Name.eq("record")).list();
        if(informationEntityList2.size()>0){
            String getRecordTypePosition1 = informationEntityList2.get(0).getStr();
            recordPosition=Integer.parseInt(getRecordTypePosition1.split("#")[0]);
        }
        // A saved row is applied only if it still exists. For example, with a prompt, two
        // countries and "Other" (size 4), a saved position of 5 is ignored and the spinner stays
        // on the prompt.
        if(recordList.size()-1 >= recordPosition){
            recordSelectedSp.setSelection(recordPosition);
        }
        recordSelectedSp.setPopupBackgroundResource(R.drawable.spinnepop);
        recordSelectedSp.setDropDownWidth(320);
        recordSelectedSp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Saves "position#countryName", so the text of the chosen row is kept alongside
                // its index; row 0 saves the prompt text.
                recordPosition = position;
                String countryKey = recordList.get(position);
                informationEntityDao.insertOrReplace(new InformationEntity(null, uId, "record", recordPosition + "#" + countryKey));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }

    /**
     * Appends the ship's cached fish names to fishNameEntities and attaches a fresh adapter and
     * layout manager; with no rows the list is left as it was.
     */
    private void showFishName() {
        List<UpdataFishEntity> fishnames = updataFishEntityDao.queryBuilder().where(UpdataFishEntityDao.Properties.ShipId.eq(shipId)).list();
        if (fishnames.size() > 0) {
            for (int i = 0; i < fishnames.size(); i++) {
                // Shows only the text before the first "#" of each stored fish name.
                fishNameEntities.add(new FishNameEntity(fishnames.get(i).getFishName().split("#")[0]));
            }
            fishNameRecy.setLayoutManager(new LinearLayoutManager(this));
            FishNameAdapter adapter = new FishNameAdapter(R.layout.fishname_adapter_layout, fishNameEntities);
            fishNameRecy.setAdapter(adapter);
        }
    }

    /**
     * Like showFishName, but for ports: appends every cached port name for the ship and rebinds
     * the RecyclerView only when rows exist.
     */
    private void showPort() {
        List<PortEntity> list = portEntityDao.queryBuilder().where(PortEntityDao.Properties.ShipId.eq(shipId)).list();
        if (list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                portArrayList.add(new PortEntitys(list.get(i).getPortName()));
            }
            portRecy.setLayoutManager(new LinearLayoutManager(this));
            PortNameAdapter adapter = new PortNameAdapter(R.layout.fishname_adapter_layout, portArrayList);
            portRecy.setAdapter(adapter);
        }
    }

    private String[] logDataSource;
    private String[] zoneDataSource;

    /**
     * @param type 传递日志类型（1.日志类型 2.时区选择）
     */
    private String[] getDataSource(int type) {
        // Type 1 gives the log-type labels and type 2 the time-zone labels; any other type returns
        // null.
        if (type == 1) {
            return getResources().getStringArray(R.array.logTypes);
        } else if (type == 2) {
            return getResources().getStringArray(R.array.zoneTypes);
        }

        return null;
    }


    @Override
    protected int bindLayoutId() {
        return R.layout.activity_log_setting;
    }

    @Override
    public boolean getIsFullScreen() {
        return false;
    }

    @Override
    public void onClick(View v) {
        // The refresh buttons always send the token as "t" and show the loading dialog; the
        // presenter reply lands in the matching callback, which hides the dialog.
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.updateData_btn:
                HashMap<String, String> map = new HashMap<>();
                map.put("v", "-1");
                map.put("t", token);
                ((UpdateDataContract.UpdateDataPresenter) presenter).updateData(map);
                showProgressBar();
                break;
            case R.id.update_port_btn:
                HashMap<String, String> mapPort = new HashMap<>();
                mapPort.put("t", token);
                presenter.getPort(mapPort);
                showProgressBar();
                break;
            case R.id.update_country_btn:/**更新国家信息**/
                HashMap<String, String> mapReport = new HashMap<>();
                mapReport.put("t", token);
                presenter.reportAddress(mapReport);
                showProgressBar();
                break;

            case R.id.about_ship_btn:
                // Uses the cached ship row when one exists; only on a cache miss is the ship
                // fetched, and onGetShipInformation then caches it and opens the dialog.
                List<ShipVoEntity> vos = shipVoEntityDao.queryBuilder().where(ShipVoEntityDao.Properties.ShipId.eq(shipId)).list();
                if (vos.size() > 0) {
                    ShipVoEntity vo = vos.get(0);
                    if (aboutShipDialog != null) {
                        aboutShipDialog = null;
                    }
                    aboutShipDialog = new AboutShipDialog(this, vo);
                    aboutShipDialog.show();
                } else {
                    showProgressBar();
                    HashMap<String, String> shipmap = new HashMap<>();
                    shipmap.put("t", token);
                    presenter.getShipInformation(shipmap);
                }
                break;
            // The image always asks the server again, which refreshes the cached ship row even if
            // one exists.
            case R.id.about_ship_img:
                HashMap<String, String> shipmap = new HashMap<>();
                shipmap.put("t", token);
                presenter.getShipInformation(shipmap);
                showProgressBar();
                break;
            default:
                break;
        }
    }

    /**
     * Handles the fish-data reply: entity.v "-1" and "-2" only show a toast; any other value is
     * saved as "version", and a non-empty entity.r replaces the cached fish list.
     */
    @Override
    public void onUpdateDataSuccess(ResponseEntity entity) {
        if (loadingDialog != null) {
            hideProgress();
        }
        // entity.v is compared with equals directly, so the reply is expected to carry a non-null
        // value.
        String version = entity.v;
        if (version.equals("-1")) {
            ToastUtils.showLong(R.string.updatefail);
        } else if (version.equals("-2")) {
            ToastUtils.showLong("没有绑定船");
        } else if (version != null || version != "") {
            ToastUtils.showLong(R.string.updateover);
            SPUtils.getInstance().put("version", version);
            String reason = entity.r;
            LogUtils.e(reason);

            if (!TextUtils.isEmpty(reason)) {//渔获物不为空
                // deleteAll clears the whole fish table, not only this ship's rows, before the new
                // records are inserted.
                updataFishEntityDao.deleteAll();
                fishNameEntities.clear();
                // entity.r holds records separated by "&". Each record has four "@" parts: name,
                // info, standard and unit. The info part holds "id#sou#num". For example,
                // "N@x#y#z@S@U" gives name "N", id "x", sou "y", num "z", and stores "z#<converted
                // id>" and "S@U". Fewer parts make the indexing throw.
                String[] fishNames = reason.split("&");
                for (int i = 0; i < fishNames.length; i++) {
                    String[] fishNameSplits = fishNames[i].split("@");
                    String fishName = fishNameSplits[0];
                    String fishInfo = fishNameSplits[1];
                    String standardShip = fishNameSplits[2];
                    String unit = fishNameSplits[3];
                    String[] splits = fishInfo.split("#");
                    String id = splits[0];
                    String sou = splits[1];
                    String num = splits[2];
                    // The id string is converted with NumberUtil.trans62ToInt and stored after
                    // num, joined by "#".
                    int top = NumberUtil.trans62ToInt(id);
                    // Standard and unit are stored joined again by "@", and each row is tagged
                    // with the current uId, shipId and version.
                    UpdataFishEntity fishEntity = new UpdataFishEntity(null, uId, shipId, version, fishName, id, sou, num + "#" + top, standardShip + "@" + unit, "0");
                    updataFishEntityDao.insert(fishEntity);
                }
                // fishNameEntities was cleared above, so this reload does not duplicate the
                // earlier names.
                showFishName();
            }
        }
    }

    /**
     * Only closes the loading dialog; the cached fish list stays as it was.
     */
    @Override
    public void onUpdateDataFailure(String failureCause) {
        if (loadingDialog != null) {
            hideProgress();
        }
    }

    @Override
    public void onGetAESKeySuccess(ResponseEntity entity) {
    }

    @Override
    public void onGetAESKeyFailure(String failureCause) {

    }

    /**
     * Handles the port reply: entity.r "0" with a non-empty entity.y replaces the cached ports,
     * and "-1" shows a re-login dialog.
     */
    @Override
    public void onGetPortSuccess(ResponseEntity entity) {
        hideProgress();
        String reason = entity.r;
        if (reason.equals("0")) {
            String year = (String) entity.y;//list<String>
            LogUtils.e(year);

            if (!TextUtils.isEmpty(year)) {
                portEntityDao.deleteAll();
                portArrayList.clear();
                List<String> list = GsonUtils.fromJson(year, new TypeToken<List<String>>() {
                }.getType());
                for (int i = 0; i < list.size(); i++) {
                    String port = list.get(i);
                    String portName = port.split("#")[0];
                    String portId = port.split("#")[1];
                    PortEntity entity1 = new PortEntity(null, uId, shipId, portName, portId);
                    portEntityDao.insert(entity1);
                }
                showPort();
            }
            ToastUtils.showLong(R.string.updateover);
        } else if (reason.equals("-1")) {
            CommonDialog dialog = new CommonDialog(this);
            dialog.setTitle(R.string.warning);
            dialog.setEnsure(getResources().getString(R.string.ensure));
            String content = getResources().getString(R.string.your_account_has_landed_elsewhere_please_re_login);
            dialog.setContent(content);
            dialog.setOnEnsureClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    exitApp();
                    Intent intent=new Intent(LogSettingActivity.this,LoginActivity.class);
                    startActivity(intent);
                }
            });
            dialog.show();
        }

    }

    /**
     * Parses entity.y as a ShipVO, copies its thirteen fields into a ShipVoEntity for this ship
     * and user, caches it with insertOrReplace and shows it. A reply whose entity.r is not "0"
     * only hides the progress dialog.
     */
    @Override
    public void onGetShipInformation(ResponseEntity entity) {
        hideProgress();
        String reason = entity.r;
        // The constant goes first in the equals call, so a null entity.r falls through without an
        // exception.
        if ("0".equals(reason)) {
            String year = (String) entity.y;
            LogUtils.e(year);
            ShipVO vo = GsonUtils.fromJson(year, ShipVO.class);
            String shipName = vo.a;
            String englishName = vo.b;
            String flag = vo.c;
            String flagCode = vo.d;
            String mmsi = vo.e;
            String callSign = vo.f;
            String imoCode = vo.g;
            String registrationNum = vo.h;
            String ffa = vo.i;
            String wcpfc = vo.j;
            String shipCompany = vo.k;
            String bulaoPermission = vo.l;
            String shipCountry = vo.m;

            ShipVoEntity entity1 = new ShipVoEntity();
            entity1.setShipId(shipId);
            entity1.setUid(uId);
            entity1.setShipName(shipName);
            entity1.setEngName(englishName);
            entity1.setNationality(flag);
            entity1.setNationalityNum(flagCode);
            entity1.setMmsi(mmsi);
            entity1.setCallsign(callSign);
            entity1.setIMO(imoCode);
            entity1.setRegistrationNum(registrationNum);
            entity1.setFFA(ffa);
            entity1.setWCPFC(wcpfc);
            entity1.setCompany(shipCompany);
            entity1.setBulaoPremisssion(bulaoPermission);
            entity1.setShipCountry(shipCountry);
            shipVoEntityDao.insertOrReplace(entity1);

            if (aboutShipDialog != null) {
                aboutShipDialog = null;
            }
            // A new dialog is built from the entity just saved, so it shows what the cache now
            // holds.
            aboutShipDialog = new AboutShipDialog(this, entity1);
            aboutShipDialog.show();
            ToastUtils.showShort(R.string.updateover);
        }
    }

    //更新国家成功之后代码
    @Override
    public void onReportAddressSuccess(ResponseEntity entity) {
        // Replaces the cached countries and spinner rows when entity.r is "0", and also stores
        // entity.i, entity.s and entity.p under the InformationEntity names "EmailIp", "sender"
        // and "password" when each is non-empty.
        hideProgress();
        if ("0".equals(entity.r)) {
            if (!TextUtils.isEmpty(entity.y)) {
                String year = (String) entity.y;
                LogUtils.e(year);
                // Like the fish table, deleteAll clears every stored country, not only this
                // ship's.
                recordCountryEntityDao.deleteAll();
                List<ReportCountryVO> list = GsonUtils.fromJson(year, new TypeToken<List<ReportCountryVO>>() {
                }.getType());
                StringBuilder builder = new StringBuilder();
                // recordList is rebuilt in place with the same prompt-first and "Other"-last
                // layout that initData uses, since the spinner adapter holds this same list.
                recordList.clear();
                recordList.add(getString(R.string.select_country));
                for (ReportCountryVO vo : list) {
                    String country = vo.a;
                    String countryIp = vo.b;
                    String countryEmailIp = vo.c;
                    String countrySender = vo.d;
                    int countryPassword = vo.e;
                    // Each country is saved with this ship and user and with all five parsed
                    // values; the name alone goes to the spinner and the label.
                    RecordCountryEntity recordCountryEntity = new RecordCountryEntity(null, uId, shipId, country, countryIp, countryEmailIp, countrySender, countryPassword);
                    recordCountryEntityDao.insert(recordCountryEntity);
                    builder.append(country + ",");
                    recordList.add(country);
                }
                recordList.add("其他(Other)");
                // The length check keeps an empty country array from calling substring(0, -1),
                // which would throw.
                recordCountry.setText(builder.length() > 0 ? builder.substring(0, builder.length() - 1) : "");
            }
            // Each of the three values is written only when non-empty, so an empty reply keeps the
            // value stored before.
            if (!TextUtils.isEmpty(entity.i)) {
                LogUtils.e(entity.i);
                informationEntityDao.insertOrReplace(new InformationEntity(null, uId, "EmailIp", entity.i));
            }
            if (!TextUtils.isEmpty(entity.s)) {
                LogUtils.e(entity.s);
                informationEntityDao.insertOrReplace(new InformationEntity(null, uId, "sender", entity.s));
            }
            if (!TextUtils.isEmpty(entity.p)) {
                informationEntityDao.insertOrReplace(new InformationEntity(null, uId, "password", entity.p));
            }
            ToastUtils.showLong(R.string.updateover);
        } else if (entity.r.equals("-1")) {
            CommonDialog dialog = new CommonDialog(this);
            dialog.setTitle(R.string.warning);
            dialog.setEnsure(getResources().getString(R.string.ensure));
            String content = getResources().getString(R.string.your_account_has_landed_elsewhere_please_re_login);
            dialog.setContent(content);
            dialog.setOnEnsureClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    exitApp();
                    Intent intent=new Intent(LogSettingActivity.this,LoginActivity.class);
                    startActivity(intent);
                }
            });
            dialog.show();
        }
    }

    @Override
    public void onGetLogIndex(ResponseEntity entity) {

    }

    @Override
    public BasePresenter initPresenter() {
        return new UpdataDatePresenter();
    }

    @Override
    public void showProgressBar() {
        // Only one dialog exists at a time: while one is open, further calls do nothing, so the
        // first callback that runs hideProgress closes it for all pending requests.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this, getString(R.string.updatingdata));
            loadingDialog.show();
        }
    }

    /**
     * Closing and nulling the dialog lets the next showProgressBar create a new one; calling this
     * with no dialog open does nothing.
     */
    @Override
    public void hideProgress() {
        if (loadingDialog != null) {
            loadingDialog.close();
            loadingDialog = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The worker checks this flag only between its one-minute sleeps, so it ends after its
        // current sleep finishes.
        isStopThread = true;
        if (fishNameEntities != null) {
            fishNameEntities.clear();
            fishNameEntities = null;
        }
        if (fishStandardEntities != null) {
            fishStandardEntities.clear();
            fishStandardEntities = null;
        }
        if (fishUnitEntities != null) {
            fishUnitEntities.clear();
            fishUnitEntities = null;
        }
        if (logDataSource != null) {
            logDataSource = null;
        }
    }

    /**
     * Written on the main thread in initData and onDestroy, read by the clock worker thread.
     */
    private boolean isStopThread;//是否停止线程
    /**
     * Once a minute, posts the stored "time" string to the Handler, so all view updates happen on
     * the main thread; an interrupt ends the loop through the catch.
     */
    Runnable getTime = new Runnable() {
        @Override
        public void run() {
            try {
                while (!isStopThread) {
                    String timeStr = SPUtils.getInstance().getString("time");
                    Message message = new Message();
                    message.obj = timeStr;
                    handler.sendMessage(message);
                    // 1000 * 60 ms is one minute between clock refreshes.
                    Thread.sleep(1000 * 60);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    };

    /**
     * Runs on the thread that created the activity, the main thread, so it can update the two
     * TextViews sent from the worker.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (!TextUtils.isEmpty((String) msg.obj)) {
                // The left clock always uses offset 8 (UTC+8); the right one uses the spinner row
                // minus 12, e.g. row 20 also gives +8 and row 12 gives UTC+0.
                String zoneDate2 = ChangeTimeZone.UTCToCST((String) msg.obj, 8);
                String zoneDate3 = ChangeTimeZone.UTCToCST((String) msg.obj, timeZonePosition - 12);
                zoneDate.setText(zoneDate2);//UTC+8 时间
                zoneDate1.setText(zoneDate3);//所选时区的时间
            }
        }
    };
}
