/*
 * Lets a ship's crew fill in, save and submit a fishing log, in one of two forms chosen by work
 * type. Work type 0 uses the full form: set and haul times, two positions, environment readings
 * and a catch list. Any other work type uses a short form with one time and one position.
 * setPageData copies the visible form into a TunaLineEntity, saveHighData keeps one copy per
 * record tab in tlList, and initPageData puts a copy back on screen; unsent drafts are written to
 * the database on exit and restored on the next open. Submitting runs isOkSubmit, a confirmation
 * dialog, an optional position fetch through the presenter, then submitData, which numbers the
 * log, builds an encrypted payload in submitHashMap and hands it to SendNorroFenRunable on a
 * thread pool. Results come back over EventBus to submitSuccess or errorMsg, and an existing log
 * arrives as a sticky TunaLineEntity event that must be delivered before getPageData runs.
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
import android.view.LayoutInflater;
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

import com.blankj.utilcode.util.GsonUtils;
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
import com.norrofen.hifish.db.PortEntityDao;
import com.norrofen.hifish.db.RecordCountryEntityDao;
import com.norrofen.hifish.db.ShipVoEntityDao;
import com.norrofen.hifish.db.TunaLineEntityDao;
import com.norrofen.hifish.db.UpdataFishEntityDao;
import com.norrofen.hifish.db.VoyageNumEntityDao;
import com.norrofen.hifish.found.adapter.NorroFenAdapter.FishTypeAdapter2;
import com.norrofen.hifish.found.adapter.NorroFenAdapter.RecordAdapter;
import com.norrofen.hifish.found.adapter.NorroFenAdapter.VoyageAdapter;
import com.norrofen.hifish.found.contract.NorroFenContract.SubmitLogContract;
import com.norrofen.hifish.found.entity.AESKeyEntity;
import com.norrofen.hifish.found.entity.ShipVoEntity;
import com.norrofen.hifish.found.entity.norroFen.CalDayEntity;
import com.norrofen.hifish.found.entity.norroFen.CatchKuKe;
import com.norrofen.hifish.found.entity.norroFen.CatchVO;
import com.norrofen.hifish.found.entity.norroFen.DeleteFishEntity;
import com.norrofen.hifish.found.entity.norroFen.ErrorMsg;
import com.norrofen.hifish.found.entity.norroFen.FishEntity;
import com.norrofen.hifish.found.entity.norroFen.GetLocationFromCore;
import com.norrofen.hifish.found.entity.norroFen.InformationEntity;
import com.norrofen.hifish.found.entity.norroFen.LogIndexTable;
import com.norrofen.hifish.found.entity.norroFen.LogVO;
import com.norrofen.hifish.found.entity.norroFen.PortEntity;
import com.norrofen.hifish.found.entity.norroFen.RecordCountryEntity;
import com.norrofen.hifish.found.entity.norroFen.RecordEntity;
import com.norrofen.hifish.found.entity.norroFen.TunaLineEntity;
import com.norrofen.hifish.found.entity.norroFen.UpdataFishEntity;
import com.norrofen.hifish.found.entity.norroFen.VoyageEntity;
import com.norrofen.hifish.found.entity.norroFen.VoyageIndexEntity;
import com.norrofen.hifish.found.entity.norroFen.VoyageNumEntity;
import com.norrofen.hifish.found.presenter.NorroFenPresenter.SubmitLogPresenter;
import com.norrofen.hifish.found.thread.SendNorroFenRunable;
import com.norrofen.hifish.found.utils.ChangeTimeZone;
import com.norrofen.hifish.found.utils.DecimalInputTextWatcher;
import com.norrofen.hifish.found.utils.NorroFenCommUtils;
import com.norrofen.hifish.found.utils.NumRangeInputFilter;
import com.norrofen.hifish.found.utils.TextChangedListener;
import com.norrofen.hifish.found.view.AddFishDialog;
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
 * 金枪鱼日志
 */
public class TunaLineActivity extends BaseMvpActivity<SubmitLogContract.ISubmitLogModel, SubmitLogContract.SubmitLogPresenter> implements SubmitLogContract.ISubmitLogView, View.OnClickListener {
    ////////////////////////页面///////////////////////////////////
    private LinearLayout createLogLinear; //页面
    private TextView logTypeTv; //日志类型,当前页面
    private Button addFishBtn; //添加鱼种类
    private RecyclerView fishRecy, recordRecy;
    private LinearLayoutManager linearLayoutManager, linearLayoutManager2;
    /**
     * createLog holds the full form shown for work type 0 and createLog2 the short form for any
     * other type; the spinner listener shows one and hides the other.
     */
    private ScrollView createLog, createLog2;
    /**
     * fishCatchVos, fishEntities and hashMaps are parallel: item i of each describes the same
     * catch row, so every add, set and remove must touch all three at the same index
     * (showFishRecy, the edit dialog in initRecyView and deleteFish do this).
     */
    private ArrayList<CatchVO> fishCatchVos;
    private ArrayList<FishEntity> fishEntities;
    private ArrayList<RecordEntity> recordEntities;
    private RecordAdapter recordAdapter;
    private FishTypeAdapter2 fishTypeAdapter;
    /**
     * Per-catch weight maps returned by AddFishDialog, saved as the StandardMap JSON; queryList
     * replaces this list object outright with the parsed stored list.
     */
    private ArrayList<HashMap<String, String>> hashMaps;
    /**
     * Request parameters built by submitHashMap; rebuilt on every call and null when the user has
     * no AES key row.
     */
    private HashMap<String, String> saveLogMap;
    private EditText degreeEt, minuteEt, secondsEt, degreeEts, secondsEts, minuteEts,
            degreeEt1, minuteEt1, secondsEt1, degreeEt2, minuteEt2, secondsEt2,
            gouNumeberEt, twoGouNumberEt, waterDegreeEt, waterDepthEt, canSeeEt, qiDegreeEt, fengXiangEt, fengSuEt, langXiangEt, langHeightEt, liuSuEt, liuXiangEt,
            degreeEtNow, degreeEtsNow, minuteEtNow, secondsEtNow, minuteEtsNow, secondsEtsNow, beiZhuEt, beiZhuEt2;
    private Button submitLogBtn, pushStartBtn, pullOverBtn, voyageBtn, voyageBtn2;
    private TextView timeTv1, timeTv2, timeTvTwo, hourTv1, hourTv2, hourTvTwo, timeZone, shipNameTv, timeZone1, shipNameTv1, voyageEd, voyageEd2;
    private Spinner workTypeSp;
    private RadioGroup yuhuoRadio;
    private ImageView weiDuImg, jingDuImg, weiDuImg1, jingDuImg1, weiDuImg2, jingDuImg2;
    /**
     * These toggles are static, so every instance of this screen shares them; initData resets them
     * before any log is loaded, and initLocation or onGetLocation then overwrite them.
     */
    private static int jingDuPosition = 1, jingDuPosition1 = 1, jingDuPosition2 = 1; //东经为1,西经为0
    private static int weiDuPosition, weiDuPosition1, weiDuPosition2; //南纬为0,北纬为1
    /**
     * Every UTC conversion here passes timeZonePosition - 12 as the offset argument, so a stored
     * position of 20 gives 8 and a position of 12 gives 0.
     */
    private int timeZonePosition;
    private ArrayAdapter<String> workTypeAadapter;
    private View backBtn;
    /**
     * One form snapshot per record tab, indexed like recordEntities; saveHighData writes it,
     * clickRecord reads it back, and an entry whose status is 已发送 is never overwritten.
     */
    private ArrayList<TunaLineEntity> tlList;
    private ArrayList<String> fishName;
    private List<UpdataFishEntity> fishNameList;
    /**
     * Maps the display name (text before the first '#') to the fish id, which goes into CatchVO a1
     * and into the voyage main-fish list; fishNameMap1 maps the same names to the fishDaima value.
     */
    private HashMap<String, String> fishNameMap = new HashMap<>();
    private HashMap<String, String> fishNameMap1 = new HashMap<>();
    private PopupWindow popupwindow;
    private PortEntityDao portEntityDao;
    /**
     * Port name to port id for this ship, used by submitVoyage to turn the voyage's begin and end
     * port names into ids.
     */
    private HashMap<String, String> portMap;
    private HashMap<String, String> fishWeightMap = new HashMap<>();
    private TimePickerDialog timeDialog;
    private CalendarPopWindow calendarPopWindow;
    private List<VoyageEntity> voyageEntities;
    private VoyageNumEntityDao voyageNumEntityDao;
    /**
     * Catch-status radio value, Y, N or U for the three buttons; it starts as N to match the
     * second button that initView checks.
     */
    private String yuhuoRadioStatus = "N";
    /**
     * recordPosition is the selected record tab; warnNum counts confirmations of the quota or
     * moratorium warning; updateKeyPosition set to 1 makes the next loading dialog show the
     * key-update text; logStatus is 0 for a new log, 1 for a modify and 2 for a resend, chosen in
     * submit.
     */
    private int recordPosition, warnNum, updateKeyPosition, logStatus;
    ////////////////////////数据///////////////////////////////////

    private TunaLineEntity tlEntity, entity, temporaryDataEntity, recordTlEntity;
    private TunaLineEntityDao tunaLineEntityDao;
    /**
     * Running per-user log number, read from LogIndexTable and raised by one for each new log in
     * submitData.
     */
    private Integer logIndex;
    private LogIndexTableDao logIndexTableDao;
    /**
     * countryMap maps a record tab name to its server IP and countryMap2 maps it to its numeric
     * country index; both are filled in initData from this ship's RecordCountryEntity rows.
     */
    private HashMap<String, String> countryMap;
    private HashMap<String, Integer> countryMap2;
    private RecordCountryEntityDao recordCountryEntityDao;
    private AESKeyEntityDao aesKeyEntityDao;
    private ShipVoEntityDao shipVoEntityDao;
    private InformationEntityDao informationEntityDao;
    /**
     * Runs the SendNorroFenRunable tasks; initData only fetches it from ThreadPoolUtils when it is
     * still null.
     */
    private ExecutorService threadPool;

    /**
     * latitude and longitude hold the last position strings from onGetLocation (a direction marker
     * then #-separated parts) and feed the payload in submitHashMap; index is the country index
     * text of the current record, set in submitHashMap and reused in submitSuccess.
     */
    private String shipId, country,
            voyageId, uid, token, countryIp,
            timezone, latitude, longitude, bulaoPremisssion, wcpfc, vid, nationality, mmsi, nationalityNum, company, huhao, index;
    /**
     * Tells the location callbacks which field group to fill: 0 the set position, 1 the haul
     * position, 2 the short form; 100 marks a fetch made just before sending and is switched to
     * -100 once submitData runs; -1 and -2 mark a resend or a modify for submitSuccess.
     */
    private int btnNum;

    /**
     * Voyage matched in the last submitHashMap call; submitVoyage reads its header fields and
     * submitSuccess writes its updated per-record state back.
     */
    private VoyageNumEntity voyageNumEntity;
    private AddFishDialog dialog;

    private SubmitDialog submitDialog;
    /**
     * True when the set time is later than the stored ship time; computed in isOkSubmit and passed
     * on to SubmitDialog.
     */
    private boolean timeLargeNow;
    private List<CatchKuKe> endCatchKuKeList;
    private UpdataFishEntityDao updataFishEntityDao; //鱼名,鱼种
    /**
     * Created lazily by showProgressBar and dropped by hideProgress, so its text is fixed at the
     * moment it is created.
     */
    private LoadingDialog loadingDialog;

    /**
     * Returns the English layout when Constants.IS_ENGLISH is set, otherwise the Chinese one; both
     * layouts need every view id that initView looks up, or the later calls on those views fail.
     */
    @Override
    protected int bindLayoutId() {
        if (!Constants.IS_ENGLISH) {
            return R.layout.activity_tuna_line;
        } else {
            return R.layout.activity_tuna_line_eng;
        }
    }

