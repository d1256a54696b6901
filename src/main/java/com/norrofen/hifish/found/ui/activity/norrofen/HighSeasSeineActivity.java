/*
 * Composes, checks and sends a high-seas seine fishing log, either as a multi-haul net log (work
 * type 0, up to eight hauls, each with set and haul times, positions and catches) or as a
 * single-position random report (any other work type). The form's state is kept per haul in
 * netMessageList as NetMessageEntity rows. saveNetData flattens their positions and times into
 * '#'- and ','-separated strings, and initLocation and initDateTime parse them back. setPageData
 * folds the page into a HighSeasSeineEntity that greenDAO stores either as a draft (T false) or as
 * a submitted log (T true). Submitting runs isOkSubmit, then an optional position lookup through
 * the presenter, then submitData, which builds an AES-encrypted LogVO payload in submitHashMap and
 * hands it to SendNorroFenRunable on a thread pool. Replies and deletions arrive as EventBus
 * events handled on the main thread, and the shared-preference key workTypePosition, written by
 * the spinner, decides which form every save and check reads.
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
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.KeyboardUtils;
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
import com.norrofen.hifish.db.HighSeasSeineEntityDao;
import com.norrofen.hifish.db.InformationEntityDao;
import com.norrofen.hifish.db.LogIndexTableDao;
import com.norrofen.hifish.db.RecordCountryEntityDao;
import com.norrofen.hifish.db.ShipVoEntityDao;
import com.norrofen.hifish.db.UpdataFishEntityDao;
import com.norrofen.hifish.found.adapter.NorroFenAdapter.FishTypeAdapter;
import com.norrofen.hifish.found.adapter.NorroFenAdapter.NetTimeAdapter;
import com.norrofen.hifish.found.adapter.NorroFenAdapter.RecordAdapter;
import com.norrofen.hifish.found.adapter.NorroFenAdapter.TargetFishAdapter;
import com.norrofen.hifish.found.contract.NorroFenContract.SubmitLogContract;
import com.norrofen.hifish.found.entity.AESKeyEntity;
import com.norrofen.hifish.found.entity.ShipVoEntity;
import com.norrofen.hifish.found.entity.norroFen.CalDayEntity;
import com.norrofen.hifish.found.entity.norroFen.CatchVO;
import com.norrofen.hifish.found.entity.norroFen.DeleteFishEntity;
import com.norrofen.hifish.found.entity.norroFen.DeleteNetEntity;
import com.norrofen.hifish.found.entity.norroFen.ErrorMsg;
import com.norrofen.hifish.found.entity.norroFen.FishEntity;
import com.norrofen.hifish.found.entity.norroFen.GetLocationFromCore;
import com.norrofen.hifish.found.entity.norroFen.HighSeasSeineEntity;
import com.norrofen.hifish.found.entity.norroFen.InformationEntity;
import com.norrofen.hifish.found.entity.norroFen.LogIndexTable;
import com.norrofen.hifish.found.entity.norroFen.LogVO;
import com.norrofen.hifish.found.entity.norroFen.NetMessageEntity;
import com.norrofen.hifish.found.entity.norroFen.NetTimeEntity;
import com.norrofen.hifish.found.entity.norroFen.NetVo;
import com.norrofen.hifish.found.entity.norroFen.RecordCountryEntity;
import com.norrofen.hifish.found.entity.norroFen.RecordEntity;
import com.norrofen.hifish.found.entity.norroFen.UpdataFishEntity;
import com.norrofen.hifish.found.presenter.NorroFenPresenter.SubmitLogPresenter;
import com.norrofen.hifish.found.thread.SendNorroFenRunable;
import com.norrofen.hifish.found.utils.ChangeTimeZone;
import com.norrofen.hifish.found.utils.DecimalInputTextWatcher;
import com.norrofen.hifish.found.utils.NorroFenCommUtils;
import com.norrofen.hifish.found.utils.NumRangeInputFilter;
import com.norrofen.hifish.found.utils.NumberChange;
import com.norrofen.hifish.found.utils.TextChangedListener;
import com.norrofen.hifish.found.view.AddFishDialog2;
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
 * 远洋围网
 */

public class HighSeasSeineActivity extends BaseMvpActivity<SubmitLogContract.ISubmitLogModel, SubmitLogContract.SubmitLogPresenter> implements SubmitLogContract.ISubmitLogView, View.OnClickListener {
    private Button addFishBtn;
    private RecyclerView fishRecy, netRecy;
    private View backBtn;
    private TextView timeTv1, timeTv2, timeTvTwo, hourTv2, hourTv1, hourTvTwo, logTypeTv;
    private ScrollView createLog, createLog2;
    private Button submitLogBtn2, submitLogBtn;
    private AddFishDialog2 dialog;
    private LinearLayoutManager linearLayoutManager, linearLayoutManager1;
    /**
     * Catch rows shown in the fish list for the haul currently in the form. Index i here matches
     * index i in fishCatchVos, hashMaps and hashMaps1, so every add, edit and delete must touch
     * all four lists at the same index.
     */
    private ArrayList<FishEntity> fishEntities;
    private FishTypeAdapter fishTypeAdapter;
    private Spinner workTypeSp;
    private ArrayList<String> fishName, fishName2;
    private ArrayAdapter<String> fishTypeAadapter, workTypeAadapter;
    private List<UpdataFishEntity> fishNameList, fishNameList2;
    /**
     * fishNameMap maps a fish display name (the part of the stored name before '#') to its fish
     * id, which is written into CatchVO.a1. fishNameMap1 maps the same name to its code, which is
     * sent as LogVO.M2 for the target fish. getDataSource(1) fills both maps.
     */
    private HashMap<String, String> fishNameMap = new HashMap<>(), fishNameMap1 = new HashMap<>();
    /**
     * Unit map of the catch most recently added or edited, used to turn the chosen unit text into
     * the code stored in CatchVO.f1; cleanData empties it.
     */
    private HashMap<String, String> fishUnitMap = new HashMap<>();
    private CalendarPopWindow calendarPopWindow;
    private PopupWindow popupwindow;
    private UpdataFishEntityDao updataFishEntityDao;
    private HighSeasSeineEntityDao highSeasSeineEntityDao;
    private InformationEntityDao informationEntityDao;
    private AESKeyEntityDao aesKeyEntityDao;
    private ShipVoEntityDao shipVoEntityDao;
    private LogIndexTableDao logIndexTableDao;
    private RecordCountryEntityDao recordCountryEntityDao;
    /**
     * Read once in initView from the default shared preferences. uid keys drafts, AES keys and log
     * indexes, shipId scopes the fish, country, ship and log queries, and token is passed to every
     * send task.
     */
    private String uid, shipId, token;
    /**
     * The stored log type position plus one, so a stored position of 0 is sent as log type 1.
     */
    private int logType;
    private TextView timeZone, timeZone1;
    private TextView shipNameTv, shipNameTv1;
    private EditText beiZhuEt1, beiZhuEt2;
    private Button pushStartBtn, pullOverBtn;
    /**
     * Tabs for the hauls of the net form. Tab i belongs to netMessageList entry i, and isSelected
     * marks the haul currently shown in the form.
     */
    private ArrayList<NetTimeEntity> netTimeEntities;
    private SubmitDialog submitDialog;
    private NetTimeAdapter netTimeAdapter;
    /**
     * Index of the haul currently in the form. saveNetData overwrites netMessageList at this
     * index, or appends a new entry when the index equals the list size.
     */
    private int netListPosition;
    private RadioGroup yuhuoRadio;
    /**
     * Catch status of the current haul, one of 'Y', 'N' or 'U', set from the radio group. It
     * starts as 'N' to match the button checked in initView.
     */
    private String yuhuoRadioStatus = "N";
    private RecordAdapter recordAdapter;
    /**
     * Record tabs built from the ship's stored countries, followed by a final Other entry. Exactly
     * one tab is marked selected, and recordPosition is its index.
     */
    private ArrayList<RecordEntity> recordEntities;
    /**
     * One NetMessageEntity per haul for work type 0, or a single entry for the random report.
     * Entry 0 must exist before setPageData, isOkSubmit or submitHashMap runs, because each of
     * them reads get(0).
     */
    private ArrayList<NetMessageEntity> netMessageList;
    private ArrayList<NetVo> netVoList;
    private RecyclerView recordRecy;
    /**
     * recordPosition is the selected record tab. btnNum tells onGetLocation which form group to
     * fill (0 set position, 1 haul position, 2 report position). It is 100 for a lookup made
     * during submission and becomes -100 once that lookup is used. It also tells submitSuccess
     * what kind of send finished (-1 resend, -2 modification).
     */
    private int recordPosition, btnNum;
    /**
     * entity is the log being sent, built in submitHashMap. temporaryDataEntity is the draft row
     * reused on back, so repeated saves replace the same row. hsseineEntity is a log handed in as
     * a sticky event for editing. recordHSSEntity is a queued unsent log that submitHashMap sends
     * in place of the form.
     */
    private HighSeasSeineEntity entity, temporaryDataEntity, hsseineEntity, recordHSSEntity;
    /**
     * Per-catch maps taken from the second map argument of AddFishDialog2's confirm callback and
     * stored as the haul's standMap JSON; kept parallel to fishEntities.
     */
    private ArrayList<HashMap<String, String>> hashMaps;
    /**
     * Per-catch unit maps taken from the first map argument of the dialog's confirm callback and
     * stored as the haul's unitMap JSON; kept parallel to fishEntities.
     */
    private ArrayList<HashMap<String, String>> hashMaps1;
    /**
     * A snapshot of each record tab's page as a HighSeasSeineEntity, indexed like recordEntities.
     * A non-null status on any entry stops the back button from saving a draft.
     */
    private ArrayList<HighSeasSeineEntity> highSeaList;
    private EditText waterDegreeEt, waterDepthEt, canSeeEt, degreeEt, fengXiangEt, minuteEt, secondsEt, degreeEts, secondsEts, minuteEts,
            fengSuEt, langXiangEt, langHeightEt, qiDegreeEt, liuSuEt, liuXiangEt;
    private EditText degreeEt1, minuteEt1, secondsEt1, degreeEt2, minuteEt2, secondsEt2,
            degreeEtNow, minuteEtNow, secondsEtNow, degreeEtsNow, minuteEtsNow, secondsEtsNow;
    /**
     * Hemisphere flags for the three position groups: no suffix for the set position, suffix 1 for
     * the haul position and suffix 2 for the random report. Longitude flags are 1 for east and 0
     * for west, and latitude flags are 1 for north and 0 for south, matching the images set by
     * showjingDuPicture and showweiDuPicture. Because they are static, every instance of this
     * class shares them.
     */
    private static int jingDuPosition, jingDuPosition1, jingDuPosition2, weiDuPosition, weiDuPosition1, weiDuPosition2;
    private ImageView weiDuImg, jingDuImg, weiDuImg1, jingDuImg1, weiDuImg2, jingDuImg2, AddNetBtn;
    /**
     * CatchVO payload rows for the haul in the form. They are serialised into the haul's
     * fishCatchVo JSON and later sent as NetVo.EE.
     */
    private ArrayList<CatchVO> fishCatchVos;

    /**
     * Whether the first haul's set time is later than the stored GPS time. isOkSubmit computes it
     * and submit passes it to SubmitDialog.
     */
    private boolean timeLargeNow;
    /**
     * latitude and longitude hold the last position returned by onGetLocation: text starting with
     * a hemisphere character, split on '#' into degree, minute and second at indexes 1 to 3. imo
     * and mmsi come from the ship record.
     */
    private String latitude, longitude, imo, mmsi;
    private ExecutorService threadPool;
    private String countryIp;//上报高级委ip地址
    /**
     * timeZonePosition is the stored zone index, and every time conversion passes timeZonePosition
     * - 12 as the offset, so index 12 gives 0 and index 20 gives 8. logStatus is 0 for a new log,
     * 1 for a modification and 2 for a resend. logIndex is the user's running log number.
     */
    private int timeZonePosition, logStatus, logIndex;
    private String huhao, nationality, nationalityNum, registrationNum;
    private TextView voyageEt, targetFishTv;
    private TimePickerDialog timeDialog;
    /**
     * Request parameters for the send task: the encrypted log JSON under 'log', the key id under
     * 'i', and, for some record countries, a name and a hashed password.
     */
    private HashMap<String, String> saveLogMap;
    /**
     * countryMap maps a record country name to the address its logs are sent to. countryMap2 maps
     * the same name to the country number that is passed to the send task and checked in
     * submitHashMap.
     */
    private HashMap<String, String> countryMap = new HashMap<>();
    private HashMap<String, Integer> countryMap2 = new HashMap<>();
    private LoadingDialog loadingDialog;
    private String timezone;
    /**
     * Set to 1 before the key refresh in submitSuccess so that showProgressBar shows the
     * key-update message; a dialog that already exists keeps its message.
     */
    private int updateKeyPosition;

    /**
     * Picks the Chinese or English layout according to Constants.IS_ENGLISH; both layouts must
     * declare every view id that initView looks up.
     */
    @Override
    protected int bindLayoutId() {
        if (!Constants.IS_ENGLISH) {
            return R.layout.activity_create_log;
        }
        return R.layout.activity_create_log_eng;
    }

