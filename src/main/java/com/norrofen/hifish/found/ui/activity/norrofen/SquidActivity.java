/*
 * Edits and submits a squid-jigging fishing log. A spinner picks one of two forms: a full
 * operation form (work type 0) with start and end time, two positions, gear, sea conditions and a
 * catch list, or a short form with one time, one position and a remark. setPageData copies a form
 * into a SquidEntity, which is kept per recorder tab in squList, saved as a draft when the screen
 * is left, and shown again by initPageData. Submitting runs isOkSubmit, a confirm dialog, a port
 * check on a background thread and an optional location lookup through the presenter;
 * submitHashMap then builds and encrypts a LogVO and submitData queues a SendNorroFenRunable on
 * the thread pool. Replies arrive through EventBus in submitSuccess or errorMsg, and btnNum tells
 * onGetLocation which form a location reply belongs to.
 */
package com.norrofen.hifish.found.ui.activity.norrofen;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.IBinder;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norrofen.hifish.R;
import com.norrofen.hifish.app.MyApplication;
import com.norrofen.hifish.base.constants.Constants;
import com.norrofen.hifish.base.entity.ResponseEntity;
import com.norrofen.hifish.base.service.NetService;
import com.norrofen.hifish.base.utils.NumberUtil;
import com.norrofen.hifish.base.utils.StatusBarUtil;
import com.norrofen.hifish.base.widget.LoadingDialog;
import com.norrofen.hifish.chat.thread.ThreadPoolUtils;
import com.norrofen.hifish.contacts.widget.CommonDialog;
import com.norrofen.hifish.db.AESKeyEntityDao;
import com.norrofen.hifish.db.InformationEntityDao;
import com.norrofen.hifish.db.LogIndexTableDao;
import com.norrofen.hifish.db.RecordCountryEntityDao;
import com.norrofen.hifish.db.ShipVoEntityDao;
import com.norrofen.hifish.db.SquidEntityDao;
import com.norrofen.hifish.db.UpdataFishEntityDao;
import com.norrofen.hifish.found.adapter.NorroFenAdapter.FishTypeAdapter3;
import com.norrofen.hifish.found.adapter.NorroFenAdapter.RecordAdapter;
import com.norrofen.hifish.found.adapter.NorroFenAdapter.TargetFishAdapter;
import com.norrofen.hifish.found.contract.NorroFenContract.SubmitLogContract;
import com.norrofen.hifish.found.entity.AESKeyEntity;
import com.norrofen.hifish.found.entity.ShipVoEntity;
import com.norrofen.hifish.found.entity.norroFen.CalDayEntity;
import com.norrofen.hifish.found.entity.norroFen.CatchVO;
import com.norrofen.hifish.found.entity.norroFen.DeleteFishEntity;
import com.norrofen.hifish.found.entity.norroFen.ErrorMsg;
import com.norrofen.hifish.found.entity.norroFen.FishEntity;
import com.norrofen.hifish.found.entity.norroFen.GetLocationFromCore;
import com.norrofen.hifish.found.entity.norroFen.InformationEntity;
import com.norrofen.hifish.found.entity.norroFen.LogIndexTable;
import com.norrofen.hifish.found.entity.norroFen.LogVO;
import com.norrofen.hifish.found.entity.norroFen.RecordCountryEntity;
import com.norrofen.hifish.found.entity.norroFen.RecordEntity;
import com.norrofen.hifish.found.entity.norroFen.SquidEntity;
import com.norrofen.hifish.found.entity.norroFen.UpdataFishEntity;
import com.norrofen.hifish.found.presenter.NorroFenPresenter.SubmitLogPresenter;
import com.norrofen.hifish.found.thread.SendNorroFenRunable;
import com.norrofen.hifish.found.utils.ChangeTimeZone;
import com.norrofen.hifish.found.utils.DecimalInputTextWatcher;
import com.norrofen.hifish.found.utils.NorroFenCommUtils;
import com.norrofen.hifish.found.utils.NumRangeInputFilter;
import com.norrofen.hifish.found.utils.TextChangedListener;
import com.norrofen.hifish.found.view.AddFishDialog3;
import com.norrofen.hifish.found.view.CalendarPopWindow;
import com.norrofen.hifish.found.view.SubmitDialog;
import com.norrofen.hifish.found.widget.datepicker.TimePickerDialog;
import com.norrofen.hifish.ui.LoginActivity;
import com.norrofen.hifish.utils.AESUtils;
import com.norrofen.hifish.utils.DateChangeUtils;
import com.norrofen.hifish.utils.MD5Util;
import com.norrofen.hifish.utils.PortTestUtils;
import com.norrofen.hifish.utils.TimeZoneHashMap;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hao.base.base.mvp.BaseMvpActivity;
import com.hao.base.base.mvp.BasePresenter;
import com.hao.base.net.RetrofitUtils;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

import jp.wasabeef.recyclerview.adapters.SlideInLeftAnimationAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * Description: 鱿钓日志
 */
public class SquidActivity extends BaseMvpActivity<SubmitLogContract.ISubmitLogModel, SubmitLogContract.SubmitLogPresenter> implements SubmitLogContract.ISubmitLogView, View.OnClickListener {

    private LinearLayout createLogLinear;
    private ScrollView createLog, createLog2;
    private Button addFishBtn, pushStartBtn, pullOverBtn, submitLogBtn, voyageBtn;
    private TextView timeTv1, hourTv1, timeTv2, hourTv2, shipNameTv, shipNameTv1, targetFishTv, voyageTv, timeTvTwo, hourTvTwo, timeZone, timeZone1;
    private ImageView weiDuImg, jingDuImg, weiDuImg1, jingDuImg1, weiDuImg2, jingDuImg2;
    /**
     * Hemisphere flags for the three positions. A flag is 1 when onGetLocation sees a longitude
     * starting with "东" or a latitude starting with "北", and 0 otherwise. No suffix is the start
     * position of the full form, suffix 1 is its end position, and suffix 2 is the short form's
     * position. The flags are static, so they outlive an instance; initData resets them, and both
     * setPageData and submitHashMap read them to build and format locations.
     */
    private static int jingDuPosition = 1, weiDuPosition = 0, jingDuPosition1 = 1, weiDuPosition1 = 0, jingDuPosition2 = 1, weiDuPosition2 = 0;
    private View backBtn;
    private RecyclerView fishRecy, recordRecy;
    private TextView logTypeTv;
    /**
     * fishEntities, fishCatchVos, hashMaps (standard maps from the dialog) and hashMaps1 (unit
     * maps) run in parallel: index i of all four describes the same catch row. Every add, edit and
     * delete therefore touches all four lists at the same index, or later lookups by position go
     * out of step.
     */
    private ArrayList<FishEntity> fishEntities;
    private ArrayList<CatchVO> fishCatchVos;
    private ArrayList<HashMap<String, String>> hashMaps, hashMaps1;
    private AddFishDialog3 dialog;
    private Spinner workTypeSp;
    private ArrayAdapter<String> workTypeAadapter;
    private LoadingDialog loadingDialog;
    private SubmitDialog submitDialog;
    private RadioGroup YtyRadio, yuhuoRadio;
    /**
     * Coordinate inputs pair up like this: degreeEt, minuteEt and secondsEt are the start
     * longitude and the "Ets" trio is the start latitude. For the end position, degreeEt2 and its
     * siblings hold longitude and degreeEt1 and its siblings hold latitude, the reverse of the
     * suffixes on the hemisphere images. The "EtNow" trio is the short form's longitude and
     * "EtsNow" its latitude. beiZhuEt2 is the full form's remark and beiZhuEt the short form's
     * remark.
     */
    private EditText degreeEt, minuteEt, secondsEt, degreeEt1, minuteEt1, secondsEt1, degreeEt2, minuteEt2, secondsEt2, diaoJiEt, danDiaoEt,
            handsDiaoEt, handsDiaoGouShuEt, touDiaoEt, lightKongEt, openLightEt, liuSuEt, liuXiangEt, waterDegreeEt, canSeeEt, waterDepthEt,
            fengXiangEt, fengSuEt, langXiangEt, langHeightEt, qiDegreeEt, beiZhuEt, beiZhuEt2, degreeEts, minuteEts, secondsEts;
    private RecordAdapter recordAdapter;
    private TimePickerDialog timeDialog;
    private ExecutorService threadPool;
    private FishTypeAdapter3 fishTypeAdapter;
    /**
     * fishName is filled from the ship's fish list ordered newest first and feeds the add and edit
     * dialogs. fishName2 feeds the target fish popup. fishNameMap maps a display name to the fish
     * id stored in each catch entry, and fishNameMap1 maps it to the code sent as the target fish.
     */
    private ArrayList<String> fishName, fishName2;
    private HashMap<String, String> fishNameMap = new HashMap<>(), fishNameMap1 = new HashMap<>();
    /**
     * fishUnitMap is overwritten with the unit map of the catch row last added or edited, and is
     * used only to turn the chosen unit label into the stored unit value.
     */
    private HashMap<String, String> fishWeightMap = new HashMap<>(), fishUnitMap = new HashMap<>();
    private List<UpdataFishEntity> fishNameList, fishNameList2;
    private UpdataFishEntityDao updataFishEntityDao;
    private EditText degreeEtNow, minuteEtNow, secondsEtNow;
    private EditText degreeEtsNow, minuteEtsNow, secondsEtsNow;
    /**
     * latitude and longitude hold the last location reply in the form "hemisphere#deg#min#sec".
     * submit clears them before a submission-time lookup, so submitHashMap only formats a value
     * fetched for that submission into logVO.F and logVO.G. countryIp is the recorder address
     * chosen in submitData. timezone is the label shown beside the times.
     */
    private String latitude, longitude, uid, shipId, huhao, registrationNum, imo, mmsi, nationality, nationalityNum, token, countryIp, timezone, country;
    private CalendarPopWindow calendarPopWindow;
    private PopupWindow popupwindow;
    private AESKeyEntityDao aesKeyEntityDao;
    /**
     * logStatus is 0 for a new log, 1 for a modification and 2 for resending a passed-in log.
     * btnNum is the target of the next location reply: 0 start, 1 end, 2 short form, 100 a
     * submission lookup, -100 once that lookup is consumed; -1 and -2 are set in submitData to
     * steer submitSuccess. updateKeyPosition 1 switches the loading text. timeZonePosition is
     * passed minus 12 to every time zone conversion.
     */
    private int logStatus, recordPosition, btnNum, updateKeyPosition, timeZonePosition;
    private ArrayList<RecordEntity> recordEntities; //记录仪列表
    private ArrayList<SquidEntity> squList;// 鱿钓存储对象
    /**
     * entity is the log being submitted. squEntity is a log handed in through a sticky event for
     * editing or resending. temporaryDataEntity is the draft row reused between visits.
     * recordSquEntity is set while queued unsent logs are resent, so submitHashMap sends it as
     * stored.
     */
    private SquidEntity entity, squEntity, temporaryDataEntity, recordSquEntity; //鱿钓对象/同目的地信息
    private RecordCountryEntityDao recordCountryEntityDao;
    private LogIndexTableDao logIndexTableDao;
    /**
     * Next log index, taken from LogIndexTable in submitData as the last stored index plus one.
     */
    private Integer logIndex;
    /**
     * Status codes copied into each entity: yuhuoRadioStatus takes "Y", "N" or "U" and YtyStatus
     * takes "1" or "0". The defaults match the buttons checked in initView, because no change
     * listener runs for those initial checks.
     */
    private String yuhuoRadioStatus = "N", YtyStatus = "0";
    private ShipVoEntityDao shipVoEntityDao;
    private SquidEntityDao squidEntityDao;
    /**
     * countryMap maps a recorder name to its address and countryMap2 maps it to its country
     * number; both are filled from RecordCountryEntity rows in initData. saveLogMap holds the
     * request parameters last built by submitHashMap.
     */
    private HashMap<String, String> countryMap, saveLogMap;
    private HashMap<String, Integer> countryMap2;
    private InformationEntityDao informationEntityDao;
    /**
     * Set by isOkSubmit when the start time is later than the stored device time, then handed to
     * SubmitDialog.
     */
    private boolean timeLargeNow;

    /**
     * Picks the English or the default layout from Constants.IS_ENGLISH; every view id bound in
     * initView must exist in both layouts.
     */
    @Override
    protected int bindLayoutId() {
        return Constants.IS_ENGLISH ? R.layout.activity_squid_eng : R.layout.activity_squid;
    }