    /**
     * Binds the views, sets input limits, reads the user and ship ids from preferences and fills
     * the fish names and the work-type spinner; shipId has to be read before getDataSource, which
     * queries by it.
     */
    @Override
    public void initView() {
        createLogLinear = findViewById(R.id.createlog_Linear);
        logTypeTv = findViewById(R.id.logType_tv);
        addFishBtn = findViewById(R.id.addFish_Btn);
        fishRecy = findViewById(R.id.fish_recy);
        recordRecy = findViewById(R.id.record_recy);
        voyageEd = findViewById(R.id.voyage_et);
        voyageEd2 = findViewById(R.id.voyage_et2);
        backBtn = findViewById(R.id.back_btn);
        workTypeSp = findViewById(R.id.workType_tv);
        voyageBtn = findViewById(R.id.voyageBtn);
        voyageBtn2 = findViewById(R.id.voyageBtn2);
        hourTv1 = findViewById(R.id.hour_tv1);
        hourTv2 = findViewById(R.id.hour_tv2);
        timeTv1 = findViewById(R.id.time_tv1);
        timeTv2 = findViewById(R.id.time_tv2);
        createLog = findViewById(R.id.createLog_scroll);
        createLog2 = findViewById(R.id.createLog_scroll2);
        timeTvTwo = findViewById(R.id.time_tv_two);
        hourTvTwo = findViewById(R.id.hour_tv_two);
        submitLogBtn = findViewById(R.id.submitLog_btn);
        degreeEt = findViewById(R.id.degree_et);
        minuteEt = findViewById(R.id.minute_et);
        secondsEt = findViewById(R.id.seconds_et);
        degreeEts = findViewById(R.id.degree_ets);
        minuteEts = findViewById(R.id.minute_ets);
        secondsEts = findViewById(R.id.seconds_ets);
        degreeEt2 = findViewById(R.id.degree_et2);
        minuteEt2 = findViewById(R.id.minute_et2);
        secondsEt2 = findViewById(R.id.seconds_et2);
        degreeEt1 = findViewById(R.id.degree_et1);
        minuteEt1 = findViewById(R.id.minute_et1);
        secondsEt1 = findViewById(R.id.seconds_et1);
        gouNumeberEt = findViewById(R.id.gou_number_et);
        twoGouNumberEt = findViewById(R.id.two_gounumber_et);
        yuhuoRadio = findViewById(R.id.yuhuo_radio);
        waterDegreeEt = findViewById(R.id.waterdegree_et);
        waterDepthEt = findViewById(R.id.waterdepth_et);
        canSeeEt = findViewById(R.id.canSee_et);
        fengXiangEt = findViewById(R.id.wideXiang_et);
        fengSuEt = findViewById(R.id.wideSu_et);
        langXiangEt = findViewById(R.id.langXiang_et);
        langHeightEt = findViewById(R.id.langHeight_et);
        qiDegreeEt = findViewById(R.id.qiDegree_et);
        liuSuEt = findViewById(R.id.liuSu_et);
        liuXiangEt = findViewById(R.id.liuXiao_et);
        degreeEtNow = findViewById(R.id.degree_et_now);
        minuteEtNow = findViewById(R.id.minute_et_now);
        secondsEtNow = findViewById(R.id.seconds_et_now);
        degreeEtsNow = findViewById(R.id.degree_ets_now);
        minuteEtsNow = findViewById(R.id.minute_ets_now);
        secondsEtsNow = findViewById(R.id.seconds_ets_now);
        beiZhuEt = findViewById(R.id.beiZhu_et);
        beiZhuEt2 = findViewById(R.id.beiZhu_et2);
        timeZone = findViewById(R.id.timer_tv);
        timeZone1 = findViewById(R.id.timer_tv_two);
        shipNameTv = findViewById(R.id.shipName_tv);
        shipNameTv1 = findViewById(R.id.shipName_tv1);
        weiDuImg = findViewById(R.id.south_img);
        weiDuImg1 = findViewById(R.id.south_img1);
        weiDuImg2 = findViewById(R.id.south_img2);
        jingDuImg = findViewById(R.id.east_img);
        jingDuImg1 = findViewById(R.id.east_img1);
        jingDuImg2 = findViewById(R.id.east_img2);

        pushStartBtn = findViewById(R.id.pushstart_Btn);
        pullOverBtn = findViewById(R.id.pullover_Btn);


        // The catch, record and tab-snapshot lists start empty; initData, getPageData and the
        // dialogs fill them later.
        fishCatchVos = new ArrayList<>();
        fishEntities = new ArrayList<>();
        recordEntities = new ArrayList<>();
        hashMaps = new ArrayList<>();
        tlList = new ArrayList<>();
        fishName = new ArrayList<>();

        // Degree fields of the first coordinate in each pair accept 0 to 180, those of the second
        // 0 to 90, and every minute field 0 to 59; the seconds fields get no range filter.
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

        // Each environment reading field gets the same DecimalInputTextWatcher settings, so all
        // ten accept input in the same shape.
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

        // uid and shipId scope almost every database query on this screen, and token is handed to
        // each send task in submitData.
        uid = SPUtils.getInstance().getString("ownId");
        shipId = SPUtils.getInstance().getString("shipId");
        token = SPUtils.getInstance().getString("token");


        // Checking the second button keeps the radio group consistent with the default N already
        // in yuhuoRadioStatus.
        yuhuoRadio.check(R.id.yuhuo_radio_btn2);

        //备注限制字数
        TextChangedListener.textchangeListener(beiZhuEt, 100);
        TextChangedListener.textchangeListener(beiZhuEt2, 100);

        //获取鱼名称
        getDataSource(1);

        //获取工况类型数据
        workTypeAadapter = new ArrayAdapter<String>(this, R.layout.work_spiner_text_item, getDataSource(3));
        // Spinner entries come from the workTypes3 array; position 0 selects the full form and any
        // other position the short form.
        workTypeAadapter.setDropDownViewResource(R.layout.custom_spinner_dropdown_item);
        workTypeSp.setAdapter(workTypeAadapter);
        workTypeSp.setPopupBackgroundResource(R.drawable.spinnepop);
        workTypeSp.setDropDownVerticalOffset(0);
        workTypeSp.setDropDownWidth(600);
        // The selection is stored under workTypePosition_2, and that preference, not the spinner,
        // is what setPageData and isOkSubmit read to decide which form is active; initPageData's
        // setSelection also passes through here.
        workTypeSp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int workTypes, long id) {//选择item的选择点击监听事件
                SPUtils.getInstance().put("workTypePosition_2", workTypes);
                if (workTypes == 0) {
                    createLog.setVisibility(View.VISIBLE);
                    createLog2.setVisibility(View.GONE);
                } else {
                    createLog2.setVisibility(View.VISIBLE);
                    createLog.setVisibility(View.GONE);
                    // Only for a new log: with no loaded tlEntity, switching to the short form
                    // fetches a position into group 2 and looks up the voyage for its current date
                    // and time labels.
                    if (tlEntity == null) {
                        getLocationFromCore(2, timeTvTwo, hourTvTwo);
                        queryVoyageNum(timeTvTwo.getText().toString(), hourTvTwo.getText().toString(), 2);
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        // Vertical scrolling is turned off so the catch list lays out all its rows inside the
        // surrounding ScrollView; initRecyView reuses this same manager every time it rebuilds the
        // list.
        linearLayoutManager = new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
    }


    /**
     * Wires the click listeners, resets the static direction toggles, registers with EventBus
     * (which hands over a pending sticky TunaLineEntity during registration), opens the DAOs and
     * loads ship, record, port and time-zone data before building the page. getPageData must run
     * after registration so tlEntity is already set, and clickRecord after getPageData because
     * getPageData may replace recordAdapter.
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
        weiDuImg.setOnClickListener(this);
        weiDuImg1.setOnClickListener(this);
        weiDuImg2.setOnClickListener(this);
        jingDuImg.setOnClickListener(this);
        jingDuImg1.setOnClickListener(this);
        jingDuImg2.setOnClickListener(this);
        pushStartBtn.setOnClickListener(this);
        pullOverBtn.setOnClickListener(this);
        voyageBtn.setOnClickListener(this);
        voyageBtn2.setOnClickListener(this);
        voyageEd.setOnClickListener(this);
        voyageEd2.setOnClickListener(this);
        // Resetting the shared static toggles keeps one screen's east/west and north/south choices
        // from carrying into the next one.
        jingDuPosition = 1;
        jingDuPosition1 = 1;
        jingDuPosition2 = 1;
        weiDuPosition = 0;
        weiDuPosition1 = 0;
        weiDuPosition2 = 0;
        EventBus.getDefault().register(this);
        StatusBarUtil.setStatusBarColor(this, R.color.tabSelected);
        // On KitKat only, the keyboard stays hidden at start and the window pans instead of
        // resizing.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        }
        tunaLineEntityDao = MyApplication.getDaoInstant().getTunaLineEntityDao();
        aesKeyEntityDao = MyApplication.getDaoInstant().getAESKeyEntityDao();
        voyageNumEntityDao = MyApplication.getDaoInstant().getVoyageNumEntityDao();
        shipVoEntityDao = MyApplication.getDaoInstant().getShipVoEntityDao();
        logIndexTableDao = MyApplication.getDaoInstant().getLogIndexTableDao();
        portEntityDao = MyApplication.getDaoInstant().getPortEntityDao();
        if (threadPool == null) {
            threadPool = ThreadPoolUtils.getInstance();
        }
        // Ship details from the first matching row go into the payload in submitHashMap; with no
        // row they stay null and those payload fields stay empty.
        List<ShipVoEntity> voEntityList = shipVoEntityDao.queryBuilder().where(ShipVoEntityDao.Properties.ShipId.eq(shipId)).list();
        if (voEntityList.size() > 0) {
            ShipVoEntity entity = voEntityList.get(0);
            nationality = entity.getNationality();
            mmsi = entity.getMmsi();
            nationalityNum = entity.getNationalityNum();
            company = entity.getCompany();
            huhao = entity.getCallsign();
            bulaoPremisssion = entity.getBulaoPremisssion();
            wcpfc = entity.getWCPFC();
            vid = entity.getFFA();
        }

        countryMap = new HashMap<>();
        countryMap2 = new HashMap<>();
        recordCountryEntityDao = MyApplication.getDaoInstant().getRecordCountryEntityDao();
        // One record tab per country row, with the first selected; each tab name maps to its IP in
        // countryMap and its number in countryMap2, so a later row with the same name overwrites
        // the earlier entries.
        List<RecordCountryEntity> list = recordCountryEntityDao.queryBuilder().where(RecordCountryEntityDao.Properties.ShipId.eq(shipId)).list();
        if (list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                String country = list.get(i).getCountry();
                String ip = list.get(i).getCountryIp();
                int countryNum = list.get(i).getCountryNum();
                if (i == 0) {
                    recordEntities.add(new RecordEntity(country, true));
                } else {
                    recordEntities.add(new RecordEntity(country, false));
                }
                countryMap.put(country, ip);
                countryMap2.put(country, countryNum);
            }
        }
        // A tab for the other-record case always goes last and is selected only when there are no
        // country rows: two rows A and B give tabs A (selected), B, other; no rows give a single
        // selected other tab.
        if (list.size() == 0) {
            recordEntities.add(new RecordEntity(getResources().getString(R.string.other), true));
        } else {
            recordEntities.add(new RecordEntity(getResources().getString(R.string.other), false));
        }


        List<PortEntity> portEntities = portEntityDao.queryBuilder().where(PortEntityDao.Properties.ShipId.eq(shipId)).list();
        portMap = new HashMap<>();
        if (portEntities.size() > 0) {
            for (int i = 0; i < portEntities.size(); i++) {
                String portName = portEntities.get(i).getPortName();
                String portId = portEntities.get(i).getPortId();
                portMap.put(portName, portId);
            }
        }
        // The grid has as many columns as there are tabs, so all tabs sit in one row.
        recordRecy.setLayoutManager(new GridLayoutManager(this, recordEntities.size()));
        recordAdapter = new RecordAdapter(R.layout.record_adapter_layout, recordEntities);
        recordRecy.setAdapter(recordAdapter);
        recordPosition = 0;
        informationEntityDao = MyApplication.getDaoInstant().getInformationEntityDao();
        // The time-zone setting is stored as position#name: the part before # sets
        // timeZonePosition and the part after is shown and saved as the zone name, so a value
        // starting with 20# gives an offset of 8 in later conversions.
        List<InformationEntity> entityList = informationEntityDao.queryBuilder().where(InformationEntityDao.Properties.Uid.eq(uid), InformationEntityDao.Properties.Name.eq("zoneTypePosition")).list();
        if (entityList.size() > 0) {
            timeZonePosition = Integer.parseInt(entityList.get(0).getStr().split("#")[0]);
            timezone = entityList.get(0).getStr().split("#")[1];
        }
        // Keeps yuhuoRadioStatus in step with the buttons; the check calls in initPageData also
        // arrive here.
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
                    default:
                        break;
                }
            }
        });
        getPageData();

        //选择点击记录
        clickRecord();
        //提交
        clickSubmit();

    }

    /**
     * 选择记录
     */
    private void clickRecord() {
        // Switching tabs first saves the visible form into tlList at the old position, then sets
        // the submit button for the new tab and reloads that tab's saved snapshot if it has one.
        recordAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                saveHighData();
                //如果是空白记录
                if (position > tlList.size() - 1) {
                    // A tab with no snapshot yet is treated as a blank record and can be
                    // submitted.
                    submitLogBtn.setText(getResources().getString(R.string.save_submit));
                    submitLogBtn.setClickable(true);
                    submitLogBtn.setBackground(getResources().getDrawable(R.drawable.login_button_shape));
                } else {
                    // A snapshot already marked 已发送 disables the button so the same record is not
                    // sent twice from here.
                    if (tlList.get(position).getStatus() != null && tlList.get(position).getStatus().equals("已发送")) {
                        submitLogBtn.setText(getResources().getString(R.string.submit_over));
                        submitLogBtn.setClickable(false);
                        submitLogBtn.setBackground(getResources().getDrawable(R.drawable.regisitok_button_shape));
                    } else {
                        submitLogBtn.setText(getResources().getString(R.string.save_submit));
                        submitLogBtn.setClickable(true);
                        submitLogBtn.setBackground(getResources().getDrawable(R.drawable.login_button_shape));
                    }
                }
                recordPosition = position;
                for (int i = 0; i < recordEntities.size(); i++) {
                    if (i == position) {
                        recordEntities.get(i).isSelected = true;
                    } else {
                        recordEntities.get(i).isSelected = false;
                    }
                }
                recordAdapter.notifyDataSetChanged();
                // For a blank record nothing is loaded, so the fields keep what the previous tab
                // showed.
                if (tlList.size() > position) {
                    TunaLineEntity entity = tlList.get(position);
                    initPageData(entity);
                }

            }
        });
    }

    private void clickSubmit() {
        // throttleFirst passes only the first tap in each two-second window, so a double tap does
        // not start two submits.
        RxView.clicks(submitLogBtn)
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Object o) {
                        saveHighData();
                        // Chooses what to submit: a queued recordTlEntity wins, then the loaded
                        // tlEntity updated in place from the form, else a fresh entity from the
                        // form. setPageData gets true here, unlike the draft and tab saves, which
                        // pass false.
                        entity = new TunaLineEntity();
                        if (recordTlEntity != null) {
                            entity = recordTlEntity;
                        } else {
                            if (tlEntity != null) {
                                entity = setPageData(true, tlEntity);
                            } else {
                                entity = setPageData(true, entity);
                                // A new log starts with SendNum 5; submitData only resends rows
                                // whose SendNum is above zero and lowers it by one on each pass.
                                entity.setSendNum(5);
                            }
                        }
                        // isOkSubmit returns true when a check fails and has already shown its
                        // toast, so submit runs only when every check passes.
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

    /**
     * 有完成发送在记录
     */
    private boolean isAllSubmit() {
        // True as soon as any tab snapshot has a status, whatever its value; saveData then skips
        // writing a draft.
        for (int i = 0; i < tlList.size(); i++) {
            if (tlList.get(i).getStatus() != null) {
                return true;
            }
        }
        return false;
    }

    /**
     * Copies the form into a new entity with T false and stores it at the current tab unless that
     * tab holds a 已发送 snapshot. When tlList is too short, the gap is padded with that same object:
     * an empty list and recordPosition 2 add it three times, at 0, 1 and 2.
     */
    private void saveHighData() {
        TunaLineEntity heighEntity = setPageData(false, new TunaLineEntity());
        if (tlList.size() > recordPosition) {
            if (tlList.get(recordPosition).getStatus() == null || !"已发送".equals(tlList.get(recordPosition).getStatus())) {
                tlList.set(recordPosition, heighEntity);
            }
        } else {
            for (int i = tlList.size(); i < recordPosition + 1; i++) {
                tlList.add(heighEntity);
            }
        }
    }

    /**
     * 保存页面数据
     */
    private void saveData() {
        // Writes a draft only for a new log (tlEntity null), when btnNum is not 200 and no tab has
        // a status yet. Reusing temporaryDataEntity lets insertOrReplace replace one row instead
        // of adding a row on each exit; getPageData reads the newest T false row back on the next
        // open.
        if (tlEntity == null) {
            if (btnNum == 200) {
                finish();
            } else {
                if (!isAllSubmit()) {
                    if (temporaryDataEntity == null) {
                        temporaryDataEntity = new TunaLineEntity();
                    }
                    setPageData(false, temporaryDataEntity);
                    tunaLineEntityDao.insertOrReplace(temporaryDataEntity);
                }
            }
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes the activity first; saveData still runs after it and writes
        // the draft.
        super.onBackPressed();
        saveData();
    }

    /**
     * Records which field group the answer is for, joins the date and time labels and normalises
     * them with changeDate2; an empty result stops here with no request. The ship-zone time is
     * turned into UTC with offset timeZonePosition - 12 and sent to the presenter, whose answer
     * arrives in onGetLocation or onGetLocationFailure.
     */
    private void getLocationFromCore(int btnNum, TextView textView, TextView textView2) {
        this.btnNum = btnNum;
        String startTime = textView.getText().toString() + " " + textView2.getText().toString();
        startTime = DateChangeUtils.changeDate2(startTime);
        if (TextUtils.isEmpty(startTime)) {
            return;
        }
        String endTime = ChangeTimeZone.CSTToUTC(startTime, timeZonePosition - 12);
        endTime = DateChangeUtils.changeDate2(endTime);
        presenter.getLocation(endTime);
    }

    /**
     * Used right before sending with btnNum 100; the stored ship time goes to the presenter as it
     * is, with no zone conversion.
     */
    private void getLocationFromCore(int btnNum, String time) {
        this.btnNum = btnNum;
        presenter.getLocation(time);
    }

    @Override
    public void onClick(View v) {
        // Handles every click registered in initData, chosen by view id.
        switch (v.getId()) {
            case R.id.addFish_Btn://添加鱼类汇总
                //进行另加入的鱼种类的选择
                if (fishName != null && fishName.size() != 0) {
                    // The add dialog needs at least one fish name loaded by getDataSource; with
                    // none, only a toast is shown.
                    dialog = new AddFishDialog(this, fishName);
                    dialog.show();
                    dialog.setClickListener(new AddFishDialog.ClickListenerInterface() {
                        @Override
                        public void doConfirm(String isDisCard, View view, String fishName, String fishWeight, String number, String stripNumber, String losegear, HashMap<String, String> weightHashMap) {

                            CatchVO vo = new CatchVO();
                            // isDisCard 2 or 3 shows a red warning that must be confirmed three
                            // times before the row is added: warnNum starts at 1, each confirm
                            // adds one, and only above 3 (1 to 2, 2 to 3, 3 to 4) does
                            // showFishRecy run. Cancel closes both dialogs and adds nothing.
                            if ("2".equals(isDisCard) || "3".equals(isDisCard)) {
                                CommonDialog commonDialog = new CommonDialog(TunaLineActivity.this);
                                commonDialog.setTitle(getResources().getString(R.string.hint));
                                commonDialog.setEnsure(getResources().getString(R.string.sure));
                                commonDialog.setTextColor(getResources().getColor(R.color.red));
                                warnNum = 1;
                                if ("2".equals(isDisCard)) {
                                    commonDialog.setContent(getResources().getString(R.string.outside_the_quota));
                                } else {
                                    commonDialog.setContent(getResources().getString(R.string.moratorium));
                                }
                                commonDialog.setOnCancelClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        commonDialog.dismiss();
                                        dialog.dismiss();
                                    }
                                });

                                commonDialog.setOnEnsureClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        warnNum++;
                                        if (warnNum > 3) {
                                            showFishRecy(v, fishName, fishWeight, number, stripNumber, losegear, weightHashMap, vo);
                                            commonDialog.dismiss();
                                        } else {
                                            // Below the limit the same warning text is set again
                                            // and the dialog re-shown for another confirmation.
                                            commonDialog.dismiss();
                                            if ("2".equals(isDisCard)) {
                                                commonDialog.setContent(getResources().getString(R.string.outside_the_quota));
                                            } else {
                                                commonDialog.setContent(getResources().getString(R.string.moratorium));
                                            }
                                            commonDialog.show();
                                        }
                                    }
                                });
                                commonDialog.show();
                            } else {
                                showFishRecy(view, fishName, fishWeight, number, stripNumber, losegear, weightHashMap, vo);
                            }
                        }

                        @Override
                        public void doCancel(View view) {
                            hideKeyboard(view.getWindowToken());
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                        }
                    });
                } else {
                    ToastUtils.showShort(getString(R.string.no_fish));
                }
                break;
            case R.id.back_btn:
                saveData();
                break;
            case R.id.hour_tv1:
                // The hour labels open the time picker with index 0, 1 and 2, which later also
                // serves as btnNum for the location answer.
                showTime(0, timeTv1, hourTv1);
                break;
            case R.id.hour_tv2:
                showTime(1, timeTv2, hourTv2);
                break;
            case R.id.hour_tv_two:
                showTime(2, timeTvTwo, hourTvTwo);
                break;
            case R.id.south_img:   //纬度
                // Each direction image flips its own static toggle and picture; the returned value
                // is stored back into the matching field.
                weiDuPosition = showweiDuPicture(weiDuPosition, weiDuImg);
                break;
            case R.id.south_img1:
                weiDuPosition1 = showweiDuPicture(weiDuPosition1, weiDuImg1);
                break;
            case R.id.south_img2:
                weiDuPosition2 = showweiDuPicture(weiDuPosition2, weiDuImg2);
                break;
            case R.id.east_img://经度
                jingDuPosition = showjingDuPicture(jingDuPosition, jingDuImg);
                break;
            case R.id.east_img1:
                jingDuPosition1 = showjingDuPicture(jingDuPosition1, jingDuImg1);
                break;
            case R.id.east_img2:
                jingDuPosition2 = showjingDuPicture(jingDuPosition2, jingDuImg2);
                break;
            case R.id.voyage_et: //航次名称
                // Voyage popup: position 1 uses the set date and time labels, position 2 those of
                // the short form.
                initmPopupWindowView(200, 300, 1);
                popupwindow.showAsDropDown(v, -15, 0);
                break;
            case R.id.voyage_et2:
                initmPopupWindowView(200, 300, 2);
                popupwindow.showAsDropDown(v, -15, 0);
                break;
            case R.id.pushstart_Btn:
                // Fills the set date and hour from the stored ship time converted from UTC to the
                // ship zone and split at the space, then fetches the position and matching voyage
                // for it.
                String shipTime = SPUtils.getInstance().getString("time");
                if (!TextUtils.isEmpty(shipTime)) {
                    String st = ChangeTimeZone.UTCToCST(shipTime, timeZonePosition - 12);
                    if (!"".equals(st) && st != null) {
                        timeTv1.setText(st.split(" ")[0]);
                        hourTv1.setText(st.split(" ")[1]);
                    }
                }
                getLocationFromCore(0, timeTv1, hourTv1);
                queryVoyageNum(timeTv1.getText().toString(), hourTv1.getText().toString(), 1);
                break;
            case R.id.pullover_Btn:
                // Same as above for the haul date and hour, but with no voyage lookup; the voyage
                // label follows the set time.
                String shipTime1 = SPUtils.getInstance().getString("time");
                if (!TextUtils.isEmpty(shipTime1)) {
                    String st = ChangeTimeZone.UTCToCST(shipTime1, timeZonePosition - 12);
                    if (!"".equals(st) && st != null) {
                        timeTv2.setText(st.split(" ")[0]);
                        hourTv2.setText(st.split(" ")[1]);
                    }
                }
                getLocationFromCore(1, timeTv2, hourTv2);
                break;

            case R.id.voyageBtn:         //添加航次名称
            case R.id.voyageBtn2:
                startActivity(VoyageNumActivity.class);
                break;
            case R.id.time_tv1: //选择时间的弹窗
                // Calendar popups carry index 1, 2 or 3, which showDate uses to pick the date
                // label to fill.
                calendarPopWindow = new CalendarPopWindow(this, 800, 600, 1);
                calendarPopWindow.showAtLocation(v, Gravity.TOP, 0, 200);
                break;
            case R.id.time_tv2:
                calendarPopWindow = new CalendarPopWindow(this, 800, 600, 2);
                calendarPopWindow.showAtLocation(v, Gravity.TOP, 0, 200);
                break;

            case R.id.time_tv_two:
                calendarPopWindow = new CalendarPopWindow(this, 800, 600, 3);
                calendarPopWindow.showAtLocation(v, Gravity.TOP, 0, 200);
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showDate(CalDayEntity entity) {
        // Receives the day picked in a CalendarPopWindow, writes it to the matching date label and
        // opens the time picker for the same group (calendar 1 to time 0, 2 to 1, 3 to 2), so
        // picking a date leads straight into picking a time.
        String s = DateChangeUtils.changeDate6(entity.day);
        switch (entity.position) {
            case 1:
                timeTv1.setText(s);
                showTime(0, timeTv1, hourTv1);
                break;

            case 2:
                timeTv2.setText(s);
                showTime(1, timeTv2, hourTv2);
                break;
            case 3:
                timeTvTwo.setText(s);
                showTime(2, timeTvTwo, hourTvTwo);
                break;
        }
        calendarPopWindow.dismiss();
    }

    //显示鱼类
    private void showFishRecy(View v, String fishName, String fishWeight, String number, String stripNumber, String losegear, HashMap<String, String> weightHashMap, CatchVO vo) {
        // Adds one catch row: the display entity to fishEntities, the weight map to hashMaps and a
        // CatchVO to fishCatchVos, keeping the three lists aligned. Empty count fields leave the
        // matching CatchVO fields unset; number is parsed as a double and the two counts as
        // integers.
        FishEntity fishEntity = new FishEntity();
        fishEntity.setFishName(fishName);
        fishEntity.setFishAmount(number);
        fishEntity.setFishDisCard(losegear);
        fishEntity.setFishCatch(stripNumber);
        fishEntity.setFishWidght(fishWeight);
        vo.a1 = fishNameMap.get(fishName);
        vo.e1 = fishWeight;
        hashMaps.add(weightHashMap);
        if (!TextUtils.isEmpty(number)) {
            vo.c1 = Double.valueOf(number);
        }
        if (!TextUtils.isEmpty(stripNumber)) {
            vo.b1 = Integer.parseInt(stripNumber);
        }
        if (!TextUtils.isEmpty(losegear)) {
            vo.d1 = Integer.parseInt(losegear);
        }
        fishCatchVos.add(vo);
        fishEntities.add(fishEntity);
        hideKeyboard(v.getWindowToken());
        dialog.dismiss();
        // The list adapter is rebuilt from scratch rather than notified of one new row.
        initRecyView();
    }

    /**
     * 航次号
     */
    private void queryVoyageNum(String startTime, String duration, int workType) {
        //根据时间查询航次号
        String time = startTime.replace("-", "") + duration.replace(":", "");
        // Removing '-' and ':' turns yyyy-MM-dd and HH:mm into one yyyyMMddHHmm string. The query
        // keeps this ship's voyages that began at or before that moment and end at or after it or
        // have no end, and the highest voyage value wins; with no match the label gets the
        // voyage_num placeholder, which isOkSubmit rejects.
        QueryBuilder<VoyageNumEntity> builder = voyageNumEntityDao.queryBuilder();
        builder.where(VoyageNumEntityDao.Properties.ShipId.eq(shipId), VoyageNumEntityDao.Properties.BeginDate.le(time));
        builder.whereOr(VoyageNumEntityDao.Properties.OverDate.ge(time), VoyageNumEntityDao.Properties.OverDate.isNull());
        builder.orderDesc(VoyageNumEntityDao.Properties.Voyage);

        List<VoyageNumEntity> voyageNumEntities = builder.list();
        if (voyageNumEntities.size() > 0) {
            String voyageNum = voyageNumEntities.get(0).getVoyage();
            if (workType == 1) {
                voyageEd.setText(voyageNum);
            } else if (workType == 2) {
                voyageEd2.setText(voyageNum);
            }
        } else {
            if (workType == 1) {
                voyageEd.setText(getResources().getString(R.string.voyage_num));
            } else if (workType == 2) {
                voyageEd2.setText(getResources().getString(R.string.voyage_num));
            }
        }
    }

    /**
     * 显示航次好
     *
     * @param width
     * @param height
     * @param position
     */
    private void initmPopupWindowView(int width, int height, int position) {
        // 获取自定义布局文件的视图
        LayoutInflater layoutInflater = getLayoutInflater();
        // Builds a new popup on each call listing voyages valid at the chosen time, with the same
        // filter as queryVoyageNum; tapping an item writes it to voyageEd or voyageEd2 depending
        // on position.
        View customView = layoutInflater.inflate(R.layout.popview_item6, null, false);
        // 创建PopupWindow实例
        if (popupwindow != null) {
            popupwindow = null;
        }
        popupwindow = new PopupWindow(customView, width, height);
        // 设置动画效果
        popupwindow.setAnimationStyle(R.style.popmenu_animation);
        // The background drawable together with focusable and outside-touchable lets a tap outside
        // close the popup.
        popupwindow.setBackgroundDrawable(new ColorDrawable());
        popupwindow.setFocusable(true);
        popupwindow.setOutsideTouchable(true);
        // 自定义view添加触摸事件
        customView.setOnTouchListener(new View.OnTouchListener() {
            // Any touch on the popup's own view dismisses it, and returning false lets the touch
            // go on to the list.
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (popupwindow != null && popupwindow.isShowing()) {
                    popupwindow.dismiss();
                    popupwindow = null;
                }
                return false;
            }
        });

        RecyclerView recyclerView = customView.findViewById(R.id.recycler_view);
        String time2 = "";
        if (position == 1) {
            time2 = timeTv1.getText().toString() + " " + hourTv1.getText().toString();
        } else if (position == 2) {
            time2 = timeTvTwo.getText().toString() + " " + hourTvTwo.getText().toString();
        }

        QueryBuilder<VoyageNumEntity> builder = voyageNumEntityDao.queryBuilder();
        // Separators and the space are stripped in one go, giving the same yyyyMMddHHmm form that
        // queryVoyageNum builds.
        builder.where(VoyageNumEntityDao.Properties.ShipId.eq(shipId), VoyageNumEntityDao.Properties.BeginDate.le(time2.replace("-", "").replace(":", "").replace(" ", "")));
        builder.whereOr(VoyageNumEntityDao.Properties.OverDate.ge(time2.replace("-", "").replace(":", "").replace(" ", "")), VoyageNumEntityDao.Properties.OverDate.isNull());
        builder.orderDesc(VoyageNumEntityDao.Properties.Voyage);
        List<VoyageNumEntity> voyageNumEntities = builder.list();
        // voyageEntities is reused across popups, so it is cleared first to keep old entries from
        // piling up.
        if (voyageEntities == null) {
            voyageEntities = new ArrayList<>();
        } else {
            voyageEntities.clear();
        }
        LogUtils.e(voyageNumEntities.size());
        if (voyageNumEntities.size() > 0) {
            for (int i = 0; i < voyageNumEntities.size(); i++) {
                voyageEntities.add(new VoyageEntity(voyageNumEntities.get(i).getVoyage()));
            }
        }
        VoyageAdapter adapter = new VoyageAdapter(R.layout.voyage_layout, voyageEntities);
        SlideInLeftAnimationAdapter adapter1 = new SlideInLeftAnimationAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter1);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position2) {
                // position2 is the tapped row; position, from the enclosing call, picks which
                // label receives the voyage.
                String voyage = voyageEntities.get(position2).voyage;
                if (position == 1) {
                    voyageEd.setText(voyage);
                } else if (position == 2) {
                    voyageEd2.setText(voyage);
                }
                popupwindow.dismiss();
            }
        });
    }

    /**
     * Starts the picker at the hour label's time; if the label still shows the time placeholder,
     * at the stored ship time converted to the ship zone; with no ship time or an empty label, at
     * 12:30.
     */
    private void showTime(int position, TextView timeTv, TextView hourTv) {
        int hour, minutes;
        String time = hourTv.getText().toString();
        String shipTime = SPUtils.getInstance().getString("time");
        if (time.equals(getString(R.string.time))) {
            if (!TextUtils.isEmpty(shipTime)) {
                String st = ChangeTimeZone.UTCToCST(shipTime, timeZonePosition - 12);
                // The converted ship time is split at the space and then at ':', so its second
                // part has to look like HH:mm.
                String s = st.split(" ")[1];
                hour = Integer.parseInt(s.split(":")[0]);
                minutes = Integer.parseInt(s.split(":")[1]);
            } else {
                hour = 12;
                minutes = 30;
            }
        } else if (!TextUtils.isEmpty(time)) {
            hour = Integer.parseInt(time.split(":")[0]);
            minutes = Integer.parseInt(time.split(":")[1]);
        } else {
            hour = 12;
            minutes = 30;
        }

        timeDialog = new TimePickerDialog.Builder(this)
                .setOnTimeSelectedListener(new TimePickerDialog.OnTimeSelectedListener() {
                    @Override
                    public void onTimeSelected(int[] time) {
                        // Pads each part to two digits: hour 7 and minute 5 become 07:05.
                        String sbr = (time[0] > 9 ? time[0] : "0" + time[0]) + ":" + (time[1] > 9 ? time[1] : ("0" + time[1]));
                        hourTv.setText(sbr);
                        // position doubles as btnNum, so the location answer fills the matching
                        // field group; only groups 0 and 2 have a voyage label to refresh.
                        getLocationFromCore(position, timeTv, hourTv);
                        if (position == 0) {
                            queryVoyageNum(timeTv.getText().toString(), hourTv.getText().toString(), 1);
                        } else if (position == 2) {
                            queryVoyageNum(timeTv.getText().toString(), hourTv.getText().toString(), 2);

                        }
                    }
                })
                .create(hour, minutes);
        timeDialog.show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void deleteFish(DeleteFishEntity entity) {
        // Posted by the delete confirmation in initRecyView; removes the same index from all three
        // parallel lists, then sets the list's minimum height to 110 per remaining row, so three
        // rows give 330.
        int position = entity.FishPosition;
        fishEntities.remove(position);
        fishCatchVos.remove(position);
        hashMaps.remove(position);
        fishTypeAdapter.notifyDataSetChanged();
        int length = fishEntities.size() * 110;
        fishRecy.setMinimumHeight(length);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void getData(TunaLineEntity entity) {
        // Sticky, so a TunaLineEntity posted before this screen opens is delivered while initData
        // registers; onStop removes the sticky event so it is not delivered again.
        this.tlEntity = entity;
    }

    /**
     * 保存页面数据
     */
    private TunaLineEntity setPageData(boolean t, TunaLineEntity entity) {
        // Fills entity from the form and returns that same object; the active form is chosen by
        // the stored workTypePosition_2, not by the spinner. Dates are the date and hour labels
        // with '-' and ':' removed, and each location is two dir#deg#min#sec halves joined by a
        // comma.
        int workTypePosition = SPUtils.getInstance().getInt("workTypePosition_2");
        entity.setUid(uid);
        entity.setShipId(shipId);

        // The stored log type position is saved plus one, so position 0 becomes log type 1.
        entity.setLogType(SPUtils.getInstance("logType").getInt("logTypePosition") + 1);
        entity.setWorkType(workTypePosition);
        entity.setShipName(SPUtils.getInstance().getString("shipName"));
        entity.setTimeZone(timezone);

        //设置记录位置和字符串
        entity.setRecordPosition(recordPosition + "");
        // The whole tab list is saved as JSON along with which tab is selected, so getPageData can
        // rebuild the tabs from a draft.
        String stringrecord = new Gson().toJson(recordEntities);
        entity.setRecordList(stringrecord);
        entity.setRecordStr(recordEntities.get(recordPosition).reCordStr);

        // t is true for an entity about to be submitted and false for drafts and tab snapshots;
        // the draft queries in getPageData, submitSuccess and errorMsg select rows by this value.
        entity.setT(t);
        if (workTypePosition == 0) {
            String degreeEtFloat = degreeEt.getText().toString();
            String minuteEtFloat = minuteEt.getText().toString();
            String secondsEtFloat = secondsEt.getText().toString();
            // Empty parts become x so the joined string always has four parts that initLocation
            // can split back by index: east, 123, empty, 45 gives 1#123#x#45.
            degreeEtFloat = "".equals(degreeEtFloat) ? "x" : degreeEtFloat;
            minuteEtFloat = "".equals(minuteEtFloat) ? "x" : minuteEtFloat;
            secondsEtFloat = "".equals(secondsEtFloat) ? "x" : secondsEtFloat;
            String degreeEtsFloat = degreeEts.getText().toString();
            String minuteEtsFloat = minuteEts.getText().toString();
            String secondsEtsFloat = secondsEts.getText().toString();
            degreeEtsFloat = "".equals(degreeEtsFloat) ? "x" : degreeEtsFloat;
            minuteEtsFloat = "".equals(minuteEtsFloat) ? "x" : minuteEtsFloat;
            secondsEtsFloat = "".equals(secondsEtsFloat) ? "x" : secondsEtsFloat;
            String degreeEtFloat2 = degreeEt2.getText().toString();
            String minuteEtFloat2 = minuteEt2.getText().toString();
            String secondsEtFloat2 = secondsEt2.getText().toString();
            degreeEtFloat2 = "".equals(degreeEtFloat2) ? "x" : degreeEtFloat2;
            minuteEtFloat2 = "".equals(minuteEtFloat2) ? "x" : minuteEtFloat2;
            secondsEtFloat2 = "".equals(secondsEtFloat2) ? "x" : secondsEtFloat2;
            String degreeEtFloat1 = degreeEt1.getText().toString();
            String minuteEtFloat1 = minuteEt1.getText().toString();
            String secondsEtFloat1 = secondsEt1.getText().toString();
            degreeEtFloat1 = "".equals(degreeEtFloat1) ? "x" : degreeEtFloat1;
            minuteEtFloat1 = "".equals(minuteEtFloat1) ? "x" : minuteEtFloat1;
            secondsEtFloat1 = "".equals(secondsEtFloat1) ? "x" : secondsEtFloat1;
            entity.setXiaGouDate(timeTv1.getText().toString().replace("-", "") + hourTv1.getText().toString().replace(":", ""));
            // The first half of each pair uses the east/west toggle with a 0-180 degree field and
            // the second half the north/south toggle with a 0-90 field, whatever the local
            // variable names say.
            String latitude = jingDuPosition + "#" + degreeEtFloat + "#" + minuteEtFloat + "#" + secondsEtFloat;
            String longitude = weiDuPosition + "#" + degreeEtsFloat + "#" + minuteEtsFloat + "#" + secondsEtsFloat;
            String locationStr = latitude + "," + longitude;
            entity.setXiaGouLocation(locationStr);

            // Haul time and position come from the second set of widgets and the toggles ending in
            // 1.
            entity.setQiGouDate(timeTv2.getText().toString().replace("-", "") + hourTv2.getText().toString().replace(":", ""));
            String latitude1 = jingDuPosition1 + "#" + degreeEtFloat2 + "#" + minuteEtFloat2 + "#" + secondsEtFloat2;
            String longitude1 = weiDuPosition1 + "#" + degreeEtFloat1 + "#" + minuteEtFloat1 + "#" + secondsEtFloat1;
            String locationStr1 = latitude1 + "," + longitude1;
            entity.setQiGouLocation(locationStr1);


            entity.setVoyageNum(voyageEd.getText().toString().trim());
            entity.setYuhuoRadioStatus(yuhuoRadioStatus);

            entity.setGouNumber(gouNumeberEt.getText().toString());
            entity.setTwoGouNumber(twoGouNumberEt.getText().toString());
            entity.setWaterDegree(waterDegreeEt.getText().toString());
            entity.setWaterDepth(waterDepthEt.getText().toString());
            entity.setCanSee(canSeeEt.getText().toString());
            entity.setFengXiang(fengXiangEt.getText().toString());
            entity.setFengSu(fengSuEt.getText().toString());
            entity.setLangXiang(langXiangEt.getText().toString());
            entity.setLangHeight(langHeightEt.getText().toString());
            entity.setQiDegree(qiDegreeEt.getText().toString());
            entity.setLiusu(liuSuEt.getText().toString());
            entity.setLiuxiang(liuXiangEt.getText().toString());
            entity.setBeiZhu(beiZhuEt2.getText().toString().trim());

            // The three catch lists are stored as JSON; queryList parses them back into the live
            // lists.
            entity.setFishMsg(new Gson().toJson(fishEntities));
            entity.setFishCatchVo(new Gson().toJson(fishCatchVos));
            entity.setStandardMap(new Gson().toJson(hashMaps));

        } else {
            // The short form stores only one time and one position, with voyageEd2 and beiZhuEt;
            // the full form's remark comes from beiZhuEt2.
            String degreeEtFloat = degreeEtNow.getText().toString();
            String minuteEtFloat = minuteEtNow.getText().toString();
            String secondsEtFloat = secondsEtNow.getText().toString();
            degreeEtFloat = "".equals(degreeEtFloat) ? "x" : degreeEtFloat;
            minuteEtFloat = "".equals(minuteEtFloat) ? "x" : minuteEtFloat;
            secondsEtFloat = "".equals(secondsEtFloat) ? "x" : secondsEtFloat;

            String degreeEtsFloat = degreeEtsNow.getText().toString();
            String minuteEtsFloat = minuteEtsNow.getText().toString();
            String secondsEtsFloat = secondsEtsNow.getText().toString();
            degreeEtsFloat = "".equals(degreeEtsFloat) ? "x" : degreeEtsFloat;
            minuteEtsFloat = "".equals(minuteEtsFloat) ? "x" : minuteEtsFloat;
            secondsEtsFloat = "".equals(secondsEtsFloat) ? "x" : secondsEtsFloat;

            entity.setXiaGouDate(timeTvTwo.getText().toString().replace("-", "") + hourTvTwo.getText().toString().replace(":", ""));
            String latitude = jingDuPosition2 + "#" + degreeEtFloat + "#" + minuteEtFloat + "#" + secondsEtFloat;
            String loinginde = weiDuPosition2 + "#" + degreeEtsFloat + "#" + minuteEtsFloat + "#" + secondsEtsFloat;
            String locationStr = latitude + "," + loinginde;
            entity.setXiaGouLocation(locationStr);
            entity.setVoyageNum(voyageEd2.getText().toString().trim());
            entity.setBeiZhu(beiZhuEt.getText().toString());
        }

        return entity;
    }


    /**
     * 设置页面数据
     */
    private void getPageData() {
        // Resets every date and time label to its placeholder, then fills the page from one of
        // three sources: a loaded log (tlEntity), the newest draft with T false, or, with no
        // draft, readings copied from the newest submitted work-type-0 log.
        String shipName = SPUtils.getInstance().getString("shipName");
        String logType = SPUtils.getInstance("logType").getString("logType");
        String time = SPUtils.getInstance().getString("time");
        timeTv1.setText(getString(R.string.date));
        hourTv1.setText(getString(R.string.time));
        timeTv2.setText(getString(R.string.date));
        hourTv2.setText(getString(R.string.time));
        timeTvTwo.setText(getString(R.string.date));
        hourTvTwo.setText(getString(R.string.time));
        timeZone.setText(timezone);
        shipNameTv.setText(shipName);
        timeZone1.setText(timezone);
        shipNameTv1.setText(shipName);

        //如果不是空的
        if (tlEntity != null) {
            // A loaded log shows only its own record tab, placed at position 0.
            String recordStr = tlEntity.getRecordStr();
            Integer recordPosition = countryMap2.get(recordStr);
            recordEntities.clear();
            recordEntities.add(new RecordEntity(recordStr, true));
            //重新设置记录板块
            recordAdapter = new RecordAdapter(R.layout.record_adapter_layout, recordEntities);
            recordRecy.setAdapter(recordAdapter);
            this.recordPosition = 0;

            // If the record's country number is 2 and the log is 已发送, the button shows the
            // finished text; otherwise a log that already has Y set opens for modification, hides
            // the voyage button and switches to the log's own time zone and offset.
            if (recordPosition != null && recordPosition == 2) {
                if ("已发送".equals(tlEntity.getStatus())) {
                    submitLogBtn.setText(getResources().getString(R.string.submit_over));
                    submitLogBtn.setBackground(getResources().getDrawable(R.drawable.regisitok_button_shape));
                }
            } else if (tlEntity.getY() != null) {
                submitLogBtn.setText(getResources().getString(R.string.modify_submit));
                voyageBtn.setVisibility(View.GONE);
                timezone = tlEntity.getTimeZone();
                timeZonePosition = TimeZoneHashMap.timeZoneHashMap(timezone);
            }


            // The work type of a loaded log cannot be changed here.
            workTypeSp.setEnabled(false);
            initPageData(tlEntity);
        } else {

            workTypeSp.setEnabled(true);
            voyageBtn.setVisibility(View.VISIBLE);
            // The intent extra isFirstComing set to true opens a blank page; otherwise the newest
            // draft is restored.
            if (!getIntent().getBooleanExtra("isFirstComing", false)) {
                List<TunaLineEntity> oldlist = tunaLineEntityDao.queryBuilder().where(TunaLineEntityDao.Properties.ShipId.eq(shipId), TunaLineEntityDao.Properties.T.eq(false)).orderDesc(TunaLineEntityDao.Properties.Id).limit(1).list();
                if (oldlist.size() > 0) {
                    temporaryDataEntity = oldlist.get(0);
                    String recordListStr = temporaryDataEntity.getRecordList();
                    // The tabs are rebuilt from the JSON written by setPageData, including which
                    // tab was selected.
                    List<RecordEntity> recordList = new Gson().fromJson(recordListStr, new TypeToken<List<RecordEntity>>() {
                    }.getType());
                    recordEntities.clear();
                    for (int i = 0; i < recordList.size(); i++) {
                        RecordEntity entity = new RecordEntity(recordList.get(i).reCordStr, recordList.get(i).isSelected);
                        recordEntities.add(entity);
                    }
                    //重新设置记录板块
                    recordAdapter = new RecordAdapter(R.layout.record_adapter_layout, recordEntities);
                    recordRecy.setAdapter(recordAdapter);
                    // RecordPosition was saved as text by setPageData, so it is parsed back here
                    // and indexes the rebuilt tabs.
                    recordPosition = Integer.parseInt(temporaryDataEntity.getRecordPosition());
                    initPageData(temporaryDataEntity);
                } else {
                    // Filtering on T true and WorkType 0 picks the newest submitted full-form log;
                    // only its hook counts and environment readings are copied, not its times,
                    // positions or catch.
                    List<TunaLineEntity> recentlyList = tunaLineEntityDao.queryBuilder()
                            .where(TunaLineEntityDao.Properties.ShipId.eq(shipId),
                                    TunaLineEntityDao.Properties.T.eq(true),
                                    TunaLineEntityDao.Properties.WorkType.eq(0))
                            .orderDesc(TunaLineEntityDao.Properties.Id)
                            .limit(1).list();
                    if (recentlyList.size() > 0) {
                        getLocationFromCore(0, timeTv1, hourTv1);
                        queryVoyageNum(timeTv1.getText().toString(), hourTv1.getText().toString(), 1);
                        gouNumeberEt.setText(recentlyList.get(0).getGouNumber());
                        twoGouNumberEt.setText(recentlyList.get(0).getTwoGouNumber());
                        waterDegreeEt.setText(recentlyList.get(0).getWaterDegree());
                        waterDepthEt.setText(recentlyList.get(0).getWaterDepth());
                        canSeeEt.setText(recentlyList.get(0).getCanSee());
                        fengXiangEt.setText(recentlyList.get(0).getFengXiang());
                        fengSuEt.setText(recentlyList.get(0).getFengSu());
                        langXiangEt.setText(recentlyList.get(0).getLangXiang());
                        langHeightEt.setText(recentlyList.get(0).getLangHeight());
                        qiDegreeEt.setText(recentlyList.get(0).getQiDegree());
                        liuSuEt.setText(recentlyList.get(0).getLiusu());
                        liuXiangEt.setText(recentlyList.get(0).getLiuxiang());
                    }
                }
            }
        }
    }

    /**
     * 初始化经纬度
     */
    private void initLocation(TunaLineEntity entity, int logType) {
        // Reverses setPageData: splits the stored location at the comma and each half at #, turns
        // x back into empty text and sets the toggle and image from part 0, where 1 means east or
        // north. logType 0 restores both set and haul positions; any other value only the
        // short-form pair.
        if (logType == 0) {
            String xiaGouLocatinLongitude = entity.getXiaGouLocation().split(",")[0];
            String xiaGouLocatinLatitude = entity.getXiaGouLocation().split(",")[1];
            String qiGouLocatinLongitude = entity.getQiGouLocation().split(",")[0];
            String qiGouLocatinLatitude = entity.getQiGouLocation().split(",")[1];
            //下钩经经度
            if (xiaGouLocatinLongitude.length() >= 4) {
                // A half built by setPageData is at least seven characters (for example 0#x#x#x),
                // so its output always passes the length check above.
                String dir = xiaGouLocatinLongitude.split("#")[0];
                String str1 = xiaGouLocatinLongitude.split("#")[1];
                String str2 = xiaGouLocatinLongitude.split("#")[2];
                String str3 = xiaGouLocatinLongitude.split("#")[3];
                str1 = "x".equals(str1) ? "" : str1;
                str2 = "x".equals(str2) ? "" : str2;
                str3 = "x".equals(str3) ? "" : str3;
                if ("1".equals(dir)) {
                    jingDuImg.setImageResource(R.drawable.dongjing);
                    jingDuPosition = 1;
                } else {
                    jingDuImg.setImageResource(R.drawable.xijing);
                    jingDuPosition = 0;
                }
                degreeEt.setText(str1);
                minuteEt.setText(str2);
                secondsEt.setText(str3);
            }
            //下钩经纬度纬
            if (xiaGouLocatinLatitude.length() >= 4) {
                String dir = xiaGouLocatinLatitude.split("#")[0];
                String str1 = xiaGouLocatinLatitude.split("#")[1];
                String str2 = xiaGouLocatinLatitude.split("#")[2];
                String str3 = xiaGouLocatinLatitude.split("#")[3];
                str1 = "x".equals(str1) ? "" : str1;
                str2 = "x".equals(str2) ? "" : str2;
                str3 = "x".equals(str3) ? "" : str3;
                if (dir.equals("1")) {
                    weiDuImg.setImageResource(R.drawable.beiwei);
                    weiDuPosition = 1;
                } else {
                    weiDuImg.setImageResource(R.drawable.nanwei);
                    weiDuPosition = 0;
                }
                degreeEts.setText(str1);
                minuteEts.setText(str2);
                secondsEts.setText(str3);
            }
            //起钩经经度
            if (qiGouLocatinLongitude.length() >= 4) {
                String dir = qiGouLocatinLongitude.split("#")[0];
                String str1 = qiGouLocatinLongitude.split("#")[1];
                String str2 = qiGouLocatinLongitude.split("#")[2];
                String str3 = qiGouLocatinLongitude.split("#")[3];
                str1 = "x".equals(str1) ? "" : str1;
                str2 = "x".equals(str2) ? "" : str2;
                str3 = "x".equals(str3) ? "" : str3;
                if ("1".equals(dir)) {
                    jingDuImg1.setImageResource(R.drawable.dongjing);
                    jingDuPosition1 = 1;
                } else {
                    jingDuImg1.setImageResource(R.drawable.xijing);
                    jingDuPosition1 = 0;
                }
                degreeEt2.setText(str1);
                minuteEt2.setText(str2);
                secondsEt2.setText(str3);
            }
            //起钩经纬度纬
            if (qiGouLocatinLatitude.length() >= 4) {
                String dir = qiGouLocatinLatitude.split("#")[0];
                String str1 = qiGouLocatinLatitude.split("#")[1];
                String str2 = qiGouLocatinLatitude.split("#")[2];
                String str3 = qiGouLocatinLatitude.split("#")[3];
                str1 = "x".equals(str1) ? "" : str1;
                str2 = "x".equals(str2) ? "" : str2;
                str3 = "x".equals(str3) ? "" : str3;
                if (dir.equals("1")) {
                    weiDuImg1.setImageResource(R.drawable.beiwei);
                    weiDuPosition1 = 1;
                } else {
                    weiDuImg1.setImageResource(R.drawable.nanwei);
                    weiDuPosition1 = 0;
                }
                degreeEt1.setText(str1);
                minuteEt1.setText(str2);
                secondsEt1.setText(str3);
            }
        } else {
            // The short form stores its pair in the same order, restored into the Now fields and
            // the toggles ending in 2.
            String xiaGouLatitude = entity.getXiaGouLocation().split(",")[0];
            String xiaGouLongitude = entity.getXiaGouLocation().split(",")[1];
            //下钩经经度
            if (xiaGouLatitude.length() >= 4) {
                String dir = xiaGouLatitude.split("#")[0];
                String str1 = xiaGouLatitude.split("#")[1];
                String str2 = xiaGouLatitude.split("#")[2];
                String str3 = xiaGouLatitude.split("#")[3];
                str1 = "x".equals(str1) ? "" : str1;
                str2 = "x".equals(str2) ? "" : str2;
                str3 = "x".equals(str3) ? "" : str3;
                if ("1".equals(dir)) {
                    jingDuImg2.setImageResource(R.drawable.dongjing);
                    jingDuPosition2 = 1;
                } else {
                    jingDuImg2.setImageResource(R.drawable.xijing);
                    jingDuPosition2 = 0;
                }
                degreeEtNow.setText(str1);
                minuteEtNow.setText(str2);
                secondsEtNow.setText(str3);
            }
            //下钩经纬度纬
            if (xiaGouLongitude.length() >= 4) {
                String dir = xiaGouLongitude.split("#")[0];
                String str1 = xiaGouLongitude.split("#")[1];
                String str2 = xiaGouLongitude.split("#")[2];
                String str3 = xiaGouLongitude.split("#")[3];
                str1 = "x".equals(str1) ? "" : str1;
                str2 = "x".equals(str2) ? "" : str2;
                str3 = "x".equals(str3) ? "" : str3;
                if (dir.equals("1")) {
                    weiDuImg2.setImageResource(R.drawable.beiwei);
                    weiDuPosition2 = 1;
                } else {
                    weiDuImg2.setImageResource(R.drawable.nanwei);
                    weiDuPosition2 = 0;
                }
                degreeEtsNow.setText(str1);
                minuteEtsNow.setText(str2);
                secondsEtsNow.setText(str3);
            }
        }
    }

    /**
     * 将其他界面数据展示在页面
     */
    private void initPageData(TunaLineEntity entity) {
        // Setting the spinner selection also runs its listener, which stores workTypePosition_2
        // and shows the matching form. When a date helper returns null, the placeholder text goes
        // back into that label.
        int workTypePosition = entity.getWorkType();
        workTypeSp.setSelection(workTypePosition);//选择项
        if (workTypePosition == 0) {
            // queryList rebuilds the catch list from the entity's JSON before the rest of the full
            // form is filled.
            queryList(entity);
            shipNameTv.setText(entity.getShipName());
            timeZone.setText(timezone);
            gouNumeberEt.setText(entity.getGouNumber());
            twoGouNumberEt.setText(entity.getTwoGouNumber());
            waterDegreeEt.setText(entity.getWaterDegree());
            waterDepthEt.setText(entity.getWaterDepth());
            canSeeEt.setText(entity.getCanSee());
            fengXiangEt.setText(entity.getFengXiang());
            fengSuEt.setText(entity.getFengSu());
            langXiangEt.setText(entity.getLangXiang());
            langHeightEt.setText(entity.getLangHeight());
            qiDegreeEt.setText(entity.getQiDegree());
            liuSuEt.setText(entity.getLiusu());
            liuXiangEt.setText(entity.getLiuxiang());
            timeTv1.setText(DateChangeUtils.changeToMonth(entity.getXiaGouDate()) == null ? getString(R.string.date) : DateChangeUtils.changeToMonth(entity.getXiaGouDate()));
            hourTv1.setText(DateChangeUtils.changeToMin(entity.getXiaGouDate()) == null ? getString(R.string.time) : DateChangeUtils.changeToMin(entity.getXiaGouDate()));
            timeTv2.setText(DateChangeUtils.changeToMonth(entity.getQiGouDate()) == null ? getString(R.string.date) : DateChangeUtils.changeToMonth(entity.getQiGouDate()));
            hourTv2.setText(DateChangeUtils.changeToMin(entity.getQiGouDate()) == null ? getString(R.string.time) : DateChangeUtils.changeToMin(entity.getQiGouDate()));
            beiZhuEt2.setText(entity.getBeiZhu());
            voyageEd.setText(entity.getVoyageNum());

            //单选按钮状态
            String yuhuo = entity.getYuhuoRadioStatus();
            // A status other than Y, N or U leaves the radio group as it is.
            if ("Y".equals(yuhuo)) {
                yuhuoRadio.check(R.id.yuhuo_radio_btn1);
            } else if ("N".equals(yuhuo)) {
                yuhuoRadio.check(R.id.yuhuo_radio_btn2);
            } else if ("U".equals(yuhuo)) {
                yuhuoRadio.check(R.id.yuhuo_radio_btn3);
            }
            //设置经纬度
            initLocation(entity, 0);
        } else {
            //设置经纬度
            initLocation(entity, 1);
            timeZone1.setText(timezone);
            timeTvTwo.setText(DateChangeUtils.changeToMonth(entity.getXiaGouDate()) == null ? getString(R.string.date) : DateChangeUtils.changeToMonth(entity.getXiaGouDate()));
            hourTvTwo.setText(DateChangeUtils.changeToMin(entity.getXiaGouDate()) == null ? getString(R.string.time) : DateChangeUtils.changeToMin(entity.getXiaGouDate()));
            beiZhuEt.setText(entity.getBeiZhu());
            LogUtils.e(entity.getVoyageNum());
            voyageEd2.setText(entity.getVoyageNum());
        }
    }

//######################################################

    /**
     * 根据类型获取数据源
     *
     * @param fishType 1：鱼名称
     *                 3：工况种类
     * @return 数据数组, 无数据时为null
     */
    private String[] getDataSource(int fishType) {
        // Reloads this ship's fish rows newest first on each call. Type 1 appends names to
        // fishName rather than replacing them, records each name's id and fishDaima, and returns
        // null when the table is empty; type 3 returns the work-type array; any other type returns
        // null.
        updataFishEntityDao = MyApplication.getDaoInstant().getUpdataFishEntityDao();
        fishNameList = updataFishEntityDao.queryBuilder().where(UpdataFishEntityDao.Properties.ShipId.eq(shipId)).orderDesc(UpdataFishEntityDao.Properties.Time).list();
        String names[] = null;

        // 如果要获取的是鱼名的话
        if (fishType == 1) {
            if (fishNameList.size() > 0) { //如果集合不为空
                for (int i = 0; i < fishNameList.size(); i++) {

                    // Only the text before the first # is shown and used as the map key, so two
                    // stored names with the same prefix share one key and the row read later, the
                    // older one, wins.
                    fishName.add(fishNameList.get(i).getFishName().split("#")[0]);
                    fishNameMap.put(fishNameList.get(i).getFishName().split("#")[0], fishNameList.get(i).getFishId());
                    fishNameMap1.put(fishNameList.get(i).getFishName().split("#")[0], fishNameList.get(i).getFishDaima());
                }
                int length = fishName.size();
                names = new String[length];
                fishName.toArray(names);
                return names;
            }
            // 工况
        } else if (fishType == 3) {
            String[] split = getResources().getStringArray(R.array.workTypes3);
            return split;
        }
        return null;
    }

    /**
     * Clears the live catch lists and refills them from the entity's JSON, copying each item field
     * by field; hashMaps is replaced by the parsed list itself. Called from initPageData for work
     * type 0 only.
     */
    private ArrayList<FishEntity> queryList(TunaLineEntity entity) {
        if (fishEntities != null) {
            fishEntities.clear();
        }
        if (fishCatchVos != null) {
            fishCatchVos.clear();
        }
        List<FishEntity> list = new Gson().fromJson(entity.getFishMsg(), new TypeToken<List<FishEntity>>() {
        }.getType());
        List<CatchVO> vos = new Gson().fromJson(entity.getFishCatchVo(), new TypeToken<List<CatchVO>>() {
        }.getType());
        hashMaps = new Gson().fromJson(entity.getStandardMap(), new TypeToken<List<HashMap<String, String>>>() {
        }.getType());
        for (int i = 0; i < list.size(); i++) {
            String fishName = list.get(i).getFishName();
            String fishWidght = list.get(i).getFishWidght();
            String fishAmount = list.get(i).getFishAmount();
            String fishCatch = list.get(i).getFishCatch();
            String fishDisCard = list.get(i).getFishDisCard();
            int fishNamePosition = list.get(i).getFishNamePosition();
            int fishWidghtPosition = list.get(i).getFishWidghtPosition();
            FishEntity fishEntity = new FishEntity();
            fishEntity.setFishName(fishName);
            fishEntity.setFishAmount(fishAmount);
            fishEntity.setFishDisCard(fishDisCard);
            fishEntity.setFishCatch(fishCatch);
            fishEntity.setFishWidght(fishWidght);
            fishEntity.setFishWidghtPosition(fishWidghtPosition);
            fishEntity.setFishNamePosition(fishNamePosition);
            fishEntities.add(fishEntity);
        }
        for (int i = 0; i < vos.size(); i++) {
            CatchVO vo = new CatchVO();
            vo.a1 = vos.get(i).a1;
            vo.b1 = vos.get(i).b1;
            vo.e1 = vos.get(i).e1;
            vo.f1 = vos.get(i).f1;
            vo.c1 = vos.get(i).c1;
            vo.d1 = vos.get(i).d1;
            fishCatchVos.add(vo);
        }
        initRecyView();
        return fishEntities;
    }

    /**
     * 列表显示
     */
    private void initRecyView() {
        // Rebuilds the adapter over fishEntities each time and wires the edit and delete buttons
        // of every row.
        fishRecy.setLayoutManager(linearLayoutManager);
        fishTypeAdapter = new FishTypeAdapter2(R.layout.fishtypeadapter_layout2, fishEntities);
        SlideInLeftAnimationAdapter adapter = new SlideInLeftAnimationAdapter(fishTypeAdapter);
        fishRecy.setAdapter(adapter);
        fishTypeAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.editFish_Btn) {
                    String fishName = fishEntities.get(position).getFishName();
                    // Editing is allowed only while the fish still exists locally: the like
                    // pattern name#% matches stored names whose part before # equals the shown
                    // name.
                    List<UpdataFishEntity> list = updataFishEntityDao.queryBuilder().where(UpdataFishEntityDao.Properties.FishName.like(fishName + "#%")).list();
                    if (list.size() > 0) {
                        dialog = new AddFishDialog(TunaLineActivity.this, TunaLineActivity.this.fishName);
                        dialog.show();
                        dialog.setPage(fishEntities, position);
                        dialog.setClickListener(new AddFishDialog.ClickListenerInterface() {
                            @Override
                            public void doConfirm(String isDisCard, View view, String fishName, String fishWeight,
                                                  String number, String stripNumber, String losegear, HashMap<String, String> hashMap) {
                                //返回到界面
                                TextView fishTv = (TextView) adapter.getViewByPosition(fishRecy, position, R.id.fishtype_tv);
                                fishTv.setText(fishName);
                                TextView amountTv = (TextView) adapter.getViewByPosition(fishRecy, position, R.id.fishamount_tv);
                                amountTv.setText(number);
                                TextView fishWeightTv = (TextView) adapter.getViewByPosition(fishRecy, position, R.id.fishweight_tv);
                                fishWeightTv.setText(fishWeight);
                                TextView stripTv = (TextView) adapter.getViewByPosition(fishRecy, position, R.id.catch_tv);
                                if (Constants.IS_ENGLISH) {
                                    stripTv.setText(stripNumber + " " + getString(R.string.strip));
                                } else {
                                    stripTv.setText("留仓 " + stripNumber + " " + getString(R.string.strip));
                                }

                                TextView loseGearTv = (TextView) adapter.getViewByPosition(fishRecy, position, R.id.discard_tv);
                                if (Constants.IS_ENGLISH) {
                                    loseGearTv.setText(losegear + " " + getString(R.string.strip));
                                } else {
                                    loseGearTv.setText("丢弃 " + losegear + " " + getString(R.string.strip));
                                }

                                CatchVO vo = new CatchVO();

                                FishEntity fishEntity = new FishEntity();
                                fishEntity.setFishName(fishName);
                                fishEntity.setFishAmount(number);
                                fishEntity.setFishWidght(fishWeight);
                                fishEntity.setFishCatch(stripNumber);
                                fishEntity.setFishDisCard(losegear);
                                vo.a1 = TunaLineActivity.this.fishNameMap.get(fishName);
                                hashMaps.set(position, hashMap);
                                // fishWeightMap takes the same map object just stored in hashMaps.
                                fishWeightMap = hashMaps.get(position);
                                vo.e1 = fishWeight;
                                if (!TextUtils.isEmpty(number)) {
                                    vo.c1 = Double.valueOf(number);
                                }
                                if (!TextUtils.isEmpty(stripNumber)) {
                                    vo.b1 = Integer.parseInt(stripNumber);
                                }
                                if (!TextUtils.isEmpty(losegear)) {
                                    vo.d1 = Integer.parseInt(losegear);
                                }

                                fishEntities.set(position, fishEntity);
                                fishCatchVos.set(position, vo);
                                hideKeyboard(view.getWindowToken());
                                dialog.dismiss();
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

                } else if (view.getId() == R.id.deleteFish_Btn) { //删除鱼的种类
                    // Delete goes through a SubmitDialog of type 3 and then a posted
                    // DeleteFishEntity, handled by deleteFish on the main thread.
                    if (submitDialog != null) {
                        submitDialog = null;
                    }
                    submitDialog = new SubmitDialog(TunaLineActivity.this, 3);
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
        });
    }

    /**
     * 生成提交日志的参数, 没有密钥时返回null
     */
    private HashMap<String, String> submitHashMap() {
        // Builds the LogVO payload from entity, serializes it with Gson and encrypts it with this
        // user's newest AES key. The returned map holds log and i, plus name and pwd for some
        // country numbers, and is null when no key row exists.
        LogVO logVO = new LogVO();
        saveLogMap = new HashMap<>();
        // Reassigning entity means that once a queued row has been processed, later code in
        // submitData and submitSuccess sees that row as entity.
        if (recordTlEntity != null) {
            entity = recordTlEntity;
        }
        String y = entity.getY();
        // An empty Y leaves id unset; submitSuccess fills Y from the reply's m after a send.
        if (!TextUtils.isEmpty(y)) {
            logVO.id = y;
        }
        logVO.XX = "0";
        logVO.A = SPUtils.getInstance().getString("shipName");
        logVO.B = huhao;
        logVO.C = mmsi;
        logVO.D = wcpfc;
        logVO.Q2 = nationality;
        logVO.R2 = nationalityNum;
        logVO.S2 = company;
        logVO.T2 = bulaoPremisssion;
        logVO.U2 = vid;

        // The stored ship time is reformatted by changeDate before it goes into E.
        String time = SPUtils.getInstance().getString("time");
        if (!TextUtils.isEmpty(time)) {
            time = DateChangeUtils.changeDate(time);
            logVO.E = time;
        }

        // F and G stay unset unless onGetLocation filled latitude and longitude after doConfirm
        // cleared them.
        if (!TextUtils.isEmpty(latitude)) {
            logVO.F = ChangeTimeZone.LocationFormat(latitude);
        }

        if (!TextUtils.isEmpty(longitude)) {
            logVO.G = ChangeTimeZone.LocationFormat(longitude);
        }
        logVO.O = entity.getLogType() + "";//日志类型

        // Work type maps to P as follows: 0 gives 1, 5 gives 18, any other n gives n + 2, so 1
        // gives 3 and 4 gives 6.
        int workType = entity.getWorkType(); //工况
        if (5 == workType) {
            logVO.P = "18";
        } else if (workType == 0) {
            logVO.P = "1";
        } else {
            logVO.P = String.valueOf(entity.getWorkType() + 2);
        }

        //下钩日期
        String xiaGouDate = entity.getXiaGouDate();
        // The stored ship-zone date is converted to UTC with offset timeZonePosition - 12, the
        // same offset used in every other conversion here.
        xiaGouDate = ChangeTimeZone.CSTToUTC(xiaGouDate, timeZonePosition - 12);
        logVO.Q = xiaGouDate;
        String voyageNum = entity.getVoyageNum(); //航次号

        //已选择航次号时
        if (!TextUtils.isEmpty(voyageNum) && !getResources().getString(R.string.voyage_num).equals(voyageNum)) {
            // This part runs only when a real voyage is chosen, not the placeholder; without one,
            // I, H and the voyage details stay unset.
            logVO.I = voyageNum;
            QueryBuilder<VoyageNumEntity> builder = voyageNumEntityDao.queryBuilder();
            builder.where(VoyageNumEntityDao.Properties.ShipId.eq(shipId));
            builder.where(VoyageNumEntityDao.Properties.Voyage.eq(voyageNum));
            List<VoyageNumEntity> voyageList2 = builder.limit(1).list();
            if (voyageList2.size() > 0) {
                voyageNumEntity = voyageList2.get(0);
                String recordStr = entity.getRecordStr();
                List<VoyageIndexEntity> voyageIndexList = GsonUtils.fromJson(voyageNumEntity.getCountryIndex(), new TypeToken<List<VoyageIndexEntity>>() {
                }.getType());

                String position = null;
                // The other tab uses country index 0; any other tab uses its number from
                // countryMap2, as text.
                if (getString(R.string.other).equals(recordStr)) {
                    index = "0";
                } else {
                    index = String.valueOf(countryMap2.get(recordStr));
                }
                //判断是否发送过出海日志
                for (VoyageIndexEntity intexEntity : voyageIndexList) {
                    // Each stored entry pairs a country index with a state; a matching entry in
                    // state 0 or 2 attaches the voyage details through submitVoyage. submitSuccess
                    // later sets that entry to 1, after which the details are no longer attached.
                    String s = intexEntity.getCountryIndex();
                    if (s.equals(index)) {
                        position = intexEntity.getPosition();
                        if ("0".equals(position) || "2".equals(position)) {
                            //发送出海日志
                            submitVoyage(logVO);
                        }
                    }
                }
                //如果不存在
                if (position == null) {
                    // The first log of this voyage for this record adds an entry in state 0, saves
                    // it and attaches the voyage details.
                    voyageIndexList.add(new VoyageIndexEntity(index, "0"));
                    String newCountryIndex = GsonUtils.toJson(voyageIndexList);
                    voyageNumEntity.setCountryIndex(newCountryIndex);
                    voyageNumEntityDao.update(voyageNumEntity);
                    position = "0";
                    submitVoyage(logVO);
                }
                // H carries the state found for this record, or 0 for a newly added entry.
                logVO.H = position;
            }
        }

        //工况
        if (workType == 0) {
            //下钩经度
            String xiaGouLongitude = entity.getXiaGouLocation().split(",")[0];
            // Positions are converted with the current static toggles passed in next to the stored
            // string.
            if (xiaGouLongitude.length() >= 4) {
                xiaGouLongitude = ChangeTimeZone.LocationFormat(xiaGouLongitude, jingDuPosition);
                logVO.S = xiaGouLongitude;
            }

            //下钩纬度
            String xiaGouLatitude = entity.getXiaGouLocation().split(",")[1];
            if (xiaGouLatitude.length() >= 4) {
                xiaGouLatitude = ChangeTimeZone.LocationFormat(xiaGouLatitude, weiDuPosition);
                logVO.R = xiaGouLatitude;
            }
            //起钩时间
            String qiGouDate = entity.getQiGouDate();
            qiGouDate = ChangeTimeZone.CSTToUTC(qiGouDate, timeZonePosition - 12);
            logVO.T = qiGouDate;
            //起钩经度
            String qiGouLongitude = entity.getQiGouLocation().split(",")[0];
            if (qiGouLongitude.length() >= 4) {
                qiGouLongitude = ChangeTimeZone.LocationFormat(qiGouLongitude, jingDuPosition1);
                logVO.V = qiGouLongitude;
            }
            //起钩纬度
            String qiGouLatitude = entity.getQiGouLocation().split(",")[1];
            if (qiGouLatitude.length() >= 4) {
                qiGouLatitude = ChangeTimeZone.LocationFormat(qiGouLatitude, weiDuPosition1);
                logVO.U = qiGouLatitude;
            }
            // Hook counts are parsed as integers and readings as doubles; null or empty values
            // leave their fields unset.
            String str1 = entity.getGouNumber();
            if (str1 != null && !"".equals(str1)) {
                logVO.A1 = Integer.parseInt(str1);
            }
            str1 = entity.getTwoGouNumber();
            if (str1 != null && !"".equals(str1)) {
                logVO.B1 = Integer.parseInt(str1);
            }
            //水温
            str1 = entity.getWaterDegree();
            if (str1 != null && !"".equals(str1)) {
                logVO.K1 = Double.valueOf(str1);
            }
            str1 = entity.getWaterDepth();
            if (str1 != null && !"".equals(str1)) {
                logVO.J1 = Double.valueOf(str1);
            }

            str1 = entity.getCanSee();
            if (!TextUtils.isEmpty(str1)) {
                logVO.S1 = Double.valueOf(str1);
            }

            str1 = entity.getQiDegree();
            if (!TextUtils.isEmpty(str1)) {
                logVO.T1 = Double.valueOf(str1);
            }

            str1 = entity.getLangXiang();
            if (!TextUtils.isEmpty(str1)) {
                logVO.U1 = Double.valueOf(str1);
            }

            str1 = entity.getLangHeight();
            if (!TextUtils.isEmpty(str1)) {
                logVO.V1 = Double.valueOf(str1);
            }

            str1 = entity.getFengSu();
            if (!TextUtils.isEmpty(str1)) {
                logVO.W1 = Double.valueOf(str1);
            }

            str1 = entity.getFengXiang();
            if (!TextUtils.isEmpty(str1)) {
                logVO.X1 = Double.valueOf(str1);
            }

            str1 = entity.getLiusu();
            if (!TextUtils.isEmpty(str1)) {
                logVO.Y1 = Double.valueOf(str1);
            }

            str1 = entity.getLiuxiang();
            if (!TextUtils.isEmpty(str1)) {
                logVO.Z1 = Double.valueOf(str1);
            }

            String beiZhu = entity.getBeiZhu();
            if (!beiZhu.equals("")) {
                logVO.I2 = beiZhu;
            }
            String yuhuo = entity.getYuhuoRadioStatus();
            logVO.P2 = yuhuo;
            // The catch JSON also replaces the live fishCatchVos list with the stored one before
            // it goes into DD.
            String fishCatchVo = entity.getFishCatchVo();
            if (!TextUtils.isEmpty(fishCatchVo)) {
                fishCatchVos = new Gson().fromJson(fishCatchVo, new TypeToken<List<CatchVO>>() {
                }.getType());
                logVO.DD = fishCatchVos;
            }
        } else {
            //下钩经度
            String xiaGouLongitude = entity.getXiaGouLocation().split(",")[0];
            if (xiaGouLongitude.length() >= 4) {
                xiaGouLongitude = ChangeTimeZone.LocationFormat(xiaGouLongitude, jingDuPosition2);
                logVO.S = xiaGouLongitude;
            }

            //下钩纬度
            String xiaGouLatitude = entity.getXiaGouLocation().split(",")[1];
            if (xiaGouLatitude.length() >= 4) {
                xiaGouLatitude = ChangeTimeZone.LocationFormat(xiaGouLatitude, weiDuPosition2);
                logVO.R = xiaGouLatitude;
            }
            //备注
            String beiZhu = entity.getBeiZhu();
            if (!beiZhu.equals("")) {
                logVO.I2 = beiZhu;
            }
        }


        String json = new Gson().toJson(logVO);
        LogUtils.e(json);
        // Only the newest key row of this user is used; its id travels in i next to the encrypted
        // text.
        List<AESKeyEntity> aesKeyEntities = aesKeyEntityDao.queryBuilder().where(AESKeyEntityDao.Properties.OwnId.eq(uid)).orderDesc(AESKeyEntityDao.Properties.Id).limit(1).list();
        if (aesKeyEntities.size() > 0) {
            String aesId = aesKeyEntities.get(0).getAESId();
            String aesKey = aesKeyEntities.get(0).getAESKey();
            json = AESUtils.encryptData(aesKey, json);
            saveLogMap.put("log", json);  //加密发送
            saveLogMap.put("i", aesId); //密钥Id

            // Country numbers 1 and 101 to 105 also get a name and an MD5 of the pwd string built
            // just below.
            Integer recordPosition = countryMap2.get(entity.getRecordStr());
            if (recordPosition != null && (recordPosition == 1 || recordPosition == 101 || recordPosition == 102 || recordPosition == 103 || recordPosition == 104 || recordPosition == 105)) {
                saveLogMap.put("name", "YOUR_USER_NAME");
                String pwd = "YOUR_PASSWORD" + "YOUR_SALT";
                saveLogMap.put("pwd", MD5Util.MD5_old(pwd));
            }
            return saveLogMap;
        } else {
            return null;
        }
    }

    /**
     * 发送出海日志
     */
    private void submitVoyage(LogVO logVO) {
        //设置航次开始时间
        String beginDate = voyageNumEntity.getBeginDate();
        beginDate = ChangeTimeZone.CSTToUTC(beginDate, timeZonePosition - 12);
        logVO.J = beginDate;
        String beginPort = voyageNumEntity.getBeginPort();
        String portId = portMap.get(beginPort);
        logVO.K = portId;
        //主要渔获种类
        String mainFish = voyageNumEntity.getMainFish();
        // Main fish names are mapped to ids through fishNameMap and joined again, with the
        // trailing comma cut: names A,B become idA,idB.
        if (mainFish != null && mainFish.length() > 0) {
            String[] split = mainFish.split(",");
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < split.length; i++) {
                sb.append(fishNameMap.get(split[i]) + ",");
            }
            String str = sb.substring(0, sb.length() - 1);
            logVO.L = str;
        }

        //起航渔获量
        String beginFishCatchvo = voyageNumEntity.getBeginFishCatchvo();
        if (!TextUtils.isEmpty(beginFishCatchvo)) {
            List<CatchVO> catchVOS = GsonUtils.fromJson(beginFishCatchvo, new TypeToken<List<CatchVO>>() {
            }.getType());
            logVO.AA = catchVOS;
        }
        //如果状态不是完成，不进行入港的设置
        String overDate = voyageNumEntity.getOverDate();
        // Without a real end time, the end port, transfer and remaining-catch fields stay unset.
        if (!getString(R.string.sleect_over_time).equals(overDate) && !TextUtils.isEmpty(overDate)) {
            //设置结束时间
            String ourOverDate = ChangeTimeZone.CSTToUTC(overDate, timeZonePosition - 12);
            logVO.M = ourOverDate;

            String overPort = voyageNumEntity.getOverPort();
            String portId2 = portMap.get(overPort);
            logVO.N = portId2;
            //转批港名
            String reprintPortName = voyageNumEntity.getReprintPortName();
            if (!TextUtils.isEmpty(reprintPortName)) {
                logVO.J2 = reprintPortName;
            }

            //装载鱼量
            String setfishNum = voyageNumEntity.getSetfishNum();
            if (!TextUtils.isEmpty(setfishNum)) {
                // Integer.valueOf needs a whole number here, so a decimal load value would throw.
                logVO.K2 = Integer.valueOf(setfishNum);
            }
            //使用支援船
            String isUseAssistShip = voyageNumEntity.getIsUseAssistShip();
            if (!TextUtils.isEmpty(isUseAssistShip)) {
                logVO.L2 = isUseAssistShip;
            }
            //转批渔获量
            String reprintFishCatchvo = voyageNumEntity.getReprintFishCatchvo();
            if (!TextUtils.isEmpty(reprintFishCatchvo)) {
                List<CatchVO> catchVOS = GsonUtils.fromJson(reprintFishCatchvo, new TypeToken<List<CatchVO>>() {
                }.getType());
                logVO.BB = catchVOS;
            }

            //剩余埔获量
            String surplusFishCatchvo = voyageNumEntity.getSurplusFishCatchvo();
            if (!TextUtils.isEmpty(surplusFishCatchvo)) {
                List<CatchVO> catchVOS = GsonUtils.fromJson(surplusFishCatchvo, new TypeToken<List<CatchVO>>() {
                }.getType());
                logVO.CC = catchVOS;
            }
        }
    }

    /**
     * 提交日志
     */

    private void submit() {
        // Stops without a local key. logStatus is 0 for a new log, 1 when the button shows the
        // modify text, and 2 otherwise, which is a resend; a modify is refused once more than 24
        // hours (86,400,000 ms) have passed since the stored log time.
        boolean haveKey = NorroFenCommUtils.isHaveKey();
        if (!haveKey) {
            ToastUtils.showShort(R.string.nokey);
            return;
        }

        if (tlEntity == null) {
            logStatus = 0;
        } else {
            if (getResources().getString(R.string.modify_submit).equals(submitLogBtn.getText().toString())) {
                long logData = tlEntity.getLogData();
                long nowTime = System.currentTimeMillis();
                if (nowTime - logData > 24 * 1000 * 60 * 60) {
                    ToastUtils.showShort(R.string.cannot_modify_log);
                    return;
                }
                logStatus = 1;
            } else {
                logStatus = 2;
            }
        }

        submitDialog = new SubmitDialog(TunaLineActivity.this, logStatus, timeLargeNow);
        submitDialog.show();
        submitDialog.setClickListener(new SubmitDialog.ClickListenerInterface() {
            @Override
            public void doConfirm() {
                // the check position (F, G) is the one found for this submit, or none
                latitude = null;
                longitude = null;
                showProgressBar();
                submitDialog.dismiss();
                //先检测服务端口是否可达
                new Thread() {
                    public void run() {
                        super.run();
                        // The port check runs on a new thread; with the box reachable and a stored
                        // ship time, a position is requested with btnNum 100 and submitData runs
                        // from the location callback, otherwise submitData runs directly on this
                        // thread.
                        boolean b = PortTestUtils.checkPort(Constants.BOX_URL, 10000);
                        if (b) {
                            String shipTime = SPUtils.getInstance().getString("time");
                            if (!TextUtils.isEmpty(shipTime)) {
                                getLocationFromCore(100, shipTime);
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
     * 日志数据提交
     */
    private void submitData(int logStatus) {

        //提交日志
        saveLogMap = submitHashMap();
        // Builds the payload, resolves the record's target IP and country number, then sends
        // according to logStatus; a missing IP stops with a toast and closes the progress dialog.
        String recordStr = entity.getRecordStr();
        Integer recordPosition;
        // The other tab uses the fixed yuLao_IP and country number 0.
        if (getString(R.string.other).equals(recordStr)) {
            recordPosition = 0;
            countryIp = Constants.yuLao_IP;
        } else {
            recordPosition = countryMap2.get(recordStr);
            countryIp = countryMap.get(recordStr);
        }

        if (TextUtils.isEmpty(countryIp)) {
            ToastUtils.showShort(R.string.noip);
            hideProgress();
            return;
        }
        switch (logStatus) {
            case 0: // 完全新建日志
                //获取数据库中最后一条日志索引
                List<LogIndexTable> indexList = logIndexTableDao.queryBuilder().where(LogIndexTableDao.Properties.Uid.eq(uid)).orderDesc(LogIndexTableDao.Properties.Id).limit(1).list();
                // A new log needs an existing index row: it gets the last index plus one, so 41
                // becomes 42, and the row is updated. Without an index row nothing is saved or
                // sent.
                if (indexList.size() > 0) {
                    logIndex = indexList.get(0).getLogIndex();
                    logIndex += 1;
                    entity.setLogIndex(logIndex);
                    entity.setStatus("未发送");
                    tunaLineEntityDao.insert(entity);
                    //更新日志索引
                    logIndexTableDao.update(new LogIndexTable(indexList.get(0).getId(), uid, logIndex));
                    //查询没发送的记录
                    QueryBuilder<TunaLineEntity> builder = tunaLineEntityDao.queryBuilder();
                    // Then every unsent row of this user and record with T true and SendNum above
                    // zero is sent, the one just inserted included; each pass lowers SendNum by
                    // one, so a row starting at 5 is picked up at most five times by this loop.
                    builder.where(TunaLineEntityDao.Properties.Uid.eq(uid));
                    builder.where(TunaLineEntityDao.Properties.RecordStr.eq(recordStr));
                    builder.where(TunaLineEntityDao.Properties.Status.eq("未发送"));
                    builder.where(TunaLineEntityDao.Properties.T.eq(true));
                    builder.where(TunaLineEntityDao.Properties.SendNum.gt(0));
                    List<TunaLineEntity> submitList = builder.list();
                    if (submitList.size() > 0) {
                        LogUtils.e(submitList.size());
                        for (int i = 0; i < submitList.size(); i++) {
                            // Setting recordTlEntity makes submitHashMap build this row's payload;
                            // submitSuccess clears it afterwards.
                            recordTlEntity = submitList.get(i);
                            saveLogMap = submitHashMap();
                            Integer index = recordTlEntity.getLogIndex();
                            recordTlEntity.setSendNum(recordTlEntity.getSendNum() - 1);
                            tunaLineEntityDao.update(recordTlEntity);
                            // Each row is sent under its own log index passed through
                            // transIntTo62; submitSuccess passes the reply's a through
                            // trans62ToInt and matches the result against LogIndex.
                            threadPool.execute(new SendNorroFenRunable(entity.getLogType(), btnNum, countryIp, recordPosition, NumberUtil.transIntTo62(index), token, saveLogMap));
                        }
                    }
                }
                break;
            case 1: // 修改日志
                // Modify: btnNum -2 tells submitSuccess to only mark the row sent.
                btnNum = -2;
                entity.setStatus("未发送");
                tunaLineEntityDao.update(entity);
                threadPool.execute(new SendNorroFenRunable(entity.getLogType(), btnNum, countryIp, recordPosition, NumberUtil.transIntTo62(entity.getLogIndex()), token, saveLogMap));
                break;
            case 2: //补发日志
                // Resend: btnNum -1 tells submitSuccess to also store the reply's m in Y and the
                // send time.
                btnNum = -1;
                tunaLineEntityDao.update(entity);
                threadPool.execute(new SendNorroFenRunable(entity.getLogType(), btnNum, countryIp, recordPosition, NumberUtil.transIntTo62(entity.getLogIndex()), token, saveLogMap));
                break;

            default:
                break;
        }
    }

    private boolean isOkSubmit() {

        // Returns true and shows a toast on the first failed check, false when the active form is
        // complete. The full form needs a voyage, all twelve position parts, at least one catch
        // row, both hook counts and real set and haul times, with the haul more than nine minutes
        // after the set.
        int workTypePosition = SPUtils.getInstance().getInt("workTypePosition_2");
        if (workTypePosition == 0) {
            String degreeEtFloat = degreeEt.getText().toString();
            String minuteEtFloat = minuteEt.getText().toString();
            String secondsEtFloat = secondsEt.getText().toString();
            String degreeEtsFloat = degreeEts.getText().toString();
            String minuteEtsFloat = minuteEts.getText().toString();
            String secondsEtsFloat = secondsEts.getText().toString();
            String degreeEtFloat2 = degreeEt2.getText().toString();
            String minuteEtFloat2 = minuteEt2.getText().toString();
            String secondsEtFloat2 = secondsEt2.getText().toString();
            String degreeEtFloat1 = degreeEt1.getText().toString();
            String minuteEtFloat1 = minuteEt1.getText().toString();
            String secondsEtFloat1 = secondsEt1.getText().toString();
            String xiaGouTime = timeTv1.getText().toString();
            String xiaGouhour = hourTv1.getText().toString();
            String qiGouTime = timeTv2.getText().toString();
            String qiGouhour = hourTv2.getText().toString();
            if (TextUtils.isEmpty(voyageEd.getText().toString()) || getResources().getString(R.string.voyage_num).equals(voyageEd.getText().toString())) {
                ToastUtils.showLong(getResources().getString(R.string.no_voyage_num));
                return true;
            }
            if (degreeEtFloat == null || minuteEtFloat == null || secondsEtFloat == null || degreeEtFloat.equals("") || minuteEtFloat.equals("") || secondsEtFloat.equals("")
                    || degreeEtsFloat == null || minuteEtsFloat == null || secondsEtsFloat == null || degreeEtsFloat.equals("") || minuteEtsFloat.equals("") || secondsEtsFloat.equals("")
                    || degreeEtFloat2 == null || minuteEtFloat2 == null || secondsEtFloat2 == null || degreeEtFloat2.equals("") || minuteEtFloat2.equals("") || secondsEtFloat2.equals("")
                    || degreeEtFloat1 == null || minuteEtFloat1 == null || secondsEtFloat1 == null || degreeEtFloat1.equals("") || minuteEtFloat1.equals("") || secondsEtFloat1.equals("")) {
                ToastUtils.showLong(getResources().getString(R.string.write_location));
                return true;
            }
            if (fishEntities.size() == 0) {
                ToastUtils.showLong(getResources().getString(R.string.write_fish_msg));
                return true;
            }
            if (TextUtils.isEmpty(gouNumeberEt.getText().toString())||TextUtils.isEmpty(twoGouNumberEt.getText().toString())){
                ToastUtils.showLong(getResources().getString(R.string.must_fill_in));
                return true;
            }
            //判断是否存在选着时间的限期
            if (!xiaGouTime.equals("Date") && !xiaGouTime.equals("日期") && !xiaGouhour.equals("Time")
                    && !xiaGouhour.equals("时间") && !qiGouTime.equals("Date") && !qiGouTime.equals("日期")
                    && !qiGouhour.equals("Time") && !qiGouhour.equals("时间")) {
                // Reached only when none of the four labels still shows a placeholder, compared in
                // both languages.
                String startTime = xiaGouTime + " " + xiaGouhour;
                String endTime = qiGouTime + " " + qiGouhour;
                //实例化一个日期格式
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                Date parse = null;
                try {
                    parse = format.parse(startTime);
                    // The set time plus nine minutes must be strictly before the haul: set 08:00
                    // with haul 08:09 fails, haul 08:10 passes. Times that cannot be parsed skip
                    // this check.
                    long time = parse.getTime() + 9 * 60 * 1000;
                    Date date = new Date(time);
                    Date endDate = format.parse(endTime);
                    if (!date.before(endDate)) {
                        ToastUtils.showShort(R.string.timelater2);
                        return true;
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                //转化位数字时间
                String startTimeNum = DateChangeUtils.changeDate11(startTime);
                // timeLargeNow compares the set time and the stored ship time as numbers; if
                // either cannot be parsed it keeps its previous value.
                String str = SPUtils.getInstance().getString("time");
                String time = DateChangeUtils.changeDate10(str);
                try {
                    if (!TextUtils.isEmpty(time)) {
                        timeLargeNow = Integer.parseInt(startTimeNum) > Integer.parseInt(time);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                ToastUtils.showShort(R.string.selecttime);
                return true;
            }
            return false;
        } else {
            // The short form needs its six position parts, a voyage and a real date and time.
            String degreeEtFloat = degreeEtNow.getText().toString();
            String minuteEtFloat = minuteEtNow.getText().toString();
            String secondsEtFloat = secondsEtNow.getText().toString();
            String degreeEtsFloat = degreeEtsNow.getText().toString();
            String minuteEtsFloat = minuteEtsNow.getText().toString();
            String secondsEtsFloat = secondsEtsNow.getText().toString();
            String timeTvTwo2 = timeTvTwo.getText().toString();
            String hourTvTwo2 = hourTvTwo.getText().toString();

            if (degreeEtFloat == null || minuteEtFloat == null || secondsEtFloat == null || degreeEtFloat.equals("") || minuteEtFloat.equals("") || secondsEtFloat.equals("")
                    || degreeEtsFloat == null || minuteEtsFloat == null || secondsEtsFloat == null || degreeEtsFloat.equals("") || minuteEtsFloat.equals("") || secondsEtsFloat.equals("")) {
                ToastUtils.showLong(getResources().getString(R.string.write_location));
                return true;
            }

            if (TextUtils.isEmpty(voyageEd2.getText().toString()) || getResources().getString(R.string.voyage_num).equals(voyageEd2.getText().toString())) {
                ToastUtils.showLong(getResources().getString(R.string.no_voyage_num));
                return true;
            }
            if (timeTvTwo2.equals("Date") || timeTvTwo2.equals("日期") || hourTvTwo2.equals("Time") || hourTvTwo2.equals("时间")) {
                ToastUtils.showShort(R.string.selecttime);
                return true;
            }
            return false;
        }

    }

    //西经东经的选择
    public int showjingDuPicture(int position, ImageView view) {
        // Toggle: 0 becomes 1 with the east image, any other value becomes 0 with the west image;
        // the caller stores the result.
        int newPosition;
        if (position == 0) {
            view.setImageResource(R.drawable.dongjing);
            newPosition = 1;
        } else {
            view.setImageResource(R.drawable.xijing);
            newPosition = 0;
        }
        return newPosition;
    }

    //南北纬的选着
    public int showweiDuPicture(int position, ImageView view) {
        // Same toggle for north (1) and south (0).
        int newPosition;
        if (position == 0) {
            view.setImageResource(R.drawable.beiwei);
            newPosition = 1;
        } else {
            view.setImageResource(R.drawable.nanwei);
            newPosition = 0;
        }
        return newPosition;
    }


    //##########################隐藏键盘################################
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A touch that reaches the activity hides the keyboard whenever some view has focus, and
        // the hide call's result becomes the return value.
        if (getCurrentFocus() != null) {
            InputMethodManager inputMethodManager =
                    (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            return inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops further events and sticky deliveries from reaching this finished
        // screen.
        EventBus.getDefault().unregister(this);
        if (tlEntity != null) {
            tlEntity = null;
        }
        if (entity != null) {
            entity = null;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Removing the sticky log here keeps a later instance of this screen from receiving it on
        // registration.
        TunaLineEntity stickyEvent = EventBus.getDefault().getStickyEvent(TunaLineEntity.class);
        if (stickyEvent != null) {
            EventBus.getDefault().removeStickyEvent(stickyEvent);
        }
    }

    /**
     * 点击任意控件关闭键盘流程：当手指按下时，获取当前焦点所在的View，即EditText，调用isShouldHideKeyboard()方法判断触摸点是否落在当前获得焦点的editText上；
     * 如果不在，则调用hideKeyboard()方法隐藏键盘。
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only the down event is checked, and the event still goes on to normal dispatch.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideKeyboard(v, ev)) {
                hideKeyboard(v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    // 根据EditText所在坐标和用户点击的坐标相对比，来判断是否隐藏键盘，因为当用户点击EditText时则不能隐藏
    private boolean isShouldHideKeyboard(View v, MotionEvent event) {
        // True only when the focus is an EditText and the touch falls strictly outside its bounds
        // taken from getLocationInWindow.
        if ((v instanceof EditText)) {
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
        // 如果焦点不是EditText则忽略
        return false;
    }

    private void hideKeyboard(IBinder token) {
        // A null token is ignored.
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public boolean getIsFullScreen() {
        return false;
    }


    @Override
    public BasePresenter initPresenter() {
        // This presenter's location results come back through onGetLocation and
        // onGetLocationFailure.
        return new SubmitLogPresenter();
    }

    @Override
    public void showProgressBar() {
        // The text is chosen only when the dialog is created: updateKeyPosition 1 gives the
        // key-update text, anything else the submitting text.
        if (loadingDialog == null) {
            if (updateKeyPosition == 1) {
                loadingDialog = new LoadingDialog(this, "正在更新密钥");
            } else {
                loadingDialog = new LoadingDialog(this, getResources().getString(R.string.submiting));
            }
        }
        loadingDialog.show();
    }

    @Override
    public void hideProgress() {
        // Nulling the dialog makes the next showProgressBar build a new one with the current text.
        if (loadingDialog != null) {
            loadingDialog.close();
            loadingDialog = null;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void submitSuccess(ResponseEntity entity) {
        // Handles a send result posted over EventBus, by r: 0 success, -1 session lost, 2 a server
        // message with a possible key renewal, anything else a generic error that closes the
        // screen.
        hideProgress();
        if (entity == null) return;
        if (entity.r.equals("0")) { //提交成功
            ToastUtils.showLong(getResources().getString(R.string.submit_success));
            //删除以前多余的缓存数据
            List<TunaLineEntity> oldList = tunaLineEntityDao.queryBuilder().where(TunaLineEntityDao.Properties.Uid.eq(uid), TunaLineEntityDao.Properties.T.eq(false)).list();
            for (int i = 0; i < oldList.size(); i++) {
                tunaLineEntityDao.deleteInTx(oldList.get(i));
            }
            LogUtils.e(entity.m);
            LogUtils.e(entity.a);
            // The reply's a goes through trans62ToInt to find the row that was sent by its
            // LogIndex.
            int lastIndex = NumberUtil.trans62ToInt(entity.a);
            List<TunaLineEntity> tunaLineEntities = tunaLineEntityDao.queryBuilder().where(TunaLineEntityDao.Properties.Uid.eq(uid), TunaLineEntityDao.Properties.LogIndex.eq(lastIndex)).limit(1).list();
            if (tunaLineEntities.size() > 0) {
                TunaLineEntity tunaLineEntity = tunaLineEntities.get(0);
                //是否是补发日志
                if (btnNum == -1) {
                    // Resend: marks the row sent, stores m in Y and the send time, which submit
                    // later checks for the 24-hour modify limit.
                    tunaLineEntity.setStatus("已发送");
                    tunaLineEntity.setY(entity.m);
                    tunaLineEntity.setLogData(System.currentTimeMillis());
                    tunaLineEntityDao.update(tunaLineEntity);
                    submitLogBtn.setText(getResources().getString(R.string.submit_over));
                } else if (btnNum == -2) {
                    tunaLineEntity.setStatus("已发送");
                    tunaLineEntityDao.update(tunaLineEntity);
                    submitLogBtn.setText(getResources().getString(R.string.modify_over));
                } else {
                    // New log: the tab snapshot becomes the submitted entity marked sent; the row
                    // gets the send time, status, Y and one less SendNum; and the voyage entry for
                    // this record's index moves to state 1.
                    if (tlList.size() > recordPosition) {
                        TunaLineEntity removeEntity = this.entity;
                        removeEntity.setStatus("已发送");
                        tlList.set(recordPosition, removeEntity);
                    }
                    tunaLineEntity.setLogData(System.currentTimeMillis());
                    tunaLineEntity.setStatus("已发送");
                    tunaLineEntity.setSendNum(tunaLineEntity.getSendNum() - 1);
                    tunaLineEntity.setY(entity.m);
                    tunaLineEntityDao.update(tunaLineEntity);
                    submitLogBtn.setText(getResources().getString(R.string.submit_over));
                    if (voyageNumEntity != null) {
                        List<VoyageIndexEntity> voyageIndexEntityList = GsonUtils.fromJson(voyageNumEntity.getCountryIndex(), new TypeToken<List<VoyageIndexEntity>>() {
                        }.getType());
                        if (voyageIndexEntityList != null) {
                            for (int i = 0; i < voyageIndexEntityList.size(); i++) {
                                VoyageIndexEntity intexEntity2 = voyageIndexEntityList.get(i);
                                String s = intexEntity2.getCountryIndex();
                                // index is the value submitHashMap set last, so it refers to the
                                // record of the last payload built.
                                if (s.equals(index)) {
                                    voyageIndexEntityList.set(i, new VoyageIndexEntity(index, "1"));
                                }
                            }
                            String newCountryIndex = GsonUtils.toJson(voyageIndexEntityList);
                            LogUtils.e(newCountryIndex);
                            voyageNumEntity.setCountryIndex(newCountryIndex);
                            voyageNumEntityDao.insertOrReplace(voyageNumEntity);
                        }
                    }
                }
                // After any of the three updates the button stays disabled until clickRecord
                // selects a tab that can still be sent.
                submitLogBtn.setClickable(false);
                submitLogBtn.setBackground(getResources().getDrawable(R.drawable.regisitok_button_shape));
            }

            if (recordTlEntity != null) {
                recordTlEntity = null;
            }

        } else if (entity.r.equals("-1")) {  //token失效
            // Lost session: confirming exits the app state and opens the login screen.
            final CommonDialog commonDialog = new CommonDialog(this);
            commonDialog.setTitle(R.string.warning);
            commonDialog.setEnsure(getResources().getString(R.string.ensure));
            commonDialog.setContent(getResources().getString(R.string.your_account_has_landed_elsewhere_please_re_login));
            commonDialog.setOnEnsureClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    commonDialog.dismiss();
                    exitApp();
                    startActivity(new Intent(TunaLineActivity.this, LoginActivity.class));
                }
            });
            commonDialog.show();
        } else if (entity.r.equals("2")) {
            if (!TextUtils.isEmpty(entity.m)) {
                ToastUtils.showLong(entity.m + "," + "请联系管理员");
            }

            //如果密钥错误，更新密钥后结束当前页面
            String message = entity.m;
            // When the message contains the key-mismatch text, a new key is fetched: l is split at
            // ##, part 0 stored as the key and part 1 as the key id for this user. The screen
            // closes whether the fetch succeeds or fails.
            if (message != null && message.contains("密钥和船舶不对应")) {
                // updateKeyPosition is set before showProgressBar, and hideProgress above already
                // dropped the old dialog, so the new one shows the key-update text.
                updateKeyPosition = 1;
                showProgressBar();
                RetrofitUtils.getInstanse().createApi(Constants.BOX_URL, NetService.class).updateAESKey()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<ResponseEntity>() {
                            @Override
                            public void accept(ResponseEntity responseEntity) throws Exception {
                                hideProgress();
                                if ("0".equals(responseEntity.r)) {
                                    String aesId = responseEntity.l.split("##")[1];
                                    String aesKey = responseEntity.l.split("##")[0];
                                    String ownId = SPUtils.getInstance().getString("ownId");
                                    AESKeyEntity aesKeyEntity = new AESKeyEntity();
                                    aesKeyEntity.setAESId(aesId);
                                    aesKeyEntity.setAESKey(aesKey);
                                    aesKeyEntity.setOwnId(ownId);
                                    aesKeyEntityDao.insertOrReplace(aesKeyEntity);
                                    LogUtils.e("获取密钥成功，密钥为" + aesId);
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
    public void onSubmitLogSuccess(ResponseEntity entity) {

    }

    @Override
    public void onSubmitToVmsSuccess(ResponseEntity entity) {

    }

    @Override
    public void onReviseLogSuccess(ResponseEntity entity) {

    }

    @Override
    public void onLogFailure(String message) {

    }

    @Override
    public void onLogToVmsFailure(String message) {

    }

    @Override
    public void onGetAESKeySuccess(ResponseEntity entity) {

    }

    @Override
    public void onGetAESKeyFailure(String message) {

    }


    @Override
    public void onGetLocation(ResponseEntity entity) {
        // On resultCode 0 the response JSON gives the position: latitude starting with the north
        // marker counts as north, anything else as south, and longitude starting with the east
        // marker as east, else west; btnNum picks which field group is filled. On resultCode -1
        // that group's fields are cleared.
        if (entity.resultCode == 0) {  // 成功获取到返回的数据
            String resultString = entity.resultString;
            if (!TextUtils.isEmpty(resultString)) {
                GetLocationFromCore response = new Gson().fromJson(resultString, GetLocationFromCore.class);
                latitude = response.getLat();  //北纬南纬
                longitude = response.getLon(); //东经西经
                String deviceType = response.getDeviceType();
                String createTime = response.getCreateTime();
                //100表示提交前获取位置
                if (btnNum == 100) {
                    // A pre-submit fetch flips btnNum to -100 and sends right away with the new
                    // latitude and longitude; the field updates below then match no group.
                    btnNum = -100;
                    submitData(logStatus);
                }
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
                    String[] str_latitude = latitude.split("#");
                    // Latitude needs exactly four #-parts, longitude at least four; parts 1 to 3
                    // go into degree, minute and second.
                    if (str_latitude.length == 4) {
                        switch (btnNum) {
                            case 0:
                                degreeEts.setText(str_latitude[1]);
                                minuteEts.setText(str_latitude[2]);
                                secondsEts.setText(str_latitude[3]);
                                break;
                            case 1:
                                degreeEt1.setText(str_latitude[1]);
                                minuteEt1.setText(str_latitude[2]);
                                secondsEt1.setText(str_latitude[3]);
                                break;
                            case 2:
                                degreeEtsNow.setText(str_latitude[1]);
                                minuteEtsNow.setText(str_latitude[2]);
                                secondsEtsNow.setText(str_latitude[3]);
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
                    String[] str_latitude_longitude = longitude.split("#");
                    if (str_latitude_longitude.length >= 4) {
                        switch (btnNum) {
                            case 0:
                                degreeEt.setText(str_latitude_longitude[1]);
                                minuteEt.setText(str_latitude_longitude[2]);
                                secondsEt.setText(str_latitude_longitude[3]);
                                break;
                            case 1:
                                degreeEt2.setText(str_latitude_longitude[1]);
                                minuteEt2.setText(str_latitude_longitude[2]);
                                secondsEt2.setText(str_latitude_longitude[3]);
                                break;
                            case 2:
                                degreeEtNow.setText(str_latitude_longitude[1]);
                                minuteEtNow.setText(str_latitude_longitude[2]);
                                secondsEtNow.setText(str_latitude_longitude[3]);
                                break;
                        }

                    }
                }
            }
        } else if (entity.resultCode == -1) { //失败
            // Outside a pre-submit fetch, the failed group's six fields are cleared; a pre-submit
            // fetch sends without a position instead.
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
            ToastUtils.showShort(getString(R.string.get_location_failure));
        }
    }

    @Override
    public void onGetLocationFailure(String message) {
        // A failed pre-submit fetch still sends the log; otherwise the progress dialog is closed.
        if (btnNum == 100) {
            btnNum = -100;
            submitData(logStatus);
        } else {
            hideProgress();
        }
        ToastUtils.showShort(getString(R.string.get_location_failure));
    }

    @Override
    public void onGetTrueLocation(ResponseEntity entity) {

    }

    @Override
    public void onGetTrueLocationFailure(String message) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void errorMsg(ErrorMsg msg) {
        // Send errors delete this user's T false rows and close the screen; the toast depends on
        // whether the message contains Socket, then Connect.
        String error = msg.error;
        hideProgress();
        //删除以前多余的缓存数据
        List<TunaLineEntity> oldList = tunaLineEntityDao.queryBuilder().where(TunaLineEntityDao.Properties.Uid.eq(uid), TunaLineEntityDao.Properties.T.eq(false)).list();
        for (int i = 0; i < oldList.size(); i++) {
            tunaLineEntityDao.deleteInTx(oldList.get(i));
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
}