    /**
     * Binds the views and creates the working lists, and must run before initData, which attaches
     * listeners and fills the lists from the database. beiZhuEt1 is bound to beiZhu_et2 and serves
     * as the net form's remark; beiZhuEt2 is bound to beiZhu_et and serves as the random report's
     * remark.
     */
    @Override
    public void initView() {
        logTypeTv = (TextView) findViewById(R.id.logType_tv);
        addFishBtn = (Button) findViewById(R.id.addFish_Btn);
        fishRecy = (RecyclerView) findViewById(R.id.fish_recy);
        netRecy = (RecyclerView) findViewById(R.id.net_recy);
        recordRecy = (RecyclerView) findViewById(R.id.record_recy);
        backBtn = findViewById(R.id.back_btn);
        workTypeSp = (Spinner) findViewById(R.id.workType_tv);
        hourTv1 = (TextView) findViewById(R.id.hour_tv1);
        hourTv2 = (TextView) findViewById(R.id.hour_tv2);
        timeTv1 = (TextView) findViewById(R.id.time_tv1);
        timeTv2 = (TextView) findViewById(R.id.time_tv2);
        timeTvTwo = (TextView) findViewById(R.id.time_tv_two);
        hourTvTwo = (TextView) findViewById(R.id.hour_tv_two);
        createLog = (ScrollView) findViewById(R.id.createLog_scroll);
        createLog2 = (ScrollView) findViewById(R.id.createLog_scroll2);
        submitLogBtn = (Button) findViewById(R.id.submitLog_btn);
        submitLogBtn2 = (Button) findViewById(R.id.submitLog_btn2);
        submitLogBtn2 = (Button) findViewById(R.id.submitLog_btn2);
        voyageEt = (TextView) findViewById(R.id.voyage_et);
        AddNetBtn = (ImageView) findViewById(R.id.add_net_image);
        yuhuoRadio = (RadioGroup) findViewById(R.id.yuhuo_radio);
        targetFishTv = (TextView) findViewById(R.id.target_fish_Tv);
        waterDegreeEt = (EditText) findViewById(R.id.waterdegree_et);
        waterDepthEt = (EditText) findViewById(R.id.waterdepth_et);
        canSeeEt = (EditText) findViewById(R.id.canSee_et);
        fengXiangEt = (EditText) findViewById(R.id.wideXiang_et);//风向
        fengSuEt = (EditText) findViewById(R.id.wideSu_et);//风速
        langXiangEt = (EditText) findViewById(R.id.langXiang_et);
        langHeightEt = (EditText) findViewById(R.id.langHeight_et);
        qiDegreeEt = (EditText) findViewById(R.id.qiDegree_et);//气温
        liuSuEt = (EditText) findViewById(R.id.liuSu_et);
        liuXiangEt = (EditText) findViewById(R.id.liuXiao_et);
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
        degreeEtNow = (EditText) findViewById(R.id.degree_et_now);
        minuteEtNow = (EditText) findViewById(R.id.minute_et_now);
        secondsEtNow = (EditText) findViewById(R.id.seconds_et_now);
        degreeEtsNow = (EditText) findViewById(R.id.degree_ets_now);
        minuteEtsNow = (EditText) findViewById(R.id.minute_ets_now);
        secondsEtsNow = (EditText) findViewById(R.id.seconds_ets_now);
        beiZhuEt2 = (EditText) findViewById(R.id.beiZhu_et);
        beiZhuEt1 = (EditText) findViewById(R.id.beiZhu_et2);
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
        fishCatchVos = new ArrayList<>();
        fishEntities = new ArrayList<>();
        hashMaps = new ArrayList<>();
        hashMaps1 = new ArrayList<>();
        netTimeEntities = new ArrayList<>();
        netMessageList = new ArrayList<>();
        recordEntities = new ArrayList<>();
        highSeaList = new ArrayList<>();

        // Position entry limits: degree fields paired with a longitude flag accept 0 to 180, those
        // paired with a latitude flag accept 0 to 90, and minute fields accept 0 to 59. Second
        // fields get no range filter.
        degreeEt.setFilters(new InputFilter[]{new NumRangeInputFilter(0, 180, 2)});
        minuteEt.setFilters(new InputFilter[]{new NumRangeInputFilter(0, 59, 2)});
        degreeEts.setFilters(new InputFilter[]{new NumRangeInputFilter(0, 90, 2)});
        minuteEts.setFilters(new InputFilter[]{new NumRangeInputFilter(0, 59, 2)});
        degreeEt2.setFilters(new InputFilter[]{new NumRangeInputFilter(0, 180, 2)});
        minuteEt2.setFilters(new InputFilter[]{new NumRangeInputFilter(0, 59, 2)});
        degreeEt1.setFilters(new InputFilter[]{new NumRangeInputFilter(0, 90, 2)});
        minuteEt1.setFilters(new InputFilter[]{new NumRangeInputFilter(0, 59, 2)});

        degreeEtNow.setFilters(new InputFilter[]{new NumRangeInputFilter(0, 180, 2)});
        minuteEtNow.setFilters(new InputFilter[]{new NumRangeInputFilter(0, 59, 2)});
        degreeEtsNow.setFilters(new InputFilter[]{new NumRangeInputFilter(0, 90, 2)});
        minuteEtsNow.setFilters(new InputFilter[]{new NumRangeInputFilter(0, 59, 2)});

        // Every environment field uses DecimalInputTextWatcher with the same (3, 2) settings.
        // submitHashMap later parses each non-empty value with Double.valueOf.
        waterDegreeEt.addTextChangedListener(new DecimalInputTextWatcher(waterDegreeEt, 3, 2));
        waterDepthEt.addTextChangedListener(new DecimalInputTextWatcher(waterDepthEt, 3, 2));
        canSeeEt.addTextChangedListener(new DecimalInputTextWatcher(canSeeEt, 3, 2));
        fengXiangEt.addTextChangedListener(new DecimalInputTextWatcher(fengXiangEt, 3, 2));

        fengSuEt.addTextChangedListener(new DecimalInputTextWatcher(fengSuEt, 3, 2));
        langXiangEt.addTextChangedListener(new DecimalInputTextWatcher(langXiangEt, 3, 2));
        langHeightEt.addTextChangedListener(new DecimalInputTextWatcher(langHeightEt, 3, 2));
        qiDegreeEt.addTextChangedListener(new DecimalInputTextWatcher(qiDegreeEt, 3, 2));
        liuSuEt.addTextChangedListener(new DecimalInputTextWatcher(liuSuEt, 3, 2));
        liuXiangEt.addTextChangedListener(new DecimalInputTextWatcher(liuXiangEt, 3, 2));
        //用户id
        uid = SPUtils.getInstance().getString("ownId");
        shipId = SPUtils.getInstance().getString("shipId");
        token = SPUtils.getInstance().getString("token");
        // logType reads a separate preference file named logType, not the default file used for
        // the ids above.
        logType = SPUtils.getInstance("logType").getInt("logTypePosition") + 1;
        yuhuoRadio.check(R.id.yuhuo_radio_btn2);
        // Both remark fields are capped at 100 through TextChangedListener.
        TextChangedListener.textchangeListener(beiZhuEt1, 100);
        TextChangedListener.textchangeListener(beiZhuEt2, 100);
    }