    /**
     * Binds all views and sets input limits. uid, shipId and token are read before
     * getDataSource(1) because the fish query filters on shipId; the work type spinner is hooked
     * up last.
     */
    @Override
    public void initView() {
        createLogLinear = (LinearLayout) findViewById(R.id.createlog_Linear);
        logTypeTv = (TextView) findViewById(R.id.logType_tv);
        addFishBtn = (Button) findViewById(R.id.addFish_Btn);
        fishRecy = (RecyclerView) findViewById(R.id.fish_recy);
        recordRecy = (RecyclerView) findViewById(R.id.record_recy);
        backBtn = findViewById(R.id.back_btn);
        workTypeSp = (Spinner) findViewById(R.id.workType_tv);
        voyageBtn = (Button) findViewById(R.id.voyageBtn);
        voyageTv = (TextView) findViewById(R.id.voyage_et);
        timeTv1 = (TextView) findViewById(R.id.time_tv1);
        hourTv1 = (TextView) findViewById(R.id.hour_tv1);
        timeTv2 = (TextView) findViewById(R.id.time_tv2);
        hourTv2 = (TextView) findViewById(R.id.hour_tv2);
        createLog = (ScrollView) findViewById(R.id.createLog_scroll);
        createLog2 = (ScrollView) findViewById(R.id.createLog_scroll2);
        submitLogBtn = (Button) findViewById(R.id.submitLog_btn);
        degreeEt = (EditText) findViewById(R.id.degree_et);
        minuteEt = (EditText) findViewById(R.id.minute_et);
        secondsEt = (EditText) findViewById(R.id.seconds_et);
        degreeEts = (EditText) findViewById(R.id.degree_ets);
        minuteEts = (EditText) findViewById(R.id.minute_ets);
        secondsEts = (EditText) findViewById(R.id.seconds_ets);
        degreeEt2 = (EditText) findViewById(R.id.degree_et2);
        minuteEt2 = (EditText) findViewById(R.id.minute_et2);
        secondsEt2 = (EditText) findViewById(R.id.seconds_et2);
        degreeEt1 = (EditText) findViewById(R.id.degree_et1);
        minuteEt1 = (EditText) findViewById(R.id.minute_et1);
        secondsEt1 = (EditText) findViewById(R.id.seconds_et1);
        diaoJiEt = (EditText) findViewById(R.id.diaoJi_et);
        danDiaoEt = (EditText) findViewById(R.id.danDiao_et);
        handsDiaoEt = (EditText) findViewById(R.id.handsDiao_et);
        handsDiaoGouShuEt = (EditText) findViewById(R.id.shoudiaogoushu_et);
        touDiaoEt = (EditText) findViewById(R.id.touDiao_et);
        lightKongEt = (EditText) findViewById(R.id.lightKong_et);
        openLightEt = (EditText) findViewById(R.id.openLight_et);
        yuhuoRadio = (RadioGroup) findViewById(R.id.yuhuo_radio);
        targetFishTv = (TextView) findViewById(R.id.target_fish_Tv);
        YtyRadio = (RadioGroup) findViewById(R.id.radio);
        waterDegreeEt = (EditText) findViewById(R.id.waterdegree_et);
        waterDepthEt = (EditText) findViewById(R.id.waterdepth_et);
        canSeeEt = (EditText) findViewById(R.id.canSee_et);
        fengXiangEt = (EditText) findViewById(R.id.wideXiang_et);
        fengSuEt = (EditText) findViewById(R.id.wideSu_et);
        langXiangEt = (EditText) findViewById(R.id.langXiang_et);
        langHeightEt = (EditText) findViewById(R.id.langHeight_et);
        qiDegreeEt = (EditText) findViewById(R.id.qiDegree_et);
        liuSuEt = (EditText) findViewById(R.id.liuSu_et);
        liuXiangEt = (EditText) findViewById(R.id.liuXiao_et);
        timeTvTwo = (TextView) findViewById(R.id.time_tv_two);
        hourTvTwo = (TextView) findViewById(R.id.hour_tv_two);
        degreeEtNow = (EditText) findViewById(R.id.degree_et_now);
        minuteEtNow = (EditText) findViewById(R.id.minute_et_now);
        secondsEtNow = (EditText) findViewById(R.id.seconds_et_now);
        degreeEtsNow = (EditText) findViewById(R.id.degree_ets_now);
        minuteEtsNow = (EditText) findViewById(R.id.minute_ets_now);
        secondsEtsNow = (EditText) findViewById(R.id.seconds_ets_now);
        beiZhuEt = findViewById(R.id.beiZhu_et);
        beiZhuEt2 = findViewById(R.id.beiZhu_et2);
        timeZone = (TextView) findViewById(R.id.timer_tv);
        timeZone1 = (TextView) findViewById(R.id.timer_tv_two);
        shipNameTv = (TextView) findViewById(R.id.shipName_tv);
        shipNameTv1 = (TextView) findViewById(R.id.shipName_tv1);
        pushStartBtn = (Button) findViewById(R.id.pushstart_Btn);
        pullOverBtn = (Button) findViewById(R.id.pullover_Btn);

        weiDuImg = (ImageView) findViewById(R.id.south_img);
        weiDuImg1 = (ImageView) findViewById(R.id.south_img1);
        weiDuImg2 = (ImageView) findViewById(R.id.south_img2);
        jingDuImg = (ImageView) findViewById(R.id.east_img);
        jingDuImg1 = (ImageView) findViewById(R.id.east_img1);
        jingDuImg2 = (ImageView) findViewById(R.id.east_img2);

        fishEntities = new ArrayList<>();
        fishCatchVos = new ArrayList<>();
        hashMaps = new ArrayList<>();
        hashMaps1 = new ArrayList<>();
        recordEntities = new ArrayList<>();
        squList = new ArrayList<>();

        fishName = new ArrayList<>();
        fishName2 = new ArrayList<>();

        // Degree inputs are capped at 0–180 for longitudes and 0–90 for latitudes, and minutes at
        // 0–59. The seconds inputs get no range filter here.
        degreeEt.setFilters(new InputFilter[]{new NumRangeInputFilter(0, 180, 2)});
        minuteEt.setFilters(new InputFilter[]{new NumRangeInputFilter(0, 59, 2)});
        degreeEts.setFilters(new InputFilter[]{new NumRangeInputFilter(0, 90, 2)});
        minuteEts.setFilters(new InputFilter[]{new NumRangeInputFilter(0, 59, 2)});
        degreeEt2.setFilters(new InputFilter[]{new NumRangeInputFilter(0, 180, 2)});
        minuteEt2.setFilters(new InputFilter[]{new NumRangeInputFilter(0, 59, 2)});
        degreeEt1.setFilters(new InputFilter[]{new NumRangeInputFilter(0, 90, 2)});
        minuteEt1.setFilters(new InputFilter[]{new NumRangeInputFilter(0, 59, 2)});

        // The short form's position fields get the same limits as the start position of the full
        // form.
        degreeEtNow.setFilters(new InputFilter[]{new NumRangeInputFilter(0, 180, 2)});
        minuteEtNow.setFilters(new InputFilter[]{new NumRangeInputFilter(0, 59, 2)});
        degreeEtsNow.setFilters(new InputFilter[]{new NumRangeInputFilter(0, 90, 2)});
        minuteEtsNow.setFilters(new InputFilter[]{new NumRangeInputFilter(0, 59, 2)});

        // Every sea condition and depth field gets the same DecimalInputTextWatcher arguments, so
        // the values submitHashMap parses with Double.valueOf share one format.
        waterDegreeEt.addTextChangedListener(new DecimalInputTextWatcher(waterDegreeEt, 3, 2));
        touDiaoEt.addTextChangedListener(new DecimalInputTextWatcher(touDiaoEt, 3, 2));
        waterDepthEt.addTextChangedListener(new DecimalInputTextWatcher(waterDepthEt, 3, 2));
        canSeeEt.addTextChangedListener(new DecimalInputTextWatcher(canSeeEt, 3, 2));
        fengXiangEt.addTextChangedListener(new DecimalInputTextWatcher(fengXiangEt, 3, 2));
        fengSuEt.addTextChangedListener(new DecimalInputTextWatcher(fengSuEt, 3, 2));
        langXiangEt.addTextChangedListener(new DecimalInputTextWatcher(langXiangEt, 3, 2));
        langHeightEt.addTextChangedListener(new DecimalInputTextWatcher(langHeightEt, 3, 2));
        qiDegreeEt.addTextChangedListener(new DecimalInputTextWatcher(qiDegreeEt, 3, 2));
        liuSuEt.addTextChangedListener(new DecimalInputTextWatcher(liuSuEt, 3, 2));
        liuXiangEt.addTextChangedListener(new DecimalInputTextWatcher(liuXiangEt, 3, 2));

        // These values come from the default SPUtils store. shipId scopes the ship, recorder, fish
        // and draft queries that follow, and uid scopes keys, log indexes and time zone settings.
        uid = SPUtils.getInstance().getString("ownId");
        shipId = SPUtils.getInstance().getString("shipId");
        token = SPUtils.getInstance().getString("token");
        // The defaults are checked before initData attaches the change listeners, so the status
        // fields keep their initial "N" and "0", which match these buttons.
        yuhuoRadio.check(R.id.yuhuo_radio_btn2);
        YtyRadio.check(R.id.radio_btn2);

        // 添加文字监听
        TextChangedListener.textchangeListener(beiZhuEt, 100);
        TextChangedListener.textchangeListener(beiZhuEt2, 100);

        // The type 1 call fills fishName, fishName2 and both name maps, and its return value is
        // not used. The second call only supplies the work type labels. The name lists are not
        // cleared inside getDataSource, so another type 1 call would append every name again.
        getDataSource(1);
        workTypeAadapter = new ArrayAdapter<>(SquidActivity.this, R.layout.work_spiner_text_item, getDataSource(3));
        workTypeAadapter.setDropDownViewResource(R.layout.custom_spinner_dropdown_item);
        workTypeSp.setAdapter(workTypeAadapter);
        workTypeSp.setPopupBackgroundResource(R.drawable.spinnepop);
        //设置选项到TextView的距离，单位px
        workTypeSp.setDropDownVerticalOffset(0);
        //设置下拉列表的宽度，单位px
        workTypeSp.setDropDownWidth(600);
        // Selecting a work type shows one of the two scroll forms. setSelection in initPageData
        // also triggers this listener.
        workTypeSp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The position is persisted to SPUtils under "workTypePosition_3", and
                // setPageData, isOkSubmit and the draft all read it from there rather than from
                // the spinner. The spinner's current choice therefore decides which form is saved
                // and checked.
                SPUtils.getInstance().put("workTypePosition_3", position);
                if (position == 0) {
                    createLog.setVisibility(View.VISIBLE);
                    createLog2.setVisibility(View.GONE);
                } else {
                    createLog2.setVisibility(View.VISIBLE);
                    createLog.setVisibility(View.GONE);
                    // When no log was handed in, switching to the short form asks for the location
                    // at the short form's time. getLocationFromCore returns without a request if
                    // that time cannot be converted.
                    if (squEntity == null) {
                        getLocationFromCore(2, timeTvTwo, hourTvTwo);
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        //RecyclerView自定义线性布局管理器，使它不可滑动
        linearLayoutManager = new LinearLayoutManager(this) {
            // The fish list's layout manager reports that it cannot scroll vertically, so the list
            // does not scroll on its own inside the page's ScrollView; initRecyView reuses this
            // field each time it rebuilds the list.
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
    }

    /**
     * Wires the click listeners, opens the DAOs, loads the ship identity, recorder tabs and time
     * zone, attaches the radio listeners, and then fills the page. The three calls at the end must
     * come after the recorder adapter exists.
     */
    @Override
    public void initData() {
        super.initData();
        backBtn.setOnClickListener(this);
        addFishBtn.setOnClickListener(this);
        timeTv1.setOnClickListener(this);
        hourTv1.setOnClickListener(this);
        timeTv2.setOnClickListener(this);
        hourTv2.setOnClickListener(this);
        timeTvTwo.setOnClickListener(this);
        hourTvTwo.setOnClickListener(this);
        pushStartBtn.setOnClickListener(this);
        pullOverBtn.setOnClickListener(this);
        weiDuImg.setOnClickListener(this);
        weiDuImg1.setOnClickListener(this);
        weiDuImg2.setOnClickListener(this);
        jingDuImg.setOnClickListener(this);
        jingDuImg1.setOnClickListener(this);
        jingDuImg2.setOnClickListener(this);
        voyageBtn.setOnClickListener(this);
        voyageTv.setOnClickListener(this);
        targetFishTv.setOnClickListener(this);
        /*默认全部是东经 南纬*/
        jingDuPosition = 1;
        jingDuPosition1 = 1;
        jingDuPosition2 = 1;
        weiDuPosition = 0;
        weiDuPosition1 = 0;
        weiDuPosition2 = 0;

        StatusBarUtil.setStatusBarColor(this, R.color.tabSelected);
        // Registering here delivers any sticky SquidEntity to getData at once, so squEntity is set
        // before getPageData reads it at the end of this method.
        EventBus.getDefault().register(this);
        // Only on API level 19 the window pans for the keyboard and starts with the keyboard
        // hidden.
        if (Build.VERSION.SDK_INT == 19) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        }
        squidEntityDao = MyApplication.getDaoInstant().getSquidEntityDao();
        aesKeyEntityDao = MyApplication.getDaoInstant().getAESKeyEntityDao();
        recordCountryEntityDao = MyApplication.getDaoInstant().getRecordCountryEntityDao();
        shipVoEntityDao = MyApplication.getDaoInstant().getShipVoEntityDao();
        logIndexTableDao = MyApplication.getDaoInstant().getLogIndexTableDao();

        if (threadPool == null) {
            threadPool = ThreadPoolUtils.getInstance();
        }
        // Ship identity comes from the first ShipVoEntity stored for shipId. If there is none,
        // these fields stay null and are sent as null in the LogVO.
        List<ShipVoEntity> list = shipVoEntityDao.queryBuilder().where(ShipVoEntityDao.Properties.ShipId.eq(shipId)).list();
        if (list.size() > 0) {
            ShipVoEntity shipVoEntity = list.get(0);
            nationality = shipVoEntity.getNationality();
            mmsi = shipVoEntity.getMmsi();
            nationalityNum = shipVoEntity.getNationalityNum();
            huhao = shipVoEntity.getCallsign();
            registrationNum = shipVoEntity.getRegistrationNum();
            imo = shipVoEntity.getIMO();
        }
        countryMap = new HashMap<>();
        countryMap2 = new HashMap<>();
        recordCountryEntityDao = MyApplication.getDaoInstant().getRecordCountryEntityDao();
        // One tab is made per stored recorder, and the first one is selected. For example,
        // recorders A and B give tabs [A (selected), B, Other], and both maps gain entries for A
        // and B.
        List<RecordCountryEntity> list2 = recordCountryEntityDao.queryBuilder().where(RecordCountryEntityDao.Properties.ShipId.eq(shipId)).list();
        if (list2.size() > 0) {
            for (int i = 0; i < list2.size(); i++) {
                String countryName = list2.get(i).getCountry();
                String countryIp = list2.get(i).getCountryIp();
                Integer countryNum = list2.get(i).getCountryNum();
                if (i == 0) {
                    recordEntities.add(new RecordEntity(countryName, true));
                } else {
                    recordEntities.add(new RecordEntity(countryName, false));
                }
                countryMap.put(countryName, countryIp);
                countryMap2.put(countryName, countryNum);
            }
        }
        // The "其他(Other)" tab is always appended. It starts selected only when no recorder is
        // stored, which keeps exactly one tab selected and recordPosition 0 valid.
        if (list2.size() == 0) {
            recordEntities.add(new RecordEntity("其他(Other)", true));
        } else {
            recordEntities.add(new RecordEntity("其他(Other)", false));
        }

        // The span count equals the tab count, so all recorder tabs sit in a single row.
        recordRecy.setLayoutManager(new GridLayoutManager(this, recordEntities.size()));
        recordAdapter = new RecordAdapter(R.layout.record_adapter_layout, recordEntities);
        recordRecy.setAdapter(recordAdapter);
        recordPosition = 0;

        informationEntityDao = MyApplication.getDaoInstant().getInformationEntityDao();
        // The stored time zone string has the form "position#label". For example, "20#label" gives
        // timeZonePosition 20 and the timezone text "label". Without the entry, the position stays
        // 0 (an offset argument of -12) and timezone stays null.
        List<InformationEntity> list3 = informationEntityDao.queryBuilder().where(InformationEntityDao.Properties.Uid.eq(uid), InformationEntityDao.Properties.Name.eq("zoneTypePosition")).list();
        if (list3.size() > 0) {
            timeZonePosition = Integer.parseInt(list3.get(0).getStr().split("#")[0]);
            timezone = list3.get(0).getStr().split("#")[1];
        }

        yuhuoRadio.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.yuhuo_radio_btn1:
                        yuhuoRadioStatus = "Y";
                        break;
                    case R.id.yuhuo_radio_btn2:
                        yuhuoRadioStatus = "N";
                        break;
                    case R.id.yuhuo_radio_btn3:
                        yuhuoRadioStatus = "U";
                        break;
                }
            }
        });
        YtyRadio.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.radio_btn1:
                        YtyStatus = "1";
                        break;
                    case R.id.radio_btn2:
                        YtyStatus = "0";
                        break;
                }
            }
        });

        // getPageData may replace recordAdapter, so clickRecord must run afterwards to attach the
        // tab listener to the adapter that is actually shown.
        getPageData();
        clickRecord();
        clickSubmit();
    }

    private void clickSubmit() {
        // throttleFirst lets one tap through every 2 seconds, so a double tap does not start two
        // submissions.
        RxView.clicks(submitLogBtn)
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Object o) {
                        // The current page is written into squList first, so the tab keeps its
                        // input even when validation fails. isOkSubmit returns true when a check
                        // fails, so submit runs only on false.
                        saveHighData();
                        if (!isOkSubmit()) {
                            submit();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void clickRecord() {
        // Before switching tabs, the page is saved into the slot of the previously selected tab.
        // The submit button is then set from the new tab's stored status, and the tab's saved log
        // is loaded if one exists.
        recordAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                saveHighData();
                // A tab with no saved entry, or one whose status is not "已发送" (sent), gets an
                // enabled commit button; a sent tab gets a disabled button with the finished text
                // and the grey-shape background.
                if (position > squList.size() - 1) {
                    submitLogBtn.setText(getString(R.string.commit));
                    submitLogBtn.setClickable(true);
                    submitLogBtn.setBackground(getResources().getDrawable(R.drawable.login_button_shape));
                } else {
                    if (squList.get(position).getStatus() != null) {
                        if (squList.get(position).getStatus().equals("已发送")) {
                            submitLogBtn.setText(getString(R.string.submit_over));
                            submitLogBtn.setClickable(false);
                            submitLogBtn.setBackground(getResources().getDrawable(R.drawable.regisitok_button_shape));
                        } else {
                            submitLogBtn.setText(getString(R.string.commit));
                            submitLogBtn.setClickable(true);
                            submitLogBtn.setBackground(getResources().getDrawable(R.drawable.login_button_shape));
                        }
                    } else {
                        submitLogBtn.setText(getString(R.string.commit));
                        submitLogBtn.setClickable(true);
                        submitLogBtn.setBackground(getResources().getDrawable(R.drawable.login_button_shape));
                    }
                }

                // Exactly one RecordEntity is marked selected, which is what setPageData later
                // serialises into the record list and uses for the recorder name.
                recordPosition = position;
                //设置点击一个位置改变背景图片
                for (int i = 0; i < recordEntities.size(); i++) {
                    if (i == position) {
                        recordEntities.get(i).isSelected = true;
                    } else {
                        recordEntities.get(i).isSelected = false;
                    }
                }
                recordAdapter.notifyDataSetChanged();

                // When the new tab has nothing saved yet, the form fields are left as they are, so
                // that tab starts from the previous tab's values.
                if (squList.size() > position) {
                    SquidEntity squidEntity = squList.get(position);
                    initPageData(squidEntity);
                }
            }
        });
    }

    /**
     * Returns true as soon as any entry in squList has a non-null status, for example after
     * submitSuccess marked one as sent; an empty list gives false.
     */
    private boolean isAllSubmit() {
        for (int i = 0; i < squList.size(); i++) {
            if (squList.get(i).getStatus() != null) {
                return true;
            }
        }
        return false;
    }

    /**
     * Snapshots the page into a new SquidEntity for the selected tab. A slot that is already sent
     * is not overwritten, so a submitted log keeps the data that was sent.
     */
    private void saveHighData() {
        SquidEntity squidEntity = setPageData(false, new SquidEntity());
        if (squList.size() > recordPosition) {
            if (squList.get(recordPosition).getStatus() == null || !"已发送".equals(squList.get(recordPosition).getStatus())) {
                squList.set(recordPosition, squidEntity);
            }
        } else {
            // When squList is shorter than the tab index, the same snapshot object fills every
            // missing slot. For example, with an empty list and recordPosition 2, slots 0, 1 and 2
            // all hold that one entity.
            for (int i = squList.size(); i < recordPosition + 1; i++) {
                squList.add(squidEntity);
            }
        }
    }

    /**
     * Saves the page as a draft and closes the screen. No draft is written when a log was handed
     * in for editing, or when anything in squList already has a status.
     */
    private void saveData() {
        if (squEntity == null) {
            if (!isAllSubmit()) {
                if (temporaryDataEntity == null) {
                    temporaryDataEntity = new SquidEntity();
                }
                setPageData(false, temporaryDataEntity);
                // Reusing temporaryDataEntity, which may be the draft loaded in getPageData with
                // its id, makes insertOrReplace overwrite that row instead of adding a second
                // draft. setPageData(false, …) passes false to setT, the flag getPageData filters
                // drafts on.
                squidEntityDao.insertOrReplace(temporaryDataEntity);
            }
        }
        finish();
    }

    /**
     * The system back action finishes through super, and saveData still writes the draft before
     * its own finish call.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        saveData();
    }

    /**
     * Records which form the reply should fill, joins the date and time labels, converts them from
     * local time to UTC and asks the presenter for the position at that moment. The reply arrives
     * in onGetLocation or onGetLocationFailure.
     */
    private void getLocationFromCore(int btnNum, TextView timeTv, TextView hourTv) {
        this.btnNum = btnNum;
        String dateTime = timeTv.getText().toString() + " " + hourTv.getText().toString();
        dateTime = DateChangeUtils.changeDate2(dateTime);
        // A label that cannot be converted, such as one still showing its placeholder, stops here
        // without a request.
        if (TextUtils.isEmpty(dateTime)) return;
        // The offset argument is timeZonePosition minus 12. For example, a stored position of 20
        // passes 8 and a position of 12 passes 0.
        dateTime = ChangeTimeZone.CSTToUTC(dateTime, timeZonePosition - 12);
        dateTime = DateChangeUtils.changeDate2(dateTime);
        presenter.getLocation(dateTime);
    }

    /**
     * Takes a time already in the stored form (the SPUtils "time" value) and passes it on without
     * conversion. It is used for the submission-time lookup with btnNum 100.
     */
    private void getLocationFromCore(int btnNum, String time) {
        this.btnNum = btnNum;
        presenter.getLocation(time);
    }

    /**
     * The hemisphere images toggle their flags. Date labels open a calendar whose choice returns
     * through showDate, hour labels open the time picker, and the two fill buttons copy the stored
     * device time into the start or end time and then look up the location.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.addFish_Btn:

                // Adding a catch needs the fish names loaded by getDataSource(1); without them
                // only a toast is shown.
                if (fishName == null || fishName.size() == 0) {
                    ToastUtils.showShort(getString(R.string.no_fish));
                    return;
                }
                dialog = new AddFishDialog3(SquidActivity.this, fishName);
                dialog.show();
                dialog.setClickListener(new AddFishDialog3.ClickListenerInterface() {
                    @Override
                    public void doConfirm(View view, String fishTypeStr, String fishWeightStr,
                                          String fishUnitStr, String fishCountStr, String fishD,
                                          HashMap<String, String> unitMap, HashMap<String, String> standardMap) {
                        // A catch is accepted only with a count. The count goes through
                        // Integer.parseInt and the discard value through Double.valueOf when it is
                        // present. The CatchVO takes the fish id from fishNameMap, the weight
                        // text, the unit value looked up in the dialog's unit map, the count and
                        // the discard value.
                        CatchVO catchVO = new CatchVO();
                        if (fishCountStr.equals("") || fishCountStr == null) {
                            ToastUtils.showShort(R.string.you_have_not_write_fish_num_yet);
                        } else {
                            FishEntity fishEntity = new FishEntity();
                            fishEntity.setFishName(fishTypeStr);
                            fishEntity.setFishAmount(fishCountStr);
                            fishEntity.setFishUnit(fishUnitStr);
                            fishEntity.setFishWidght(fishWeightStr);
                            fishEntity.setFishDisCard(fishD);
                            catchVO.a1 = fishNameMap.get(fishTypeStr);
                            //记录规格
                            hashMaps.add(standardMap);
                            //记录规格值
                            catchVO.e1 = fishWeightStr;
                            //记录单位
                            hashMaps1.add(unitMap);
                            // fishUnitMap is pointed at the map just appended, so the unit label
                            // is resolved against this row's own unit options.
                            fishUnitMap = hashMaps1.get(hashMaps1.size() - 1);
                            catchVO.f1 = fishUnitMap.get(fishUnitStr);

                            catchVO.b1 = Integer.parseInt(fishCountStr);
                            //弃鱼
                            if (!TextUtils.isEmpty(fishD)) {
                                catchVO.g1 = Double.valueOf(fishD);
                            }
                            // The row is appended to fishEntities and fishCatchVos after its two
                            // maps were appended, which keeps all four parallel lists the same
                            // length. initRecyView then rebuilds the list adapter.
                            fishEntities.add(fishEntity);
                            fishCatchVos.add(catchVO);
                            hideKeyboard(view.getWindowToken());
                            dialog.dismiss();
                            //初始化RecyclerView
                            initRecyView();
                        }
                    }

                    @Override
                    public void doCancel(View view) {
                        hideKeyboard(view.getWindowToken());
                        dialog.dismiss();
                    }
                });
                break;
            case R.id.back_btn:
                saveData();
                break;
            // Each tap flips the flag between 0 and 1 and swaps the image; the returned value must
            // be stored back, because the helpers only return it.
            case R.id.south_img:
                weiDuPosition = showweiDuPicture(weiDuPosition, weiDuImg);
                break;
            case R.id.south_img1:
                weiDuPosition1 = showweiDuPicture(weiDuPosition1, weiDuImg1);
                break;
            case R.id.south_img2:
                weiDuPosition2 = showweiDuPicture(weiDuPosition2, weiDuImg2);
                break;
            case R.id.east_img:
                jingDuPosition = showjingDuPicture(jingDuPosition, jingDuImg);
                break;
            case R.id.east_img1:
                jingDuPosition1 = showjingDuPicture(jingDuPosition1, jingDuImg1);
                break;
            case R.id.east_img2:
                jingDuPosition2 = showjingDuPicture(jingDuPosition2, jingDuImg2);
                break;
            case R.id.target_fish_Tv:
                // Popup height is 100 px per target fish, capped at 10 rows. For example, 4 names
                // give 400 px and 15 names give 1000 px; the width is fixed at 300.
                initmPopupWindowView(300, (fishName2.size() > 10 ? 10 : fishName2.size()) * 100);
                popupwindow.showAsDropDown(view, -20, 0);
                break;
            case R.id.time_tv1:
                // The last argument (1, 2 or 3) comes back as CalDayEntity.position in showDate
                // and picks which date label is filled.
                calendarPopWindow = new CalendarPopWindow(this, 800, 600, 1);
                calendarPopWindow.showAtLocation(view, Gravity.TOP, 0, 200);
                break;
            case R.id.time_tv2:
                calendarPopWindow = new CalendarPopWindow(this, 800, 600, 2);
                calendarPopWindow.showAtLocation(view, Gravity.TOP, 0, 200);
                break;
            case R.id.time_tv_two:
                calendarPopWindow = new CalendarPopWindow(this, 800, 600, 3);
                calendarPopWindow.showAtLocation(view, Gravity.TOP, 0, 200);
                break;
            case R.id.hour_tv1:
                showTime(0, timeTv1, hourTv1);
                break;
            case R.id.hour_tv2:
                showTime(1, timeTv2, hourTv2);
                break;
            case R.id.hour_tv_two:
                showTime(2, timeTvTwo, hourTvTwo);
                break;
            case R.id.pushstart_Btn:
                // Copies the stored device time, converted from UTC to local, into the start
                // labels, then looks up the position for that moment. With no stored time, the
                // lookup uses whatever the labels already show.
                String time = SPUtils.getInstance().getString("time");
                if (!TextUtils.isEmpty(time)) {
                    String locaTime = ChangeTimeZone.UTCToCST(time, timeZonePosition - 12);
                    if (!"".equals(locaTime) && locaTime != null) {
                        timeTv1.setText(locaTime.split(" ")[0]);
                        hourTv1.setText(locaTime.split(" ")[1]);
                    }
                }
                getLocationFromCore(0, timeTv1, hourTv1);
                break;
            case R.id.pullover_Btn:
                String time2 = SPUtils.getInstance().getString("time");
                if (!TextUtils.isEmpty(time2)) {
                    String locaTime = ChangeTimeZone.UTCToCST(time2, timeZonePosition - 12);
                    if (!"".equals(locaTime) && locaTime != null) {
                        timeTv2.setText(locaTime.split(" ")[0]);
                        hourTv2.setText(locaTime.split(" ")[1]);
                    }
                }
                getLocationFromCore(1, timeTv2, hourTv2);
                break;
        }
    }

    /**
     * Receives the calendar choice on the main thread, writes the date into the matching form,
     * opens the time picker for the same form at once, and closes the calendar.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showDate(CalDayEntity CalDayEntity) {
        String dateStr = DateChangeUtils.changeDate6(CalDayEntity.day);
        switch (CalDayEntity.position) {
            case 1:
                timeTv1.setText(dateStr);
                showTime(0, timeTv1, hourTv1);
                break;
            case 2:
                timeTv2.setText(dateStr);
                showTime(1, timeTv2, hourTv2);
                break;
            case 3:
                timeTvTwo.setText(dateStr);
                showTime(2, timeTvTwo, hourTvTwo);
                break;
        }
        calendarPopWindow.dismiss();
    }

    /**
     * 初始化目标鱼种弹出view
     */
    private void initmPopupWindowView(int width, int height) {
        // Builds a fresh target fish popup on each tap. Any touch on its content dismisses it and
        // clears the field, and picking a row writes that name into the target fish label.
        View customView = getLayoutInflater().inflate(R.layout.popview_item6, null, false);
        if (popupwindow != null) {
            popupwindow = null;
        }
        popupwindow = new PopupWindow(customView, width, height);
        //动画效果
        popupwindow.setAnimationStyle(R.style.popmenu_animation);
        //背景
        popupwindow.setBackgroundDrawable(new ColorDrawable());
        popupwindow.setFocusable(true);
        //设置点击外部区域可消失
        popupwindow.setOutsideTouchable(true);

        // Returning false lets the touch reach the list rows, so a row click still runs after the
        // popup starts closing.
        customView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (popupwindow != null && popupwindow.isShowing()) {
                    popupwindow.dismiss();
                    popupwindow = null;
                }
                return false;
            }
        });
        RecyclerView recyclerView = (RecyclerView) customView.findViewById(R.id.recycler_view);

        // 设置适配器
        TargetFishAdapter adapter = new TargetFishAdapter(R.layout.voyage_layout, fishName2);
        SlideInLeftAnimationAdapter animationHelper1 = new SlideInLeftAnimationAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(animationHelper1);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                String fishName = fishName2.get(position);
                targetFishTv.setText(fishName);
                popupwindow.dismiss();
            }
        });
    }

    /**
     * Opens the time picker. It starts at 12:30, at the stored device time converted to local when
     * the hour label still shows its placeholder, or at the label's own HH:mm. After a pick, the
     * location for that form and moment is requested.
     */
    private void showTime(final int num, final TextView timeTv, final TextView hourTv) {

        String setTime = hourTv.getText().toString();
        String timed = SPUtils.getInstance().getString("time");

        int hourOfDay = 12;
        int minute = 30;

        // With the placeholder showing and a stored time such as "… 08:15" after conversion, the
        // picker opens at 8:15.
        if (setTime.equals(getString(R.string.time))) {
            if (!TextUtils.isEmpty(timed)) {
                String locaTime = ChangeTimeZone.UTCToCST(timed, timeZonePosition - 12);
                String timebnb = locaTime.split(" ")[1];
                hourOfDay = Integer.parseInt(timebnb.split(":")[0]);
                minute = Integer.parseInt(timebnb.split(":")[1]);
            }
        } else {
            int a = 12;
            int b = 30;
            if (!TextUtils.isEmpty(setTime)) {
                a = Integer.parseInt(setTime.split(":")[0]);
                b = Integer.parseInt(setTime.split(":")[1]);
            }
            hourOfDay = a;
            minute = b;
        }
        timeDialog = new TimePickerDialog.Builder(SquidActivity.this).setOnTimeSelectedListener(new TimePickerDialog.OnTimeSelectedListener() {
            @Override
            public void onTimeSelected(int[] time) {
                // Single digits are zero-padded, so a pick of 7 and 5 becomes "07:05", the form
                // the date conversion and isOkSubmit expect.
                String h = time[0] > 9 ? time[0] + "" : "0" + time[0];
                String m = time[1] > 9 ? time[1] + "" : "0" + time[1];
                hourTv.setText(h + ":" + m);
                getLocationFromCore(num, timeTv, hourTv);
            }
        }).create(hourOfDay, minute);
        timeDialog.show();
    }

    /**
     * Runs on the main thread for the DeleteFishEntity posted by the delete confirmation in
     * initRecyView, and removes that index from all four parallel lists before refreshing the
     * adapter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void deleteFish(DeleteFishEntity deleteFishEntity) {
        int fishPosition = deleteFishEntity.FishPosition;
        fishCatchVos.remove(fishPosition);
        fishEntities.remove(fishPosition);
        // 删除渔获种类对应规格
        hashMaps.remove(fishPosition);
        // 删除渔获种类对应单位
        hashMaps1.remove(fishPosition);
        fishTypeAdapter.notifyDataSetChanged();
    }

    /**
     * Sticky, so a SquidEntity posted before this screen exists is delivered when initData
     * registers. onStop removes the sticky event, so the next instance does not pick it up.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void getData(SquidEntity squidEntity) {
        squEntity = squidEntity;
    }

    /**
     * Copies the form chosen by the stored work type into the given entity and returns it. isSure
     * is passed to setT: drafts and tab snapshots use false, and submission uses true.
     */
    private SquidEntity setPageData(boolean isSure, SquidEntity squidEntity) {
        int workTypePosition = SPUtils.getInstance().getInt("workTypePosition_3");
        squidEntity.setUid(uid);
        squidEntity.setShipId(shipId);
        // The stored log type position is zero-based, so position 0 is saved as log type 1.
        squidEntity.setLogType(SPUtils.getInstance("logType").getInt("logTypePosition") + 1);
        squidEntity.setWorkType(SPUtils.getInstance().getInt("workTypePosition_3"));
        squidEntity.setShipName(SPUtils.getInstance().getString("shipName"));
        squidEntity.setTimeZone(timezone);
        squidEntity.setT(isSure);
        squidEntity.setRecordPosition(recordPosition + "");
        // The full tab list is stored as JSON, so getPageData can rebuild the same tabs from a
        // draft; recordStr keeps the selected recorder's name, which submitData uses to pick the
        // address.
        squidEntity.setRecordList(new Gson().toJson(recordEntities));
        squidEntity.setRecordStr(recordEntities.get(recordPosition).reCordStr);
        if (workTypePosition == 0) {
            String degree = degreeEt.getText().toString();
            String minute = minuteEt.getText().toString();
            String seconds = secondsEt.getText().toString();
            // Empty parts become "x" so every coordinate keeps four "#"-separated parts.
            // String.split drops trailing empty strings, so "1#123#45#" would yield only three
            // parts and the reads at index 3 in initLocation would fail.
            if ("".equals(degree)) {
                degree = "x";
            }
            if ("".equals(minute)) {
                minute = "x";
            }
            if ("".equals(seconds)) {
                seconds = "x";
            }
            String degrees = degreeEts.getText().toString();
            String minutes = minuteEts.getText().toString();
            String secondss = secondsEts.getText().toString();
            if ("".equals(degrees)) {
                degrees = "x";
            }
            if ("".equals(minutes)) {
                minutes = "x";
            }
            if ("".equals(secondss)) {
                secondss = "x";
            }

            String degree1 = degreeEt2.getText().toString();
            String minute1 = minuteEt2.getText().toString();
            String seconds1 = secondsEt2.getText().toString();
            if ("".equals(degree1)) {
                degree1 = "x";
            }
            if ("".equals(minute1)) {
                minute1 = "x";
            }
            if ("".equals(seconds1)) {
                seconds1 = "x";
            }
            String degree1s = degreeEt1.getText().toString();
            String minute1s = minuteEt1.getText().toString();
            String seconds1s = secondsEt1.getText().toString();
            if ("".equals(degree1s)) {
                degree1s = "x";
            }
            if ("".equals(minute1s)) {
                minute1s = "x";
            }
            if ("".equals(seconds1s)) {
                seconds1s = "x";
            }

            // Dashes and colons are stripped from the labels, so "yyyy-MM-dd" plus "HH:mm" is
            // stored as "yyyyMMddHHmm".
            squidEntity.setXiaGouDate(timeTv1.getText().toString().replace("-", "") + hourTv1.getText().toString().replace(":", ""));
            // Each position is stored as "lon,lat", with each half as "flag#deg#min#sec". For
            // example, an east longitude of 123°45' with empty seconds and a south latitude of
            // 12°30'15" gives "1#123#45#x,0#12#30#15".
            String xiaGouLon = jingDuPosition + "#" + degree + "#" + minute + "#" + seconds;
            String xiaGouLat = weiDuPosition + "#" + degrees + "#" + minutes + "#" + secondss;
            squidEntity.setXiaGouLocation(xiaGouLon + "," + xiaGouLat);
            squidEntity.setQiGouDate(timeTv2.getText().toString().replace("-", "") + hourTv2.getText().toString().replace(":", ""));
            String qiGouLon = jingDuPosition1 + "#" + degree1 + "#" + minute1 + "#" + seconds1;
            String qiGouLat = weiDuPosition1 + "#" + degree1s + "#" + minute1s + "#" + seconds1s;
            squidEntity.setQiGouLocation(qiGouLon + "," + qiGouLat);
            squidEntity.setTargetFish(targetFishTv.getText().toString());
            squidEntity.setDiaoJiNum(diaoJiEt.getText().toString());
            squidEntity.setDanDiaoNum(danDiaoEt.getText().toString());
            squidEntity.setHansDiaoNum(handsDiaoEt.getText().toString());
            squidEntity.setHansDiaoGouShu(handsDiaoGouShuEt.getText().toString());
            squidEntity.setTouDiaoDepth(touDiaoEt.getText().toString());
            squidEntity.setLightKongNume(lightKongEt.getText().toString());
            squidEntity.setOpenLightNum(openLightEt.getText().toString());
            squidEntity.setWaterDegree(waterDegreeEt.getText().toString());
            squidEntity.setWaterDepth(waterDepthEt.getText().toString());
            squidEntity.setCanSee(canSeeEt.getText().toString());
            squidEntity.setFengXiang(fengXiangEt.getText().toString());
            squidEntity.setFengSu(fengSuEt.getText().toString());
            squidEntity.setLangXiang(langXiangEt.getText().toString());
            squidEntity.setLangHeight(langHeightEt.getText().toString());
            squidEntity.setQiDegree(qiDegreeEt.getText().toString());
            squidEntity.setLiuSuNum(liuSuEt.getText().toString());
            squidEntity.setLiuXiangNum(liuXiangEt.getText().toString());
            squidEntity.setIsUseYty(YtyStatus);
            squidEntity.setBeiZhu(beiZhuEt2.getText().toString().trim());
            // The four catch lists are stored as JSON side by side, and queryList reads them back
            // in the same order.
            squidEntity.setFishMsg(new Gson().toJson(fishEntities));
            squidEntity.setFishCatchVo(new Gson().toJson(fishCatchVos));
            squidEntity.setUnitMap(new Gson().toJson(hashMaps1));
            squidEntity.setStandardMap(new Gson().toJson(hashMaps));
            squidEntity.setYuhuoRadioStatus(yuhuoRadioStatus);
        } else {
            // The short form stores only the time, the one position (built with the suffix-2
            // flags) and the untrimmed remark; the gear, condition and catch fields are left
            // unset.
            String degree2 = degreeEtNow.getText().toString();
            String minute2 = minuteEtNow.getText().toString();
            String seconds2 = secondsEtNow.getText().toString();
            if ("".equals(degree2)) {
                degree2 = "x";
            }
            if ("".equals(minute2)) {
                minute2 = "x";
            }
            if ("".equals(seconds2)) {
                seconds2 = "x";
            }
            String degrees2 = degreeEtsNow.getText().toString();
            String minutes2 = minuteEtsNow.getText().toString();
            String secondss2 = secondsEtsNow.getText().toString();
            if ("".equals(degrees2)) {
                degrees2 = "x";
            }
            if ("".equals(minutes2)) {
                minutes2 = "x";
            }
            if ("".equals(secondss2)) {
                secondss2 = "x";
            }
            squidEntity.setXiaGouDate(timeTvTwo.getText().toString().replace("-", "") + hourTvTwo.getText().toString().replace(":", ""));
            String xiaGouLon2 = jingDuPosition2 + "#" + degree2 + "#" + minute2 + "#" + seconds2;
            String xiaGouLat2 = weiDuPosition2 + "#" + degrees2 + "#" + minutes2 + "#" + secondss2;
            squidEntity.setXiaGouLocation(xiaGouLon2 + "," + xiaGouLat2);
            squidEntity.setBeiZhu(beiZhuEt.getText().toString());
        }
        return squidEntity;
    }

    /**
     * Resets the date and time labels to their placeholders and fills the header. It then loads
     * either the log handed in, the newest draft, or defaults copied from the last confirmed
     * full-form log.
     */
    private void getPageData() {
        String logType = SPUtils.getInstance("logType").getString("logType");
        String shipName = SPUtils.getInstance().getString("shipName");
        String time = SPUtils.getInstance().getString("time");

        timeTv1.setText(getString(R.string.date));
        hourTv1.setText(getString(R.string.time));
        timeTv2.setText(getString(R.string.date));
        hourTv2.setText(getString(R.string.time));
        timeTvTwo.setText(getString(R.string.date));
        hourTvTwo.setText(getString(R.string.time));

        logTypeTv.setText(logType);
        timeZone.setText(timezone);
        shipNameTv.setText(shipName);
        timeZone1.setText(timezone);
        shipNameTv1.setText(shipName);


        // An edited or resent log gets a single tab holding its own recorder, so the later
        // submission goes to the recorder it was first sent to.
        if (squEntity != null) {
            String recordStr = squEntity.getRecordStr();
            recordEntities.clear();
            recordEntities.add(new RecordEntity(recordStr, true));
            recordAdapter = new RecordAdapter(R.layout.record_adapter_layout, recordEntities);
            recordRecy.setAdapter(recordAdapter);

            recordPosition = 0;

            // A log with a non-null getY is put in modify mode. The button text is the signal
            // submit checks to choose status 1, and the log's own time zone replaces the user's
            // setting.
            if (squEntity.getY() != null) {
                submitLogBtn.setText(R.string.modify_submit);
                voyageBtn.setVisibility(View.GONE);
                timezone = squEntity.getTimeZone();
                timeZonePosition = TimeZoneHashMap.timeZoneHashMap(timezone);
            }
            // The work type of a passed-in log cannot be changed.
            workTypeSp.setEnabled(false);
            //获取到上一页传递过来的数据
            initPageData(squEntity);
        } else {
            workTypeSp.setEnabled(true);
            voyageBtn.setVisibility(View.VISIBLE);
            // Unless the intent sets "isFirstComing", the newest draft for this ship is restored:
            // its tabs come from the stored JSON and the selected index from its record position.
            if (!getIntent().getBooleanExtra("isFirstComing", false)) {
                List<SquidEntity> list = squidEntityDao.queryBuilder().where(SquidEntityDao.Properties.ShipId.eq(shipId), SquidEntityDao.Properties.T.eq(false)).orderDesc(SquidEntityDao.Properties.Id).limit(1).list();
                if (list.size() > 0) {
                    temporaryDataEntity = list.get(0);

                    List<RecordEntity> recordList = new Gson().fromJson(temporaryDataEntity.getRecordList(), new TypeToken<List<RecordEntity>>() {
                    }.getType());
                    recordEntities.clear();
                    for (int i = 0; i < recordList.size(); i++) {
                        RecordEntity recordDb = new RecordEntity(recordList.get(i).reCordStr, recordList.get(i).isSelected);
                        recordEntities.add(recordDb);
                    }

                    recordAdapter = new RecordAdapter(R.layout.record_adapter_layout, recordEntities);
                    recordRecy.setAdapter(recordAdapter);

                    // recordPosition must match the restored tabs before initPageData, because
                    // later saves use it to index recordEntities.
                    recordPosition = Integer.parseInt(temporaryDataEntity.getRecordPosition());
                    initPageData(temporaryDataEntity);
                } else {
                    // Without a draft, the gear and condition fields and the target fish are
                    // copied from the newest confirmed full-form log as defaults; positions, times
                    // and the catch list are not copied.
                    List<SquidEntity> list2 = squidEntityDao.queryBuilder().where(SquidEntityDao.Properties.ShipId.eq(shipId), SquidEntityDao.Properties.T.eq(true), SquidEntityDao.Properties.WorkType.eq(0)).orderDesc(SquidEntityDao.Properties.Id).limit(1).list();
                    if (list2.size() > 0) {
                        SquidEntity squidEntity = list2.get(0);
                        getLocationFromCore(0, timeTv1, hourTv1);
                        diaoJiEt.setText(squidEntity.getDiaoJiNum());
                        danDiaoEt.setText(squidEntity.getDanDiaoNum());
                        handsDiaoEt.setText(squidEntity.getHansDiaoNum());
                        handsDiaoGouShuEt.setText(squidEntity.getHansDiaoGouShu());
                        touDiaoEt.setText(squidEntity.getTouDiaoDepth());
                        lightKongEt.setText(squidEntity.getLightKongNume());
                        openLightEt.setText(squidEntity.getOpenLightNum());
                        waterDepthEt.setText(squidEntity.getWaterDepth());
                        waterDegreeEt.setText(squidEntity.getWaterDegree());
                        canSeeEt.setText(squidEntity.getCanSee());
                        fengXiangEt.setText(squidEntity.getFengXiang());
                        fengSuEt.setText(squidEntity.getFengSu());
                        langXiangEt.setText(squidEntity.getLangXiang());
                        langHeightEt.setText(squidEntity.getLangHeight());
                        qiDegreeEt.setText(squidEntity.getQiDegree());
                        liuSuEt.setText(squidEntity.getLiuSuNum());
                        liuXiangEt.setText(squidEntity.getLiuXiangNum());
                        targetFishTv.setText(squidEntity.getTargetFish());
                    }
                }
            }
        }
    }

    /**
     * 回显经纬度
     */
    private void initLocation(SquidEntity squidEntity, int workTypePosition) {
        // Splits the stored "lon,lat" strings back into the coordinate fields and hemisphere
        // images, turning each "x" back into an empty field. The flags are set from the first
        // part, where "1" gives 1 and anything else gives 0.
        if (workTypePosition == 0) {
            String xiaGouJingDu = squidEntity.getXiaGouLocation().split(",")[0];
            String xiaGouWeiDu = squidEntity.getXiaGouLocation().split(",")[1];
            String qiGouJingDu = squidEntity.getQiGouLocation().split(",")[0];
            String qiGouWeiDu = squidEntity.getQiGouLocation().split(",")[1];

            // Parts shorter than 4 characters are skipped; a stored part always has at least
            // "f#x#x#x", which is 7 characters.
            if (xiaGouJingDu.length() >= 4) {
                String xiaGouJingDu1 = xiaGouJingDu.split("#")[0];
                String xiaGouJingDu2 = xiaGouJingDu.split("#")[1];
                String xiaGouJingDu3 = xiaGouJingDu.split("#")[2];
                String xiaGouJingDu4 = xiaGouJingDu.split("#")[3];
                // "x" only marks an empty field in storage, so it is cleared before display.
                if ("x".equals(xiaGouJingDu2)) {
                    xiaGouJingDu2 = "";
                }
                if ("x".equals(xiaGouJingDu3)) {
                    xiaGouJingDu3 = "";
                }
                if ("x".equals(xiaGouJingDu4)) {
                    xiaGouJingDu4 = "";
                }
                if ("1".equals(xiaGouJingDu1)) {
                    jingDuImg.setImageResource(R.drawable.dongjing);
                    jingDuPosition = 1;
                } else {
                    jingDuImg.setImageResource(R.drawable.xijing);
                    jingDuPosition = 0;
                }
                degreeEt.setText(xiaGouJingDu2);
                minuteEt.setText(xiaGouJingDu3);
                secondsEt.setText(xiaGouJingDu4);
            }
            if (xiaGouWeiDu.length() >= 4) {
                String xiaGouWeiDu1 = xiaGouWeiDu.split("#")[0];
                String xiaGouWeiDu2 = xiaGouWeiDu.split("#")[1];
                String xiaGouWeiDu3 = xiaGouWeiDu.split("#")[2];
                String xiaGouWeiDu4 = xiaGouWeiDu.split("#")[3];
                if ("x".equals(xiaGouWeiDu2)) {
                    xiaGouWeiDu2 = "";
                }
                if ("x".equals(xiaGouWeiDu3)) {
                    xiaGouWeiDu3 = "";
                }
                if ("x".equals(xiaGouWeiDu4)) {
                    xiaGouWeiDu4 = "";
                }

                if ("1".equals(xiaGouWeiDu1)) {
                    weiDuImg.setImageResource(R.drawable.beiwei);
                    weiDuPosition = 1;
                } else {
                    weiDuImg.setImageResource(R.drawable.nanwei);
                    weiDuPosition = 0;
                }
                degreeEts.setText(xiaGouWeiDu2);
                minuteEts.setText(xiaGouWeiDu3);
                secondsEts.setText(xiaGouWeiDu4);
            }
            if (qiGouJingDu.length() >= 4) {

                String qiGouJingDu1 = qiGouJingDu.split("#")[0];
                String qiGouJingDu2 = qiGouJingDu.split("#")[1];
                String qiGouJingDu3 = qiGouJingDu.split("#")[2];
                String qiGouJingDu4 = qiGouJingDu.split("#")[3];
                if ("x".equals(qiGouJingDu2)) {
                    qiGouJingDu2 = "";
                }
                if ("x".equals(qiGouJingDu3)) {
                    qiGouJingDu3 = "";
                }
                if ("x".equals(qiGouJingDu4)) {
                    qiGouJingDu4 = "";
                }
                if ("1".equals(qiGouJingDu1)) {
                    jingDuImg1.setImageResource(R.drawable.dongjing);
                    jingDuPosition1 = 1;
                } else {
                    jingDuImg1.setImageResource(R.drawable.xijing);
                    jingDuPosition1 = 0;
                }
                degreeEt2.setText(qiGouJingDu2);
                minuteEt2.setText(qiGouJingDu3);
                secondsEt2.setText(qiGouJingDu4);
            }
            if (qiGouWeiDu.length() >= 4) {
                String qiGouWeiDu1 = qiGouWeiDu.split("#")[0];
                String qiGouWeiDu2 = qiGouWeiDu.split("#")[1];
                String qiGouWeiDu3 = qiGouWeiDu.split("#")[2];
                String qiGouWeiDu4 = qiGouWeiDu.split("#")[3];
                if ("x".equals(qiGouWeiDu2)) {
                    qiGouWeiDu2 = "";
                }
                if ("x".equals(qiGouWeiDu3)) {
                    qiGouWeiDu3 = "";
                }
                if ("x".equals(qiGouWeiDu4)) {
                    qiGouWeiDu4 = "";
                }
                if ("1".equals(qiGouWeiDu1)) {
                    weiDuImg1.setImageResource(R.drawable.beiwei);
                    weiDuPosition1 = 1;
                } else {
                    weiDuImg1.setImageResource(R.drawable.nanwei);
                    weiDuPosition1 = 0;
                }
                degreeEt1.setText(qiGouWeiDu2);
                minuteEt1.setText(qiGouWeiDu3);
                secondsEt1.setText(qiGouWeiDu4);
            }

        } else {
            String xiaGouJingDu = squidEntity.getXiaGouLocation().split(",")[0];
            String xiaGouWeiDu = squidEntity.getXiaGouLocation().split(",")[1];

            if (xiaGouJingDu.length() >= 4) {
                String xiaGouJingDu1 = xiaGouJingDu.split("#")[0];
                String xiaGouJingDu2 = xiaGouJingDu.split("#")[1];
                String xiaGouJingDu3 = xiaGouJingDu.split("#")[2];
                String xiaGouJingDu4 = xiaGouJingDu.split("#")[3];
                if ("x".equals(xiaGouJingDu2)) {
                    xiaGouJingDu2 = "";
                }
                if ("x".equals(xiaGouJingDu3)) {
                    xiaGouJingDu3 = "";
                }
                if ("x".equals(xiaGouJingDu4)) {
                    xiaGouJingDu4 = "";
                }

                if ("1".equals(xiaGouJingDu1)) {
                    jingDuImg2.setImageResource(R.drawable.dongjing);
                    jingDuPosition2 = 1;
                } else {
                    jingDuImg2.setImageResource(R.drawable.xijing);
                    jingDuPosition2 = 0;
                }
                degreeEtNow.setText(xiaGouJingDu2);
                minuteEtNow.setText(xiaGouJingDu3);
                secondsEtNow.setText(xiaGouJingDu4);
            }
            if (xiaGouWeiDu.length() >= 4) {
                String xiaGouWeiDu1 = xiaGouWeiDu.split("#")[0];
                String xiaGouWeiDu2 = xiaGouWeiDu.split("#")[1];
                String xiaGouWeiDu3 = xiaGouWeiDu.split("#")[2];
                String xiaGouWeiDu4 = xiaGouWeiDu.split("#")[3];
                if ("x".equals(xiaGouWeiDu2)) {
                    xiaGouWeiDu2 = "";
                }
                if ("x".equals(xiaGouWeiDu3)) {
                    xiaGouWeiDu3 = "";
                }
                if ("x".equals(xiaGouWeiDu4)) {
                    xiaGouWeiDu4 = "";
                }
                if ("1".equals(xiaGouWeiDu1)) {
                    weiDuImg2.setImageResource(R.drawable.beiwei);
                    weiDuPosition2 = 1;
                } else {
                    weiDuImg2.setImageResource(R.drawable.nanwei);
                    weiDuPosition2 = 0;
                }
                degreeEtsNow.setText(xiaGouWeiDu2);
                minuteEtsNow.setText(xiaGouWeiDu3);
                secondsEtsNow.setText(xiaGouWeiDu4);
            }
        }
    }

    private void initPageData(SquidEntity squidEntity) {
        // setSelection below fires the spinner listener, which rewrites "workTypePosition_3" and
        // switches the visible form to match the stored work type.
        final int position = squidEntity.getWorkType();
        //初始化作业方式
        workTypeSp.setSelection(position);
        if (position == 0) {
            queryList(squidEntity);
            shipNameTv.setText(squidEntity.getShipName());
            timeZone.setText(timezone);
            beiZhuEt2.setText(squidEntity.getBeiZhu());
            diaoJiEt.setText(squidEntity.getDiaoJiNum());
            danDiaoEt.setText(squidEntity.getDanDiaoNum());
            handsDiaoEt.setText(squidEntity.getHansDiaoNum());
            handsDiaoGouShuEt.setText(squidEntity.getHansDiaoGouShu());
            touDiaoEt.setText(squidEntity.getTouDiaoDepth());
            lightKongEt.setText(squidEntity.getLightKongNume());
            openLightEt.setText(squidEntity.getOpenLightNum());
            waterDegreeEt.setText(squidEntity.getWaterDegree());
            waterDepthEt.setText(squidEntity.getWaterDepth());
            canSeeEt.setText(squidEntity.getCanSee());
            fengXiangEt.setText(squidEntity.getFengXiang());
            fengSuEt.setText(squidEntity.getFengSu());
            langXiangEt.setText(squidEntity.getLangXiang());
            langHeightEt.setText(squidEntity.getLangHeight());
            qiDegreeEt.setText(squidEntity.getQiDegree());
            liuSuEt.setText(squidEntity.getLiuSuNum());
            liuXiangEt.setText(squidEntity.getLiuXiangNum());

            timeTv1.setText(DateChangeUtils.changeToMonth(squidEntity.getXiaGouDate()) == null ? getString(R.string.date) : DateChangeUtils.changeToMonth(squidEntity.getXiaGouDate()));
            hourTv1.setText(DateChangeUtils.changeToMin(squidEntity.getXiaGouDate()) == null ? getString(R.string.time) : DateChangeUtils.changeToMin(squidEntity.getXiaGouDate()));
            timeTv2.setText(DateChangeUtils.changeToMonth(squidEntity.getQiGouDate()) == null ? getString(R.string.date) : DateChangeUtils.changeToMonth(squidEntity.getQiGouDate()));
            hourTv2.setText(DateChangeUtils.changeToMin(squidEntity.getQiGouDate()) == null ? getString(R.string.time) : DateChangeUtils.changeToMin(squidEntity.getQiGouDate()));
            targetFishTv.setText(squidEntity.getTargetFish());

            // Checking a radio button fires the listeners from initData, so yuhuoRadioStatus and
            // YtyStatus follow the loaded log. An unknown or null code leaves both the button and
            // the status as they were.
            String yuhuoStatus = squidEntity.getYuhuoRadioStatus();
            if ("Y".equals(yuhuoStatus)) {
                yuhuoRadio.check(R.id.yuhuo_radio_btn1);
            } else if ("N".equals(yuhuoStatus)) {
                yuhuoRadio.check(R.id.yuhuo_radio_btn2);
            } else if ("U".equals(yuhuoStatus)) {
                yuhuoRadio.check(R.id.yuhuo_radio_btn3);
            }
            String isUseYtyStatus = squidEntity.getIsUseYty();
            if ("1".equals(isUseYtyStatus)) {
                YtyRadio.check(R.id.radio_btn1);
            }else if ("0".equals(isUseYtyStatus)){
                YtyRadio.check(R.id.radio_btn2);
            }

            initLocation(squidEntity,0);
        } else {
            initLocation(squidEntity,1);
            timeZone1.setText(timezone);
            timeTvTwo.setText(DateChangeUtils.changeToMonth(squidEntity.getXiaGouDate()) == null ? getString(R.string.date) : DateChangeUtils.changeToMonth(squidEntity.getXiaGouDate()));
            hourTvTwo.setText(DateChangeUtils.changeToMin(squidEntity.getXiaGouDate()) == null ? getString(R.string.time) : DateChangeUtils.changeToMin(squidEntity.getXiaGouDate()));
            beiZhuEt.setText(squidEntity.getBeiZhu());
        }
    }

    /**
     * Replaces the four catch lists with the ones stored in the entity, in the order setPageData
     * wrote them, and rebuilds the list adapter.
     */
    private ArrayList<FishEntity> queryList(SquidEntity squidEntity) {
        // 清空集合
        if (fishCatchVos != null) {
            fishCatchVos.clear();
        }
        if (fishEntities != null) {
            fishEntities.clear();
        }
        // Gson returns new list objects, so any adapter built on the old lists would go stale;
        // initRecyView below builds one over the new lists.
        fishEntities = new Gson().fromJson(squidEntity.getFishMsg(), new TypeToken<List<FishEntity>>() {
        }.getType());
        fishCatchVos = new Gson().fromJson(squidEntity.getFishCatchVo(), new TypeToken<List<CatchVO>>() {
        }.getType());
        hashMaps = new Gson().fromJson(squidEntity.getStandardMap(), new TypeToken<List<HashMap<String, String>>>() {
        }.getType());
        hashMaps1 = new Gson().fromJson(squidEntity.getUnitMap(), new TypeToken<List<HashMap<String, String>>>() {
        }.getType());

        //初始化RecyclerView
        initRecyView();
        return fishEntities;
    }

    private LinearLayoutManager linearLayoutManager;

    /**
     * Builds a new adapter over the current fishEntities list each time, because queryList
     * replaces that list object. The edit and delete buttons in each row are handled here.
     */
    private void initRecyView() {
        fishRecy.setLayoutManager(linearLayoutManager);
        fishTypeAdapter = new FishTypeAdapter3(R.layout.fishtypeadapter_layout3, fishEntities);
        SlideInLeftAnimationAdapter animationHelper = new SlideInLeftAnimationAdapter(fishTypeAdapter);
        fishRecy.setAdapter(animationHelper);
        fishTypeAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(final BaseQuickAdapter adapter, View view, final int position) {
                if (view.getId() == R.id.editFish_Btn) {
                    final String fishNameStr = fishEntities.get(position).getFishName();
                    // A row can only be edited while a fish with the same name still exists
                    // locally, matched on the stored "name#…" prefix.
                    List<UpdataFishEntity> updataFishEntities = updataFishEntityDao.queryBuilder().where(UpdataFishEntityDao.Properties.FishName.like(fishNameStr + "#%")).list();
                    if (updataFishEntities.size() > 0) {
                        dialog = new AddFishDialog3(SquidActivity.this, SquidActivity.this.fishName);
                        dialog.show();
                        dialog.setPage(fishEntities, position);
                        dialog.setClickListener(new AddFishDialog3.ClickListenerInterface() {
                            @Override
                            public void doConfirm(View view, String fishTypeStr, String fishWeightStr,
                                                  String fishUnitStr, String fishCountStr,
                                                  String fishD, HashMap<String, String> unitMap,
                                                  HashMap<String, String> standardMap) {

                                ((TextView) adapter.getViewByPosition(fishRecy, position, R.id.fishtype_tv)).setText(fishTypeStr);
                                ((TextView) adapter.getViewByPosition(fishRecy, position, R.id.catch_tv)).setText(fishCountStr);
                                ((TextView) adapter.getViewByPosition(fishRecy, position, R.id.fishweight_tv)).setText(fishWeightStr);
                                ((TextView) adapter.getViewByPosition(fishRecy, position, R.id.fishunit_tv)).setText(fishUnitStr);
                                ((TextView) adapter.getViewByPosition(fishRecy, position, R.id.discard_tv)).setText(fishD);

                                // The visible row views are updated directly above. The data is
                                // replaced only when a count is given, and then at the same
                                // position in all four parallel lists.
                                CatchVO catchVO = new CatchVO();
                                if (fishCountStr.equals("") || fishCountStr == null) {
                                    ToastUtils.showShort(R.string.you_have_not_write_fish_num_yet);
                                } else {
                                    FishEntity fishEntity = new FishEntity();
                                    fishEntity.setFishName(fishTypeStr);
                                    fishEntity.setFishAmount(fishCountStr);
                                    fishEntity.setFishDisCard(fishD);
                                    fishEntity.setFishUnit(fishUnitStr);
                                    fishEntity.setFishWidght(fishWeightStr);

                                    catchVO.a1 = fishNameMap.get(fishTypeStr);
                                    //记录规格
                                    hashMaps.set(position, standardMap);
                                    //记录规格值
                                    catchVO.e1 = fishWeightStr;
                                    //记录单位
                                    hashMaps1.set(position, unitMap);
                                    fishUnitMap = hashMaps1.get(position);
                                    catchVO.f1 = fishUnitMap.get(fishUnitStr);
                                    catchVO.b1 = Integer.parseInt(fishCountStr);
                                    if (!TextUtils.isEmpty(fishD)) {
                                        catchVO.g1 = Double.valueOf(fishD);
                                    }
                                    // Replacing entries in place keeps the list sizes unchanged;
                                    // the row views were already updated, so the adapter is not
                                    // notified.
                                    fishEntities.set(position, fishEntity);
                                    fishCatchVos.set(position, catchVO);
                                    hideKeyboard(view.getWindowToken());
                                    dialog.dismiss();
                                }
                            }

                            @Override
                            public void doCancel(View view) {
                                hideKeyboard(view.getWindowToken());
                                dialog.dismiss();
                            }
                        });
                    } else {
                        ToastUtils.showShort("该鱼种后台已经删除");
                    }
                } else if (view.getId() == R.id.deleteFish_Btn) {
                    // Deleting asks for confirmation first, through a SubmitDialog of type 3.
                    if (submitDialog != null) {
                        submitDialog = null;
                    }
                    submitDialog = new SubmitDialog(SquidActivity.this, 3);
                    submitDialog.show();
                    submitDialog.setClickListener(new SubmitDialog.ClickListenerInterface() {
                        @Override
                        public void doConfirm() {
                            // Removal goes through EventBus to deleteFish instead of editing the
                            // lists here.
                            EventBus.getDefault().post(new DeleteFishEntity(position));
                            submitDialog.dismiss();
                        }

                        @Override
                        public void doCancel() {
                            submitDialog.dismiss();
                        }
                    });
                }
            }
        });
    }

    /**
     * Builds the request map for one log. It picks the entity, fills a LogVO from it and the ship
     * data, serialises it with Gson, encrypts it with the newest AES key for the user, and returns
     * null when no key is stored.
     */
    private HashMap<String, String> submitHashMap() {
        entity = new SquidEntity();

        // A queued unsent log is sent as stored. A passed-in log is refreshed from the page. A new
        // log is built from the page and starts with a send count of 5, which submitData
        // decrements on each attempt.
        if (recordSquEntity != null) {
            entity = recordSquEntity;
        } else if (squEntity != null) {
            entity = setPageData(true, squEntity);
        } else {
            entity = setPageData(true, entity);
            //设置发送次数
            entity.setSendNum(5);
        }

        LogVO logVO = new LogVO();
        //日志id
        String squidID = entity.getY();
        // Only a non-empty server id from getY is copied into the LogVO's id.
        if (!TextUtils.isEmpty(squidID)) {
            logVO.id = squidID;
        }
        LogUtils.e("日志id--------------->" + squidID);
        logVO.XX = "0";
        // 船名
        logVO.A = SPUtils.getInstance().getString("shipName");
        // 呼号
        logVO.B = huhao;
        // MMSI
        logVO.C = mmsi;
        // 国籍
        logVO.Q2 = nationality;
        // 船舶编号
        logVO.R2 = nationalityNum;
        // 注册号
        logVO.W2 = registrationNum;
        // IMO
        logVO.V2 = imo;
        // The stored device time is converted with DateChangeUtils.changeDate only when it exists.
        String time = SPUtils.getInstance().getString("time");
        if (!TextUtils.isEmpty(time)) {
            logVO.E = DateChangeUtils.changeDate(time);
        }
        // 防伪信息
        LogUtils.e("防伪纬度-------->" + latitude);
        if (!TextUtils.isEmpty(latitude)) {
            logVO.F = ChangeTimeZone.LocationFormat(latitude);
        }
        LogUtils.e("防伪经度-------->" + longitude);
        //经度
        if (!TextUtils.isEmpty(longitude)) {
            logVO.G = ChangeTimeZone.LocationFormat(longitude);
        }
        //日志类型
        logVO.O = entity.getLogType() + "";

        //作业方式
        int irregular = entity.getWorkType();
        // Work type positions map to codes: 6 gives "18", 7 gives "12", and any other position
        // gives position plus one. For example, 0 gives "1" and 3 gives "4".
        if (6 == irregular) {
            logVO.P = "18";
        } else if (7 == irregular) {
            logVO.P = "12";
        } else {
            logVO.P = String.valueOf(entity.getWorkType() + 1);
        }
        //开始时间
        logVO.Q = ChangeTimeZone.CSTToUTC(entity.getXiaGouDate(), timeZonePosition - 12);

        // The full form sends its start and end times, converted to UTC with the same offset, both
        // positions, gear, conditions, status codes, target fish, remark and catch list.
        if (irregular == 0) {
            //开始经度
            String xiaGouJingDu = entity.getXiaGouLocation().split(",")[0];
            if (xiaGouJingDu.length() >= 4) {
                // LocationFormat receives the current static hemisphere flags rather than the flag
                // stored in the string, so a queued log is formatted with the flags on screen now.
                logVO.S = ChangeTimeZone.LocationFormat(xiaGouJingDu, jingDuPosition);
            }
            //开始纬度
            String xiaGouWeiDu = entity.getXiaGouLocation().split(",")[1];
            if (xiaGouWeiDu.length() >= 4) {
                logVO.R = ChangeTimeZone.LocationFormat(xiaGouWeiDu, weiDuPosition);
            }
            //结束时间
            logVO.T = ChangeTimeZone.CSTToUTC(entity.getQiGouDate(), timeZonePosition - 12);
            //结束经度
            String qiGouJingDu = entity.getQiGouLocation().split(",")[0];
            if (qiGouJingDu.length() >= 4) {
                logVO.V = ChangeTimeZone.LocationFormat(qiGouJingDu, jingDuPosition1);
            }
            //结束纬度
            String qiGouweiDu = entity.getQiGouLocation().split(",")[1];
            if (qiGouweiDu.length() >= 4) {
                logVO.U = ChangeTimeZone.LocationFormat(qiGouweiDu, weiDuPosition1);
            }
            String diaoJiNum = entity.getDiaoJiNum();
            if (!TextUtils.isEmpty(diaoJiNum)) {
                logVO.Y = Integer.parseInt(diaoJiNum);
            }
            String danDiaoNum = entity.getDanDiaoNum();
            if (!TextUtils.isEmpty(danDiaoNum)) {
                logVO.Z = Integer.parseInt(danDiaoNum);
            }
            String handsDiaoNum = entity.getHansDiaoNum();
            if (!TextUtils.isEmpty(handsDiaoNum)) {
                logVO.A1 = Integer.parseInt(handsDiaoNum);
            }
            //手钓钩数
            String handsDiaoGouShu = entity.getHansDiaoGouShu();
            if (!TextUtils.isEmpty(handsDiaoGouShu)) {
                logVO.B1 = Integer.parseInt(handsDiaoGouShu);
            }
            String touDiaoDepth = entity.getTouDiaoDepth();
            if (!TextUtils.isEmpty(touDiaoDepth)) {
                logVO.C1 = Double.valueOf(touDiaoDepth);
            }
            String lightKongNume = entity.getLightKongNume();
            if (!TextUtils.isEmpty(lightKongNume)) {
                // This value is multiplied by 1000 before sending. For example, "1.5" is sent as
                // 1500.0.
                logVO.E1 = Double.valueOf(lightKongNume)*1000;
            }
            //开灯只数
            String openLightNum = entity.getOpenLightNum();
            if (!TextUtils.isEmpty(openLightNum)) {
                logVO.D1 = Integer.parseInt(openLightNum);
            }
            String waterDegree = entity.getWaterDegree();
            if (waterDegree != null && !"".equals(waterDegree)) {
                logVO.K1 = Double.valueOf(waterDegree);
            }
            String waterDepth = entity.getWaterDepth();
            if (waterDepth != null && !"".equals(waterDepth)) {
                logVO.J1 = Double.valueOf(waterDepth);
            }
            String canSee = entity.getCanSee();
            if (!TextUtils.isEmpty(canSee)) {
                logVO.S1 = Double.valueOf(canSee);
            }
            String qiDegree = entity.getQiDegree();
            if (!TextUtils.isEmpty(qiDegree)) {
                logVO.T1 = Double.valueOf(qiDegree);
            }
            String langXiang = entity.getLangXiang();
            if (!TextUtils.isEmpty(langXiang)) {
                logVO.U1 = Double.valueOf(langXiang);
            }
            String langHeight = entity.getLangHeight();
            if (!TextUtils.isEmpty(langHeight)) {
                logVO.V1 = Double.valueOf(langHeight);
            }
            String fengSu = entity.getFengSu();
            if (!TextUtils.isEmpty(fengSu)) {
                logVO.W1 = Double.valueOf(fengSu);
            }
            String fengXiang = entity.getFengXiang();
            if (!TextUtils.isEmpty(fengXiang)) {
                logVO.X1 = Double.valueOf(fengXiang);
            }
            String liuSuNum = entity.getLiuSuNum();
            if (!TextUtils.isEmpty(liuSuNum)) {
                logVO.Y1 = Double.valueOf(liuSuNum);
            }
            String liuXiangNum = entity.getLiuXiangNum();
            if (!TextUtils.isEmpty(liuXiangNum)) {
                logVO.Z1 = Double.valueOf(liuXiangNum);
            }

            // YTY是否使用
            logVO.N2 = entity.getIsUseYty();
            logVO.P2 = entity.getYuhuoRadioStatus();
            // 目标鱼
            String targetFish = entity.getTargetFish();
            // The target fish name is turned into its code through fishNameMap1; a name not in the
            // map leaves the field unset.
            String targetFishDaima = fishNameMap1.get(targetFish);
            LogUtils.e(targetFishDaima);
            if (!TextUtils.isEmpty(targetFishDaima)) {
                logVO.M2 = targetFishDaima;
            }

            //渔获种类
            logVO.DD = fishCatchVos;
            //备注
            String beiZhu = entity.getBeiZhu();
            if (!beiZhu.equals("")) {
                logVO.I2 = beiZhu;
            }
            // The catch list first comes from the screen, then is replaced by the entity's stored
            // JSON when it is present, so a queued log sends its own catches. This also overwrites
            // the screen's fishCatchVos field.
            String catchVos = entity.getFishCatchVo();
            if (!TextUtils.isEmpty(catchVos)) {
                fishCatchVos = new Gson().fromJson(catchVos, new TypeToken<List<CatchVO>>() {
                }.getType());
                logVO.DD = fishCatchVos;
            }
        } else {
            //开始经度
            String xiaGouJingDu2 = entity.getXiaGouLocation().split(",")[0];
            // The short form sends only its start position, with the suffix-2 flags, and the
            // remark.
            if (xiaGouJingDu2.length() >= 4) {
                logVO.S = ChangeTimeZone.LocationFormat(xiaGouJingDu2, jingDuPosition2);
            }
            //开始纬度
            String xiaGouWeiDu2 = entity.getXiaGouLocation().split(",")[1];
            if (xiaGouWeiDu2.length() >= 4) {
                logVO.R = ChangeTimeZone.LocationFormat(xiaGouWeiDu2, weiDuPosition2);
            }
            //备注
            String beiZhu = entity.getBeiZhu();
            if (!beiZhu.equals("")) {
                logVO.I2 = beiZhu;
            }
        }
        // 对象转json
        Gson gson = new Gson();
        String param = gson.toJson(logVO);

        LogUtils.e("日志数据------------->" + param);
        //取当前用户最新的AES密钥加密日志
        saveLogMap = new HashMap<>();
        // The LogVO JSON is encrypted with the newest key stored for uid, and the key's id goes
        // beside it under "i" so the receiver can find the key.
        List<AESKeyEntity> aesKeyList = aesKeyEntityDao.queryBuilder().where(AESKeyEntityDao.Properties.OwnId.eq(uid)).orderDesc(AESKeyEntityDao.Properties.Id).limit(1).list();
        if (aesKeyList.size() > 0) {
            //id为AES密钥接口的id\log:加密后的日志字符串
            String id = aesKeyList.get(0).getAESId();
            param = AESUtils.encryptData(aesKeyList.get(0).getAESKey(), param);
            saveLogMap.put("log", param);
            saveLogMap.put("i", id);
            // For recorders with country number 1 or 101 to 105, the map also carries a fixed
            // account name and an MD5 digest of a fixed string.
            Integer countryNum = countryMap2.get(entity.getRecordStr());
            if (countryNum != null && (countryNum == 1 || countryNum == 101 || countryNum == 102 || countryNum == 103 || countryNum == 104 || countryNum == 105)) {
                saveLogMap.put("name", "log_account");
                String pwd = MD5Util.MD5_old("PASSWORD_PLACEHOLDER" + "SALT_PLACEHOLDER");
                saveLogMap.put("pwd", pwd);
            }
            // Returning null here means no key was stored.
            return saveLogMap;
        } else {
            return null;
        }

    }

    /**
     * Checks for a key, chooses the log status, shows the confirm dialog and, on confirm, starts a
     * background thread. That thread either triggers a submission-time location lookup or calls
     * submitData directly.
     */
    private void submit() {

        boolean isHaveKey = NorroFenCommUtils.isHaveKey();
        if (!isHaveKey) {
            ToastUtils.showShort(R.string.nokey);
            return;
        }
        // No passed-in log gives status 0 (new). The modify button text gives status 1. Any other
        // passed-in log gives status 2 (resend).
        if (squEntity == null) {
            logStatus = 0;
        } else if (getResources().getString(R.string.modify_submit).equals(submitLogBtn.getText().toString())) {
            //修改提交日志特殊处理
            long time = System.currentTimeMillis();
            long squEntityLogData = squEntity.getLogData();
            // A modification is refused when more than 86400000 ms (24 hours) have passed since
            // the log's stored send time.
            if (time - squEntityLogData > 86400000L) {
                ToastUtils.showShort(R.string.cannot_modify_log);
                return;
            } else {
                logStatus = 1;
            }
        } else {
            logStatus = 2;
        }
        submitDialog = new SubmitDialog(SquidActivity.this, logStatus, timeLargeNow);
        submitDialog.show();
        submitDialog.setClickListener(new SubmitDialog.ClickListenerInterface() {
            @Override
            public void doConfirm() {
                // the check position (F, G) is the one found for this submit, or none
                latitude = null;
                longitude = null;
                showProgressBar();
                submitDialog.dismiss();
                //服务器IP
                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        // The port check runs on a background thread. When it fails, submitData
                        // runs on that thread without a location lookup.
                        boolean isConnect = PortTestUtils.checkPort(Constants.BOX_URL_ALT2, 10000);
                        if (isConnect) {
                            String time = SPUtils.getInstance().getString("time");
                            if (!TextUtils.isEmpty(time)) {
                                // btnNum 100 marks the lookup as belonging to this submission, and
                                // both location callbacks turn it into a call to submitData.
                                getLocationFromCore(100, time);
                            } else {
                                submitData(logStatus);
                            }
                        } else {
                            submitData(logStatus);
                        }
                    }
                }.start();
            }

            @Override
            public void doCancel() {
                submitDialog.dismiss();
            }
        });
    }

    /**
     * Builds the request map, resolves the recorder address and then stores or sends according to
     * logStatus. Each send is queued on the thread pool with the log index encoded by
     * NumberUtil.transIntTo62.
     */
    private void submitData(int logStatus) {
        saveLogMap = submitHashMap();

        String country = entity.getRecordStr();

        Integer countryNum = 0;

        // The "其他(Other)" tab uses Constants.yuLao_IP with country number 0; any other tab uses
        // the address and number stored for its name.
        if ("其他(Other)".equals(country)) {
            countryIp = Constants.yuLao_IP;
        } else {
            countryNum = countryMap2.get(country);
            countryIp = countryMap.get(country);
        }

        // With no address the submission stops and the progress dialog is closed.
        if (TextUtils.isEmpty(countryIp)) {
            ToastUtils.showShort(R.string.noip);
            submitDialog.dismiss();
            hideProgress();
            return;
        }
        switch (logStatus) {
            case 0:
                //设置 日志索引
                List<LogIndexTable> list = logIndexTableDao.queryBuilder().where(LogIndexTableDao.Properties.Uid.eq(uid)).orderDesc(LogIndexTableDao.Properties.Id).limit(1).list();
                // A new log gets the user's last index plus one. For example, a stored 41 gives
                // 42, and the index table row is updated to match. Without an index row, nothing
                // is stored or sent.
                if (list.size() > 0) {
                    logIndex = list.get(0).getLogIndex();
                    logIndex += 1;
                    entity.setLogIndex(logIndex);
                    entity.setStatus("未发送");
                    // The new log is inserted as "未发送" (unsent) before sending, so the queue query
                    // below picks it up together with older unsent logs.
                    squidEntityDao.insert(entity);

                    LogIndexTable logIndexTable = new LogIndexTable(list.get(0).getId(), uid, logIndex);
                    logIndexTableDao.update(logIndexTable);

                    // The queue holds every confirmed, unsent log of this user for the same
                    // recorder that still has sends left.
                    QueryBuilder<SquidEntity> squQueryBuilder = squidEntityDao.queryBuilder();
                    squQueryBuilder.where(SquidEntityDao.Properties.Uid.eq(uid));
                    // 设备
                    squQueryBuilder.where(SquidEntityDao.Properties.RecordStr.eq(country));

                    squQueryBuilder.where(SquidEntityDao.Properties.Status.eq("未发送"));
                    squQueryBuilder.where(SquidEntityDao.Properties.T.eq(true));
                    squQueryBuilder.where(SquidEntityDao.Properties.SendNum.gt(0));
                    List<SquidEntity> squList = squQueryBuilder.list();
                    if (squList.size() > 0) {
                        LogUtils.e(squList.size());
                        for (int i = 0; i < squList.size(); i++) {
                            // recordSquEntity makes submitHashMap send each queued log as stored.
                            // Each one loses one send, so a log starting at 5 is tried at most
                            // five times across submissions.
                            recordSquEntity = squList.get(i);
                            saveLogMap = submitHashMap();
                            Integer clickNum = recordSquEntity.getLogIndex();
                            LogUtils.e("索引------------->" + clickNum);
                            recordSquEntity.setSendNum(recordSquEntity.getSendNum() - 1);
                            squidEntityDao.update(recordSquEntity);
                            threadPool.execute(new SendNorroFenRunable(entity.getLogType(), btnNum, countryIp, countryNum, NumberUtil.transIntTo62(clickNum), token, saveLogMap));
                        }
                    }
                }
                break;
            case 1:
                // -2 tells submitSuccess this was a modification; the log keeps its existing
                // index.
                btnNum = -2;
                entity.setStatus("未发送");
                squidEntityDao.update(entity);
                threadPool.execute(new SendNorroFenRunable(entity.getLogType(), btnNum, countryIp, countryNum, NumberUtil.transIntTo62(entity.getLogIndex()), token, saveLogMap));
                break;
            case 2:
                // -1 tells submitSuccess this was a resend of a passed-in log.
                btnNum = -1;
                squidEntityDao.update(entity);
                threadPool.execute(new SendNorroFenRunable(entity.getLogType(), btnNum, countryIp, countryNum, NumberUtil.transIntTo62(entity.getLogIndex()), token, saveLogMap));
                break;
        }
    }

    /**
     * Returns true when the page must not be submitted, after showing a toast. The form is chosen
     * by the stored work type, and timeLargeNow is also set here for the full form.
     */
    private boolean isOkSubmit() {
        int position = SPUtils.getInstance().getInt("workTypePosition_3");
        if (position == 0) {
            String lon1degree = degreeEt.getText().toString();
            String lon1minute = minuteEt.getText().toString();
            String lon1seconds = secondsEt.getText().toString();
            String lat1degree = degreeEts.getText().toString();
            String lat1minute = minuteEts.getText().toString();
            String lat1seconds = secondsEts.getText().toString();

            String lon2degree = degreeEt2.getText().toString();
            String lon2minute = minuteEt2.getText().toString();
            String lon2seconds = secondsEt2.getText().toString();
            String lat2degree = degreeEt1.getText().toString();
            String lat2minute = minuteEt1.getText().toString();
            String lat2seconds = secondsEt1.getText().toString();

            String timetv1 = timeTv1.getText().toString();
            String hourtv1 = hourTv1.getText().toString();
            String timetv2 = timeTv2.getText().toString();
            String hourtv2 = hourTv2.getText().toString();

            if (lon1degree == null || lon1minute == null || lon1seconds == null
                    || lon1degree.equals("") || lon1minute.equals("") || lon1seconds.equals("")
                    || lat1degree == null || lat1minute == null || lat1seconds == null
                    || lat1degree.equals("") || lat1minute.equals("") || lat1seconds.equals("")
                    || lon2degree == null || lon2minute == null || lon2seconds == null
                    || lon2degree.equals("") || lon2minute.equals("") || lon2seconds.equals("")
                    || lat2degree == null || lat2minute == null || lat2seconds == null
                    || lat2degree.equals("") || lat2minute.equals("") || lat2seconds.equals("")) {
                ToastUtils.showLong(getString(R.string.write_location));
                return true;
            } else {
                if (fishEntities.size() == 0) {
                    ToastUtils.showLong(getString(R.string.write_fish_msg));
                    return true;
                }
                // The labels are compared with both the English and Chinese placeholders, so an
                // unpicked date or time is caught in either layout.
                if (timetv1.equals("Date") || timetv1.equals("日期") || hourtv1.equals("Time") || hourtv1.equals("时间") || timetv2.equals("Date") || timetv2.equals("日期") || hourtv2.equals("Time") || hourtv2.equals("时间")) {
                    ToastUtils.showShort(R.string.selecttime);
                    return true;
                }
            }
            String t1 = timetv1 + " " + hourtv1;
            String t2 = timetv2 + " " + hourtv2;
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            try {
                Date d1 = sdf.parse(t1);
                // The start plus 9 minutes must be before the end. For example, start 10:00 and
                // end 10:09 is rejected because 10:09 is not before 10:09, while end 10:10 passes.
                // A parse error is only printed and does not block submission.
                d1 = new Date(d1.getTime() + 9 * 60 * 1000);
                Date d2 = sdf.parse(t2);
                if (!d1.before(d2)) {
                    ToastUtils.showShort(R.string.timelater2);
                    return true;
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // Both times are converted to digit strings and compared as integers; timeLargeNow
            // becomes true when the start is later than the stored device time. It is left
            // unchanged when there is no stored time or parsing fails.
            String recordTime1 = DateChangeUtils.changeDate11(t1);
            String recordTime2 = DateChangeUtils.changeDate10(SPUtils.getInstance().getString("time"));
            try {
                if (!TextUtils.isEmpty(recordTime2)) {
                    timeLargeNow = Integer.parseInt(recordTime1) > Integer.parseInt(recordTime2);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            String degree = degreeEtNow.getText().toString();
            String minute = minuteEtNow.getText().toString();
            String seconds = secondsEtNow.getText().toString();
            String degrees = degreeEtsNow.getText().toString();
            String minutes = minuteEtsNow.getText().toString();
            String secondss = secondsEtsNow.getText().toString();
            String timetv1 = timeTvTwo.getText().toString();
            String hourtv1 = hourTvTwo.getText().toString();
            // The short form needs all six coordinate parts and a picked date and time; it has no
            // catch or ordering check.
            if (degree == null || minute == null || seconds == null
                    || degree.equals("") || minute.equals("") || seconds.equals("")
                    || degrees == null || minutes == null || secondss == null
                    || degrees.equals("") || minutes.equals("") || secondss.equals("")) {
                ToastUtils.showLong(getString(R.string.write_location));
                return true;
            }
            if (timetv1.equals("Date") || timetv1.equals("日期") || hourtv1.equals("Time") || hourtv1.equals("时间")) {
                ToastUtils.showShort(R.string.selecttime);
                return true;
            }
        }
        return false;
    }

    /**
     * 获取鱿钓的下拉框数据源
     */
    private String[] getDataSource(int type) {
        //获取渔获种类名称
        updataFishEntityDao = MyApplication.getDaoInstant().getUpdataFishEntityDao();
        // Both queries read the ship's fish: the first ordered by Time descending, the second in
        // default order.
        fishNameList = updataFishEntityDao.queryBuilder().where(UpdataFishEntityDao.Properties.ShipId.eq(shipId)).orderDesc(UpdataFishEntityDao.Properties.Time).list();
        fishNameList2 = updataFishEntityDao.queryBuilder().where(UpdataFishEntityDao.Properties.ShipId.eq(shipId)).list();
        // For each fish, the display name is the part before "#". fishName and both maps use the
        // ordered list, while fishName2 takes the name at the same index from the unordered list.
        if (type == 1) {
            if (fishNameList.size() > 0) {
                for (int i = 0; i < fishNameList.size(); i++) {
                    fishName.add(fishNameList.get(i).getFishName().split("#")[0]);
                    fishName2.add(fishNameList2.get(i).getFishName().split("#")[0]);
                    fishNameMap.put(fishNameList.get(i).getFishName().split("#")[0], fishNameList.get(i).getFishId());
                    fishNameMap1.put(fishNameList.get(i).getFishName().split("#")[0], fishNameList.get(i).getFishDaima());
                }
                String[] fishNames = new String[fishName.size()];
                fishName.toArray(fishNames);
                return fishNames;
            }
        } else if (type == 3) {
            return getResources().getStringArray(R.array.workTypes);
        }
        // Returns null for type 1 when the ship has no fish, and for any type other than 1 or 3.
        return null;
    }

    /**
     * 更改图片式切换
     */
    public int showjingDuPicture(int position, ImageView imageView) {
        // Flips a longitude flag: 0 becomes 1 with the dongjing image, and any other value becomes
        // 0 with the xijing image.
        if (position == 0) {
            imageView.setImageResource(R.drawable.dongjing);
            position = 1;
        } else {
            imageView.setImageResource(R.drawable.xijing);
            position = 0;
        }
        return position;
    }

    /**
     * 更改图片式切换
     */
    public int showweiDuPicture(int position, ImageView imageView) {
        // Flips a latitude flag: 0 becomes 1 with the beiwei image, and any other value becomes 0
        // with the nanwei image.
        if (position == 0) {
            imageView.setImageResource(R.drawable.beiwei);
            position = 1;
        } else {
            imageView.setImageResource(R.drawable.nanwei);
            position = 0;
        }
        return position;
    }

    /**
     * A touch that reaches the activity hides the keyboard while a view has focus, and the event
     * counts as handled by the hide result.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getCurrentFocus() != null) {
            InputMethodManager m = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            return m.hideSoftInputFromWindow(getCurrentFocus()
                    .getWindowToken(), 0);
        }
        return super.onTouchEvent(event);
    }

    /**
     * Unregisters from EventBus and drops the entity references.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (squEntity != null) {
            squEntity = null;
        }
        if (entity != null) {
            entity = null;
        }
    }

    /**
     * Removing the sticky SquidEntity here stops a later instance from receiving the log this one
     * was opened with.
     */
    @Override
    protected void onStop() {
        super.onStop();
        SquidEntity stickSquEntity = EventBus.getDefault().getStickyEvent(SquidEntity.class);
        if (stickSquEntity != null) {
            EventBus.getDefault().removeStickyEvent(stickSquEntity);
        }
    }

    /**
     * On each ACTION_DOWN outside the focused EditText the keyboard is hidden; the event is still
     * dispatched as usual.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideKeyboard(v, event)) {
                hideKeyboard(v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * 根据EditText所在坐标和用户点击的坐标相对比，来判断是否隐藏键盘，因为当用户点击EditText时没必要隐藏
     */
    private boolean isShouldHideKeyboard(View v, MotionEvent event) {
        // Compares the touch point with the EditText's bounds in the window. The comparisons are
        // strict, so a touch exactly on an edge counts as outside and hides the keyboard.
        if (v != null && v instanceof EditText) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0],
                    top = l[1],
                    bottom = top + v.getHeight(),
                    right = left + v.getWidth();
            // 保留点击EditText的事件
            return !(event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom);
        }
        return false;
    }

    /**
     * 获取InputMethodManager，隐藏软键盘
     */
    private void hideKeyboard(IBinder token) {
        // A null token, for example from a view not attached to a window, is ignored.
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * The presenter returned here is the one whose getLocation calls lead to onGetLocation and
     * onGetLocationFailure.
     */
    @Override
    public BasePresenter initPresenter() {
        return new SubmitLogPresenter();
    }

    /**
     * The dialog is created once and reused. Its text is chosen at creation, so hideProgress must
     * null it for the key update text to appear.
     */
    @Override
    public void showProgressBar() {
        if (loadingDialog == null) {
            if (updateKeyPosition == 1) {
                loadingDialog = new LoadingDialog(this, "正在更新密钥");
            } else {
                loadingDialog = new LoadingDialog(this, getResources().getString(R.string.submiting));
            }
        }
        loadingDialog.show();
    }

    /**
     * Closing also clears the field, so the next showProgressBar builds a dialog with the current
     * text.
     */
    @Override
    public void hideProgress() {
        if (loadingDialog != null) {
            loadingDialog.close();
            loadingDialog = null;
        }
    }

    /**
     * resultCode 0 with a body fills the form named by btnNum from the reply and keeps latitude
     * and longitude for submission. resultCode -1 clears that form's coordinates. A submission
     * lookup continues to submitData in both cases.
     */
    @Override
    public void onGetLocation(ResponseEntity responseEntity) {
        if (responseEntity.resultCode == 0) {
            String locationStr = responseEntity.resultString;
            if (!TextUtils.isEmpty(locationStr)) {
                GetLocationFromCore getLocationFromCore = new Gson().fromJson(locationStr, GetLocationFromCore.class);
                latitude = getLocationFromCore.getLat();
                longitude = getLocationFromCore.getLon();

                String device = getLocationFromCore.getDeviceType();
                String createTime = getLocationFromCore.getCreateTime();

                // For a submission lookup btnNum becomes -100 before submitData runs, so the
                // switches below match no case and the form stays unchanged.
                if (btnNum == 100) {
                    btnNum = -100;
                    submitData(logStatus);
                }

                // The hemisphere is read from the first character: "北" gives the north flag,
                // anything else the south flag.
                if (!TextUtils.isEmpty(latitude)) {
                    if (latitude.startsWith("北")) {
                        switch (btnNum) {
                            case 0:
                                weiDuImg.setImageResource(R.drawable.beiwei);
                                weiDuPosition = 1;
                                break;
                            case 1:
                                weiDuImg1.setImageResource(R.drawable.beiwei);
                                weiDuPosition1 = 1;
                                break;
                            case 2:
                                weiDuImg2.setImageResource(R.drawable.beiwei);
                                weiDuPosition2 = 1;
                                break;
                        }
                    } else {
                        switch (btnNum) {
                            case 0:
                                weiDuImg.setImageResource(R.drawable.nanwei);
                                weiDuPosition = 0;
                                break;
                            case 1:
                                weiDuImg1.setImageResource(R.drawable.nanwei);
                                weiDuPosition1 = 0;
                                break;
                            case 2:
                                weiDuImg2.setImageResource(R.drawable.nanwei);
                                weiDuPosition2 = 0;
                                break;
                        }
                    }
                    // Latitude fields are filled only when the reply splits into exactly four "#"
                    // parts; part 0 is the hemisphere and parts 1 to 3 are degrees, minutes and
                    // seconds.
                    String[] split = latitude.split("#");
                    if (split.length == 4) {
                        switch (btnNum) {
                            case 0:
                                degreeEts.setText(split[1]);
                                minuteEts.setText(split[2]);
                                secondsEts.setText(split[3]);
                                break;
                            case 1:
                                degreeEt1.setText(split[1]);
                                minuteEt1.setText(split[2]);
                                secondsEt1.setText(split[3]);
                                break;
                            case 2:
                                degreeEtsNow.setText(split[1]);
                                minuteEtsNow.setText(split[2]);
                                secondsEtsNow.setText(split[3]);
                                break;
                        }
                    }
                }
                if (!TextUtils.isEmpty(longitude)) {
                    if (longitude.startsWith("东")) {
                        switch (btnNum) {
                            case 0:
                                jingDuImg.setImageResource(R.drawable.dongjing);
                                jingDuPosition = 1;
                                break;
                            case 1:
                                jingDuImg1.setImageResource(R.drawable.dongjing);
                                jingDuPosition1 = 1;
                                break;
                            case 2:
                                jingDuImg2.setImageResource(R.drawable.dongjing);
                                jingDuPosition2 = 1;
                                break;
                        }
                    } else {
                        switch (btnNum) {
                            case 0:
                                jingDuImg.setImageResource(R.drawable.xijing);
                                jingDuPosition = 0;
                                break;
                            case 1:
                                jingDuImg1.setImageResource(R.drawable.xijing);
                                jingDuPosition1 = 0;
                                break;
                            case 2:
                                jingDuImg2.setImageResource(R.drawable.xijing);
                                jingDuPosition2 = 0;
                                break;
                        }
                    }
                    // Longitude accepts four or more parts and uses parts 1 to 3.
                    String[] split = longitude.split("#");
                    if (split.length >= 4) {
                        switch (btnNum) {
                            case 0:
                                degreeEt.setText(split[1]);
                                minuteEt.setText(split[2]);
                                secondsEt.setText(split[3]);
                                break;
                            case 1:
                                degreeEt2.setText(split[1]);
                                minuteEt2.setText(split[2]);
                                secondsEt2.setText(split[3]);
                                break;
                            case 2:
                                degreeEtNow.setText(split[1]);
                                minuteEtNow.setText(split[2]);
                                secondsEtNow.setText(split[3]);
                                break;
                        }
                    }
                }

            }
        } else if (responseEntity.resultCode == -1) {
            // A failed lookup clears both coordinates of the target position; for the end position
            // that means the "Et1" latitude and the "Et2" longitude fields.
            switch (btnNum) {
                case 0:
                    degreeEt.setText("");
                    minuteEt.setText("");
                    secondsEt.setText("");
                    degreeEts.setText("");
                    minuteEts.setText("");
                    secondsEts.setText("");
                    break;
                case 1:
                    degreeEt1.setText("");
                    minuteEt1.setText("");
                    secondsEt1.setText("");
                    degreeEt2.setText("");
                    minuteEt2.setText("");
                    secondsEt2.setText("");
                    break;
                case 2:
                    degreeEtNow.setText("");
                    minuteEtNow.setText("");
                    secondsEtNow.setText("");
                    degreeEtsNow.setText("");
                    minuteEtsNow.setText("");
                    secondsEtsNow.setText("");
                    break;
                // A failed submission lookup still submits, without a check position.
                case 100:
                    btnNum = -100;
                    submitData(logStatus);
                    break;
            }
            ToastUtils.showShort(R.string.get_location_failure);
        }
    }

    /**
     * Left empty; only getLocation replies are used on this screen.
     */
    @Override
    public void onGetTrueLocation(ResponseEntity responseEntity) {

    }

    /**
     * A failed submission lookup still submits. Any other failure only closes the progress dialog.
     */
    @Override
    public void onGetLocationFailure(String error) {
        if (btnNum == 100) {
            btnNum = -100;
            submitData(logStatus);
        } else {
            hideProgress();
        }
        ToastUtils.showShort(R.string.get_location_failure);
    }

    @Override
    public void onGetTrueLocationFailure(String error) {

    }

    @Override
    public void onSubmitLogSuccess(ResponseEntity responseEntity) {

    }

    @Override
    public void onLogToVmsFailure(String error) {

    }

    @Override
    public void onSubmitToVmsSuccess(ResponseEntity responseEntity) {

    }

    /**
     * "0" saves the modified entity and closes the screen. "-1" means another login took over and
     * offers a restart at the login screen. "-2" asks for a new login.
     */
    @Override
    public void onReviseLogSuccess(ResponseEntity responseEntity) {
        hideProgress();
        if (responseEntity.r.equals("0")) {
            ToastUtils.showShort("修改成功");
            squidEntityDao.update(this.entity);
            finish();
        } else if (responseEntity.r.equals("-1")) {
            CommonDialog dialog = new CommonDialog(this);
            dialog.setTitle("警告");
            dialog.setEnsure("确定");
            dialog.setContent("您的账号已在别处登录，请重新登录");
            dialog.setOnEnsureClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    exitApp();
                    startActivity(new Intent(SquidActivity.this, LoginActivity.class));
                }
            });
            dialog.show();
        } else if (responseEntity.r.equals("-2")) {
            ToastUtils.showLong("身份认证过期，请重新登录");
        }
    }

    /**
     * Handles a send result on the main thread. On success, drafts are deleted and the sent log is
     * marked, found by uid and by the index decoded from the reply. On a key mismatch, a new key
     * is fetched.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void submitSuccess(ResponseEntity responseEntity) {
        hideProgress();
        if (responseEntity.r.equals("0")) {
            ToastUtils.showLong(R.string.submit_success);
            // On success every draft of this ship is deleted, so the next visit does not restore a
            // page that was already sent.
            List<SquidEntity> squidEntities = squidEntityDao.queryBuilder().where(SquidEntityDao.Properties.ShipId.eq(shipId), SquidEntityDao.Properties.T.eq(false)).list();
            for (int i = 0; i < squidEntities.size(); i++) {
                squidEntityDao.deleteInTx(squidEntities.get(i));
            }
            LogUtils.e(responseEntity.m);
            LogUtils.e(responseEntity.a);
            // The reply's value is decoded with trans62ToInt, the reverse of the encoding used
            // when queueing, and matched against LogIndex.
            int Intskey = NumberUtil.trans62ToInt(responseEntity.a);
            List<SquidEntity> squidLists = squidEntityDao.queryBuilder().where(SquidEntityDao.Properties.Uid.eq(uid), SquidEntityDao.Properties.LogIndex.eq(Intskey)).limit(1).list();
            if (squidLists.size() > 0) {
                SquidEntity squidEntity = squidLists.get(0);
                // -1 (resend) marks the log sent, stamps the send time and stores the server's id.
                // -2 (modification) only marks it sent. Any other value is the new-log path.
                if (btnNum == -1) {
                    squidEntity.setStatus("已发送");
                    squidEntity.setLogData(System.currentTimeMillis());
                    squidEntity.setY(responseEntity.m);
                    squidEntityDao.update(squidEntity);
                    submitLogBtn.setText(getString(R.string.submit_over));
                } else if (btnNum == -2) {
                    squidEntity.setStatus("已发送");
                    squidEntityDao.update(squidEntity);
                    submitLogBtn.setText(getString(R.string.modify_over));
                } else {
                    // For a new log the current tab's slot is also marked sent, so saveHighData
                    // will not overwrite it and switching back shows a disabled button.
                    if (squList.size() > recordPosition) {
                        entity.setStatus("已发送");
                        squList.set(recordPosition, entity);
                    }
                    squidEntity.setLogData(System.currentTimeMillis());
                    squidEntity.setStatus("已发送");
                    squidEntity.setSendNum(squidEntity.getSendNum() - 1);
                    squidEntity.setY(responseEntity.m);
                    squidEntityDao.update(squidEntity);
                    submitLogBtn.setText(getString(R.string.submit_over));
                }
                submitLogBtn.setClickable(false);
                submitLogBtn.setBackground(getResources().getDrawable(R.drawable.regisitok_button_shape));
            }
            // Clearing recordSquEntity lets the next submitHashMap build from the page again.
            if (recordSquEntity != null) {
                recordSquEntity = null;
            }
        } else if (responseEntity.r.equals("-1")) {
            CommonDialog dialog = new CommonDialog(this);
            dialog.setTitle(R.string.warning);
            dialog.setEnsure(getResources().getString(R.string.ensure));
            dialog.setContent(getResources().getString(R.string.your_account_has_landed_elsewhere_please_re_login));
            dialog.setOnEnsureClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    exitApp();
                    startActivity(new Intent(SquidActivity.this, LoginActivity.class));
                }
            });
            dialog.show();
        } else if (responseEntity.r.equals("2")) {
            // "2" reports a server message; any text is shown with a request to contact an
            // administrator.
            if (!TextUtils.isEmpty(responseEntity.m)) {
                ToastUtils.showLong(responseEntity.m + ",请联系管理员");
            }
            String location = responseEntity.m;
            // A message containing "密钥和船舶不对应" triggers a fresh key request. The screen closes
            // whether that request succeeds or fails.
            if (location != null && location.contains("密钥和船舶不对应")) {
                updateKeyPosition = 1;
                showProgressBar();
                RetrofitUtils.getInstanse().createApi(Constants.BOX_URL_ALT2, NetService.class).
                        updateAESKey()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<ResponseEntity>() {
                            @Override
                            public void accept(ResponseEntity responseEntity) throws Exception {
                                hideProgress();
                                if ("0".equals(responseEntity.r)) {
                                    // The key reply has the form "key##id": part 0 is stored as
                                    // the AES key and part 1 as its id, for the current user.
                                    String AESId = responseEntity.l.split("##")[1];
                                    String AESKey = responseEntity.l.split("##")[0];
                                    String uid = SPUtils.getInstance().getString("ownId");
                                    AESKeyEntity entity = new AESKeyEntity();
                                    entity.setAESId(AESId);
                                    entity.setAESKey(AESKey);
                                    entity.setOwnId(uid);
                                    aesKeyEntityDao.insertOrReplace(entity);
                                    LogUtils.e("获取密钥成功，密钥为" + AESId);
                                }
                                finish();
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                LogUtils.e(throwable.toString());
                                hideProgress();
                                finish();
                            }
                        });
            } else {
                finish();
            }
        } else {
            ToastUtils.showLong(R.string.systemexception);
            finish();
        }
    }

    @Override
    public void onLogFailure(String error) {

    }

    /**
     * Handles a send error: it closes the progress dialog, deletes the user's drafts, shows a
     * toast chosen by whether the message mentions "Socket" or "Connect", and closes the screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void errorMsg(ErrorMsg errorMsg) {
        String msg = errorMsg.error;
        hideProgress();
        // Drafts are matched by uid here, while submitSuccess matches them by shipId.
        List<SquidEntity> squidEntities = squidEntityDao.queryBuilder().where(SquidEntityDao.Properties.Uid.eq(uid), SquidEntityDao.Properties.T.eq(false)).list();
        for (int i = 0; i < squidEntities.size(); i++) {
            squidEntityDao.deleteInTx(squidEntities.get(i));
        }
        if (msg.contains("Socket")) {
            ToastUtils.showLong(getString(R.string.checknetstatue));
        } else if (msg.contains("Connect")) {
            ToastUtils.showLong(getString(R.string.reconnectnet));
        } else {
            ToastUtils.showLong(R.string.systemexception);
        }
        finish();
    }

    @Override
    public boolean getIsFullScreen() {
        return false;
    }

    @Override
    public void onGetAESKeySuccess(ResponseEntity responseEntity) {

    }

    /**
     * A failed key fetch only logs and closes the screen.
     */
    @Override
    public void onGetAESKeyFailure(String error) {
        LogUtils.e("密钥更新失败");
        finish();
    }

}