    /**
     * Wires listeners, loads ship, country and time-zone data, then fills the page. The order
     * matters: EventBus must be registered before getPageData so that a sticky HighSeasSeineEntity
     * reaches getData first. initAdapter must run before getPageData, because getPageData may
     * replace the adapters initAdapter creates.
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
        submitLogBtn2.setOnClickListener(this);
        pushStartBtn.setOnClickListener(this);
        pullOverBtn.setOnClickListener(this);
        weiDuImg.setOnClickListener(this);
        weiDuImg1.setOnClickListener(this);
        weiDuImg2.setOnClickListener(this);
        jingDuImg.setOnClickListener(this);
        jingDuImg1.setOnClickListener(this);
        jingDuImg2.setOnClickListener(this);
        voyageEt.setOnClickListener(this);
        AddNetBtn.setOnClickListener(this);
        targetFishTv.setOnClickListener(this);
        //经度、纬度标志初始化
        jingDuPosition = 1;
        // The defaults are east (1) for longitude and south (0) for latitude, the same values
        // cleanData restores.
        jingDuPosition1 = 1;
        jingDuPosition2 = 1;
        weiDuPosition = 0;
        weiDuPosition1 = 0;
        weiDuPosition2 = 0;
        // Registering on the main thread delivers any sticky HighSeasSeineEntity to getData at
        // once; that log decides whether the page edits an existing log.
        EventBus.getDefault().register(this);
        StatusBarUtil.setStatusBarColor(this, R.color.tabSelected);
        // On API 19 only, the keyboard starts hidden and the window resizes around it.
        if (Build.VERSION.SDK_INT == 19) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
                    | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
        //初始化HighSeasSeineEntityDao管理类
        highSeasSeineEntityDao = MyApplication.getDaoInstant().getHighSeasSeineEntityDao();
        aesKeyEntityDao = MyApplication.getDaoInstant().getAESKeyEntityDao();
        shipVoEntityDao = MyApplication.getDaoInstant().getShipVoEntityDao();
        logIndexTableDao = MyApplication.getDaoInstant().getLogIndexTableDao();
        if (threadPool == null) {
            //初始化线程池
            threadPool = ThreadPoolUtils.getInstance();
        }
        // The ship identity fields for the payload come from the first ShipVoEntity for this ship;
        // when there is none they stay null.
        List<ShipVoEntity> shipVoEntities = shipVoEntityDao.queryBuilder().where(ShipVoEntityDao.Properties.ShipId.eq(shipId)).list();
        if (shipVoEntities.size() > 0) {
            ShipVoEntity shipVoEntity = shipVoEntities.get(0);
            nationality = shipVoEntity.getNationality();
            mmsi = shipVoEntity.getMmsi();
            nationalityNum = shipVoEntity.getNationalityNum();
            huhao = shipVoEntity.getCallsign();
            registrationNum = shipVoEntity.getRegistrationNum();
            imo = shipVoEntity.getIMO();
        }
        countryMap = new HashMap<>();
        recordCountryEntityDao = MyApplication.getDaoInstant().getRecordCountryEntityDao();
        // Each stored country becomes a record tab, with the first one preselected, and its
        // address and number are indexed by name. Duplicate names produce duplicate tabs, and the
        // maps keep the values of the last duplicate.
        List<RecordCountryEntity> recordCountryEntities = recordCountryEntityDao.queryBuilder().where(RecordCountryEntityDao.Properties.ShipId.eq(shipId)).list();
        if (recordCountryEntities.size() > 0) {
            for (int i = 0; i < recordCountryEntities.size(); i++) {
                String name = recordCountryEntities.get(i).getCountry();
                String countryIp = recordCountryEntities.get(i).getCountryIp();
                Integer countryNum = recordCountryEntities.get(i).getCountryNum();
                if (i == 0) {
                    recordEntities.add(new RecordEntity(name, true));
                } else {
                    recordEntities.add(new RecordEntity(name, false));
                }
                countryMap.put(name, countryIp);
                countryMap2.put(name, countryNum);
            }
        }
        // An Other tab is always appended last. It is selected only when the ship has no
        // countries, so exactly one tab starts selected.
        if (recordCountryEntities.size() == 0) {
            recordEntities.add(new RecordEntity("其他(Other)", true));
        } else {
            recordEntities.add(new RecordEntity("其他(Other)", false));
        }
        //时区信息
        informationEntityDao = MyApplication.getDaoInstant().getInformationEntityDao();
        // The zone preference is stored as 'index#label': the index becomes timeZonePosition and
        // the label is shown as the time zone. Without such a row they keep their defaults of 0
        // and null.
        List<InformationEntity> informationEntities = informationEntityDao.queryBuilder().where(InformationEntityDao.Properties.Uid.eq(uid), InformationEntityDao.Properties.Name.eq("zoneTypePosition")).list();
        if (informationEntities.size() > 0) {
            timeZonePosition = Integer.parseInt(informationEntities.get(0).getStr().split("#")[0]);//时区类型
            timezone = informationEntities.get(0).getStr().split("#")[1];
        }
        initAdapter();
        setRadioGroup();
        //上次缓存数据
        getPageData();
        // A new or empty page has no saved haul, so the first tab is selected, made undeletable
        // and saved as entry 0. Later code reads netMessageList.get(0) and needs that entry.
        if (netMessageList.size() == 0) {
            netListPosition = 0;
            netTimeEntities.get(0).isSelected = true;
            netTimeEntities.get(0).isCanDelete = false;
            saveNetData();
        }
        // Listeners are attached after getPageData because it can replace recordAdapter and
        // netTimeAdapter; listeners set on the replaced adapters would not reach the new ones.
        clickNetTime();
        clickRecord();
        clickSubmit();
    }

    //渔获状态选择
    private void setRadioGroup() {
        // Only the status field changes here; the value reaches storage on the next saveNetData.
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
    }

    /**
     * throttleFirst(2, SECONDS) drops taps within two seconds of an accepted one, so a double tap
     * starts only one submission. The form is saved first so that isOkSubmit checks what is on
     * screen. isOkSubmit returns true when a check fails, so submit runs only when every check
     * passes.
     */
    private void clickSubmit() {
        RxView.clicks(submitLogBtn).throttleFirst(2, TimeUnit.SECONDS).subscribe(new Observer<Object>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Object o) {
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

    private void initAdapter() {
        // Called for its side effects: it fills fishName, fishName2 and the name maps. The
        // returned array is not used.
        getDataSource(1);
        workTypeAadapter = new ArrayAdapter<String>(this, R.layout.work_spiner_text_item, getDataSource(3));
        workTypeAadapter.setDropDownViewResource(R.layout.custom_spinner_dropdown_item);
        workTypeSp.setAdapter(workTypeAadapter);
        workTypeSp.setPopupBackgroundResource(R.drawable.spinnepop);
        workTypeSp.setDropDownVerticalOffset(0);
        workTypeSp.setDropDownWidth(600);
        workTypeSp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The chosen work type is written to shared preferences under workTypePosition.
                // saveNetData, setPageData and isOkSubmit read that key instead of the spinner.
                SPUtils.getInstance().put("workTypePosition", position);
                workTypeSp.setSelection(position);
                // Position 0 shows the multi-haul net form and any other position shows the random
                // report form. For a new log, a location lookup is requested for the report form's
                // date and time fields.
                if (position == 0) {
                    createLog.setVisibility(View.VISIBLE);
                    createLog2.setVisibility(View.GONE);
                } else {
                    createLog2.setVisibility(View.VISIBLE);
                    createLog.setVisibility(View.GONE);
                    if (hsseineEntity == null) {
                        getLocationFromCore(2, timeTvTwo, hourTvTwo);
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        //渔获物
        linearLayoutManager = new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }

        };
        // One grid column per record tab, so all tabs share a single row. The count is taken now,
        // before getPageData may shrink the list.
        recordRecy.setLayoutManager(new GridLayoutManager(this, recordEntities.size()));
        recordAdapter = new RecordAdapter(R.layout.record_adapter_layout, recordEntities);
        recordRecy.setAdapter(recordAdapter);
        recordPosition = 0;
        //网次
        netTimeEntities.add(new NetTimeEntity("第一网次", true, false));
        // The single haul tab added above is selected and not deletable; initPageData may replace
        // the whole tab list with saved tabs.
        linearLayoutManager1 = new LinearLayoutManager(this);
        linearLayoutManager1.setOrientation(LinearLayoutManager.HORIZONTAL);
        netRecy.setLayoutManager(linearLayoutManager1);
        netTimeAdapter = new NetTimeAdapter(this, R.layout.net_time_adapter_layout, netTimeEntities);
        netRecy.setAdapter(netTimeAdapter);
    }

    /**
     * Receives the day chosen in CalendarPopWindow. entity.position is the number passed when the
     * popup was created: 1 for the set date, 2 for the haul date, 3 for the report date. After the
     * date is written, the time picker opens for the same group, and choosing a time triggers a
     * position lookup.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showDate(CalDayEntity entity) {
        String day = DateChangeUtils.changeDate6(entity.day);
        switch (entity.position) {
            //上网时间
            case 1:
                timeTv1.setText(day);
                showTime(0, timeTv1, hourTv1);
                break;

            //起网时间
            case 2:
                timeTv2.setText(day);
                showTime(1, timeTv2, hourTv2);
                break;

            case 3:
                timeTvTwo.setText(day);
                showTime(2, timeTvTwo, hourTvTwo);
                break;
        }
        // Relies on calendarPopWindow being the popup that posted this event, which is the one
        // onClick opened most recently.
        calendarPopWindow.dismiss();
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            //返回按钮
            case R.id.back_btn:
                // The back button goes through savaData, which may store a draft before finishing.
                savaData();
                break;

            //上网时间
            case R.id.time_tv1:
                // The last argument tells the popup which group's date it fills; the same number
                // comes back in CalDayEntity.position.
                calendarPopWindow = new CalendarPopWindow(this, 800, 600, 1);
                calendarPopWindow.showAtLocation(view, Gravity.TOP, 0, 200);

                break;
            case R.id.hour_tv1:

                showTime(0, timeTv1, hourTv1);
                break;

            //起网时间
            case R.id.time_tv2:
                calendarPopWindow = new CalendarPopWindow(this, 800, 600, 2);
                calendarPopWindow.showAtLocation(view, Gravity.TOP, 0, 200);
                break;
            case R.id.hour_tv2:
                showTime(1, timeTv2, hourTv2);
                break;
            case R.id.time_tv_two:
                calendarPopWindow = new CalendarPopWindow(this, 800, 600, 3);
                calendarPopWindow.showAtLocation(view, Gravity.TOP, 0, 200);
                break;
            case R.id.hour_tv_two:
                showTime(2, timeTvTwo, hourTvTwo);
                break;
            //出网
            case R.id.pushstart_Btn:
                //根据时区调整  UTC转换为本地时间
                String t = SPUtils.getInstance().getString("time");
                if (!TextUtils.isEmpty(t)) {
                    // The stored GPS time is UTC. UTCToCST with offset timeZonePosition - 12 turns
                    // it into local 'date time' text; the part before the space fills the date
                    // field and the part after it fills the time field.
                    String s = ChangeTimeZone.UTCToCST(t, timeZonePosition - 12);
                    if (!"".equals(s) && s != null) {
                        timeTv1.setText(s.split(" ")[0]);
                        hourTv1.setText(s.split(" ")[1]);
                    }
                }
                // Then fetches the position recorded at that time into the set-position fields,
                // using btnNum 0.
                getLocationFromCore(0, timeTv1, hourTv1);
                break;

            //收网
            case R.id.pullover_Btn:
                String t1 = SPUtils.getInstance().getString("time");
                if (!TextUtils.isEmpty(t1)) {
                    String s1 = ChangeTimeZone.UTCToCST(t1, timeZonePosition - 12);
                    if (!"".equals(s1) && s1 != null) {
                        timeTv2.setText(s1.split(" ")[0]);
                        hourTv2.setText(s1.split(" ")[1]);
                    }
                }
                // The same lookup, for the haul-position fields, using btnNum 1.
                getLocationFromCore(1, timeTv2, hourTv2);
                break;

            //添加网次
            case R.id.add_net_image:
                // The haul currently in the form is saved before the new tab clears it.
                saveNetData();
                // At most eight hauls are allowed; with eight already present, only a toast is
                // shown.
                if (netTimeEntities.size() < 8) {
                    // Only the new tab stays selected and deletable, so only the newest haul
                    // offers deletion.
                    for (int m = 0; m < netTimeEntities.size(); m++) {
                        if (netTimeEntities.get(m).isSelected) {
                            netTimeEntities.get(m).isSelected = false;
                        }
                        if (netTimeEntities.get(m).isCanDelete) {
                            netTimeEntities.get(m).isCanDelete = false;
                        }
                    }
                    // The tab label is built from the new one-based haul count; with three tabs
                    // the new label uses 4.
                    String num = NumberChange.NumberChange((netTimeEntities.size() + 1));
                    netTimeEntities.add(new NetTimeEntity("第" + num + "网次", true, true));
                    netTimeAdapter.notifyDataSetChanged();
                    //recy滚动到最后一个
                    netRecy.scrollToPosition(netTimeEntities.size() - 1);
                    cleanData();
                    // Pointing netListPosition at the list size makes the next saveNetData append.
                    // Example: with three saved hauls, the new fourth tab has index 3 and its data
                    // is appended at index 3.
                    netListPosition = netMessageList.size();
                } else {
                    ToastUtils.showLong(getString(R.string.eight_net));
                }
                break;

            //添加鱼获物
            case R.id.addFish_Btn:
                // Adding a catch needs at least one fish name, loaded from the database by
                // getDataSource(1).
                if (fishName != null && fishName.size() != 0) {
                    dialog = new AddFishDialog2(HighSeasSeineActivity.this, fishName);
                    dialog.show();
                    dialog.setClickListener(new AddFishDialog2.ClickListenerInterface() {

                        @Override
                        public void doConfirm(View view, String fishName, String remakeBeltEt, String fishUnit, String fishNum, HashMap<String, String> stringStringHashMap, HashMap<String, String> stringStringHashMap1) {
                            // The dialog's values are stored at one new index in two forms: a
                            // FishEntity for display and a CatchVO for the payload. In the
                            // CatchVO, a1 is the fish id, e1 the weight text, f1 the unit code and
                            // b1 the count. fishNum must be an integer string, since it goes
                            // through Integer.parseInt.
                            CatchVO catchVO = new CatchVO();
                            FishEntity fishEntity = new FishEntity();
                            fishEntity.setFishName(fishName);
                            fishEntity.setFishAmount(fishNum);
                            fishEntity.setFishUnit(fishUnit);
                            fishEntity.setFishWidght(remakeBeltEt);
                            catchVO.a1 = fishNameMap.get(fishName);
                            hashMaps.add(stringStringHashMap1);
                            catchVO.e1 = remakeBeltEt;
                            hashMaps1.add(stringStringHashMap);
                            fishUnitMap = hashMaps1.get(hashMaps1.size() - 1);

                            catchVO.f1 = fishUnitMap.get(fishUnit);
                            catchVO.b1 = Integer.parseInt(fishNum);
                            fishEntities.add(fishEntity);
                            fishCatchVos.add(catchVO);
                            if (KeyboardUtils.isSoftInputVisible(HighSeasSeineActivity.this)) {
                                KeyboardUtils.hideSoftInput(view);
                            }
                            dialog.dismiss();
                            // The list view is rebuilt with a new adapter so that the added row
                            // appears.
                            initRecyView();
                        }

                        @Override
                        public void doCancel(View view) {
                            if (KeyboardUtils.isSoftInputVisible(HighSeasSeineActivity.this)) {
                                KeyboardUtils.hideSoftInput(view);
                            }
                            dialog.dismiss();
                        }
                    });

                } else {
                    ToastUtils.showShort(getString(R.string.no_fish));
                }
                break;


            //目标鱼种
            case R.id.target_fish_Tv:
                // The popup is 300 px wide and 100 px tall per item, counting at most ten items: 4
                // fish give 400 px and 25 fish give 1000 px.
                int w = 300;
                int nums2 = 10;
                int d2 = 100;
                if (null == fishName2 || fishName2.size() == 0) {
                    ToastUtils.showShort(getString(R.string.no_fish));
                    return;
                }
                //计算popviewItem个数
                if (fishName2.size() <= 10) {
                    nums2 = fishName2.size();
                }
                int q2 = nums2 * d2;
                initmPopupWindowView(w, q2);
                popupwindow.showAsDropDown(view, -20, 0);
                break;


            // Each hemisphere image toggles its flag, and the returned value is stored back into
            // the matching static field.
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
        }
    }

    /**
     * Keeps unsent work when leaving. Only for a new log (no log handed in for editing), and only
     * while no record tab has a status, the form is saved into temporaryDataEntity with T false
     * and upserted, so reopening finds it as the latest draft. The activity finishes in every
     * case.
     */
    private void savaData() {
        if (hsseineEntity == null && !isAllSubmit()) {
            saveNetData();
            if (temporaryDataEntity == null) {
                temporaryDataEntity = new HighSeasSeineEntity();
            }
            setPageData(false, temporaryDataEntity);
            highSeasSeineEntityDao.insertOrReplace(temporaryDataEntity);
        }
        finish();

    }

    /**
     * Returns true as soon as any record snapshot has a non-null status, and false for an empty
     * list.
     */
    private boolean isAllSubmit() {
        boolean isSubmit = false;
        for (int i = 0; i < highSeaList.size(); i++) {
            if (highSeaList.get(i).getStatus() != null) {
                return true;
            }
        }
        return isSubmit;
    }


    /**
     * Builds a new target-fish popup of the given size each time it opens. Touching its content
     * dismisses it, and picking a fish writes the name to targetFishTv; the name becomes a code
     * only at submit time, through fishNameMap1.
     */
    private void initmPopupWindowView(int w, int h) {

        // 获取自定义布局文件的视图
        View customView = getLayoutInflater().inflate(R.layout.popview_item6,
                null, false);
        if (popupwindow != null) {
            popupwindow = null;
        }
        popupwindow = new PopupWindow(customView, w, h);
        popupwindow.setAnimationStyle(R.style.popmenu_animation);
        // 使其聚集
        popupwindow.setFocusable(true);
        // 设置允许在外点击消失
        popupwindow.setOutsideTouchable(true);
        // 这个是为了点击“返回Back”也能使其消失，并且并不会影响你的背景
        popupwindow.setBackgroundDrawable(new ColorDrawable());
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

        TargetFishAdapter pointAddressAdapter;
        final RecyclerView pointAddressRecyclerView = (RecyclerView) customView
                .findViewById(R.id.recycler_view);
        pointAddressAdapter = new TargetFishAdapter(R.layout.voyage_layout, fishName2);
        SlideInLeftAnimationAdapter slideInLeftAnimationAdapter = new SlideInLeftAnimationAdapter(pointAddressAdapter);
        pointAddressRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        pointAddressRecyclerView.setAdapter(slideInLeftAnimationAdapter);
        pointAddressAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, final View view, final int position) {
                String fishNamL = fishName2.get(position);
                targetFishTv.setText(fishNamL);
                popupwindow.dismiss();
            }
        });


    }

    /**
     * Switching record tabs first snapshots the current page into highSeaList at the old
     * recordPosition, so saveHighData must run before recordPosition changes.
     */
    private void clickRecord() {
        recordAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                saveHighData();
                // An index past the existing snapshots is a new record, so submitting is enabled.
                // Otherwise the button is disabled only when that snapshot's status is the sent
                // status.
                if (position > highSeaList.size() - 1) { //新记录
                    submitLogBtn.setText(getString(R.string.commit));
                    submitLogBtn.setClickable(true);
                    submitLogBtn.setBackground(getResources().getDrawable(R.drawable.login_button_shape));
                } else {
                    if (highSeaList.get(position).getStatus() == null || !highSeaList.get(position).getStatus().equals("已发送")) { //未发送
                        submitLogBtn.setText(getString(R.string.commit));
                        submitLogBtn.setClickable(true);
                        submitLogBtn.setBackground(getResources().getDrawable(R.drawable.login_button_shape));
                    } else { //已发送
                        submitLogBtn.setText(getString(R.string.submit_over));
                        submitLogBtn.setClickable(false);
                        submitLogBtn.setBackground(getResources().getDrawable(R.drawable.regisitok_button_shape));
                    }
                }
                recordPosition = position;
                for (int m = 0; m < recordEntities.size(); m++) {
                    if (m == position) {
                        recordEntities.get(m).isSelected = true;
                    } else {
                        recordEntities.get(m).isSelected = false;
                    }
                }
                recordAdapter.notifyDataSetChanged();

                // An existing snapshot is loaded back into the form; a new record keeps the
                // current form contents.
                if (highSeaList.size() > position) {
                    HighSeasSeineEntity entity = highSeaList.get(position);
                    initPageData(entity);
                }
            }
        });
    }

    /**
     * Switching hauls saves the form into the old netListPosition before moving. It then loads the
     * chosen haul, or clears the form when that haul has no saved entry yet.
     */
    private void clickNetTime() {
        //网次标签点击
        netTimeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                saveNetData();
                LogUtils.e(new Gson().toJson(netMessageList));

                netListPosition = position;
                for (int m = 0; m < netTimeEntities.size(); m++) {
                    if (m == position) {
                        netTimeEntities.get(position).isSelected = true;
                    } else {
                        netTimeEntities.get(m).isSelected = false;
                    }
                }
                netTimeAdapter.notifyDataSetChanged();
                if (netMessageList.size() > position) {
                    NetMessageEntity entity = netMessageList.get(position);
                    initNetData(entity, 0);
                } else {
                    //清理所有数据
                    cleanData();
                }

            }
        });

        // The delete icon asks for confirmation, saves the form, then posts a DeleteNetEntity,
        // which deleteNet handles on the main thread.
        netTimeAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
                final CommonDialog commonDialog = new CommonDialog(HighSeasSeineActivity.this);
                commonDialog.setContent(getString(R.string.confirmdeletion));
                commonDialog.setOnEnsureClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        saveNetData();
                        netListPosition = netTimeEntities.size() - 1;
                        EventBus.getDefault().post(new DeleteNetEntity(position));
                        commonDialog.cancel();
                    }
                });
                commonDialog.show();
            }
        });
    }

    /**
     * position picks the form: 0 fills the net form including catches, remark and catch status,
     * and any other value fills the random report form. A stored catch status other than Y, N or U
     * leaves the radio group unchanged.
     */
    private void initNetData(NetMessageEntity entity, int position) {
        initLocation(entity, position);
        initDateTime(entity, position);
        if (position == 0) {
            queryList(entity);
            beiZhuEt1.setText(entity.getRemark());
            String yuhuoRadioStatus = entity.getYuhuoradioStatus();
            if ("Y".equals(yuhuoRadioStatus)) {
                yuhuoRadio.check(R.id.yuhuo_radio_btn1);
            } else if ("N".equals(yuhuoRadioStatus)) {
                yuhuoRadio.check(R.id.yuhuo_radio_btn2);
            } else if ("U".equals(yuhuoRadioStatus)) {
                yuhuoRadio.check(R.id.yuhuo_radio_btn3);
            }
        } else {
            beiZhuEt2.setText(entity.getRemark());

        }
    }

    //清理所有数据
    private void cleanData() {
        // Resets only the net form: set and haul positions return to east and south with empty
        // fields, dates and times return to their placeholders, and the remark and catches are
        // cleared. The random report fields, beiZhuEt2 and the catch status are left untouched.
        jingDuImg.setImageResource(R.drawable.dongjing);
        jingDuPosition = 1;
        degreeEts.setText("");
        minuteEts.setText("");
        secondsEts.setText("");
        weiDuImg.setImageResource(R.drawable.nanwei);
        weiDuPosition = 0;
        degreeEt.setText("");
        minuteEt.setText("");
        secondsEt.setText("");
        timeTv1.setText(getString(R.string.date));
        hourTv1.setText(getString(R.string.time));
        timeTv2.setText(getString(R.string.date));
        hourTv2.setText(getString(R.string.time));
        jingDuImg1.setImageResource(R.drawable.dongjing);
        jingDuPosition1 = 1;
        degreeEt2.setText("");
        minuteEt2.setText("");
        secondsEt2.setText("");
        weiDuImg1.setImageResource(R.drawable.nanwei);
        weiDuPosition1 = 0;
        degreeEt1.setText("");
        minuteEt1.setText("");
        secondsEt1.setText("");
        beiZhuEt1.setText("");

        fishEntities.clear();
        fishCatchVos.clear();
        fishUnitMap.clear();
        initRecyView();
    }

    /**
     * Dates are stored as the date text without '-' followed by the time text without ':'. When
     * DateChangeUtils gives null for a part, the placeholder text is shown instead.
     */
    private void initDateTime(NetMessageEntity entity, int position) {
        String xiaGouDate = entity.getXiaGouDate();
        //上日志
        if (position == 0) {
            String qiGouDate = entity.getQiGouDate();
            timeTv1.setText(DateChangeUtils.changeToMonth(xiaGouDate) == null ? getString(R.string.date) : DateChangeUtils.changeToMonth(xiaGouDate));
            hourTv1.setText(DateChangeUtils.changeToMin(xiaGouDate) == null ? getString(R.string.time) : DateChangeUtils.changeToMin(xiaGouDate));
            timeTv2.setText(DateChangeUtils.changeToMonth(qiGouDate) == null ? getString(R.string.date) : DateChangeUtils.changeToMonth(qiGouDate));
            hourTv2.setText(DateChangeUtils.changeToMin(qiGouDate) == null ? getString(R.string.time) : DateChangeUtils.changeToMin(qiGouDate));
        } else { //随机上报日志
            timeTvTwo.setText(DateChangeUtils.changeToMonth(xiaGouDate) == null ? getString(R.string.date) : DateChangeUtils.changeToMonth(xiaGouDate));
            hourTvTwo.setText(DateChangeUtils.changeToMin(xiaGouDate) == null ? getString(R.string.time) : DateChangeUtils.changeToMin(xiaGouDate));
        }

    }

    /**
     * Parses the location strings written by saveNetData,
     * 'flag#degree#minute#second,flag#degree#minute#second', with longitude first. An 'x' part (an
     * empty field at save time) becomes empty text, and flag '1' means east or north while
     * anything else means west or south. Example: '1#120#x#5,0#30#15#x' gives east 120, empty, 5
     * and south 30, 15, empty.
     */
    private void initLocation(NetMessageEntity entity, int position) {
        //上日志
        if (position == 0) {
            String xiaGouStr = entity.getXiaGouLocation();
            String xiaGouJingDu = xiaGouStr.split(",")[0];
            String xiaGouWeiDu = xiaGouStr.split(",")[1];
            String qiGouStr = entity.getQiGouLocation();
            String qiGouJingDu = qiGouStr.split(",")[0];
            String qiGouWeiDu = qiGouStr.split(",")[1];
            // The length check skips parts too short to hold four fields; strings written by
            // saveNetData are at least seven characters long, as in '1#x#x#x'.
            if (xiaGouJingDu.length() >= 4) {
                String ew = xiaGouJingDu.split("#")[0];
                String d = xiaGouJingDu.split("#")[1];
                String m = xiaGouJingDu.split("#")[2];
                String s = xiaGouJingDu.split("#")[3];
                if ("x".equals(d)) {
                    d = "";
                }
                if ("x".equals(m)) {
                    m = "";
                }
                if ("x".equals(s)) {
                    s = "";
                }
                if ("1".equals(ew)) {
                    jingDuImg.setImageResource(R.drawable.dongjing);
                    jingDuPosition = 1;
                } else {
                    jingDuImg.setImageResource(R.drawable.xijing);
                    jingDuPosition = 0;
                }
                degreeEt.setText(d);
                minuteEt.setText(m);
                secondsEt.setText(s);
            }
            if (xiaGouWeiDu.length() >= 4) {
                String ns = xiaGouWeiDu.split("#")[0];
                String d = xiaGouWeiDu.split("#")[1];
                String m = xiaGouWeiDu.split("#")[2];
                String s = xiaGouWeiDu.split("#")[3];
                if ("x".equals(d)) {
                    d = "";
                }
                if ("x".equals(m)) {
                    m = "";
                }
                if ("x".equals(s)) {
                    s = "";
                }
                if ("1".equals(ns)) {
                    weiDuImg.setImageResource(R.drawable.beiwei);
                    weiDuPosition = 1;
                } else {
                    weiDuImg.setImageResource(R.drawable.nanwei);
                    weiDuPosition = 0;
                }
                degreeEts.setText(d);
                minuteEts.setText(m);
                secondsEts.setText(s);
            }
            if (qiGouJingDu.length() >= 4) {
                String ew = qiGouJingDu.split("#")[0];
                String d = qiGouJingDu.split("#")[1];
                String m = qiGouJingDu.split("#")[2];
                String s = qiGouJingDu.split("#")[3];
                if ("x".equals(d)) {
                    d = "";
                }
                if ("x".equals(m)) {
                    m = "";
                }
                if ("x".equals(s)) {
                    s = "";
                }
                if ("1".equals(ew)) {
                    jingDuImg1.setImageResource(R.drawable.dongjing);
                    jingDuPosition1 = 1;
                } else {
                    jingDuImg1.setImageResource(R.drawable.xijing);
                    jingDuPosition1 = 0;
                }
                degreeEt2.setText(d);
                minuteEt2.setText(m);
                secondsEt2.setText(s);
            }
            if (qiGouWeiDu.length() >= 4) {
                String ns = qiGouWeiDu.split("#")[0];
                String d = qiGouWeiDu.split("#")[1];
                String m = qiGouWeiDu.split("#")[2];
                String s = qiGouWeiDu.split("#")[3];
                if ("x".equals(d)) {
                    d = "";
                }
                if ("x".equals(m)) {
                    m = "";
                }
                if ("x".equals(s)) {
                    s = "";
                }
                if ("1".equals(ns)) {
                    weiDuImg1.setImageResource(R.drawable.beiwei);
                    weiDuPosition1 = 1;
                } else {
                    weiDuImg1.setImageResource(R.drawable.nanwei);
                    weiDuPosition1 = 0;
                }
                degreeEt1.setText(d);
                minuteEt1.setText(m);
                secondsEt1.setText(s);
            }
        } else { //随机上报日志
            // The random report keeps one position, parsed the same way into the 'Now' fields and
            // the suffix-2 flags.
            String xiaGouStr = entity.getXiaGouLocation();
            String xiaGouJingDu = xiaGouStr.split(",")[0];
            String xiaGouWeiDu = xiaGouStr.split(",")[1];
            if (xiaGouJingDu.length() >= 4) {
                String ew = xiaGouJingDu.split("#")[0];
                String d = xiaGouJingDu.split("#")[1];
                String m = xiaGouJingDu.split("#")[2];
                String s = xiaGouJingDu.split("#")[3];
                if ("x".equals(d)) {
                    d = "";
                }
                if ("x".equals(m)) {
                    m = "";
                }
                if ("x".equals(s)) {
                    s = "";
                }
                if ("1".equals(ew)) {
                    jingDuImg2.setImageResource(R.drawable.dongjing);
                    jingDuPosition2 = 1;
                } else {
                    jingDuImg2.setImageResource(R.drawable.xijing);
                    jingDuPosition2 = 0;
                }
                degreeEtNow.setText(d);
                minuteEtNow.setText(m);
                secondsEtNow.setText(s);
            }
            if (xiaGouWeiDu.length() >= 4) {

                String ns = xiaGouWeiDu.split("#")[0];
                String d = xiaGouWeiDu.split("#")[1];
                String m = xiaGouWeiDu.split("#")[2];
                String s = xiaGouWeiDu.split("#")[3];
                if ("x".equals(d)) {
                    d = "";
                }
                if ("x".equals(m)) {
                    m = "";
                }
                if ("x".equals(s)) {
                    s = "";
                }
                if ("1".equals(ns)) {
                    weiDuImg2.setImageResource(R.drawable.beiwei);
                    weiDuPosition2 = 1;
                } else {
                    weiDuImg2.setImageResource(R.drawable.nanwei);
                    weiDuPosition2 = 0;
                }
                degreeEtsNow.setText(d);
                minuteEtsNow.setText(m);
                secondsEtsNow.setText(s);
            }
        }
    }

    /**
     * Requests the recorded ship position for the time shown in one form group. The date and time
     * texts are joined with a space and normalised by changeDate2, and an empty result stops the
     * request. The local time is converted to UTC with offset timeZonePosition - 12 before the
     * presenter call, and btnNum records which group onGetLocation should fill.
     */
    private void getLocationFromCore(int position, TextView timeTv, TextView hourTv) {
        btnNum = position;
        String logTime = timeTv.getText().toString() + " " + hourTv.getText().toString();
        logTime = DateChangeUtils.changeDate2(logTime);
        if (TextUtils.isEmpty(logTime)) {
            return;
        }
        //时区转换 当地时间转UTC
        logTime = DateChangeUtils.changeDate2(ChangeTimeZone.CSTToUTC(logTime, timeZonePosition - 12));
        presenter.getLocation(logTime);

    }

    /**
     * A variant taking an already formatted UTC time, used before submitting with btnNum 100.
     */
    private void getLocationFromCore(int position, String t) {
        btnNum = position;
        presenter.getLocation(t);

    }

    /**
     * Writes the visible form into netMessageList. For work type 0 the entry, numbered
     * netListPosition + 1 (one-based, so the third tab saves '3'), replaces or appends at
     * netListPosition. For the random report, the list is cleared and holds only this entry.
     */
    private void saveNetData() {
        if (SPUtils.getInstance().getInt("workTypePosition") == 0) {
            //保存网次数据
            NetMessageEntity netMessageEntity = new NetMessageEntity();
            //上网位置
            String xiajingdu = degreeEt.getText().toString();
            String xiaweidu = minuteEt.getText().toString();
            String xiaseconds = secondsEt.getText().toString();
            // Empty fields become 'x' so that every position keeps four '#'-separated parts;
            // isOkSubmit treats any 'x' as a missing value.
            xiajingdu = TextUtils.isEmpty(xiajingdu) ? "x" : xiajingdu;
            xiaweidu = TextUtils.isEmpty(xiaweidu) ? "x" : xiaweidu;
            xiaseconds = TextUtils.isEmpty(xiaseconds) ? "x" : xiaseconds;

            String xiaNorthjingdu = degreeEts.getText().toString();
            String xiaNorthweidu = minuteEts.getText().toString();
            String xiaNorthseconds = secondsEts.getText().toString();
            xiaNorthjingdu = TextUtils.isEmpty(xiaNorthjingdu) ? "x" : xiaNorthjingdu;
            xiaNorthweidu = TextUtils.isEmpty(xiaNorthweidu) ? "x" : xiaNorthweidu;
            xiaNorthseconds = TextUtils.isEmpty(xiaNorthseconds) ? "x" : xiaNorthseconds;

            //起网位置
            String qijingdu = degreeEt2.getText().toString();
            String qiweidu = minuteEt2.getText().toString();
            String qiseconds = secondsEt2.getText().toString();
            qijingdu = TextUtils.isEmpty(qijingdu) ? "x" : qijingdu;
            qiweidu = TextUtils.isEmpty(qiweidu) ? "x" : qiweidu;
            qiseconds = TextUtils.isEmpty(qiseconds) ? "x" : qiseconds;

            String qiNorthjingdu = degreeEt1.getText().toString();
            String qiNorthweidu = minuteEt1.getText().toString();
            String qiNorthseconds = secondsEt1.getText().toString();
            qiNorthjingdu = TextUtils.isEmpty(qiNorthjingdu) ? "x" : qiNorthjingdu;
            qiNorthweidu = TextUtils.isEmpty(qiNorthweidu) ? "x" : qiNorthweidu;
            qiNorthseconds = TextUtils.isEmpty(qiNorthseconds) ? "x" : qiNorthseconds;
            //网次序号
            netMessageEntity.setNetPosition("" + (netListPosition + 1));
            //上网时间
            String xiaGouDate = timeTv1.getText().toString().replace("-", "") + hourTv1.getText().toString().replace(":", "");
            // When the fields hold a date with '-' and a time with ':', the stored value is digits
            // only, which isOkSubmit parses as yyyyMMddHHmm. Placeholder texts are stored as they
            // are.
            netMessageEntity.setXiaGouDate(xiaGouDate);
            //上网位置
            String xiao = jingDuPosition + "#" + xiajingdu + "#" + xiaweidu + "#" + xiaseconds;
            String xiao1 = weiDuPosition + "#" + xiaNorthjingdu + "#" + xiaNorthweidu + "#" + xiaNorthseconds;
            netMessageEntity.setXiaGouLocation(xiao + "," + xiao1);
            //起网时间
            String qiGouDate = timeTv2.getText().toString().replace("-", "") + hourTv2.getText().toString().replace(":", "");
            netMessageEntity.setQiGouDate(qiGouDate);
            //收网位置
            String qi = jingDuPosition1 + "#" + qijingdu + "#" + qiweidu + "#" + qiseconds;
            String qi1 = weiDuPosition1 + "#" + qiNorthjingdu + "#" + qiNorthweidu + "#" + qiNorthseconds;
            netMessageEntity.setQiGouLocation(qi + "," + qi1);
            netMessageEntity.setYuhuoradioStatus(yuhuoRadioStatus);
            netMessageEntity.setRemark(beiZhuEt1.getText().toString().trim());//备注
            //鱼获物
            netMessageEntity.setFishMsg(new Gson().toJson(fishEntities));
            // The catch lists are stored as JSON strings, so later changes to the live lists do
            // not alter a haul that has already been saved.
            netMessageEntity.setFishCatchVo(new Gson().toJson(fishCatchVos));
            netMessageEntity.setUnitMap(new Gson().toJson(hashMaps1));
            netMessageEntity.setStandMap(new Gson().toJson(hashMaps));

            if (netMessageList == null) {
                netMessageList = new ArrayList<>();
            } else if (netMessageList.size() > netListPosition) {
                netMessageList.set(netListPosition, netMessageEntity);
            } else {
                netMessageList.add(netMessageEntity);
            }
        } else {
            NetMessageEntity netMessageEntity = new NetMessageEntity();
            //上网位置
            String xiajingdu = degreeEtNow.getText().toString();
            String xiaweidu = minuteEtNow.getText().toString();
            String xiaseconds = secondsEtNow.getText().toString();
            xiajingdu = TextUtils.isEmpty(xiajingdu) ? "x" : xiajingdu;
            xiaweidu = TextUtils.isEmpty(xiaweidu) ? "x" : xiaweidu;
            xiaseconds = TextUtils.isEmpty(xiaseconds) ? "x" : xiaseconds;

            String xiaNorthjingdu = degreeEtsNow.getText().toString();
            String xiaNorthweidu = minuteEtsNow.getText().toString();
            String xiaNorthseconds = secondsEtsNow.getText().toString();
            xiaNorthjingdu = TextUtils.isEmpty(xiaNorthjingdu) ? "x" : xiaNorthjingdu;
            xiaNorthweidu = TextUtils.isEmpty(xiaNorthweidu) ? "x" : xiaNorthweidu;
            xiaNorthseconds = TextUtils.isEmpty(xiaNorthseconds) ? "x" : xiaNorthseconds;
            //上网时间
            String xiaGouTime = timeTvTwo.getText().toString().replace("-", "") + hourTvTwo.getText().toString().replace(":", "");
            netMessageEntity.setXiaGouDate(xiaGouTime);
            //上网位置
            String xiao = jingDuPosition2 + "#" + xiajingdu + "#" + xiaweidu + "#" + xiaseconds;
            String xiao1 = weiDuPosition2 + "#" + xiaNorthjingdu + "#" + xiaNorthweidu + "#" + xiaNorthseconds;
            netMessageEntity.setXiaGouLocation(xiao + "," + xiao1);
            netMessageEntity.setRemark(beiZhuEt2.getText().toString().trim());//备注
            // The random report form replaces the whole list with its one entry.
            if (netMessageList != null) {
                netMessageList.clear();
            }
            netMessageList.add(netMessageEntity);
        }
    }


    /**
     * Saves the form into netMessageList, then snapshots the page as a new entity for the current
     * record. A record already in the sent status keeps its old snapshot. If the list is shorter
     * than recordPosition + 1, the same snapshot object fills every missing index: with one entry
     * and recordPosition 2, indexes 1 and 2 both get it.
     */
    private void saveHighData() {
        saveNetData();
        HighSeasSeineEntity netEntity = setPageData(false, new HighSeasSeineEntity());
        if (highSeaList.size() > recordPosition) {
            if (highSeaList.get(recordPosition).getStatus() == null || !"已发送".equals(highSeaList.get(recordPosition).getStatus())) {
                highSeaList.set(recordPosition, netEntity);
            }
        } else {
            for (int i = highSeaList.size(); i < recordPosition + 1; i++) {
                highSeaList.add(netEntity);
            }
        }
    }

    /**
     * Removes the tab and the haul data at the posted index, then selects the last haul and loads
     * it into the form. The last tab is made deletable only when more than one haul remains. Both
     * lists are indexed together and must be the same length here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void deleteNet(DeleteNetEntity entity) {
        for (int i = 0; i < netTimeEntities.size(); i++) {
            if (i == entity.position) {
                netTimeEntities.remove(i);
                netMessageList.remove(i);
            }
        }
        netListPosition = netTimeEntities.size() - 1;
        if (netMessageList.size() > 1) {
            netTimeEntities.get(netMessageList.size() - 1).isCanDelete = true;
        }
        netTimeEntities.get(netMessageList.size() - 1).isSelected = true;
        initNetData(netMessageList.get(netListPosition), 0);
        netTimeAdapter.notifyDataSetChanged();

    }


    /**
     * Removes one catch at the posted index from all four parallel lists, then refreshes the list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void deleteFish(DeleteFishEntity entity) {
        int fishPosition = entity.FishPosition;
        fishEntities.remove(fishPosition);
        fishCatchVos.remove(fishPosition);
        hashMaps.remove(fishPosition);
        hashMaps1.remove(fishPosition);
        fishTypeAdapter.notifyDataSetChanged();
    }


    /**
     * Sticky subscriber that receives a log passed in for viewing or editing, including one posted
     * before this screen registered.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void getData(HighSeasSeineEntity hsseineEntity) {
        this.hsseineEntity = hsseineEntity;
    }

    /**
     * Copies the current page into seineEntity and returns it. isSubmit is stored as T, the flag
     * the queries use to tell drafts (false) from submitted logs (true). A time zone already on
     * the entity is kept, so an edited log keeps its original zone. The net form stores its hauls,
     * tabs and environment values; the random report stores only its haul list.
     */
    private HighSeasSeineEntity setPageData(boolean isSubmit, HighSeasSeineEntity seineEntity) {
        int workTypePosition = SPUtils.getInstance().getInt("workTypePosition");
        seineEntity.setUid(uid);
        seineEntity.setShipId(shipId);
        seineEntity.setLogType(logType);
        seineEntity.setWorkType(workTypePosition);
        seineEntity.setShipName(SPUtils.getInstance().getString("shipName").trim());
        if (seineEntity.getTimeZone() == null) {
            seineEntity.setTimeZone(timezone);
        }
        seineEntity.setRecordPosition("" + recordPosition);
        seineEntity.setRecordList(new Gson().toJson(recordEntities));
        // recordStr is the name on the selected record tab; submitData uses it to choose the
        // destination.
        seineEntity.setRecordStr(recordEntities.get(recordPosition).reCordStr);
        seineEntity.setT(isSubmit);
        // The first haul's set time also serves as the log's date, which requires netMessageList
        // to hold at least one entry.
        seineEntity.setXiaGouDate(netMessageList.get(0).getXiaGouDate());
        if (workTypePosition == 0) {
            seineEntity.setRecord("" + recordPosition);
            seineEntity.setNetPosition("" + (netListPosition + 1));
            seineEntity.setNetTimeList(new Gson().toJson(netTimeEntities));
            seineEntity.setNetData(new Gson().toJson(netMessageList));
            seineEntity.setTargetFish(targetFishTv.getText().toString());
            seineEntity.setWaterDegree(waterDegreeEt.getText().toString());
            seineEntity.setWaterDepth(waterDepthEt.getText().toString());
            seineEntity.setCanSee(canSeeEt.getText().toString());
            seineEntity.setFengXiang(fengXiangEt.getText().toString());
            seineEntity.setFengSu(fengSuEt.getText().toString());
            seineEntity.setLangXiang(langXiangEt.getText().toString());
            seineEntity.setLangHeight(langHeightEt.getText().toString());
            seineEntity.setQiDegree(qiDegreeEt.getText().toString());
            seineEntity.setLiuSu(liuSuEt.getText().toString());
            seineEntity.setLiuxiang(liuXiangEt.getText().toString());
        } else {
            seineEntity.setNetData(new Gson().toJson(netMessageList));
        }
        return seineEntity;
    }


    /**
     * 初始化页面数据：修改的日志、草稿或上次提交的环境数据
     */
    private void getPageData() {
        String shipName = SPUtils.getInstance().getString("shipName");
        String logTypes = SPUtils.getInstance("logType").getString("logType");
        SPUtils.getInstance().getString("time");
        // Every date and time field starts at the same placeholder text that initDateTime and
        // cleanData restore.
        timeTv1.setText(getString(R.string.date));
        hourTv1.setText(getString(R.string.time));
        timeTv2.setText(getString(R.string.date));
        hourTv2.setText(getString(R.string.time));
        timeTvTwo.setText(getString(R.string.date));
        hourTvTwo.setText(getString(R.string.time));
        logTypeTv.setText(logTypes);
        timeZone.setText(timezone);
        shipNameTv.setText(shipName);
        timeZone1.setText(timezone);
        shipNameTv1.setText(shipName);
        // When editing a passed-in log, the record tabs shrink to that log's single record and the
        // work type spinner is locked.
        if (hsseineEntity != null) {
            String recordStr = hsseineEntity.getRecordStr();
            recordEntities.clear();
            recordEntities.add(new RecordEntity(recordStr, true));
            recordAdapter = new RecordAdapter(R.layout.record_adapter_layout, recordEntities);
            recordRecy.setAdapter(recordAdapter);
            recordPosition = 0;
            //修改状态
            if (hsseineEntity.getY() != null) {
                // A log with a server id (y) is a modification: the button label changes, and the
                // log's own time zone replaces the user's current zone for all conversions.
                submitLogBtn.setText(R.string.modify_submit);
                timezone = hsseineEntity.getTimeZone();
                timeZonePosition = TimeZoneHashMap.timeZoneHashMap(timezone);
            }

            workTypeSp.setEnabled(false);
            initPageData(hsseineEntity);
        } else {
            workTypeSp.setEnabled(true);
            // Opened with isFirstComing true, the page starts blank and skips draft loading.
            if (getIntent().getBooleanExtra("isFirstComing", false)) {
                return;
            } else {
                //草稿
                QueryBuilder<HighSeasSeineEntity> queryBuilder1 = highSeasSeineEntityDao.queryBuilder();
                // Takes the latest draft for this ship by id; its saved record tabs and selection
                // are restored before its content is loaded.
                queryBuilder1.where(HighSeasSeineEntityDao.Properties.ShipId.eq(shipId));
                queryBuilder1.where(HighSeasSeineEntityDao.Properties.T.eq(false));
                queryBuilder1.orderDesc(HighSeasSeineEntityDao.Properties.Id).limit(1);
                List<HighSeasSeineEntity> draftEntity = queryBuilder1.list();
                if (draftEntity.size() > 0) {
                    temporaryDataEntity = draftEntity.get(0);
                    List<RecordEntity> recordEntities1 = new Gson().fromJson(temporaryDataEntity.getRecordList(), new TypeToken<List<RecordEntity>>() {
                    }.getType());
                    recordEntities.clear();
                    for (int i = 0; i < recordEntities1.size(); i++) {
                        RecordEntity recordEntity = new RecordEntity(recordEntities1.get(i).reCordStr, recordEntities1.get(i).isSelected);
                        recordEntities.add(recordEntity);
                    }
                    recordAdapter = new RecordAdapter(R.layout.record_adapter_layout, recordEntities);
                    recordRecy.setAdapter(recordAdapter);
                    recordPosition = Integer.parseInt(temporaryDataEntity.getRecordPosition());
                    initPageData(temporaryDataEntity);
                    //已提交
                } else {
                    // Without a draft, the environment values and target fish are prefilled from
                    // the ship's latest submitted net log, and the hauls stay blank.
                    QueryBuilder<HighSeasSeineEntity> queryBuilder3 = highSeasSeineEntityDao.queryBuilder();
                    queryBuilder3.where(HighSeasSeineEntityDao.Properties.ShipId.eq(shipId));
                    queryBuilder3.where(HighSeasSeineEntityDao.Properties.T.eq(true));
                    queryBuilder3.where(HighSeasSeineEntityDao.Properties.WorkType.eq(0));
                    queryBuilder3.orderDesc(HighSeasSeineEntityDao.Properties.Id).limit(1);
                    List<HighSeasSeineEntity> submitEntity1 = queryBuilder3.list();
                    if (submitEntity1.size() > 0) {
                        waterDepthEt.setText(submitEntity1.get(0).getWaterDepth());
                        waterDegreeEt.setText(submitEntity1.get(0).getWaterDegree());
                        canSeeEt.setText(submitEntity1.get(0).getCanSee());
                        fengXiangEt.setText(submitEntity1.get(0).getFengXiang());
                        fengSuEt.setText(submitEntity1.get(0).getFengSu());
                        langXiangEt.setText(submitEntity1.get(0).getLangXiang());
                        langHeightEt.setText(submitEntity1.get(0).getLangHeight());
                        qiDegreeEt.setText(submitEntity1.get(0).getQiDegree());
                        liuSuEt.setText(submitEntity1.get(0).getLiuSu());
                        liuXiangEt.setText(submitEntity1.get(0).getLiuxiang());
                        targetFishTv.setText(submitEntity1.get(0).getTargetFish());
                    }
                }
            }
        }
    }

    /**
     * Loads a stored entity into the form, setting the spinner first. The haul list and the tabs
     * are replaced with copies parsed from JSON, so new adapters are built and clickNetTime must
     * be called again to attach listeners to them. The net form shows the selected tab's haul; the
     * random report shows entry 0.
     */
    private void initPageData(HighSeasSeineEntity entity) {
        int position = entity.getWorkType();
        workTypeSp.setSelection(position);
        netMessageList.clear();
        netMessageList = new Gson().fromJson(entity.getNetData(), new TypeToken<List<NetMessageEntity>>() {
        }.getType());
        if (position == 0) {
            if (netTimeEntities != null) {
                netTimeEntities.clear();
            }
            shipNameTv.setText(entity.getShipName());
            timeZone.setText(timezone);
            netTimeEntities = new Gson().fromJson(entity.getNetTimeList(), new TypeToken<List<NetTimeEntity>>() {
            }.getType());
            // The last tab flagged as selected wins; when none is flagged, netListPosition keeps
            // its earlier value.
            for (int i = 0; i < netTimeEntities.size(); i++) {
                if (netTimeEntities.get(i).isSelected) {
                    netListPosition = i;
                }
            }
            netTimeAdapter = new NetTimeAdapter(this, R.layout.net_time_adapter_layout, netTimeEntities);
            netRecy.setAdapter(netTimeAdapter);
            //滚动到当前的网次位置
            netRecy.scrollToPosition(netListPosition);
            clickNetTime();
            initNetData(netMessageList.get(netListPosition), 0);
            waterDegreeEt.setText(entity.getWaterDegree());
            waterDepthEt.setText(entity.getWaterDepth());
            canSeeEt.setText(entity.getCanSee());
            fengXiangEt.setText(entity.getFengXiang());
            fengSuEt.setText(entity.getFengSu());
            langXiangEt.setText(entity.getLangXiang());
            langHeightEt.setText(entity.getLangHeight());
            qiDegreeEt.setText(entity.getQiDegree());
            liuXiangEt.setText(entity.getLiuxiang());
            liuSuEt.setText(entity.getLiuSu());
            targetFishTv.setText(entity.getTargetFish());
        } else {
            timeZone1.setText(timezone);
            shipNameTv1.setText(entity.getShipName());
            initNetData(netMessageList.get(0), 1);
        }
    }

    /**
     * Replaces the four parallel catch lists with those parsed from the haul's JSON, rebuilds the
     * list view and returns the new fishEntities.
     */
    private ArrayList<FishEntity> queryList(NetMessageEntity netMessageEntity) {
        if (fishEntities != null) {
            fishEntities.clear();
        }
        if (fishCatchVos != null) {
            fishCatchVos.clear();
        }
        hashMaps.clear();
        hashMaps1.clear();
        String fishMsg = netMessageEntity.getFishMsg();
        fishEntities = new Gson().fromJson(fishMsg, new TypeToken<List<FishEntity>>() {
        }.getType());
        fishCatchVos = new Gson().fromJson(netMessageEntity.getFishCatchVo(), new TypeToken<List<CatchVO>>() {
        }.getType());
        hashMaps = new Gson().fromJson(netMessageEntity.getStandMap(), new TypeToken<ArrayList<HashMap<String, String>>>() {
        }.getType());
        hashMaps1 = new Gson().fromJson(netMessageEntity.getUnitMap(), new TypeToken<ArrayList<HashMap<String, String>>>() {
        }.getType());
        initRecyView();
        return fishEntities;
    }


    /**
     * Creates a fresh FishTypeAdapter over the current fishEntities each time, because queryList
     * replaces that list object. The edit and delete handlers are attached to each new adapter.
     */
    private void initRecyView() {
        fishRecy.setLayoutManager(linearLayoutManager);
        fishTypeAdapter = new FishTypeAdapter(R.layout.fishtypeadapter_layout, fishEntities);
        SlideInLeftAnimationAdapter slideInLeftAnimationAdapter = new SlideInLeftAnimationAdapter(fishTypeAdapter);
        fishRecy.setAdapter(slideInLeftAnimationAdapter);
        fishTypeAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
                if (view.getId() == R.id.editFish_Btn) {
                    String fishName = fishEntities.get(position).getFishName();
                    //从数据库查询信息
                    List<UpdataFishEntity> list = updataFishEntityDao.queryBuilder().where(UpdataFishEntityDao.Properties.FishName.like(fishName + "#%")).list();
                    if (list.size() > 0) {
                        dialog = new AddFishDialog2(HighSeasSeineActivity.this, HighSeasSeineActivity.this.fishName);
                        dialog.show();
                        dialog.setPage(fishEntities, position);
                        dialog.setClickListener(new AddFishDialog2.ClickListenerInterface() {
                            @Override
                            public void doConfirm(View view, String fishName, String remakeBeltEt, String fishUnit, String fishNum, HashMap<String, String> stringStringHashMap, HashMap<String, String> stringStringHashMap1) {
                                // The visible row views are updated directly, and the four
                                // parallel lists are replaced at the same position.
                                TextView fishTv = (TextView) adapter.getViewByPosition(fishRecy, position, R.id.fishtype_tv);
                                TextView anountTv = (TextView) adapter.getViewByPosition(fishRecy, position, R.id.fishamount_tv);
                                TextView remakeBeltTv = (TextView) adapter.getViewByPosition(fishRecy, position, R.id.fishweight_tv);
                                TextView fishUnitTv = (TextView) adapter.getViewByPosition(fishRecy, position, R.id.fishunit_tv);
                                fishTv.setText(fishName);
                                anountTv.setText(fishNum);
                                remakeBeltTv.setText(remakeBeltEt);
                                fishUnitTv.setText(fishUnit);
                                CatchVO catchVO = new CatchVO();
                                FishEntity fishEntity = new FishEntity();
                                fishEntity.setFishName(fishName);
                                fishEntity.setFishAmount(fishNum);
                                fishEntity.setFishUnit(fishUnit);
                                fishEntity.setFishWidght(remakeBeltEt);
                                catchVO.a1 = fishNameMap.get(fishName);
                                hashMaps.set(position, stringStringHashMap1);
                                catchVO.e1 = remakeBeltEt;
                                hashMaps1.set(position, stringStringHashMap);
                                fishUnitMap = hashMaps1.get(position);
                                catchVO.f1 = fishUnitMap.get(fishUnit);
                                catchVO.b1 = Integer.parseInt(fishNum);
                                fishEntities.set(position, fishEntity);
                                fishCatchVos.set(position, catchVO);
                                LogUtils.e(new Gson().toJson(fishCatchVos));
                                if (KeyboardUtils.isSoftInputVisible(HighSeasSeineActivity.this)) {
                                    KeyboardUtils.hideSoftInput(view);
                                }
                                dialog.dismiss();
                            }

                            @Override
                            public void doCancel(View view) {
                                if (KeyboardUtils.isSoftInputVisible(HighSeasSeineActivity.this)) {
                                    KeyboardUtils.hideSoftInput(view);
                                }
                                dialog.dismiss();
                            }
                        });
                    } else {
                        ToastUtils.showShort(R.string.nofish);
                    }
                } else {
                    if (view.getId() == R.id.deleteFish_Btn) {
                        // Deletion goes through a confirmation dialog and then a DeleteFishEntity
                        // event, which deleteFish handles.
                        if (submitDialog != null) {
                            submitDialog = null;
                        }
                        submitDialog = new SubmitDialog(HighSeasSeineActivity.this, 3);
                        submitDialog.show();
                        submitDialog.setClickListener(new SubmitDialog.ClickListenerInterface() {
                            @Override
                            public void doConfirm() {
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
            }
        });
    }

    /**
     * 获取数据库的鱼名（index为1）或作业类型等数组资源
     */
    private String[] getDataSource(int index) {
        updataFishEntityDao = MyApplication.getDaoInstant().getUpdataFishEntityDao();
        // fishName comes from the list ordered newest time first and fishName2 from the unordered
        // query, so the add-fish dialog and the target-fish popup can list names in different
        // orders. Both queries return every row for the ship, so the two lists are the same size.
        fishNameList = updataFishEntityDao.queryBuilder().where(UpdataFishEntityDao.Properties.ShipId.eq(shipId)).orderDesc(UpdataFishEntityDao.Properties.Time).list();
        fishNameList2 = updataFishEntityDao.queryBuilder().where(UpdataFishEntityDao.Properties.ShipId.eq(shipId)).list();
        if (index == 1) { //查询鱼种
            if (fishNameList.size() > 0) {
                fishName = new ArrayList<>();
                fishName2 = new ArrayList<>();
                for (int i = 0; i < fishNameList.size(); i++) {
                    // Only the part before '#' is shown and used as the map key; a later row with
                    // the same name overwrites the earlier map entries.
                    fishName.add(fishNameList.get(i).getFishName().split("#")[0]);
                    fishName2.add(fishNameList2.get(i).getFishName().split("#")[0]);
                    fishNameMap.put(fishNameList.get(i).getFishName().split("#")[0], fishNameList.get(i).getFishId());
                    fishNameMap1.put(fishNameList.get(i).getFishName().split("#")[0], fishNameList.get(i).getFishDaima());
                }
                String[] fishNames = new String[fishName.size()];
                fishName.toArray(fishNames);
                return fishNames;
            }

        } else if (index == 2) {
            return this.getResources().getStringArray(R.array.net_times);
        } else if (index == 3) {
            return this.getResources().getStringArray(R.array.workTypes2);
        }
        // Returns null when index 1 finds no fish, or for any index other than 1, 2 or 3.
        return null;
    }

    /**
     * 准备提交的数据
     */
    private HashMap<String, String> submitHashMap() {
        entity = new HighSeasSeineEntity();
        // The entity to send is chosen in this order: a queued record from submitData, whose own
        // haul list then replaces netMessageList; a passed-in log being edited; or a new entity
        // built from the form with sendNum 5.
        if (recordHSSEntity != null) {
            entity = recordHSSEntity;
            netMessageList = new Gson().fromJson(entity.getNetData(), new TypeToken<List<NetMessageEntity>>() {
            }.getType());
        } else if (hsseineEntity != null) { //已提交修改日志
            entity = setPageData(true, hsseineEntity);
        } else {
            entity = setPageData(true, entity);
            entity.setSendNum(5);
        }

        int position = entity.getWorkType();
        LogVO logVO = new LogVO();
        netVoList = new ArrayList<>();
        // A stored server id makes the payload an update of that log.
        String y = entity.getY();
        if (!TextUtils.isEmpty(y)) {
            logVO.id = y;
        }
        LogUtils.e("日志id--------------->" + y);

        logVO.XX = "0";
        logVO.A = SPUtils.getInstance().getString("shipName");
        logVO.Q2 = nationality; //国籍
        logVO.B = huhao; //呼号
        logVO.R2 = nationalityNum;
        logVO.W2 = registrationNum; //登记号
        logVO.V2 = imo; //IMO
        logVO.C = mmsi; //mmsi
        // E is the stored GPS time, reformatted. F and G are set only when a position lookup for
        // this submit has succeeded.
        String lastTimeSubmit = SPUtils.getInstance().getString("time");
        if (!TextUtils.isEmpty(lastTimeSubmit)) {
            logVO.E = DateChangeUtils.changeDate(lastTimeSubmit);
        }
        if (!TextUtils.isEmpty(latitude)) {
            logVO.F = ChangeTimeZone.LocationFormat(latitude);
        }
        if (!TextUtils.isEmpty(longitude)) {
            logVO.G = ChangeTimeZone.LocationFormat(longitude);
        }
        logVO.O = "" + entity.getLogType();
        // Work type positions 7, 8 and 9 map to codes '10', '12' and '18'. Any other position p is
        // sent as p + 1, so position 0 gives '1'.
        if (7 == position) {
            logVO.P = "10";
        } else if (8 == position) {
            logVO.P = "12";
        } else if (9 == position) {
            logVO.P = "18";
        } else {
            logVO.P = String.valueOf(entity.getWorkType() + 1);
        }
        //上网时间
        logVO.Q = ChangeTimeZone.CSTToUTC(netMessageList.get(0).getXiaGouDate(), timeZonePosition - 12);
        // Q, set just above, is the first haul's set time converted from local time to UTC with
        // offset timeZonePosition - 12.
        if (position == 0) {
            // Environment values are added only when non-empty and are parsed with Double.valueOf.
            String netWaterDegree = entity.getWaterDegree();
            if (!TextUtils.isEmpty(netWaterDegree)) {
                logVO.K1 = Double.valueOf(netWaterDegree);
            }

            String netWaterDepth = entity.getWaterDepth();
            if (!TextUtils.isEmpty(netWaterDepth)) {
                logVO.J1 = Double.valueOf(netWaterDepth);
            }
            String canseeString = entity.getCanSee();
            if (!TextUtils.isEmpty(canseeString)) {
                logVO.S1 = Double.valueOf(canseeString);
            }

            String qiDegreeStr = entity.getQiDegree();
            if (!TextUtils.isEmpty(qiDegreeStr)) {
                logVO.T1 = Double.valueOf(qiDegreeStr);
            }

            String langXiangStr = entity.getLangXiang();
            if (!TextUtils.isEmpty(langXiangStr)) {
                logVO.U1 = Double.valueOf(langXiangStr);
            }

            String langHeightStr = entity.getLangHeight();
            if (!TextUtils.isEmpty(langHeightStr)) {
                logVO.V1 = Double.valueOf(langHeightStr);
            }
            String fengSU = entity.getFengSu();
            if (!TextUtils.isEmpty(fengSU)) {
                logVO.W1 = Double.valueOf(fengSU);
            }
            String fengXiang = entity.getFengXiang();
            if (!TextUtils.isEmpty(fengXiang)) {
                logVO.X1 = Double.valueOf(fengXiang);
            }
            String liuSuStr = entity.getLiuSu();
            if (!TextUtils.isEmpty(liuSuStr)) {
                logVO.Y1 = Double.valueOf(liuSuStr);
            }
            String liuxiangStr = entity.getLiuxiang();
            if (!TextUtils.isEmpty(liuxiangStr)) {
                logVO.Z1 = Double.valueOf(liuxiangStr);
            }

            String standardFishName = entity.getTargetFish();
            String fishCode = fishNameMap1.get(standardFishName);
            if (!TextUtils.isEmpty(fishCode)) {
                logVO.M2 = fishCode;
            }

            // Builds one NetVo per haul: times converted to UTC, longitude and latitude formatted
            // by LocationFormat, the remark, the catch status and the haul's catches parsed back
            // from JSON. For every haul, the hemisphere argument is the form's current flag for
            // that position group.
            for (int i = 0; i < netMessageList.size(); i++) {
                NetVo netVo = new NetVo();
                netVo.a = netMessageList.get(i).getNetPosition();
                //上网时间
                netVo.b = ChangeTimeZone.CSTToUTC(netMessageList.get(i).getXiaGouDate(), timeZonePosition - 12);
                //上网位置
                String xiaGouStr = netMessageList.get(i).getXiaGouLocation();
                String xiaGouJingDu = xiaGouStr.split(",")[0];
                if (xiaGouJingDu.length() >= 4) {
                    netVo.d = ChangeTimeZone.LocationFormat(xiaGouJingDu, jingDuPosition);
                }
                String xiaGouWeiDu = xiaGouStr.split(",")[1];
                if (xiaGouWeiDu.length() >= 4) {
                    netVo.c = ChangeTimeZone.LocationFormat(xiaGouWeiDu, weiDuPosition);

                }
                //起网时间
                netVo.e = ChangeTimeZone.CSTToUTC(netMessageList.get(i).getQiGouDate(), timeZonePosition - 12);
                //起网位置
                String qiGouStr = netMessageList.get(i).getQiGouLocation();
                String qiGouJingDu = qiGouStr.split(",")[0];
                if (qiGouJingDu.length() >= 4) {
                    netVo.g = ChangeTimeZone.LocationFormat(qiGouJingDu, jingDuPosition1);

                }
                String qiGouWeiDu = qiGouStr.split(",")[1];
                if (qiGouWeiDu.length() >= 4) {
                    netVo.f = ChangeTimeZone.LocationFormat(qiGouWeiDu, weiDuPosition1);
                }
                netVo.o = netMessageList.get(i).getRemark();
                netVo.p = netMessageList.get(i).getYuhuoradioStatus();

                String fishCatchVoStr = netMessageList.get(i).getFishCatchVo();
                List<CatchVO> fishCatchVos = new Gson().fromJson(fishCatchVoStr, new TypeToken<List<CatchVO>>() {
                }.getType());
                netVo.EE = fishCatchVos;
                netVoList.add(netVo);
            }
            logVO.NN = netVoList;
        } else { //随机上报日志
            //随机上报日志位置
            String reportFishStr = netMessageList.get(0).getXiaGouLocation();
            // The random report sends its single position as S (longitude) and R (latitude), and
            // its remark as I2.
            String reportFishJingDu = reportFishStr.split(",")[0];
            if (reportFishJingDu.length() >= 4) {
                logVO.S = ChangeTimeZone.LocationFormat(reportFishJingDu, jingDuPosition2);
            }
            String reportFishWeiDu = reportFishStr.split(",")[1];
            if (reportFishWeiDu.length() >= 4) {
                logVO.R = ChangeTimeZone.LocationFormat(reportFishWeiDu, weiDuPosition2);

            }
            logVO.I2 = netMessageList.get(0).getRemark();
        }

        String json = GsonUtils.toJson(new Gson(), logVO);
        LogUtils.e(json);
        saveLogMap = new HashMap<>();
        Integer countryNum = countryMap2.get(entity.getRecordStr());

        // Only for record countries numbered 1 and 101 to 105 are an account name and an MD5 hash
        // of the password and salt added.
        if (countryNum != null && (countryNum == 1 || countryNum == 101 || countryNum == 102 ||
                countryNum == 103 || countryNum == 104 || countryNum == 105)) {
            saveLogMap.put("name", "YOUR_ACCOUNT_NAME");
            String md5 = MD5Util.MD5_old("YOUR_PASSWORD" + "YOUR_SALT");
            saveLogMap.put("pwd", md5);
        }
        // The JSON is encrypted with the newest AES key stored for this user, and that key's id is
        // sent under 'i'. Without a stored key the method returns null.
        List<AESKeyEntity> aesKeyEntities = aesKeyEntityDao.queryBuilder().where(AESKeyEntityDao.Properties.OwnId.eq(uid)).orderDesc(AESKeyEntityDao.Properties.Id).limit(1).list();
        if (aesKeyEntities.size() > 0) {
            String aesKeyId = aesKeyEntities.get(0).getAESId();
            String aesKey = aesKeyEntities.get(0).getAESKey();
            json = AESUtils.encryptData(aesKey, json);
            saveLogMap.put("log", json);
            saveLogMap.put("i", aesKeyId);
            return saveLogMap;
        } else {
            return null;
        }
    }

    /**
     * Chooses the submit mode, asks the user to confirm, then starts the send. logStatus is 0 for
     * a new log (nothing passed in). It is 1 for a modification, allowed only while the button
     * shows the modify text and within 86,400,000 ms (24 hours) of getLogData. It is 2 for a
     * resend of a passed-in log.
     */
    private void submit() {
        //判断有没有keyid
        //本地获取密钥
        if (!NorroFenCommUtils.isHaveKey()) {
            ToastUtils.showShort(R.string.nokey);
            return;
        }
        if (hsseineEntity == null) {
            logStatus = 0;
        } else {
            if (getResources().getString(R.string.modify_submit).equals(submitLogBtn.getText().toString())) {
                if (System.currentTimeMillis() - hsseineEntity.getLogData() > 86400000) {//修改日志
                    ToastUtils.showShort(R.string.cannot_modify_log);
                    return;
                }
                logStatus = 1;
            } else {
                logStatus = 2;
            }

        }


        submitDialog = new SubmitDialog(HighSeasSeineActivity.this, logStatus, timeLargeNow);
        submitDialog.show();
        submitDialog.setClickListener(new SubmitDialog.ClickListenerInterface() {
            @Override
            public void doConfirm() {
                // the check position (F, G) is the one found for this submit, or none
                latitude = null;
                longitude = null;
                showProgressBar();
                submitDialog.dismiss();
                // The network check runs off the main thread. If BOX_URL_ALT is reachable within
                // 10 s and a GPS time is stored, the position at that time is requested with
                // btnNum 100, and onGetLocation or onGetLocationFailure then calls submitData.
                // Otherwise submitData runs directly on this background thread.
                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        Boolean isLinke = PortTestUtils.checkPort(Constants.BOX_URL_ALT, 10000);
                        if (isLinke) {
                            String lastTimeSubmit = SPUtils.getInstance().getString("time");
                            if (!TextUtils.isEmpty(lastTimeSubmit)) {
                                //获取当前地理位置
                                getLocationFromCore(100, lastTimeSubmit);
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
     * Builds the payload, picks the destination from the record tab, stores the log and queues
     * send tasks. The Other tab uses Constants.yuLao_IP with country number 0, and other tabs take
     * their address and number from the country maps. A missing address stops the send with a
     * toast.
     */
    private void submitData(int logStatus) {
        saveLogMap = submitHashMap();

        String recordStr = entity.getRecordStr();
        Integer countryNum;
        if ("其他(Other)".equals(recordStr)) {
            countryNum = 0;
            countryIp = Constants.yuLao_IP;
        } else {
            countryNum = countryMap2.get(recordStr);
            countryIp = countryMap.get(recordStr);
        }
        if (TextUtils.isEmpty(countryIp)) {
            ToastUtils.showShort(R.string.noip);
            hideProgress();
            return;
        }
        switch (logStatus) {
            case 0:
                // A new log is numbered from the user's LogIndexTable row plus one; without such a
                // row nothing is stored or sent. The entity is inserted in the unsent status, and
                // the index row is updated.
                List<LogIndexTable> logIndexTables = logIndexTableDao.queryBuilder().where(LogIndexTableDao.Properties.Uid.eq(uid)).orderDesc(LogIndexTableDao.Properties.Id).limit(1).list();
                if (logIndexTables.size() > 0) {
                    logIndex = logIndexTables.get(0).getLogIndex();
                    logIndex++;
                    entity.setLogIndex(logIndex);
                    entity.setStatus("未发送");
                    highSeasSeineEntityDao.insert(entity);
                    logIndexTableDao.update(new LogIndexTable(logIndexTables.get(0).getId(), uid, logIndex));
                    // Then every unsent, submitted log of this user and record with sendNum above
                    // 0, including the one just inserted, is rebuilt by submitHashMap, has its
                    // sendNum lowered by one and is sent. The log index travels in base 62.
                    QueryBuilder<HighSeasSeineEntity> queryBuilder = highSeasSeineEntityDao.queryBuilder();
                    queryBuilder.where(HighSeasSeineEntityDao.Properties.Uid.eq(uid));
                    queryBuilder.where(HighSeasSeineEntityDao.Properties.RecordStr.eq(recordStr));
                    queryBuilder.where(HighSeasSeineEntityDao.Properties.Status.eq("未发送"));
                    queryBuilder.where(HighSeasSeineEntityDao.Properties.T.eq(true));
                    queryBuilder.where(HighSeasSeineEntityDao.Properties.SendNum.gt(0));
                    List<HighSeasSeineEntity> highSeaList = queryBuilder.list();
                    if (highSeaList.size() > 0) {
                        for (int i = 0; i < highSeaList.size(); i++) {
                            recordHSSEntity = highSeaList.get(i);
                            saveLogMap = submitHashMap();
                            Integer logIndex = recordHSSEntity.getLogIndex();
                            recordHSSEntity.setSendNum(recordHSSEntity.getSendNum() - 1);
                            highSeasSeineEntityDao.update(recordHSSEntity);
                            threadPool.execute(new SendNorroFenRunable(entity.getLogType(), btnNum, countryIp, countryNum, NumberUtil.transIntTo62(logIndex), token, saveLogMap));
                        }
                    }
                }
                break;

            //修改
            case 1:
                // A modification is marked unsent, updated in place and sent with its existing
                // index; btnNum -2 tells submitSuccess how to finish.
                btnNum = -2;
                entity.setStatus("未发送");
                highSeasSeineEntityDao.update(entity);
                threadPool.execute(new SendNorroFenRunable(entity.getLogType(), btnNum, countryIp, countryNum, NumberUtil.transIntTo62(entity.getLogIndex()), token, saveLogMap));
                break;

            //已提交
            case 2:
                // A resend is updated without a status change and sent with its existing index
                // under btnNum -1.
                btnNum = -1;
                highSeasSeineEntityDao.update(entity);
                threadPool.execute(new SendNorroFenRunable(entity.getLogType(), btnNum, countryIp, countryNum, NumberUtil.transIntTo62(entity.getLogIndex()), token, saveLogMap));
                break;
        }

    }

    /**
     * Returns true, after showing a toast, when a check fails, and false when the form can be
     * sent. For the net form, each haul needs no 'x' in either position, at least one catch, real
     * dates rather than placeholder words, and a haul time at least nine minutes after the set
     * time.
     */
    private boolean isOkSubmit() {
        if (SPUtils.getInstance().getInt("workTypePosition") == 0) {
            for (int i = 0; i < netMessageList.size(); i++) {
                String xiaGouLocation = netMessageList.get(i).getXiaGouLocation();
                String qiGouLocation = netMessageList.get(i).getQiGouLocation();
                String netFishMsg = netMessageList.get(i).getFishMsg();
                String xiaGouDate = netMessageList.get(i).getXiaGouDate();
                String qiGouDate = netMessageList.get(i).getQiGouDate();
                LogUtils.e(xiaGouDate);
                SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmm");
                // For the first haul only, timeLargeNow records whether its set time is later than
                // the stored GPS time; a parse error leaves the previous value.
                if (i == 0) {
                    String logTime = DateChangeUtils.changeDate10(xiaGouDate);
                    String gpsTime = DateChangeUtils.changeDate10(SPUtils.getInstance().getString("time"));
                    try {
                        if (!TextUtils.isEmpty(gpsTime)) {
                            timeLargeNow = Integer.parseInt(logTime) > Integer.parseInt(gpsTime);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (xiaGouLocation.contains("x") || qiGouLocation.contains("x")) {
                    ToastUtils.showLong(getResources().getString(R.string.please_fillin_the_latitude_and_longitude));
                    return true;
                }
                if ("[]".equals(netFishMsg)) {
                    ToastUtils.showLong(getResources().getString(R.string.please_fillin_the_fishNum));
                    return true;
                }

                if (xiaGouDate.contains("日期") || xiaGouDate.contains("时间") || xiaGouDate.contains("Time") || xiaGouDate.contains("Date")
                        || qiGouDate.contains("日期") || qiGouDate.contains("时间") || qiGouDate.contains("Time") || qiGouDate.contains("Date")) {
                    ToastUtils.showLong(R.string.selecttime);
                    return true;
                } else {
                    try {
                        Date parse = sdf.parse(xiaGouDate);
                        // Nine minutes are added to the set time, and the haul time must be
                        // strictly later: a set time of 1000 with a haul time of 1009 fails, while
                        // 1010 passes. An unparsable date skips this check.
                        parse.setTime(parse.getTime() + 9 * 60 * 1000);
                        if (parse.before(sdf.parse(qiGouDate))) {
                            continue;
                        } else {
                            ToastUtils.showShort(R.string.timelater);//起网时间要比下网时间至少晚9分钟
                            return true;
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }

            }

        } else {
            // For the random report, only its position and date are checked.
            String xiaGouLocation = netMessageList.get(0).getXiaGouLocation();
            String xiaGouDate = netMessageList.get(0).getXiaGouDate();
            if (xiaGouLocation.contains("x")) {
                ToastUtils.showLong(getResources().getString(R.string.please_fillin_the_latitude_and_longitude));
                return true;
            }
            if (xiaGouDate.contains("日期") || xiaGouDate.contains("时间") || xiaGouDate.contains("Time") || xiaGouDate.contains("Date")) {
                ToastUtils.showLong(R.string.selecttime);
                return true;
            }
        }
        return false;
    }

    /**
     * 显示时间picker
     *
     * @param index 获取位置时对应的控件编号
     */
    private void showTime(final int index, final TextView timeTv, final TextView hourTv) {
        // The picker starts at 12:30 by default. When the field still shows the placeholder, it
        // starts at the stored GPS time in local time instead; otherwise it starts at the field's
        // own HH:mm. The chosen time then triggers a position lookup for the group given by index.
        String time = hourTv.getText().toString();
        int hour = 12;
        int minute = 30;
        String t = SPUtils.getInstance().getString("time");
        if (time.equals(getString(R.string.time))) {
            if (!TextUtils.isEmpty(t)) {
                String s = ChangeTimeZone.UTCToCST(t, timeZonePosition - 12);
                String s2 = s.split(" ")[1];
                hour = Integer.parseInt(s2.split(":")[0]);
                minute = Integer.parseInt(s2.split(":")[1]);

            }
        } else {
            if (!TextUtils.isEmpty(time)) {
                hour = Integer.parseInt(time.split(":")[0]);
                minute = Integer.parseInt(time.split(":")[1]);
            }
        }
        timeDialog = new TimePickerDialog.Builder(this).setOnTimeSelectedListener(new TimePickerDialog.OnTimeSelectedListener() {
            @Override
            public void onTimeSelected(int[] time) {
                // Single digits get a leading zero: {9, 5} becomes '09:05'.
                String consumeTime = (time[0] > 9 ? time[0] : "0" + time[0]) + ":" + (time[1] > 9 ? time[1] : "0" + time[1]);
                hourTv.setText(consumeTime);
                getLocationFromCore(index, timeTv, hourTv);
            }
        }).create(hour, minute);

        timeDialog.show();
    }

    /**
     * Toggles a longitude flag: 0 (west) becomes 1 with the east image, and any other value
     * becomes 0 with the west image. Returns the new flag, which the caller must store.
     */
    public int showjingDuPicture(int position, ImageView jingduImg) {
        if (position == 0) {
            jingduImg.setImageResource(R.drawable.dongjing);
            position = 1;
        } else {
            jingduImg.setImageResource(R.drawable.xijing);
            position = 0;
        }
        return position;
    }

    /**
     * The same toggle for latitude: 0 (south) becomes 1 with the north image, and any other value
     * becomes 0 with the south image.
     */
    public int showweiDuPicture(int position, ImageView weiduImg) {
        if (position == 0) {
            weiduImg.setImageResource(R.drawable.beiwei);
            position = 1;
        } else {
            weiduImg.setImageResource(R.drawable.nanwei);
            position = 0;
        }
        return position;
    }

    /**
     * A touch that reaches the activity while a view has focus hides the keyboard, and
     * hideSoftInputFromWindow's result decides whether the event counts as consumed.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getCurrentFocus() != null) {
            InputMethodManager manager = ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE));
            return manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
        return super.onTouchEvent(event);
    }

    /**
     * Unregisters from EventBus, which initData registered, so no events reach a destroyed screen.
     * Setting the fields to null drops the references to the logs and the dialog.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(HighSeasSeineActivity.this);
        if (hsseineEntity != null) {
            hsseineEntity = null;
        }
        if (entity != null) {
            entity = null;
        }
        if (dialog != null) {
            dialog = null;
        }
    }

    /**
     * On every press, a tap outside the focused EditText dismisses the target-fish popup and hides
     * the keyboard before normal dispatch continues.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideKeyboard(v, ev)) {
                if (popupwindow != null) {
                    popupwindow.dismiss();
                    popupwindow = null;
                }
                hideKeyboard(v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }


    /**
     * True only when the focused view is an EditText and the touch lies outside its bounds in the
     * window. The comparisons are strict, so a touch exactly on an edge counts as outside.
     */
    private boolean isShouldHideKeyboard(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0],
                    top = l[1],
                    bottom = top + v.getHeight(),
                    right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点击EditText的事件，忽略它。
                return false;
            } else {
                return true;
            }
        }
        // 如果焦点不是EditText则忽略，这个发生在视图刚绘制完，第一个焦点不在EditView上，和用户用轨迹球选择其他的焦点
        return false;
    }

    /**
     * 多种隐藏软件盘方法的其中一种
     */
    private void hideKeyboard(IBinder token) {
        // Does nothing when the token is null.
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public BasePresenter initPresenter() {
        return new SubmitLogPresenter();
    }

    /**
     * Reuses an existing dialog. Its message is fixed when the dialog is built and depends on
     * updateKeyPosition.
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
     * The dialog is dropped after closing, so the next showProgressBar builds a new one with the
     * current message.
     */
    @Override
    public void hideProgress() {
        if (loadingDialog != null) {
            loadingDialog.close();
            loadingDialog = null;
        }

    }

    /**
     * Handles a server reply for a sent log: r '0' is success, '-1' a login elsewhere, '2' a
     * server message, which includes a key refresh when the message reports a key-ship mismatch.
     * Any other value shows a system error and closes the screen. The progress dialog is hidden
     * first in every case, and a null event is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void submitSuccess(ResponseEntity entity) {
        hideProgress();
        if (entity == null) {
            return;
        }
        if (entity.r.equals("0")) { //传输成功
            // On success, every draft of this ship is deleted, then the sent log is looked up by
            // user and by the index returned in entity.a, decoded from base 62.
            QueryBuilder<HighSeasSeineEntity> builder2 = highSeasSeineEntityDao.queryBuilder();
            //删除草稿
            builder2.where(HighSeasSeineEntityDao.Properties.ShipId.eq(shipId),
                    HighSeasSeineEntityDao.Properties.T.eq(false));
            List<HighSeasSeineEntity> seineEntities = builder2.list();
            for (int i = 0; i < seineEntities.size(); i++) {
                highSeasSeineEntityDao.deleteInTx(seineEntities.get(i));
            }
            LogUtils.e(entity.m);
            LogUtils.e(entity.a);
            int logIndex2 = NumberUtil.trans62ToInt(entity.a);
            QueryBuilder<HighSeasSeineEntity> builder = highSeasSeineEntityDao.queryBuilder();
            //按日志索引查询
            builder.where(HighSeasSeineEntityDao.Properties.Uid.eq(uid),
                    HighSeasSeineEntityDao.Properties.LogIndex.eq(logIndex2)).limit(1);
            List<HighSeasSeineEntity> list = builder.list();
            if (list.size() > 0) {
                HighSeasSeineEntity haulEntity = list.get(0);
                // btnNum picks the update. A resend (-1) stores the server id and send time; a
                // modification (-2) stores only the status. A normal submit also marks the current
                // record snapshot as sent, lowers sendNum and stores the id and time.
                if (btnNum == -1) { //已提交按钮点击
                    haulEntity.setStatus("已发送");
                    haulEntity.setY(entity.m);
                    haulEntity.setLogData(System.currentTimeMillis());
                    highSeasSeineEntityDao.update(haulEntity);
                    submitLogBtn.setText(getString(R.string.submit_over));
                } else if (btnNum == -2) { //修改日志
                    haulEntity.setStatus("已发送");
                    highSeasSeineEntityDao.update(haulEntity);
                    submitLogBtn.setText(getString(R.string.modify_over));
                } else { //正常提交
                    if (highSeaList.size() > recordPosition) {
                        HighSeasSeineEntity netEntity = this.entity;
                        netEntity.setStatus("已发送");
                        highSeaList.set(recordPosition, netEntity);
                    }

                    haulEntity.setLogData(System.currentTimeMillis());
                    haulEntity.setStatus("已发送");
                    haulEntity.setSendNum(haulEntity.getSendNum() - 1);
                    haulEntity.setY(entity.m);
                    highSeasSeineEntityDao.update(haulEntity);
                    submitLogBtn.setText(getString(R.string.submit_over));
                }


                // The button is disabled once any of these updates succeeds.
                submitLogBtn.setClickable(false);
                submitLogBtn.setBackground(getResources().getDrawable(R.drawable.regisitok_button_shape));
                //提交成功
                ToastUtils.showLong(R.string.submit_success);
            } else {
                ToastUtils.showShort("日志索引不存在");
            }
            // recordHSSEntity is cleared so the next submitHashMap builds from the form.
            if (recordHSSEntity != null) {
                recordHSSEntity = null;
            }

        } else if (entity.r.equals("-1")) { //账号在其他地方登录
            CommonDialog dialog = new CommonDialog(HighSeasSeineActivity.this);
            dialog.setTitle(R.string.warning);
            dialog.setEnsure(getResources().getString(R.string.ensure));
            dialog.setContent(getResources().getString(R.string.your_account_has_landed_elsewhere_please_re_login));
            dialog.setOnEnsureClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    exitApp();
                    startActivity(new Intent(HighSeasSeineActivity.this, LoginActivity.class));
                }
            });
            dialog.show();
        } else if (entity.r.equals("2")) {
            if (!TextUtils.isEmpty(entity.m)) {
                ToastUtils.showLong(entity.m + ",请联系管理员");
            }
            // Key refresh: the reply's l field holds 'key##id', and the new key is stored for the
            // current user. The screen closes whether or not the refresh succeeds.
            if (entity.m != null && entity.m.contains("密钥和船舶不对应")) { //更新密钥
                updateKeyPosition = 1;
                showProgressBar();
                RetrofitUtils.getInstanse().createApi(Constants.BOX_URL_ALT, NetService.class)
                        .updateAESKey()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<ResponseEntity>() {
                            @Override
                            public void accept(ResponseEntity entity) throws Exception {
                                hideProgress();
                                if ("0".equals(entity.r)) {
                                    String aes = entity.l.split("##")[1];
                                    String aesKey = entity.l.split("##")[0];
                                    String uid = SPUtils.getInstance().getString("ownId");
                                    AESKeyEntity aesKeyEntity = new AESKeyEntity();
                                    aesKeyEntity.setAESId(aes);
                                    aesKeyEntity.setAESKey(aesKey);
                                    aesKeyEntity.setOwnId(uid);
                                    aesKeyEntityDao.insertOrReplace(aesKeyEntity);
                                    LogUtils.e("获取密钥成功，密钥为" + aes);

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

    /**
     * Left empty; this screen handles send results in its EventBus subscribers.
     */
    @Override
    public void onSubmitLogSuccess(ResponseEntity entity) {

    }

    @Override
    public void onLogToVmsFailure(String error) {

    }

    @Override
    public void onSubmitToVmsSuccess(ResponseEntity entity) {

    }

    @Override
    public void onLogFailure(String error) {

    }

    @Override
    public void onGetTrueLocation(ResponseEntity entity) {

    }

    @Override
    public void onReviseLogSuccess(ResponseEntity entity) {

    }

    @Override
    public void onGetAESKeySuccess(ResponseEntity entity) {

    }

    @Override
    public void onGetAESKeyFailure(String message) {

    }

    @Override
    public void onGetTrueLocationFailure(String err) {

    }

    /**
     * Fills the group named by btnNum from the lookup result, or continues a pending submit.
     * resultCode 0 with JSON sets latitude and longitude. When btnNum is 100 it becomes -100 and
     * submitData runs, so none of the group cases below match.
     */
    @Override
    public void onGetLocation(ResponseEntity entity) {

        if (entity.resultCode == 0) {
            String json = entity.resultString;
            if (!TextUtils.isEmpty(json)) {
                GetLocationFromCore locationFromCore = new Gson().fromJson(json, GetLocationFromCore.class);
                latitude = locationFromCore.getLat();
                longitude = locationFromCore.getLon();
                locationFromCore.getDeviceType();
                locationFromCore.getCreateTime();
                if (btnNum == 100) { //提交
                    btnNum = -100;
                    submitData(logStatus);
                }

                if (!TextUtils.isEmpty(latitude)) {
                    // A latitude starting with '北' sets the north flag and anything else sets
                    // south. The degree, minute and second fields are filled only when the text
                    // splits into exactly four '#' parts.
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
                    // A longitude starting with '东' sets the east flag and anything else sets
                    // west. Here, four or more '#' parts are enough to fill the fields.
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
        } else if (-1 == entity.resultCode) {
            // With resultCode -1, the requesting group's position fields are cleared; during
            // submission the send goes ahead without a position.
            if (btnNum != 100) {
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
                }
            } else {
                btnNum = -100;
                submitData(logStatus);
            }
            ToastUtils.showShort(R.string.get_location_failure);
        }

    }

    /**
     * Handles a send error: hides the progress dialog, deletes this user's drafts, shows a toast
     * chosen by whether the text contains 'Socket' or 'Connect', and closes the screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void errorMsg(ErrorMsg msg) {
        String error = msg.error;
        hideProgress();
        QueryBuilder<HighSeasSeineEntity> builder = highSeasSeineEntityDao.queryBuilder();
        //删除草稿
        builder.where(HighSeasSeineEntityDao.Properties.Uid.eq(uid),
                HighSeasSeineEntityDao.Properties.T.eq(false));
        List<HighSeasSeineEntity> list = builder.list();

        for (int i = 0; i < list.size(); i++) {
            highSeasSeineEntityDao.deleteInTx(list.get(i));
        }
        if (error.contains("Socket")) {
            ToastUtils.showLong(getString(R.string.checknetstatue));
        } else if (error.contains("Connect")) {
            ToastUtils.showLong(getString(R.string.reconnectnet));
        } else {
            ToastUtils.showLong(R.string.systemexception);
        }
        finish();
    }

    @Override
    public void onGetLocationFailure(String error) {
        // A failed lookup during submission still submits, without a position; otherwise only the
        // progress dialog is hidden.
        if (btnNum == 100) {
            btnNum = -100;
            submitData(logStatus);
        } else {
            hideProgress();
        }
        ToastUtils.showShort(R.string.get_location_failure);
    }

    /**
     * Removes the sticky log so that a later opening of this screen starts without it. The
     * references to it are dropped in onDestroy.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (submitDialog != null) {
            submitDialog.dismiss();
            submitDialog = null;
        }
        HighSeasSeineEntity stickyEvent = EventBus.getDefault().getStickyEvent(HighSeasSeineEntity.class);
        if (stickyEvent != null) {
            EventBus.getDefault().removeStickyEvent(stickyEvent);
        }

    }

    /**
     * super.onBackPressed finishes the activity, and savaData then may still store the draft
     * before its own finish call.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        savaData();

    }

    @Override
    public boolean getIsFullScreen() {
        return false;
    }
}
