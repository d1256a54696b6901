/*
 * Builds, drafts and submits one fishing log for the logged-in ship, in one of two forms: a
 * multi-net hook form (work type 0, up to eight nets, each with set and haul times, positions and
 * catches) or a single-position form for every other work type. saveNetData copies the visible net
 * into netMessageList, and saveHighData copies the page into oceanList. setPageData turns both
 * into an OceangoingEntity, which greenDAO stores as a draft (T false) or as a submitted log (T
 * true). Submission runs isOkSubmit, a confirm dialog and an optional position request, then
 * submitHashMap and submitData encrypt the log and queue the send. Results return through
 * presenter callbacks and EventBus.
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
import com.norrofen.hifish.db.OceangoingEntityDao;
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
import com.norrofen.hifish.found.entity.norroFen.InformationEntity;
import com.norrofen.hifish.found.entity.norroFen.LogIndexTable;
import com.norrofen.hifish.found.entity.norroFen.LogVO;
import com.norrofen.hifish.found.entity.norroFen.NetMessageEntity;
import com.norrofen.hifish.found.entity.norroFen.NetTimeEntity;
import com.norrofen.hifish.found.entity.norroFen.NetVo;
import com.norrofen.hifish.found.entity.norroFen.OceangoingEntity;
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
import com.norrofen.hifish.found.view.FishMsgAdapter;
import com.norrofen.hifish.found.view.SubmitDialog;
import com.norrofen.hifish.found.widget.datepicker.TimePickerDialog;
import com.norrofen.hifish.ui.LoginActivity;
import com.norrofen.hifish.utils.AESUtils;
import com.norrofen.hifish.utils.DateChangeUtils;
import com.norrofen.hifish.utils.MD5Util;
import com.norrofen.hifish.utils.PortTestUtils;
import com.norrofen.hifish.utils.RSAUtils;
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
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

import jp.wasabeef.recyclerview.adapters.SlideInLeftAnimationAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * MVP screen whose presenter, created in initPresenter, issues the position and key requests.
 * Answers come back through the ISubmitLogView callbacks below, while every plain button and image
 * tap is routed through the single onClick switch.
 */
public class OceangoingActivity extends BaseMvpActivity<SubmitLogContract.ISubmitLogModel, SubmitLogContract.SubmitLogPresenter> implements SubmitLogContract.ISubmitLogView, View.OnClickListener {

    /**
     * Latitude direction flags, 1 for north and 0 for south, for the set-hook, haul and
     * direct-trawl positions respectively. They are static, so they outlive one screen; initData
     * resets them on every opening, and saveNetData and submitHashMap read them directly.
     */
    private static int weiDuPosition, weiDuPosition1, weiDuPosition2;
    /**
     * Longitude direction flags with the same suffix scheme, 1 for east and 0 for west. Each is
     * flipped by showjingDuPicture and written into the stored position strings by saveNetData.
     */
    private static int jingDuPosition, jingDuPosition1, jingDuPosition2;
    private LinearLayout createLogLinear;
    private Button addFishBtn;
    private ArrayAdapter<String> fishTypeAadapter;
    private ArrayAdapter<String> workTypeAadapter;
    private RecyclerView fishRecy, netRecy, recordRecy;
    private FishTypeAdapter fishTypeAdapter;
    private NetTimeAdapter netTimeAdapter;
    private RecordAdapter recordAdapter;
    private TextView logTypeTv, targetFishTv;
    private LinearLayoutManager linearLayoutManager, linearLayoutManager1, linearLayoutManager2;
    private View backBtn;
    private Spinner workTypeSp;
    private AddFishDialog2 dialog;
    private ImageView AddNetBtn, weiDuImg, weiDuImg1, weiDuImg2, jingDuImg, jingDuImg1, jingDuImg2;
    /**
     * Catch rows of the net on screen. fishCatchVos, hashMaps and hashMaps1 are kept index-aligned
     * with it, since adding, editing and deleting a catch touch the same index in all four lists.
     */
    private ArrayList<FishEntity> fishEntities;
    private ArrayList<NetTimeEntity> netTimeEntities;
    /**
     * One NetMessageEntity per net, indexed like the net tabs in netTimeEntities. In the
     * direct-trawl form it holds exactly one entry, and its first entry must exist before
     * setPageData or submitHashMap runs.
     */
    private ArrayList<NetMessageEntity> netMessageList;
    private ArrayList<NetVo> netVoList;
    private TextView timeTv1, timeTv2, hourTv1, hourTv2, timeTvTwo, hourTvTwo, timeZone, timeZone1, shipNameTv, shipNameTv1;
    private ScrollView createLog, createLog2;
    private EditText degreeEt, minuteEt, secondsEt, degreeEts, minuteEts, secondsEts;/*Et 为下钩经度，Ets 为下钩纬度*/
    private EditText degreeEt1, minuteEt1, secondsEt1;/*起钩纬度*/
    private EditText degreeEt2, minuteEt2, secondsEt2;/*起钩经度*/
    private EditText degreeEtNow, minuteEtNow, secondsEtNow, degreeEtsNow, minuteEtsNow, secondsEtsNow;
    private Button submitLogBtn;
    private Button pushStartBtn;/*放网按钮*/
    private Button pullOverBtn;/*起网按钮*/
    private ArrayList<RecordEntity> recordEntities;
    private HashMap<String, String> countryMap;
    private HashMap<String, Integer> countryMap2;
    private ArrayList<CatchVO> fishCatchVos;
    private Gson gson;
    private EditText numberTv;
    private ExecutorService threadPool;
    /**
     * Tag for the pending position request and the last send. 0, 1 and 2 pick the set-hook, haul
     * or direct-trawl fields that onGetLocation fills; 100 marks the check before submitting and
     * is reset to -100 once used; -1 or -2 tell submitSuccess whether a resend or a modification
     * finished.
     */
    private int btnNum;
    private EditText yeGang_et, tuoJieEt, waterDegreeEt, waterDepthEt, canSeeEt, fengXiangEt, fengSuEt, langXiangEt, langHeightEt, qiDegreeEt, liuSuEt, liuXiangEt;
    private RadioGroup yuhuoRadio;
    private EditText beiZhuEt2, beiZhuEt1;
    /**
     * Catch-status code sent as NetVo.p: "Y", "N" or "U" from the three radio buttons. It starts
     * as "N" to match the button checked in initView.
     */
    private String yuhuoRadioStatus = "N";
    private String uid, shipId, token, timezone, country, imo, countryIp, nationality, mmsi, huhao, nationalityNum, registrationNum;
    private SubmitDialog submitDialog;
    private TimePickerDialog timeDialog;
    private PopupWindow popupwindow;
    private ArrayList<String> fishName;
    /**
     * Per catch row, hashMaps holds the standMap and hashMaps1 the unit map (unit name to unit
     * code) returned by AddFishDialog2. Both are saved as JSON with each net and restored by
     * queryList.
     */
    private ArrayList<HashMap<String, String>> hashMaps, hashMaps1;
    /**
     * Fish display name to fish id, filled by getDataSource and used for CatchVO.a1. fishNameMap1
     * below maps the same name to the code sent as the target fish M2.
     */
    private HashMap<String, String> fishNameMap = new HashMap<>();
    private HashMap<String, String> fishNameMap1 = new HashMap<>();
    private ArrayList<String> fishName2;
    private LoadingDialog loadingDialog;
    private CalendarPopWindow calendarPopWindow;
    /**
     * Set to 1 before the key refresh in submitSuccess, so showProgressBar builds its dialog with
     * the key-update message instead of the submitting message.
     */
    private int updateKeyPosition;
    /**
     * oceanEntity is an existing log handed over by the sticky event (null means a new log).
     * temporaryDataEntity is the draft row, recordOceanEntity the queued log being resent by
     * submitData, and entity the log built for the current submission.
     */
    private OceangoingEntity oceanEntity, temporaryDataEntity, recordOceanEntity, entity;
    private OceangoingEntityDao oceangoingEntityDao;
    private LogIndexTableDao logIndexTableDao;
    private AESKeyEntityDao aesKeyEntityDao;
    private RecordCountryEntityDao recordCountryEntityDao;
    private InformationEntityDao informationEntityDao;
    /**
     * Page snapshots per country tab, indexed by recordPosition. An entry whose status is "已发送"
     * (sent) is never overwritten by saveHighData.
     */
    private ArrayList<OceangoingEntity> oceanList;
    /**
     * Indexes of the selected net tab and country tab. saveNetData writes at netListPosition and
     * saveHighData at recordPosition, so both may change only after the current content has been
     * saved.
     */
    private int netListPosition, recordPosition;
    /*公钥私钥*/
    private String privateKeyStr, publicKeyStr;
    private Integer logIndex;
    private List<OceangoingEntity> noSendList;
    /**
     * Set by isOkSubmit when the first net's set date is later than the host's date, and passed on
     * to SubmitDialog.
     */
    private boolean timeLargeNow;
    /**
     * 0 for a new log, 1 for modifying a log the server has accepted, 2 for resending a stored
     * log. Chosen in submit and read again when the position request before sending completes.
     */
    private int logStatus;
    private HashMap<String, String> fishWeightMap = new HashMap<>();
    private HashMap<String, String> fishUnitMap = new HashMap<>();
    private List<UpdataFishEntity> fishNameList, fishNameList2;
    private ShipVoEntityDao shipVoEntityDao;
    /*北斗主机即时地理位置*/
    private String latitude, longitude;
    /**
     * Index of the chosen time zone. Every conversion passes timeZonePosition - 12 to
     * ChangeTimeZone, so index 20 gives 8 and index 12 gives 0, while an unset index of 0 gives
     * -12.
     */
    private int timeZonePosition;
    private ArrayList<String> uLogIdList;
    /**
     * Request parameters for one send: "log" (encrypted JSON) and "i" (key id), plus "name" and
     * "pwd" for some countries.
     */
    private HashMap<String, String> saveLogMap;
    private UpdataFishEntityDao updataFishEntityDao;

    @Override
    protected int bindLayoutId() {
        // The English layout is chosen when Constants.IS_ENGLISH is set; both layouts must define
        // the same view ids, since initView looks them all up.
        return !Constants.IS_ENGLISH ? R.layout.activity_oceangoing : R.layout.activity_oceangoing_eng;
    }

    /**
     * Binds every view, puts range filters on the coordinate fields and decimal watchers on the
     * environment fields, and reads uid, shipId and token from the default preferences. The
     * database queries in initData and getDataSource filter on the shipId and uid read here.
     */
    @Override
    public void initView() {
        createLogLinear = findViewById(R.id.createlog_Linear);
        logTypeTv = findViewById(R.id.logType_tv);
        addFishBtn = findViewById(R.id.addFish_Btn);
        fishRecy = findViewById(R.id.fish_recy);
        netRecy = findViewById(R.id.net_recy);
        recordRecy = findViewById(R.id.record_recy);
        backBtn = findViewById(R.id.back_btn);
        workTypeSp = findViewById(R.id.workType_tv);
        AddNetBtn = findViewById(R.id.add_net_image);
        hourTv1 = findViewById(R.id.hour_tv1);
        hourTv2 = findViewById(R.id.hour_tv2);
        timeTv1 = findViewById(R.id.time_tv1);
        timeTv2 = findViewById(R.id.time_tv2);
        createLog = findViewById(R.id.createLog_scroll);
        createLog2 = findViewById(R.id.createLog_scroll2);
        submitLogBtn = findViewById(R.id.submitLog_btn);
        numberTv = findViewById(R.id.number_et);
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
        yeGang_et = findViewById(R.id.yeGangLong_et);
        tuoJieEt = findViewById(R.id.tuoJie_et);
        yuhuoRadio = findViewById(R.id.yuhuo_radio);
        targetFishTv = findViewById(R.id.target_fish_Tv);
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
        timeTvTwo = findViewById(R.id.time_tv_two);
        hourTvTwo = findViewById(R.id.hour_tv_two);
        degreeEtNow = findViewById(R.id.degree_et_now);
        minuteEtNow = findViewById(R.id.minute_et_now);
        secondsEtNow = findViewById(R.id.seconds_et_now);
        degreeEtsNow = findViewById(R.id.degree_ets_now);
        minuteEtsNow = findViewById(R.id.minute_ets_now);
        secondsEtsNow = findViewById(R.id.seconds_ets_now);
        beiZhuEt2 = findViewById(R.id.beiZhu_et);
        beiZhuEt1 = findViewById(R.id.beiZhu_et2);
        timeZone = findViewById(R.id.timer_tv);
        timeZone1 = findViewById(R.id.timer_tv_two);
        shipNameTv = findViewById(R.id.shipName_tv);
        shipNameTv1 = findViewById(R.id.shipName_tv1);
        pushStartBtn = findViewById(R.id.pushstart_Btn);
        pullOverBtn = findViewById(R.id.pullover_Btn);
        weiDuImg = findViewById(R.id.south_img);
        weiDuImg1 = findViewById(R.id.south_img1);
        weiDuImg2 = findViewById(R.id.south_img2);
        jingDuImg = findViewById(R.id.east_img);
        jingDuImg1 = findViewById(R.id.east_img1);
        jingDuImg2 = findViewById(R.id.east_img2);
        fishEntities = new ArrayList<>();
        fishCatchVos = new ArrayList<>();
        hashMaps = new ArrayList<>();
        hashMaps1 = new ArrayList<>();//存放单位码的map
        netTimeEntities = new ArrayList<>();
        netMessageList = new ArrayList<>();
        recordEntities = new ArrayList<>();
        oceanList = new ArrayList<>();
        /*限制编辑框输入值的范围*/
        degreeEt.setFilters(new InputFilter[]{new NumRangeInputFilter(0, 180, 2)});
        // Degrees accept 0 to 180 on longitude fields and 0 to 90 on latitude fields, and minutes
        // accept 0 to 59. The seconds fields get no range filter.
        minuteEt.setFilters(new InputFilter[]{new NumRangeInputFilter(0, 59, 2)});

        degreeEts.setFilters(new InputFilter[]{new NumRangeInputFilter(0, 90, 2)});
        minuteEts.setFilters(new InputFilter[]{new NumRangeInputFilter(0, 59, 2)});

        degreeEt2.setFilters(new InputFilter[]{new NumRangeInputFilter(0, 180, 2)});
        minuteEt2.setFilters(new InputFilter[]{new NumRangeInputFilter(0, 59, 2)});

        degreeEt1.setFilters(new InputFilter[]{new NumRangeInputFilter(0, 90, 2)});
        minuteEt1.setFilters(new InputFilter[]{new NumRangeInputFilter(0, 59, 2)});
        //直接拖网页面的经度
        degreeEtNow.setFilters(new InputFilter[]{new NumRangeInputFilter(0, 180, 2)});
        minuteEtNow.setFilters(new InputFilter[]{new NumRangeInputFilter(0, 59, 2)});
        //直接拖网页面的纬度
        degreeEtsNow.setFilters(new InputFilter[]{new NumRangeInputFilter(0, 90, 2)});
        minuteEtsNow.setFilters(new InputFilter[]{new NumRangeInputFilter(0, 59, 2)});
        /*限制小数位数*/
        yeGang_et.addTextChangedListener(new DecimalInputTextWatcher(yeGang_et, 3, 2));
        tuoJieEt.addTextChangedListener(new DecimalInputTextWatcher(tuoJieEt, 3, 2));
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
        uid = SPUtils.getInstance().getString("ownId");
        shipId = SPUtils.getInstance().getString("shipId");
        token = SPUtils.getInstance().getString("token");
        // Checking the "N" button matches the field default of yuhuoRadioStatus. The change
        // listener is attached only later in initData, so this check does not pass through it.
        yuhuoRadio.check(R.id.yuhuo_radio_btn2);
        TextChangedListener.textchangeListener(beiZhuEt1, 100);
        TextChangedListener.textchangeListener(beiZhuEt2, 100);
    }

    /**
     * Wires the clicks and loads the ship identity, country tabs and time zone from the database.
     * It then builds the adapters, fills the page from an opened log, a draft or the last
     * submitted log, and finally attaches the tab listeners.
     */
    @Override
    public void initData() {
        super.initData();
        backBtn.setOnClickListener(this);
        addFishBtn.setOnClickListener(this);
        AddNetBtn.setOnClickListener(this);
        timeTv1.setOnClickListener(this);
        hourTv1.setOnClickListener(this);
        timeTv2.setOnClickListener(this);
        hourTv2.setOnClickListener(this);
        timeTvTwo.setOnClickListener(this);
        hourTv2.setOnClickListener(this);
        hourTvTwo.setOnClickListener(this);
        pushStartBtn.setOnClickListener(this);
        pullOverBtn.setOnClickListener(this);
        weiDuImg.setOnClickListener(this);
        weiDuImg1.setOnClickListener(this);
        weiDuImg2.setOnClickListener(this);
        jingDuImg.setOnClickListener(this);
        jingDuImg1.setOnClickListener(this);
        jingDuImg2.setOnClickListener(this);
        targetFishTv.setOnClickListener(this);
        /*默认全部是东经 南纬*/
        jingDuPosition = 1;
        // cleanData restores the same east and south defaults, with matching images, for the
        // set-hook and haul fields.
        jingDuPosition1 = 1;
        jingDuPosition2 = 1;
        weiDuPosition = 0;
        weiDuPosition1 = 0;
        weiDuPosition2 = 0;
        /*设置状态栏的颜色*/
        StatusBarUtil.setStatusBarColor(this, R.color.tabSelected);
        // Registering delivers the sticky OceangoingEntity to getData right away, so oceanEntity
        // is set before getPageData decides between an opened log and a new one.
        EventBus.getDefault().register(this);
        gson = new Gson();
        //Android 4.4 上设置软键盘的显示方式
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            // Only on API level 19 does the window pan instead of resizing and keep the keyboard
            // hidden at start.
            this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        }
        oceangoingEntityDao = MyApplication.getDaoInstant().getOceangoingEntityDao();
        aesKeyEntityDao = MyApplication.getDaoInstant().getAESKeyEntityDao();
        recordCountryEntityDao = MyApplication.getDaoInstant().getRecordCountryEntityDao();
        shipVoEntityDao = MyApplication.getDaoInstant().getShipVoEntityDao();
        logIndexTableDao = MyApplication.getDaoInstant().getLogIndexTableDao();
        // The pool runs the SendNorroFenRunable tasks that submitData queues.
        if (null == threadPool)
            threadPool = ThreadPoolUtils.getInstance();
        // The identity fields sent in LogVO (B, C, Q2, R2, W2, V2) come from the first ShipVo row
        // for this ship; with no row they stay null.
        List<ShipVoEntity> list = shipVoEntityDao.queryBuilder().where(ShipVoEntityDao.Properties.ShipId.eq(shipId)).list();
        if (list.size() > 0) {
            ShipVoEntity entity = list.get(0);
            nationality = entity.getNationality();//国籍
            mmsi = entity.getMmsi();
            nationalityNum = entity.getNationalityNum();
            huhao = entity.getCallsign();//呼号
            registrationNum = entity.getRegistrationNum();//注册号
            imo = entity.getIMO();
        }
        /*查询出所有的出航国家*/
        countryMap = new HashMap<>();
        countryMap2 = new HashMap<>();
        recordCountryEntityDao = MyApplication.getDaoInstant().getRecordCountryEntityDao();
        // One tab per stored country, the first one selected, with name-to-IP in countryMap and
        // name-to-number in countryMap2. "其他(Other)" is always appended last and is selected only
        // when no country is stored: countries A and B give tabs A (selected), B, Other.
        List<RecordCountryEntity> list1 = recordCountryEntityDao.queryBuilder().where(RecordCountryEntityDao.Properties.ShipId.eq(shipId)).list();
        if (list1.size() > 0) {
            for (int i = 0; i < list1.size(); i++) {
                String country = list1.get(i).getCountry();
                String countryIp = list1.get(i).getCountryIp();
                Integer countryNum = list1.get(i).getCountryNum();
                if (i == 0) {
                    recordEntities.add(new RecordEntity(country, true));
                } else {
                    recordEntities.add(new RecordEntity(country, false));
                }
                countryMap.put(country, countryIp);
                countryMap2.put(country, countryNum);
            }
        }
        if (list1.size() == 0) {
            recordEntities.add(new RecordEntity("其他(Other)", true));
        } else {
            recordEntities.add(new RecordEntity("其他(Other)", false));
        }
        informationEntityDao = MyApplication.getDaoInstant().getInformationEntityDao();
        List<InformationEntity> list2 = informationEntityDao.queryBuilder()
                .where(InformationEntityDao.Properties.Uid.eq(uid), InformationEntityDao.Properties.Name.eq("zoneTypePosition"))
                .list();
        if (list2.size() > 0) {
            // The stored value has the form "position#label". For "20#label" the index becomes 20
            // and the label is shown as the time zone; with no row both keep their defaults (0 and
            // null).
            timeZonePosition = Integer.parseInt(list2.get(0).getStr().split("#")[0]);
            timezone = list2.get(0).getStr().split("#")[1];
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
        // initAdapter creates the first net tab, and getPageData may then replace tabs and nets
        // from an opened log or a draft.
        initAdapter();
        getPageData();
        // When nothing was restored, the first tab is selected and locked against deletion, and
        // the empty form is saved once. This gives netMessageList an index 0, which setPageData
        // and submitHashMap read.
        if (netMessageList.size() == 0) {
            netListPosition = 0;
            netTimeEntities.get(0).isSelected = true;
            netTimeEntities.get(0).isCanDelete = false;
            saveNetData();
        }
        // Listeners are attached after getPageData because getPageData can swap in a new
        // RecordAdapter. initPageData re-attaches the net-tab listeners itself when it replaces
        // the NetTimeAdapter.
        clickNetTime();
        clickRecord();
        clickSubmit();
    }

    /**
     * getDataSource(1) fills the fish name lists and maps as a side effect. It returns null when
     * the ship has no fish; then no fish adapter is created and the add-fish button shows no_fish.
     */
    private void initAdapter() {
        if (getDataSource(1) != null) {
            fishTypeAadapter = new FishMsgAdapter<>(this, R.layout.custom_spiner_text_item, fishName);
            fishTypeAadapter.setDropDownViewResource(R.layout.custom_spinner_dropdown_item);
        }
        workTypeAadapter = new ArrayAdapter<>(this, R.layout.work_spiner_text_item, getDataSource(3));
        workTypeAadapter.setDropDownViewResource(R.layout.custom_spinner_dropdown_item);
        workTypeSp.setAdapter(workTypeAadapter);
        workTypeSp.setPopupBackgroundResource(R.drawable.spinnepop);
        workTypeSp.setDropDownVerticalOffset(0);
        workTypeSp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The position is persisted under "workTypePosition_4" because saveNetData,
                // setPageData and isOkSubmit read the work type from there. 0 shows the hook form
                // and any other position the direct-trawl form, which for a new log also requests
                // the current position for its fields.
                SPUtils.getInstance().put("workTypePosition_4", position);
                if (position == 0) {
                    createLog.setVisibility(View.VISIBLE);
                    createLog2.setVisibility(View.GONE);
                } else {
                    createLog2.setVisibility(View.VISIBLE);
                    createLog.setVisibility(View.GONE);
                    if (oceanEntity == null) {//只有在新写日志才自动获取即时经纬度
                        /*调用接口获取即时经纬度*/
                        getLocationFromCore(2, timeTvTwo, hourTvTwo);
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // A layout manager that refuses vertical scrolling. initRecyView gives it to the catch
        // list, so the list does not scroll on its own inside the page.
        linearLayoutManager = new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        // The span count equals the number of country tabs, so all tabs sit in one row.
        recordRecy.setLayoutManager(new GridLayoutManager(OceangoingActivity.this, recordEntities.size()));
        recordAdapter = new RecordAdapter(R.layout.record_adapter_layout, recordEntities);
        recordRecy.setAdapter(recordAdapter);
        recordPosition = 0;
        // The first net tab is selected and not deletable; later tabs get their flags from the
        // add-net case in onClick.
        netTimeEntities.add(new NetTimeEntity("第一网次", true, false));
        linearLayoutManager1 = new LinearLayoutManager(this);
        linearLayoutManager1.setOrientation(LinearLayoutManager.HORIZONTAL);
        netRecy.setLayoutManager(linearLayoutManager1);
        netTimeAdapter = new NetTimeAdapter(this, R.layout.net_time_adapter_layout, netTimeEntities);
        netRecy.setAdapter(netTimeAdapter);
    }

    /* 点击返回按钮时保存日志 */
    private void saveData() {
        // Only a new log is kept as a draft, and only while no oceanList entry carries a status.
        // The page is written into temporaryDataEntity with T false. When that object was loaded
        // by getPageData, insertOrReplace overwrites the same draft row. The screen closes in
        // every case.
        if (oceanEntity == null) {/*只有在日志是新增的文件的时候才保存文件*/
            if (!isAllSubmit()) {
                saveNetData();
                if (temporaryDataEntity == null) {
                    temporaryDataEntity = new OceangoingEntity();
                }
                setPageData(false, temporaryDataEntity);
                oceangoingEntityDao.insertOrReplace(temporaryDataEntity);
            }
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        saveData();
    }

    /*提交按钮的功能实现*/
    private void clickSubmit() {
        // Taps within two seconds of an accepted one are dropped. The page is saved first so
        // isOkSubmit checks current data, and submit runs only when isOkSubmit returns false,
        // meaning no check failed.
        RxView.clicks(submitLogBtn).throttleFirst(2, TimeUnit.SECONDS).subscribe(new Observer<Object>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(Object o) {
                saveHighData();//保存页面的数据
                /*判断是否符合提交条件，如不符合，不提交*/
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

    /*调用接口获取北斗主机即时的经纬度*/
    private void getLocationFromCore(int btnNum, TextView dataTv, TextView hourTv) {
        // Sets the request tag, joins the date and time fields, and converts the selected-zone
        // time to UTC with offset timeZonePosition - 12. It then asks the presenter for the
        // position at that moment; the answer lands in onGetLocation or onGetLocationFailure.
        this.btnNum = btnNum;
        /*根据传过来的日期和时间控件组合出查询时间*/
        String logTime = DateChangeUtils.changeDate2(dataTv.getText().toString() + " " + hourTv.getText().toString());
        // Returns before any request when changeDate2 yields an empty string for the joined text.
        if (TextUtils.isEmpty(logTime)) return;
        String CSTTime = ChangeTimeZone.CSTToUTC(logTime, timeZonePosition - 12);
        String formatTime = DateChangeUtils.changeDate2(CSTTime);
        presenter.getLocation(formatTime);
    }

    /**
     * Used before submitting: the host time from the preferences is passed as it is, with tag 100,
     * so the location callbacks continue on to submitData.
     */
    private void getLocationFromCore(int btnNum, String date) {
        this.btnNum = btnNum;
        presenter.getLocation(date);
    }

    /**
     * Handles every registered tap. Back saves and closes; add-fish and add-net grow the current
     * net; the date and time fields open pickers; the set and haul buttons fill in host time and
     * position; the direction images toggle; and the target-fish field opens a chooser.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn://返回按钮
                /*点击时保存数据*/
                saveData();
                break;
            case R.id.addFish_Btn://添加生产信息
                // Without fish for this ship there is nothing to choose, so no dialog opens.
                if (null == fishName || fishName.size() == 0) {
                    ToastUtils.showShort(getString(R.string.no_fish));
                    return;
                }
                // On confirm, a FishEntity (shown in the list) and a CatchVO (sent) are built. a1
                // is the fish id and e1 the weight text; f1 is the unit code looked up by unit
                // name in the returned unit map; b1 is the amount, which Integer.parseInt requires
                // to be a whole number.
                dialog = new AddFishDialog2(this, fishName);
                dialog.show();
                dialog.setClickListener(new AddFishDialog2.ClickListenerInterface() {
                    @Override
                    public void doConfirm(View view, String fishTypeStr, String fishWeightStr, String fishUnitStr, String fishAmountStr, HashMap<String, String> unitMap, HashMap<String, String> standMap) {
                        CatchVO catchVO = new CatchVO();
                        if (fishAmountStr.equals("") || null == fishAmountStr) return;
                        FishEntity entity = new FishEntity();
                        entity.setFishName(fishTypeStr);
                        entity.setFishAmount(fishAmountStr);
                        entity.setFishUnit(fishUnitStr);
                        entity.setFishWidght(fishWeightStr);
                        // Matches the chosen name against fishNameMap; with no match, a1 stays
                        // unset.
                        for (Map.Entry<String, String> entry : fishNameMap.entrySet()) {
                            if (entry.getKey().equals(fishTypeStr)) {
                                catchVO.a1 = entry.getValue();
                            }
                        }
                        // Appending standMap and unitMap here keeps hashMaps and hashMaps1 at the
                        // same index as the catch row added below.
                        hashMaps.add(standMap);
                        catchVO.e1 = fishWeightStr;
                        hashMaps1.add(unitMap);
                        /*从hashMaps1中选择最后一个添加的*/
                        fishUnitMap = hashMaps1.get(hashMaps1.size() - 1);
                        catchVO.f1 = fishUnitMap.get(fishUnitStr);
                        catchVO.b1 = Integer.parseInt(fishAmountStr);
                        fishEntities.add(entity);
                        fishCatchVos.add(catchVO);
                        hideKeyboard(view.getWindowToken());
                        dialog.dismiss();
                        // initRecyView rebuilds the list adapter so the new row shows.
                        initRecyView();
                    }

                    @Override
                    public void doCancel(View view) {
                        hideKeyboard(view.getWindowToken());
                        dialog.dismiss();
                    }
                });
                break;
            case R.id.time_tv1:
                // Calendar popups carry position 1, 2 or 3. showDate receives the chosen day with
                // the same position and fills the matching date field.
                calendarPopWindow = new CalendarPopWindow(this, 800, 600, 1);
                calendarPopWindow.showAtLocation(v, Gravity.TOP, 0, 200);
                break;
            case R.id.hour_tv1:
                /*选择下钩的时间*/
                showTime(0, timeTv1, hourTv1);
                break;
            case R.id.time_tv2:
                calendarPopWindow = new CalendarPopWindow(this, 800, 600, 2);
                calendarPopWindow.showAtLocation(v, Gravity.TOP, 0, 200);
                break;
            case R.id.hour_tv2:
                /*选择起钩的时间*/
                showTime(1, timeTv2, hourTv2);
                break;
            /*直接拖网页的下钩*/
            case R.id.time_tv_two:
                calendarPopWindow = new CalendarPopWindow(this, 800, 600, 3);
                calendarPopWindow.showAtLocation(v, Gravity.TOP, 0, 200);
                break;
            case R.id.hour_tv_two:
                showTime(2, timeTvTwo, hourTvTwo);
                break;
            case R.id.add_net_image://添加新的一网
                // The current net is saved before the tabs change, so its entry in netMessageList
                // is up to date.
                saveNetData();//每次保存 net 的信息
                // At most eight nets are allowed. Older tabs are deselected and made
                // non-deletable, so only the newest can be removed.
                if (netTimeEntities.size() < 8) {
                    for (int i = 0; i < netTimeEntities.size(); i++) {
                        if (netTimeEntities.get(i).isSelected)
                            netTimeEntities.get(i).isSelected = false;
                        if (netTimeEntities.get(i).isCanDelete)
                            netTimeEntities.get(i).isCanDelete = false;
                    }
                    // The label uses size + 1, so with two tabs the new one is labelled as the
                    // third net.
                    String netNum = NumberChange.NumberChange(netTimeEntities.size() + 1);
                    netTimeEntities.add(new NetTimeEntity("第" + netNum + "网次", true, true));
                    netTimeAdapter.notifyDataSetChanged();
                    netRecy.scrollToPosition(netTimeEntities.size() - 1);
                    cleanData();
                    // Pointing netListPosition at the end of netMessageList makes the next
                    // saveNetData append. With two saved nets, the position becomes 2 and the new
                    // net is stored at index 2.
                    netListPosition = netMessageList.size();//点击添加 net 模块时position会增加
                } else {
                    ToastUtils.showLong(getString(R.string.eight_net));
                }
                break;
            case R.id.pushstart_Btn://放网
                /*用北斗主机的当前时间填充下钩时间*/
                String time = SPUtils.getInstance().getString("time");
                // The host time stored under "time" is UTC. UTCToCST shifts it to the chosen zone,
                // and the result splits on a space into the date and time shown. The position at
                // that time is then requested for the set-hook fields with tag 0.
                if (!TextUtils.isEmpty(time)) {
                    String s = ChangeTimeZone.UTCToCST(time, timeZonePosition - 12);
                    if (!"".equals(s) && null != s) {
                        /*对时间格式进行解析*/
                        timeTv1.setText(s.split(" ")[0]);
                        hourTv1.setText(s.split(" ")[1]);
                    }
                }
                getLocationFromCore(0, timeTv1, hourTv1);
                break;
            case R.id.pullover_Btn://起网
                // Same as the set button, but for the haul fields and tag 1.
                String timeFinish = SPUtils.getInstance().getString("time");
                if (!TextUtils.isEmpty(timeFinish)) {
                    String s = ChangeTimeZone.UTCToCST(timeFinish, timeZonePosition - 12);
                    if (!"".equals(s) && null != s) {
                        timeTv2.setText(s.split(" ")[0]);
                        hourTv2.setText(s.split(" ")[1]);
                    }
                }
                getLocationFromCore(1, timeTv2, hourTv2);
                break;
            // Each tap flips the flag and the image. The helper returns the new flag because the
            // int is passed by value.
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
                // The chooser is 500 wide and 100 high per fish, capped at ten rows: 3 fish give
                // 300 and 15 fish give 1000.
                int height = 100;
                if (null == fishName2 || fishName2.size() == 0) {
                    ToastUtils.showShort(getString(R.string.no_fish));
                    return;
                }
                int fishHeight = fishName2.size() > 10 ? 10 * height : fishName2.size() * height;
                initmPopupWindowView(500, fishHeight);
                popupwindow.showAsDropDown(v, -20, 0);
                break;
        }
    }

    /**
     * Fills the date field chosen by event.position, then opens the time picker for the same
     * field. The picker in turn requests the position for the new moment.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showDate(CalDayEntity event) {
        /*界面上显示的是所选时区的时间，只有调用接口时才转换为UTC时间*/
        String day = DateChangeUtils.changeDate6(event.day);
        switch (event.position) {
            case 1:
                timeTv1.setText(day);
                showTime(0, timeTv1, hourTv1);
                break;
            case 2:
                timeTv2.setText(day);
                showTime(1, timeTv2, hourTv2);
                break;
            case 3:
                timeTvTwo.setText(day);
                showTime(2, timeTvTwo, hourTvTwo);
                break;
        }
        calendarPopWindow.dismiss();
    }

    /*显示目标鱼种的窗口*/
    private void initmPopupWindowView(int width, int height) {
        // 获取自定义布局文件的视图
        View customView = getLayoutInflater().inflate(R.layout.popview_item6, null,
                false);
        // 创建PopupWindow实例,width,height分别是宽度和高度
        if (popupwindow != null) popupwindow = null;
        // A new window is built on each opening, and its list shows fishName2. Tapping a row
        // writes that name into targetFishTv; submitHashMap later turns the name into a code
        // through fishNameMap1.
        popupwindow = new PopupWindow(customView, width, height);
        // 设置动画效果
        popupwindow.setAnimationStyle(R.style.popmenu_animation);
        // With a background drawable set and focus and outside touches enabled, a tap outside
        // closes the window.
        popupwindow.setBackgroundDrawable(new ColorDrawable());
        popupwindow.setFocusable(true);
        popupwindow.setOutsideTouchable(true);
        // 自定义view添加触摸事件
        customView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A touch on the window's own layout outside the list also closes it and drops the
                // reference.
                if (popupwindow != null && popupwindow.isShowing()) {
                    popupwindow.dismiss();
                    popupwindow = null;
                }
                return false;
            }
        });
        RecyclerView recyclerView = customView.findViewById(R.id.recycler_view);
        TargetFishAdapter adapter = new TargetFishAdapter(R.layout.voyage_layout, fishName2);
        SlideInLeftAnimationAdapter slideInLeftAnimationAdapter = new SlideInLeftAnimationAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(slideInLeftAnimationAdapter);
        /*列表点击回调*/
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                String fishName = OceangoingActivity.this.fishName2.get(position);
                targetFishTv.setText(fishName);
                popupwindow.dismiss();
            }
        });
    }

    /* 判断是否已有带发送状态的日志 */
    private boolean isAllSubmit() {
        // Returns true as soon as any oceanList entry has a status. Statuses reach oceanList only
        // in submitSuccess, so after a submission, leaving the page stores no draft.
        for (int i = 0; i < oceanList.size(); i++) {
            if (oceanList.get(i).getStatus() != null) return true;
        }
        return false;
    }

    /**
     * saveHighData runs before recordPosition changes, so the page is stored under the tab being
     * left. The submit button is then set from the chosen tab's status and the tab is selected. A
     * saved page is loaded if the tab has one; otherwise the form keeps what it shows.
     */
    private void clickRecord() {
        recordAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                /*若该条日志为已发送，则只能选择浏览不可修改*/
                saveHighData();//先保存当前页面的数据
                // A tab beyond the end of oceanList has never been saved, so it can be submitted.
                if (position > oceanList.size() - 1) {
                    submitLogBtn.setText(getString(R.string.commit));
                    submitLogBtn.setClickable(true);
                    submitLogBtn.setBackground(getResources().getDrawable(R.drawable.login_button_shape));
                } else if (null != oceanList.get(position).getStatus() && oceanList.get(position).getStatus().equals("已发送")) {
                    submitLogBtn.setText(getString(R.string.submit_over));
                    submitLogBtn.setClickable(false);
                    submitLogBtn.setBackground(getResources().getDrawable(R.drawable.regisitok_button_shape));
                } else {
                    submitLogBtn.setText(getString(R.string.commit));
                    submitLogBtn.setClickable(true);
                    submitLogBtn.setBackground(getResources().getDrawable(R.drawable.login_button_shape));
                }
                /*点击其中一个item，只能选中其中一个*/
                recordPosition = position;
                for (int i = 0; i < recordEntities.size(); i++) {
                    if (i == position) {
                        recordEntities.get(i).isSelected = true;
                    } else
                        recordEntities.get(i).isSelected = false;
                }
                recordAdapter.notifyDataSetChanged();
                if (oceanList.size() > position) {
                    OceangoingEntity entity = oceanList.get(position);
                    initPageData(entity);
                }
            }
        });
    }

    /**
     * Saving before netListPosition changes stores the form under the net being left. The chosen
     * net is then restored from netMessageList, or the form is cleared if that net was never
     * saved.
     */
    private void clickNetTime() {
        netTimeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                /*每切换一个网的时候都保存当前的网的信息*/
                saveNetData();
                netListPosition = position;
                for (int i = 0; i < netTimeEntities.size(); i++) {
                    if (i == position) {
                        netTimeEntities.get(i).isSelected = true;
                    } else {
                        netTimeEntities.get(i).isSelected = false;
                    }
                }
                netTimeAdapter.notifyDataSetChanged();
                if (netMessageList.size() > position) {
                    NetMessageEntity entity = netMessageList.get(position);
                    initNetData(entity, 0);
                } else {/*如果没有需要清空页面数据*/
                    cleanData();
                }
            }
        });
        // The child click is the delete icon. After confirming, the current net is saved, the last
        // index becomes current, and deleteNet removes the tapped net on the main thread.
        netTimeAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                CommonDialog commonDialog = new CommonDialog(OceangoingActivity.this);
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

    /*进入页面或则点击网次的时候都要进行的数据显示*/
    private void initNetData(NetMessageEntity entity, int btnNum) {
        // Tag 0 restores the hook form, including the catch list through queryList, the remark and
        // the catch-status radio. Any other tag restores only position, date and remark on the
        // direct-trawl form. A status other than Y, N or U leaves the radio as it is.
        initLocation(entity, btnNum);/*初始化经纬度*/
        initDateTime(entity, btnNum);/*初始化时间*/
        if (btnNum == 0) {/*下钩的功能*/
            queryList(entity);
            beiZhuEt1.setText(entity.getRemark());
            String yuhuoradio = entity.getYuhuoradioStatus();/*Y N U*/
            if ("Y".equals(yuhuoradio)) {
                yuhuoRadio.check(R.id.yuhuo_radio_btn1);
            } else if ("N".equals(yuhuoradio)) {
                yuhuoRadio.check(R.id.yuhuo_radio_btn2);
            } else if ("U".equals(yuhuoradio)) {
                yuhuoRadio.check(R.id.yuhuo_radio_btn3);
            }
        } else {/*直接拖网的功能*/
            beiZhuEt2.setText(entity.getRemark());
        }
    }

    /*清空页面的数据*/
    private void cleanData() {
        // Resets only the hook form. Set and haul positions return to east and south with empty
        // fields, dates and times show their placeholders, and the catch rows are cleared and
        // redrawn; the direct-trawl fields are left alone.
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
        /*下钩时间*/
        timeTv1.setText(getString(R.string.date));
        hourTv1.setText(getString(R.string.time));
        /*起钩时间*/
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
        fishWeightMap.clear();
        initRecyView();
    }

    /*初始化下钩、起钩的日期和时间*/
    private void initDateTime(NetMessageEntity entity, int btnNum) {
        // Stored dates are the digit strings that saveNetData builds. changeToMonth and
        // changeToMin split them back into date and time text, and a null result shows the
        // placeholders instead.
        String xiaGouDate = entity.getXiaGouDate();
        if (btnNum == 0) {/*处理下钩功能中 下钩 起钩的数据到页面*/
            String qiGouDate = entity.getQiGouDate();
            /*下钩*/
            timeTv1.setText(null == DateChangeUtils.changeToMonth(xiaGouDate) ? getString(R.string.date) : DateChangeUtils.changeToMonth(xiaGouDate));
            hourTv1.setText(null == DateChangeUtils.changeToMin(xiaGouDate) ? getString(R.string.time) : DateChangeUtils.changeToMin(xiaGouDate));
            /*起钩*/
            timeTv2.setText(null == DateChangeUtils.changeToMonth(qiGouDate) ? getString(R.string.date) : DateChangeUtils.changeToMonth(qiGouDate));
            hourTv2.setText(null == DateChangeUtils.changeToMin(qiGouDate) ? getString(R.string.time) : DateChangeUtils.changeToMin(qiGouDate));
        } else {  /*处理直接拖网功能页的数据*/
            timeTvTwo.setText(null == DateChangeUtils.changeToMonth(xiaGouDate) ? getString(R.string.date) : DateChangeUtils.changeToMonth(xiaGouDate));
            hourTvTwo.setText(null == DateChangeUtils.changeToMin(xiaGouDate) ? getString(R.string.time) : DateChangeUtils.changeToMin(xiaGouDate));
        }
    }

    /*保存当前网次页面中的数据到netMessageList中*/
    private void saveNetData() {
        // Which form is read depends on the persisted work type, not on which scroll view is
        // visible, so the spinner must have stored its position first. On the hook form, the entry
        // is written at netListPosition, replacing an existing one or appending.
        if (SPUtils.getInstance().getInt("workTypePosition_4") == 0) {
            /*下钩功能的数据*/
            NetMessageEntity netMessageEntity = new NetMessageEntity();
            /*对经纬度进行解析，当值为空的时候赋值为‘x’
             * 当前格式：东经53.33.33 南纬53.33.33（坐标方向与度分秒）
             *     统一格式：1#53#33#33,0#53#33#33（坐标方向与度分秒，都是字符#分割开）
             */
            String dgDu = degreeEt.getText().toString();
            String dgMinute = minuteEt.getText().toString();
            String dgSeconds = secondsEt.getText().toString();
            String nwDu = degreeEts.getText().toString();
            String nwMinute = minuteEts.getText().toString();
            String nwSeconds = secondsEts.getText().toString();
            // isOkSubmit refuses any position that still contains "x", and initLocation turns "x"
            // back into an empty field.
            dgDu = !"".equals(dgDu) ? dgDu : "x";
            dgMinute = !"".equals(dgMinute) ? dgMinute : "x";
            dgSeconds = !"".equals(dgSeconds) ? dgSeconds : "x";
            nwDu = !"".equals(nwDu) ? nwDu : "x";
            nwMinute = !"".equals(nwMinute) ? nwMinute : "x";
            nwSeconds = !"".equals(nwSeconds) ? nwSeconds : "x";

            String dgDu1 = degreeEt2.getText().toString();
            String dgMinute1 = minuteEt2.getText().toString();
            String dgSeconds1 = secondsEt2.getText().toString();
            String nwDu1 = degreeEt1.getText().toString();
            String nwMinute1 = minuteEt1.getText().toString();
            String nwSeconds1 = secondsEt1.getText().toString();
            dgDu1 = !"".equals(dgDu1) ? dgDu1 : "x";
            dgMinute1 = !"".equals(dgMinute1) ? dgMinute1 : "x";
            dgSeconds1 = !"".equals(dgSeconds1) ? dgSeconds1 : "x";
            nwDu1 = !"".equals(nwDu1) ? nwDu1 : "x";
            nwMinute1 = !"".equals(nwMinute1) ? nwMinute1 : "x";
            nwSeconds1 = !"".equals(nwSeconds1) ? nwSeconds1 : "x";
            /*保存当前的第几网，每次保存都要保存*/
            netMessageEntity.setNetPosition(netListPosition + 1 + "");
            /*保存下钩的经纬度的时间*/
            netMessageEntity.setXiaGouDate(timeTv1.getText().toString().replace("-", "") + hourTv1.getText().toString().replace(":", ""));
            // The set time stored just above drops "-" and ":", so a filled date and time become
            // the twelve-digit form that isOkSubmit parses with yyyyMMddHHmm. Untouched
            // placeholders stay as text. Each position part is led by its direction flag: east
            // with an empty minute field and south give "1#53#x#10,0#20#5#0".
            String dgLocationStr = jingDuPosition + "#" + dgDu + "#" + dgMinute + "#" + dgSeconds;
            String nwLocationStr = weiDuPosition + "#" + nwDu + "#" + nwMinute + "#" + nwSeconds;
            netMessageEntity.setXiaGouLocation(dgLocationStr + "," + nwLocationStr);
            /*保存起钩的经纬度的时间*/
            netMessageEntity.setQiGouDate(timeTv2.getText().toString().replace("-", "") + hourTv2.getText().toString().replace(":", ""));
            String dgLocationStr1 = jingDuPosition1 + "#" + dgDu1 + "#" + dgMinute1 + "#" + dgSeconds1;
            String nwLocationStr1 = weiDuPosition1 + "#" + nwDu1 + "#" + nwMinute1 + "#" + nwSeconds1;
            netMessageEntity.setQiGouLocation(dgLocationStr1 + "," + nwLocationStr1);
            /*保存备注信息*/
            netMessageEntity.setRemark(beiZhuEt1.getText().toString().trim());
            /*保存，捕鱼信息*/
            netMessageEntity.setFishMsg(new Gson().toJson(fishEntities));
            // The catch rows, their CatchVO list and the unit and stand maps go in as JSON, so
            // queryList can rebuild all four lists when this net is shown again.
            netMessageEntity.setFishCatchVo(new Gson().toJson(fishCatchVos));
            /*添加单位的hashMap*/
            netMessageEntity.setUnitMap(new Gson().toJson(hashMaps1));
            /*添加standMap的hashmap*/
            netMessageEntity.setStandMap(new Gson().toJson(hashMaps));
            netMessageEntity.setYuhuoradioStatus(yuhuoRadioStatus);
            LogUtils.e(netListPosition);
            /*当前所在的网与保存后的网作比较，*/
            if (null == netMessageList) {
                netMessageList = new ArrayList<>();
            } else if (netMessageList.size() > netListPosition) {
                // Replacing at netListPosition keeps one entry per net. Appending is right only
                // when netListPosition equals the list size, which the add-net branch sets up.
                netMessageList.set(netListPosition, netMessageEntity);
            } else {
                netMessageList.add(netMessageEntity);
            }
        } else {
            /*拖网功能的数据获取*/
            /*对经纬度进行解析，当值为空的时候赋值为‘x’
             * 当前格式：东经53.33.33 南纬53.33.33（坐标方向与度分秒）
             *     统一格式：1#53#33#33,0#53#33#33（坐标方向与度分秒，都是字符#分割开）
             */
            NetMessageEntity netMessageEntity = new NetMessageEntity();
            String dgDuNow = degreeEtNow.getText().toString();
            String dgMinuteNow = minuteEtNow.getText().toString();
            String dgSecondsNow = secondsEtNow.getText().toString();
            String nwDuNow = degreeEtsNow.getText().toString();
            String nwMinuteNow = minuteEtsNow.getText().toString();
            String nwSecondsNow = secondsEtsNow.getText().toString();
            dgDuNow = !"".equals(dgDuNow) ? dgDuNow : "x";
            dgMinuteNow = !"".equals(dgMinuteNow) ? dgMinuteNow : "x";
            dgSecondsNow = !"".equals(dgSecondsNow) ? dgSecondsNow : "x";
            nwDuNow = !"".equals(nwDuNow) ? nwDuNow : "x";
            nwMinuteNow = !"".equals(nwMinuteNow) ? nwMinuteNow : "x";
            nwSecondsNow = !"".equals(nwSecondsNow) ? nwSecondsNow : "x";

            /*保存时间*/
            netMessageEntity.setXiaGouDate(timeTvTwo.getText().toString().replace("-", "") + hourTvTwo.getText().toString().replace(":", ""));
            /*保存经纬度*/
            String dgLocationStr2 = jingDuPosition2 + "#" + dgDuNow + "#" + dgMinuteNow + "#" + dgSecondsNow;
            String nwLocationStr2 = weiDuPosition2 + "#" + nwDuNow + "#" + nwMinuteNow + "#" + nwSecondsNow;
            netMessageEntity.setXiaGouLocation(dgLocationStr2 + "," + nwLocationStr2);
            //保存备注信息
            netMessageEntity.setRemark(beiZhuEt2.getText().toString().trim());
            /*将 Entity中的 时间 经纬度 备注 添加到netMessageList中*/
            if (netMessageList != null)
                netMessageList.clear();
            // The direct-trawl form keeps exactly one entry, so the list is cleared and refilled.
            netMessageList.add(netMessageEntity);
        }
        LogUtils.e(new Gson().toJson(netMessageList));
    }

    //保存当前页面的日志内容到oceanList中
    private void saveHighData() {
        // The net is saved first because setPageData reads netMessageList. The page then goes into
        // a fresh draft entity (T false) placed at recordPosition, unless that slot holds a log
        // marked "已发送" (sent).
        saveNetData();
        OceangoingEntity setedEntity = setPageData(false, new OceangoingEntity());
        if (oceanList.size() > recordPosition) {/*日志list的长度大于当前的日志条目，替换条目里面的内容*/
            if (oceanList.get(recordPosition).getStatus() == null || !"已发送".equals(oceanList.get(recordPosition).getStatus())) {
                oceanList.set(recordPosition, setedEntity);
            }/*已发送的日志不能重新覆盖*/
        } else {/*否则添加新的日志条目到list集合中*/
            // When oceanList is shorter, the same entity object is added until recordPosition
            // exists. With an empty list and recordPosition 2, it fills indexes 0, 1 and 2 with
            // one object.
            for (int i = oceanList.size(); i < recordPosition + 1; i++) {
                oceanList.add(setedEntity);
            }
        }
    }

    /**
     * Removes the tab and the saved net at the posted index. The last remaining net then becomes
     * current and selected, and also deletable when more than one net remains, and its data is
     * shown. With three nets and the third deleted, index 1 becomes current and deletable.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void deleteNet(DeleteNetEntity entity) {
        for (int i = 0; i < netTimeEntities.size(); i++) {
            if (i == entity.position) {
                netTimeEntities.remove(i);
                netMessageList.remove(i);
            }
        }
        /* 将当前显示的网次变为最后一网 */
        netListPosition = netTimeEntities.size() - 1;
        /* 最后一网可删除 */
        if (netMessageList.size() > 1) {
            netTimeEntities.get(netMessageList.size() - 1).isCanDelete = true;
        }
        /* 最后一网被选中 */
        netTimeEntities.get(netMessageList.size() - 1).isSelected = true;
        initNetData(netMessageList.get(netListPosition), 0);
        netTimeAdapter.notifyDataSetChanged();
    }

    /*选择时间的窗口*/
    private void showTime(int btnNum, TextView timeTv, TextView hourTv) {
        // The picker opens at the time already shown. For a placeholder, it opens at the host time
        // shifted to the chosen zone, and at 12:30 when there is no host time.
        String time = hourTv.getText().toString();
        String time1 = SPUtils.getInstance().getString("time");
        int hour = 12;
        int minuite = 30;
        if (time.equals(getString(R.string.time))) {
            if (!TextUtils.isEmpty(time1)) {
                /*保存的time是UTC时间，界面显示的是所选时区的时间，所以需要转换一下*/
                String cstTime = ChangeTimeZone.UTCToCST(time1, timeZonePosition - 12);
                hour = Integer.parseInt(cstTime.split(" ")[1].split(":")[0]);
                minuite = Integer.parseInt(cstTime.split(" ")[1].split(":")[1]);
            }
        } else {
            if (!TextUtils.isEmpty(time)) {
                hour = Integer.parseInt(time.split(":")[0]);
                minuite = Integer.parseInt(time.split(":")[1]);
            }
        }
        timeDialog = new TimePickerDialog.Builder(this)
                .setOnTimeSelectedListener(new TimePickerDialog.OnTimeSelectedListener() {
                    @Override
                    public void onTimeSelected(int[] times) {
                        // Hours and minutes below 10 get a leading zero, so {7, 5} gives "07:05".
                        // The position for the new moment is then requested with the same tag.
                        String timeHour = (times[0] > 9 ? times[0] : ("0" + times[0])) + ":" + (times[1] > 9 ? times[1] : ("0" + times[1]));
                        hourTv.setText(timeHour);
                        getLocationFromCore(btnNum, timeTv, hourTv);
                    }
                })
                .create(hour, minuite);
        timeDialog.show();
    }

    /*删除鱼*/
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void deleteFish(DeleteFishEntity entity) {
        // The same index is removed from all four parallel lists. The adapter holds fishEntities,
        // so notifying it redraws the catch list.
        int fishPosition = entity.FishPosition;
        fishCatchVos.remove(fishPosition);
        fishEntities.remove(fishPosition);
        hashMaps.remove(fishPosition);
        hashMaps1.remove(fishPosition);
        fishTypeAdapter.notifyDataSetChanged();
    }

    /**
     * Receives the log opened from elsewhere as a sticky event; onStop removes it, so a later
     * opening without a new event starts as a new log.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void getData(OceangoingEntity entity) {
        oceanEntity = entity;
    }

    /**
     * isSave becomes T (true for submitted, false for draft), the flag the draft and last-log
     * queries filter on. The log type is the stored index plus one, the country is the selected
     * tab, and the date is the first net's set date. The hook form also stores net tabs, the
     * current net and the environment fields; other forms store only the nets.
     */
    private OceangoingEntity setPageData(boolean isSave, OceangoingEntity entity) {
        int workTypePosition = SPUtils.getInstance().getInt("workTypePosition_4");
        entity.setUid(uid);
        entity.setShipId(shipId);
        entity.setLogType(SPUtils.getInstance("logType").getInt("logTypePosition") + 1);
        entity.setWorkType(workTypePosition);
        entity.setShipName(SPUtils.getInstance().getString("shipName"));
        entity.setTimeZone(timezone);
        entity.setT(isSave);
        entity.setRecordPosition(recordPosition + "");
        entity.setRecordList(new Gson().toJson(recordEntities));
        entity.setRecordStr(recordEntities.get(recordPosition).reCordStr);
        entity.setXiaGouDate(netMessageList.get(0).getXiaGouDate());
        if (workTypePosition == 0) {/*下钩捕鱼*/
            entity.setNetPosition((netListPosition + 1) + "");/*当前网次的位置*/
            entity.setNetTimeList(new Gson().toJson(netTimeEntities));
            entity.setNetData(new Gson().toJson(netMessageList));/*网的list*/
            /*目标鱼种*/
            entity.setTargetFish(targetFishTv.getText().toString());
            entity.setYeGangLong(yeGang_et.getText().toString());
            entity.setTuoJieNum(tuoJieEt.getText().toString());
            entity.setWaterDegree(waterDegreeEt.getText().toString());
            entity.setWaterDepth(waterDepthEt.getText().toString());
            entity.setCanSee(canSeeEt.getText().toString());
            entity.setFengXiang(fengXiangEt.getText().toString());
            entity.setFengSu(fengSuEt.getText().toString());
            entity.setLangXiang(langXiangEt.getText().toString());
            entity.setLangHeight(langHeightEt.getText().toString());
            entity.setQiDegree(qiDegreeEt.getText().toString());
            entity.setLiuSu(liuSuEt.getText().toString());
            entity.setLiuxiang(liuXiangEt.getText().toString());
        } else {
            entity.setNetData(new Gson().toJson(netMessageList));/*设置第二类的网*/
        }
        return entity;
    }

    private void getPageData() {
        // Ship name and log type come from the preferences, and the name is shown on both forms.
        String shipName = SPUtils.getInstance().getString("shipName");
        String logTypeStr = SPUtils.getInstance("logType").getString("logType");
        SPUtils.getInstance().getString("time");
        timeTv1.setText(getString(R.string.date));
        hourTv1.setText(getString(R.string.time));
        timeTv2.setText(getString(R.string.date));
        hourTv2.setText(getString(R.string.time));
        timeTvTwo.setText(getString(R.string.date));
        hourTvTwo.setText(getString(R.string.time));
        logTypeTv.setText(logTypeStr);
        timeZone.setText(timezone);
        shipNameTv.setText(shipName);
        timeZone1.setText(timezone);
        shipNameTv1.setText(shipName);
        // Sources are tried in order. An opened log shows only its own country tab and locks the
        // work type. Otherwise, unless the intent flag isFirstComing is true, the newest draft for
        // the ship (T false) is loaded. Failing that, the newest submitted hook log (work type 0,
        // T true) only prefills the environment and target-fish fields.
        if (null != oceanEntity) {
            String recordStr = oceanEntity.getRecordStr();
            recordEntities.clear();
            recordEntities.add(new RecordEntity(recordStr, true));
            recordAdapter = new RecordAdapter(R.layout.record_adapter_layout, recordEntities);
            recordRecy.setAdapter(recordAdapter);
            recordPosition = 0;
            // A log with a server id (Y) can be modified, so the button offers modify-submit and
            // the time zone reverts to the one the log was written in.
            if (null != oceanEntity.getY()) {
                submitLogBtn.setText(R.string.modify_submit);
                timezone = oceanEntity.getTimeZone();
                timeZonePosition = TimeZoneHashMap.timeZoneHashMap(timezone);
            }
            workTypeSp.setEnabled(false);
            initPageData(oceanEntity);
        } else {
            workTypeSp.setEnabled(true);
            boolean isFirstComing = getIntent().getBooleanExtra("isFirstComing", false);
            if (!isFirstComing) {/*不是第一次进入页面的时候读取草稿*/
                /*查询方法*/
                QueryBuilder<OceangoingEntity> builder = oceangoingEntityDao.queryBuilder();
                builder.where(OceangoingEntityDao.Properties.ShipId.eq(shipId));
                builder.where(OceangoingEntityDao.Properties.T.eq(false));
                // Descending id order with limit 1 picks the most recently inserted draft.
                List<OceangoingEntity> list = builder.orderDesc(OceangoingEntityDao.Properties.Id).limit(1).list();
                if (list.size() > 0) {
                    temporaryDataEntity = list.get(0);
                    // The draft's tab list is rebuilt from JSON with each tab's selection, so the
                    // same country appears selected again.
                    List<RecordEntity> recordList = new Gson().fromJson(temporaryDataEntity.getRecordList(), new TypeToken<List<RecordEntity>>() {
                    }.getType());
                    recordEntities.clear();
                    for (int i = 0; i < recordList.size(); i++) {
                        RecordEntity entity = new RecordEntity(recordList.get(i).reCordStr, recordList.get(i).isSelected);
                        recordEntities.add(entity);
                    }
                    recordAdapter = new RecordAdapter(R.layout.record_adapter_layout, recordEntities);
                    recordRecy.setAdapter(recordAdapter);
                    // The draft stores the tab index as text.
                    recordPosition = Integer.parseInt(temporaryDataEntity.getRecordPosition());
                    initPageData(temporaryDataEntity);
                } else {/*如果查不到，则查询最新发送的一条日志，只填充总的记录信息，不填充 开始时间日期，结束时间日期*/
                    QueryBuilder<OceangoingEntity> builder3 = oceangoingEntityDao.queryBuilder();
                    builder3.where(OceangoingEntityDao.Properties.ShipId.eq(shipId));
                    builder3.where(OceangoingEntityDao.Properties.WorkType.eq(0));
                    builder3.where(OceangoingEntityDao.Properties.T.eq(true));
                    // Only hook-form logs qualify here, because only they carry the environment
                    // fields copied below.
                    List<OceangoingEntity> list3 = builder3.orderDesc(OceangoingEntityDao.Properties.Id).limit(1).list();
                    LogUtils.e(list3.size());
                    if (list3.size() > 0) {/*只填充总的记录信息*/
                        OceangoingEntity entity = list3.get(0);
                        getLocationFromCore(0, timeTv1, hourTv1);
                        yeGang_et.setText(entity.getYeGangLong());
                        tuoJieEt.setText(entity.getTuoJieNum());
                        waterDepthEt.setText(entity.getWaterDepth());
                        waterDegreeEt.setText(entity.getWaterDegree());
                        canSeeEt.setText(entity.getCanSee());
                        fengXiangEt.setText(entity.getFengXiang());
                        fengSuEt.setText(entity.getFengSu());
                        langXiangEt.setText(entity.getLangXiang());
                        langHeightEt.setText(entity.getLangHeight());
                        qiDegreeEt.setText(entity.getQiDegree());
                        liuSuEt.setText(entity.getLiuSu());
                        liuXiangEt.setText(entity.getLiuxiang());
                        targetFishTv.setText(entity.getTargetFish());
                    }
                }
            }
        }
    }

    /**
     * Each stored part has the form "direction#degrees#minutes#seconds". Parts shorter than four
     * characters are skipped, "x" turns into an empty field, and direction "1" means east or
     * north, anything else west or south. For "0#12#x#5", the longitude shows west, degrees 12, no
     * minutes and seconds 5.
     */
    private void initLocation(NetMessageEntity netMessageEntity, int btnNum) {
        if (btnNum == 0) {
            /* 下钩和起钩的经纬度以及方向 */
            String downLocation = netMessageEntity.getXiaGouLocation().split(",")[0];
            String downLocation1 = netMessageEntity.getXiaGouLocation().split(",")[1];
            String upLocation = netMessageEntity.getQiGouLocation().split(",")[0];
            String upLocation1 = netMessageEntity.getQiGouLocation().split(",")[1];
            if (downLocation.length() >= 4) {//记录下钩的经度
                String dgLocationStr = downLocation.split("#")[0];
                //度分秒分别取出
                String duStr = downLocation.split("#")[1];
                String fenStr = downLocation.split("#")[2];
                String miao = downLocation.split("#")[3];
                duStr = "x".equals(duStr) ? "" : duStr;
                fenStr = "x".equals(fenStr) ? "" : fenStr;
                miao = "x".equals(miao) ? "" : miao;
                if ("1".equals(dgLocationStr)) {//东经
                    jingDuImg.setImageResource(R.drawable.dongjing);
                    jingDuPosition = 1;
                } else {/*西经*/
                    jingDuImg.setImageResource(R.drawable.xijing);
                    jingDuPosition = 0;
                }
                degreeEt.setText(duStr);
                minuteEt.setText(fenStr);
                secondsEt.setText(miao);
            }
            if (downLocation1.length() >= 4) {//记录下钩的纬度
                String dgLocationStr1 = downLocation1.split("#")[0];//纬度方向
                String duStr1 = downLocation1.split("#")[1];
                String fenStr1 = downLocation1.split("#")[2];
                String miao1 = downLocation1.split("#")[3];
                duStr1 = "x".equals(duStr1) ? "" : duStr1;
                fenStr1 = "x".equals(fenStr1) ? "" : fenStr1;
                miao1 = "x".equals(miao1) ? "" : miao1;
                if ("1".equals(dgLocationStr1)) {//北纬
                    weiDuImg.setImageResource(R.drawable.beiwei);
                    weiDuPosition = 1;
                } else {/*南纬*/
                    weiDuImg.setImageResource(R.drawable.nanwei);
                    weiDuPosition = 0;
                }
                degreeEts.setText(duStr1);
                minuteEts.setText(fenStr1);
                secondsEts.setText(miao1);
            }
            if (upLocation.length() >= 4) {//记录起钩的经度
                String upLngDirection = upLocation.split("#")[0];
                String duStr2 = upLocation.split("#")[1];
                String fenStr2 = upLocation.split("#")[2];
                String miao2 = upLocation.split("#")[3];
                duStr2 = "x".equals(duStr2) ? "" : duStr2;
                fenStr2 = "x".equals(fenStr2) ? "" : fenStr2;
                miao2 = "x".equals(miao2) ? "" : miao2;
                if ("1".equals(upLngDirection)) {//东经
                    jingDuImg1.setImageResource(R.drawable.dongjing);
                    jingDuPosition1 = 1;
                } else {/*西经*/
                    jingDuImg1.setImageResource(R.drawable.xijing);
                    jingDuPosition1 = 0;
                }
                degreeEt2.setText(duStr2);
                minuteEt2.setText(fenStr2);
                secondsEt2.setText(miao2);
            }
            if (upLocation1.length() >= 4) {//起钩的纬度
                String upLatDirection = upLocation1.split("#")[0];
                String duStr3 = upLocation1.split("#")[1];
                String fenStr3 = upLocation1.split("#")[2];
                String miao3 = upLocation1.split("#")[3];
                duStr3 = "x".equals(duStr3) ? "" : duStr3;
                fenStr3 = "x".equals(fenStr3) ? "" : fenStr3;
                miao3 = "x".equals(miao3) ? "" : miao3;
                if ("1".equals(upLatDirection)) {//北纬
                    weiDuImg1.setImageResource(R.drawable.beiwei);
                    weiDuPosition1 = 1;
                } else {/*南纬*/
                    weiDuImg1.setImageResource(R.drawable.nanwei);
                    weiDuPosition1 = 0;
                }
                degreeEt1.setText(duStr3);
                minuteEt1.setText(fenStr3);
                secondsEt1.setText(miao3);
            }
        } else {/*直接拖网的日志页面*/
            String downLocation = netMessageEntity.getXiaGouLocation().split(",")[0];
            String downLocation1 = netMessageEntity.getXiaGouLocation().split(",")[1];
            if (downLocation.length() >= 4) {//记录下钩的经度
                String dgLocationStr = downLocation.split("#")[0];
                //度分秒分别取出
                String duStr = downLocation.split("#")[1];
                String fenStr = downLocation.split("#")[2];
                String miao = downLocation.split("#")[3];
                duStr = "x".equals(duStr) ? "" : duStr;
                fenStr = "x".equals(fenStr) ? "" : fenStr;
                miao = "x".equals(miao) ? "" : miao;
                if ("1".equals(dgLocationStr)) {//东经
                    jingDuImg2.setImageResource(R.drawable.dongjing);
                    jingDuPosition2 = 1;
                } else {/*西经*/
                    jingDuImg2.setImageResource(R.drawable.xijing);
                    jingDuPosition2 = 0;
                }
                degreeEtNow.setText(duStr);
                minuteEtNow.setText(fenStr);
                secondsEtNow.setText(miao);
            }
            if (downLocation1.length() >= 4) {//记录下钩的纬度
                String dgLocationStr1 = downLocation1.split("#")[0];//纬度方向
                String duStr1 = downLocation1.split("#")[1];
                String fenStr1 = downLocation1.split("#")[2];
                String miao1 = downLocation1.split("#")[3];
                duStr1 = "x".equals(duStr1) ? "" : duStr1;
                fenStr1 = "x".equals(fenStr1) ? "" : fenStr1;
                miao1 = "x".equals(miao1) ? "" : miao1;
                if ("1".equals(dgLocationStr1)) {//北纬
                    weiDuImg2.setImageResource(R.drawable.beiwei);
                    weiDuPosition2 = 1;
                } else {/*南纬*/
                    weiDuImg2.setImageResource(R.drawable.nanwei);
                    weiDuPosition2 = 0;
                }
                degreeEtsNow.setText(duStr1);
                minuteEtsNow.setText(fenStr1);
                secondsEtsNow.setText(miao1);
            }
        }
    }

    /**
     * Restores a whole log: the spinner is set to its work type and netMessageList is replaced
     * from JSON. The hook form rebuilds the net tabs, makes the saved selected tab current and
     * shows that net; other forms show the first net on the direct-trawl page.
     */
    private void initPageData(OceangoingEntity entity) {
        int workType = entity.getWorkType();
        workTypeSp.setSelection(workType);
        netMessageList.clear();
        netMessageList = new Gson().fromJson(entity.getNetData(), new TypeToken<List<NetMessageEntity>>() {
        }.getType());
        if (workType == 0) {/*下钩的页面*/
            if (null != netTimeEntities) {
                netTimeEntities.clear();
            }
            shipNameTv.setText(entity.getShipName());
            timeZone.setText(timezone);
            yeGang_et.setText(entity.getYeGangLong());
            tuoJieEt.setText(entity.getTuoJieNum());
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
            /*初始化目标鱼种*/
            targetFishTv.setText(entity.getTargetFish());
            List<NetTimeEntity> entityList = new Gson().fromJson(entity.getNetTimeList(), new TypeToken<List<NetTimeEntity>>() {
            }.getType());
            for (int i = 0; i < entityList.size(); i++) {
                NetTimeEntity netTimeEntity = new NetTimeEntity(entityList.get(i).netTimes, entityList.get(i).isSelected, entityList.get(i).isCanDelete);
                netTimeEntities.add(netTimeEntity);
                // The saved selected tab decides which net is shown; with no selected tab,
                // netListPosition keeps its previous value.
                if (entityList.get(i).isSelected) {
                    netListPosition = i;
                }
            }
            // A new adapter loses the old listeners, so clickNetTime is called again.
            netTimeAdapter = new NetTimeAdapter(this, R.layout.net_time_adapter_layout, netTimeEntities);
            netRecy.setAdapter(netTimeAdapter);
            netRecy.scrollToPosition(netListPosition);
            clickNetTime();
            initNetData(netMessageList.get(netListPosition), 0);
        } else {/*直接拖网的页面*/
            timeZone1.setText(timezone);
            shipNameTv1.setText(entity.getShipName());
            initNetData(netMessageList.get(0), 1);
        }
    }

    /*网的捕鱼信息*/
    private ArrayList<FishEntity> queryList(NetMessageEntity messageEntity) {
        // The four catch lists are replaced by new objects from the net's JSON, so adapters bound
        // to the old lists are stale; initRecyView binds a new one.
        if (null != fishCatchVos)
            fishCatchVos.clear();
        if (null != fishEntities)
            fishEntities.clear();
        fishEntities = gson.fromJson(messageEntity.getFishMsg(), new TypeToken<List<FishEntity>>() {
        }.getType());
        fishCatchVos = gson.fromJson(messageEntity.getFishCatchVo(), new TypeToken<List<CatchVO>>() {
        }.getType());
        hashMaps = new Gson().fromJson(messageEntity.getStandMap(), new TypeToken<List<HashMap<String, String>>>() {
        }.getType());
        hashMaps1 = new Gson().fromJson(messageEntity.getUnitMap(), new TypeToken<List<HashMap<String, String>>>() {
        }.getType());
        initRecyView();/*初始化捕鱼的recycleview*/
        return fishEntities;
    }

    private void initRecyView() {
        // Builds a fresh adapter on the current fishEntities each time. Edit opens the dialog only
        // when the fish name still exists in the ship's fish table, and writes the result into the
        // row views and into all four lists at that index. Delete asks first, then posts
        // DeleteFishEntity.
        fishRecy.setLayoutManager(linearLayoutManager);
        fishTypeAdapter = new FishTypeAdapter(R.layout.fishtypeadapter_layout, fishEntities);
        SlideInLeftAnimationAdapter slideInLeftAnimationAdapter = new SlideInLeftAnimationAdapter(fishTypeAdapter);
        fishRecy.setAdapter(slideInLeftAnimationAdapter);
        fishTypeAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.editFish_Btn) {//调用编辑鱼的方法
                    String fishNameStr = fishEntities.get(position).getFishName();
                    // Stored names have the form "name#...", as getDataSource shows, so the prefix
                    // pattern finds the row for this name.
                    List<UpdataFishEntity> fishList = updataFishEntityDao.queryBuilder().where(UpdataFishEntityDao.Properties.FishName.like(fishNameStr + "#%")).list();
                    if (fishList.size() > 0) {
                        dialog = new AddFishDialog2(OceangoingActivity.this, OceangoingActivity.this.fishName);
                        dialog.show();
                        dialog.setPage(fishEntities, position);
                        dialog.setClickListener(new AddFishDialog2.ClickListenerInterface() {
                            @Override
                            public void doConfirm(View view, String fishTypeStr, String fishWeightStr, String fishUnitStr, String fishAmountStr, HashMap<String, String> unitMap, HashMap<String, String> standMap) {
                                ((TextView) adapter.getViewByPosition(fishRecy, position, R.id.fishtype_tv)).setText(fishTypeStr);
                                ((TextView) adapter.getViewByPosition(fishRecy, position, R.id.fishamount_tv)).setText(fishAmountStr);
                                ((TextView) adapter.getViewByPosition(fishRecy, position, R.id.fishweight_tv)).setText(fishWeightStr);
                                ((TextView) adapter.getViewByPosition(fishRecy, position, R.id.fishunit_tv)).setText(fishUnitStr);
                                CatchVO catchVO = new CatchVO();
                                FishEntity entity = new FishEntity();
                                entity.setFishName(fishTypeStr);
                                entity.setFishAmount(fishAmountStr);
                                entity.setFishUnit(fishUnitStr);
                                entity.setFishWidght(fishWeightStr);
                                catchVO.a1 = fishNameMap.get(fishTypeStr);
                                // Replacing at position keeps both map lists aligned with the
                                // edited row.
                                hashMaps.set(position, standMap);
                                catchVO.e1 = fishWeightStr;
                                hashMaps1.set(position, unitMap);
                                fishUnitMap = hashMaps1.get(position);
                                catchVO.f1 = fishUnitMap.get(fishUnitStr);
                                // The edited amount must be a whole number for Integer.parseInt.
                                catchVO.b1 = Integer.parseInt(fishAmountStr);
                                fishEntities.set(position, entity);
                                fishCatchVos.set(position, catchVO);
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
                        ToastUtils.showShort(R.string.nofish);
                    }
                } else if (view.getId() == R.id.deleteFish_Btn) {//删除鱼的按钮
                    if (null != submitDialog)
                        submitDialog = null;
                    submitDialog = new SubmitDialog(OceangoingActivity.this, 3);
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

    /*组合 jsonString*/
    private HashMap<String, String> submitHashMap() {
        // Picks the log to send: a queued log set by submitData (netMessageList is then reloaded
        // from it), an opened log overwritten with the page, or a new entity with T true and five
        // sends allowed. It fills a LogVO, encrypts its JSON with the user's newest AES key, and
        // returns the parameters, or null when there is no key.
        entity = new OceangoingEntity();
        if (null != recordOceanEntity) {
            entity = recordOceanEntity;
            netMessageList = new Gson().fromJson(entity.getNetData(), new TypeToken<List<NetMessageEntity>>() {
            }.getType());
        } else if (null != oceanEntity) {
            entity = setPageData(true, oceanEntity);
        } else {
            entity = setPageData(true, entity);
            // A new log may go out up to five times through the resend loop in submitData.
            entity.setSendNum(5);
        }
        int workType = entity.getWorkType();
        netVoList = new ArrayList<>();
        LogVO logVO = new LogVO();
        String y = entity.getY();
        // A log the server already accepted carries its server id Y, which goes out as the LogVO
        // id.
        if (!TextUtils.isEmpty(y)) {
            logVO.id = y;
        }
        LogUtils.e("日志id--------------->" + y);
        logVO.XX = "0";
        logVO.A = SPUtils.getInstance().getString("shipName");
        logVO.B = huhao;
        logVO.C = mmsi;
        logVO.Q2 = nationality;
        logVO.R2 = nationalityNum;
        logVO.W2 = registrationNum;
        logVO.V2 = imo;
        // The host time under "time", when present, is sent as E. F and G carry the position
        // fetched just before submitting and are left out when none arrived.
        String time = SPUtils.getInstance().getString("time");
        if (!TextUtils.isEmpty(time)) {
            logVO.E = DateChangeUtils.changeDate(time);
        }
        LogUtils.e("防伪纬度-------->" + latitude);
        if (!TextUtils.isEmpty(latitude)) {
            logVO.F = ChangeTimeZone.LocationFormat(latitude);
        }
        LogUtils.e("防伪经度-------->" + longitude);
        if (!TextUtils.isEmpty(longitude)) {
            logVO.G = ChangeTimeZone.LocationFormat(longitude);
        }
        // O is the log type as setPageData stored it.
        logVO.O = entity.getLogType() + "";
        // Work types 7, 8 and 9 are sent as "10", "12" and "18"; any other type is sent as its
        // index plus one, so 0 becomes "1".
        if (7 == workType) {
            logVO.P = "10";
        } else if (8 == workType) {
            logVO.P = "12";
        } else if (9 == workType) {
            logVO.P = "18";
        } else {
            logVO.P = String.valueOf(entity.getWorkType() + 1);
        }
        // Q is the first net's set time, converted from the chosen zone to UTC.
        logVO.Q = ChangeTimeZone.CSTToUTC(netMessageList.get(0).getXiaGouDate(), timeZonePosition - 12);
        if (workType == 0) {
            String yeGangLong = entity.getYeGangLong();
            // Empty environment fields are left out; filled ones are parsed with Double.valueOf,
            // which needs a number.
            if (!TextUtils.isEmpty(yeGangLong)) logVO.W = Double.valueOf(yeGangLong);
            String tuoJieNum = entity.getTuoJieNum();
            if (!TextUtils.isEmpty(tuoJieNum)) logVO.X = Double.valueOf(tuoJieNum);
            String waterDegree = entity.getWaterDegree();
            if (!TextUtils.isEmpty(waterDegree)) logVO.K1 = Double.valueOf(waterDegree);
            String waterDepth = entity.getWaterDepth();
            if (!TextUtils.isEmpty(waterDepth)) logVO.J1 = Double.valueOf(waterDepth);
            String canSee = entity.getCanSee();
            if (!TextUtils.isEmpty(canSee)) logVO.S1 = Double.valueOf(canSee);
            String qiDegree = entity.getQiDegree();
            if (!TextUtils.isEmpty(qiDegree)) logVO.T1 = Double.valueOf(qiDegree);
            String langXiang = entity.getLangXiang();
            if (!TextUtils.isEmpty(langXiang)) logVO.U1 = Double.valueOf(langXiang);
            String langHeight = entity.getLangHeight();
            if (!TextUtils.isEmpty(langHeight)) logVO.V1 = Double.valueOf(langHeight);
            String fengSu = entity.getFengSu();
            if (!TextUtils.isEmpty(fengSu)) logVO.W1 = Double.valueOf(fengSu);//风速
            String fengXiang = entity.getFengXiang();
            if (!TextUtils.isEmpty(fengXiang)) logVO.X1 = Double.valueOf(fengXiang);//风向
            String liuSu = entity.getLiuSu();
            if (!TextUtils.isEmpty(liuSu)) logVO.Y1 = Double.valueOf(liuSu);//流速
            String liuxiang = entity.getLiuxiang();
            if (!TextUtils.isEmpty(liuxiang)) logVO.Z1 = Double.valueOf(liuxiang);//流向

            /*目标鱼种*/
            String targetFishName = entity.getTargetFish();
            // Only a name found in fishNameMap1 is sent as M2; otherwise M2 stays unset.
            String targetFishCode = fishNameMap1.get(targetFishName);
            LogUtils.e(targetFishCode);
            if (!TextUtils.isEmpty(targetFishCode)) {
                logVO.M2 = targetFishCode;
            }

            // One NetVo per saved net: a is its 1-based number, b and e the set and haul times in
            // UTC, d and c the set longitude and latitude, and g and f the haul longitude and
            // latitude. o is the remark, p the catch status and EE the catch list from JSON. Each
            // position part is formatted together with the page's matching direction flag.
            for (int i = 0; i < netMessageList.size(); i++) {
                /*每一网的数据*/
                NetVo netVo = new NetVo();
                netVo.a = netMessageList.get(i).getNetPosition();//第几网
                netVo.b = ChangeTimeZone.CSTToUTC(netMessageList.get(i).getXiaGouDate(), timeZonePosition - 12);//下钩时间
                String longLoaction = netMessageList.get(i).getXiaGouLocation().split(",")[0];
                // Parts shorter than four characters leave the NetVo coordinate unset.
                if (longLoaction.length() >= 4) {
                    netVo.d = ChangeTimeZone.LocationFormat(longLoaction, jingDuPosition);
                }
                String latitudeUpLocation = netMessageList.get(i).getXiaGouLocation().split(",")[1];
                if (latitudeUpLocation.length() >= 4) {
                    netVo.c = ChangeTimeZone.LocationFormat(latitudeUpLocation, weiDuPosition);
                }
                netVo.e = ChangeTimeZone.CSTToUTC(netMessageList.get(i).getQiGouDate(), timeZonePosition - 12);//起钩时间
                String longLoaction1 = netMessageList.get(i).getQiGouLocation().split(",")[0];
                if (longLoaction1.length() >= 4) {
                    netVo.g = ChangeTimeZone.LocationFormat(longLoaction1, jingDuPosition1);
                }
                String latitudeUpLocation1 = netMessageList.get(i).getQiGouLocation().split(",")[1];
                if (latitudeUpLocation1.length() >= 4) {
                    netVo.f = ChangeTimeZone.LocationFormat(latitudeUpLocation1, weiDuPosition1);
                }
                netVo.o = netMessageList.get(i).getRemark();//备注
                netVo.p = netMessageList.get(i).getYuhuoradioStatus();//渔获状态
                String fishAsString = netMessageList.get(i).getFishCatchVo();/*EE*/
                netVo.EE = new Gson().fromJson(fishAsString, new TypeToken<List<CatchVO>>() {
                }.getType());
                netVoList.add(netVo);
            }
            logVO.NN = netVoList;
        } else {//直接拖网，只有第一网
            // The direct-trawl log sends only the first net: S is the longitude, R the latitude
            // and I2 the remark.
            String lngLocation = netMessageList.get(0).getXiaGouLocation().split(",")[0];
            if (lngLocation.length() >= 4) {
                logVO.S = ChangeTimeZone.LocationFormat(lngLocation, jingDuPosition2);
            }
            String latLocation = netMessageList.get(0).getXiaGouLocation().split(",")[1];
            if (latLocation.length() >= 4) {
                logVO.R = ChangeTimeZone.LocationFormat(latLocation, weiDuPosition2);
            }
            logVO.I2 = netMessageList.get(0).getRemark();
        }
        // This JSON is the plaintext that is encrypted below.
        String jsonStr = gson.toJson(logVO);
        LogUtils.e(jsonStr);
        saveLogMap = new HashMap<>();
        String country1 = entity.getRecordStr();
        Integer countryNum = countryMap2.get(country1);
        // For country numbers 1 and 101 to 105, the request also carries a user name and an MD5
        // digest under "pwd".
        if (null != countryNum &&
                (countryNum == 1 || countryNum == 101 || countryNum == 102 || countryNum == 103 || countryNum == 104 || countryNum == 105)) {
            saveLogMap.put("name", "elog_user");
            String pwd = "YOUR_PASSWORD" + "YOUR_SALT";
            String psd = MD5Util.MD5_old(pwd);
            saveLogMap.put("pwd", psd);
        }
        // Only the user's newest key row (highest id) is used. Its id goes out as "i" beside the
        // ciphertext "log" that AESUtils.encryptData produced with its key.
        List<AESKeyEntity> aesKeyEntityList = aesKeyEntityDao.queryBuilder().
                where(AESKeyEntityDao.Properties.OwnId.eq(uid)).
                orderDesc(AESKeyEntityDao.Properties.Id).
                limit(1).list();
        if (aesKeyEntityList.size() > 0) {
            String key = aesKeyEntityList.get(0).getAESId();
            String keyString = aesKeyEntityList.get(0).getAESKey();
            String log = AESUtils.encryptData(keyString, jsonStr);/*加密*/
            LogUtils.e(log);
            saveLogMap.put("log", log);
            saveLogMap.put("i", key);
            return saveLogMap;
        } else {
            return null;
        }

    }

    /*准备发送数据到服务器*/
    private void submit() {
        // When NorroFenCommUtils.isHaveKey reports no key, only a toast is shown. logStatus is 0
        // for a new log, 1 when the button offers modify-submit, and 2 otherwise. A modification
        // is refused once more than 86,400,000 ms (24 hours) have passed since getLogData, the
        // send time stored by submitSuccess; 25 hours later the cannot_modify_log toast appears.
        if (!NorroFenCommUtils.isHaveKey()) {
            ToastUtils.showShort(R.string.nokey);
            return;
        }
        if (oceanEntity == null)
            logStatus = 0;
        else if (getResources().getString(R.string.modify_submit).equals(submitLogBtn.getText().toString())) {//已发送成功的日志修改
            if (System.currentTimeMillis() - oceanEntity.getLogData() > 1000 * 60 * 60 * 24) {
                ToastUtils.showShort(R.string.cannot_modify_log);
                return;
            }
            logStatus = 1;
        } else {
            logStatus = 2;
        }
        submitDialog = new SubmitDialog(this, logStatus, timeLargeNow);
        submitDialog.show();
        submitDialog.setClickListener(new SubmitDialog.ClickListenerInterface() {
            @Override
            public void doConfirm() {
                // the check position (F, G) is the one found for this submit, or none
                latitude = null;
                longitude = null;
                showProgressBar();
                submitDialog.dismiss();
                // The port check blocks, so it runs on a new thread. With the host reachable and a
                // host time stored, the position is requested with tag 100, and submitData
                // continues from the location callbacks; otherwise submitData runs straight away
                // on this thread.
                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        /*对北斗主机的端口 192.168.1.172:8087 进行监测*/
                        if (PortTestUtils.checkPort(Constants.BOX_URL, 10000)) {
                            String time = SPUtils.getInstance().getString("time");
                            if (!TextUtils.isEmpty(time)) {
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
     * The log's country picks the server address: "其他(Other)" uses Constants.yuLao_IP with country
     * number 0, and any other name uses its stored IP and number. With no address, the progress
     * closes and nothing is sent.
     */
    private void submitData(int logStutas) {
        saveLogMap = submitHashMap();
        String currentCountryStr = entity.getRecordStr();
        Integer countryNum = 0;
        if ("其他(Other)".equals(currentCountryStr)) {/*日志的国家选择其他*/
            countryIp = Constants.yuLao_IP;
        } else {
            countryNum = countryMap2.get(currentCountryStr);
            countryIp = countryMap.get(currentCountryStr);
        }
        if (TextUtils.isEmpty(countryIp)) {
            ToastUtils.showShort(R.string.noip);/*抱歉 该国家未入库*/
            hideProgress();
            return;
        }
        switch (logStutas) {
            // A new log takes the user's next log index, which needs an existing LogIndexTable
            // row; without one, nothing is stored or sent. The log is inserted as unsent, and the
            // index row is updated to the same value.
            case 0:
                List<LogIndexTable> logList = logIndexTableDao.queryBuilder().
                        where(LogIndexTableDao.Properties.Uid.eq(uid)).
                        orderDesc(LogIndexTableDao.Properties.Id).
                        limit(1).list();
                if (logList.size() > 0) {
                    logIndex = logList.get(0).getLogIndex();
                    logIndex = logIndex + 1;
                    entity.setLogIndex(logIndex);/*设置日志的记录索引*/
                    entity.setStatus("未发送");
                    oceangoingEntityDao.insert(entity);
                    logIndexTableDao.update(new LogIndexTable(logList.get(0).getId(), uid, logIndex));
                    /*查询当前国家所有未发送的日志*/
                    QueryBuilder<OceangoingEntity> builder = oceangoingEntityDao.queryBuilder();
                    // Every submitted, unsent log of this user and country with sends left is then
                    // sent, including the one just stored. Each gets one fewer send, so a new log
                    // starting at five is stored with four before its first send.
                    builder.where(OceangoingEntityDao.Properties.Uid.eq(uid));/*用户id*/
                    builder.where(OceangoingEntityDao.Properties.RecordStr.eq(currentCountryStr));/*入库国家*/
                    builder.where(OceangoingEntityDao.Properties.Status.eq("未发送"));/*未发送的状态*/
                    builder.where(OceangoingEntityDao.Properties.T.eq(true));/*已提交*/
                    builder.where(OceangoingEntityDao.Properties.SendNum.gt(0));/*发送次数大于0*/
                    List<OceangoingEntity> searchList = builder.list();
                    if (searchList.size() > 0) {/*逐条发送*/
                        for (int i = 0; i < searchList.size(); i++) {
                            // Setting recordOceanEntity makes submitHashMap build the parameters
                            // from that stored log instead of from the page.
                            recordOceanEntity = searchList.get(i);
                            saveLogMap = submitHashMap();
                            Integer serieslogIndex = recordOceanEntity.getLogIndex();
                            /*修改本次日志的发送次数 -1*/
                            recordOceanEntity.setSendNum(recordOceanEntity.getSendNum() - 1);
                            oceangoingEntityDao.update(recordOceanEntity);/*修改本地日志的数据*/
                            // The log index goes out in base 62; submitSuccess decodes it with
                            // trans62ToInt to find the row again.
                            threadPool.execute(new SendNorroFenRunable(entity.getLogType(), btnNum, countryIp, countryNum, NumberUtil.transIntTo62(serieslogIndex), token, saveLogMap));
                        }
                    }
                }
                break;
            case 1://已发送成功的日志修改
                // Tag -2 tells submitSuccess this was a modification; the log goes back to unsent
                // until the server confirms.
                btnNum = -2;
                entity.setStatus("未发送");
                oceangoingEntityDao.update(entity);/*修改本地日志的数据*/
                threadPool.execute(new SendNorroFenRunable(entity.getLogType(), btnNum, countryIp, countryNum, NumberUtil.transIntTo62(entity.getLogIndex()), token, saveLogMap));
                break;
            case 2:
                /*修改本地日志的数据*/
                btnNum = -1;
                // Tag -1 marks a resend of a stored log, which keeps its index.
                oceangoingEntityDao.update(entity);
                threadPool.execute(new SendNorroFenRunable(entity.getLogType(), btnNum, countryIp, countryNum, NumberUtil.transIntTo62(entity.getLogIndex()), token, saveLogMap));
                break;
        }
    }

    /*过一遍设定好的条件*/
    private boolean isOkSubmit() {
        /*所在页面的网次*/
        if (SPUtils.getInstance().getInt("workTypePosition_4") == 0) {
            // Returns true after a toast as soon as a check fails, and false when all checks pass.
            // On the hook form, every net needs both positions complete, at least one catch and
            // real dates, and the haul must come more than nine minutes after the set. On other
            // forms, only the first net's position and date are checked.
            for (int i = 0; i < netMessageList.size(); i++) {
                String location = netMessageList.get(i).getXiaGouLocation();
                String location1 = netMessageList.get(i).getQiGouLocation();
                String fishNum = netMessageList.get(i).getFishMsg();
                String dgDate = netMessageList.get(i).getXiaGouDate();
                String qgDate = netMessageList.get(i).getQiGouDate();
                if (i == 0) {
                    // For the first net, it also notes whether the set date is later than the
                    // host's date. Both are compared as integers, and a parse failure leaves
                    // timeLargeNow unchanged.
                    String currentLogDate = DateChangeUtils.changeDate10(dgDate);
                    String nowTime = SPUtils.getInstance().getString("time");
                    String nowTimeDate = DateChangeUtils.changeDate10(nowTime);
                    try {
                        if (!TextUtils.isEmpty(nowTimeDate))
                            timeLargeNow = Integer.parseInt(currentLogDate) > Integer.parseInt(nowTimeDate);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (location.contains("x") || location1.contains("x")) {
                    ToastUtils.showLong(getResources().getString(R.string.please_fillin_the_latitude_and_longitude));//未填写经纬度
                    return true;
                }
                // "[]" is the JSON of an empty catch list.
                if ("[]".equals(fishNum)) {
                    ToastUtils.showLong(getResources().getString(R.string.please_fillin_the_fishNum));//未填写捕鱼信息
                    return true;
                }
                // A date still holding the placeholder text in either language was never chosen.
                if (dgDate.contains("日期") || dgDate.contains("时间") || dgDate.contains("Time") || dgDate.contains("Date")
                        || qgDate.contains("日期") || qgDate.contains("时间") || qgDate.contains("Time") || qgDate.contains("Date")) {
                    ToastUtils.showLong(R.string.selecttime);
                    return true;
                }
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmm");
                Date downDate = null;
                try {
                    downDate = simpleDateFormat.parse(dgDate);
                    //起钩时间需晚于下钩时间 9 分钟以上(9*60*1000=540000）
                    Date downDateLast = new Date(downDate.getTime() + 540000);
                    // With 540000 ms added to the set time, the haul must fall after that point: a
                    // set at 12:00 with a haul at 12:09 is refused, while a haul at 12:10 passes.
                    // A string that does not parse is only logged and does not block.
                    Date upDate = simpleDateFormat.parse(qgDate);
                    if (!downDateLast.before(upDate)) {
                        ToastUtils.showShort(R.string.timelater);
                        return true;
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        } else {
            String location = netMessageList.get(0).getXiaGouLocation();
            String dgDate = netMessageList.get(0).getXiaGouDate();
            if (location.contains("x")) {
                ToastUtils.showLong(getResources().getString(R.string.please_fillin_the_latitude_and_longitude));//未填写经纬度
                return true;
            }
            if (dgDate.contains("日期") || dgDate.contains("时间") || dgDate.contains("Time") || dgDate.contains("Date")) {
                ToastUtils.showLong(R.string.selecttime);
                return true;
            }
        }
        return false;
    }

    /**
     * @param type 1为鱼种名称，3为作业类型
     * @return 资源数组
     */
    private String[] getDataSource(int type) {
        // Reads the ship's fish twice: newest first for the add-fish names and both maps,
        // unordered for the target-fish list. Only the part before "#" is kept. Type 1 returns the
        // names, or null when there are none; type 3 returns the work-type array; anything else
        // returns null.
        updataFishEntityDao = MyApplication.getDaoInstant().getUpdataFishEntityDao();
        fishNameList = updataFishEntityDao.queryBuilder().where(UpdataFishEntityDao.Properties.ShipId.eq(shipId)).orderDesc(UpdataFishEntityDao.Properties.Time).list();
        fishNameList2 = updataFishEntityDao.queryBuilder().where(UpdataFishEntityDao.Properties.ShipId.eq(shipId)).list();
        if (type == 1) {
            if (fishNameList.size() > 0) {
                fishName = new ArrayList<>();
                fishName2 = new ArrayList<>();
                for (int i = 0; i < fishNameList.size(); i++) {
                    fishName.add(fishNameList.get(i).getFishName().split("#")[0]);
                    fishName2.add(fishNameList2.get(i).getFishName().split("#")[0]);
                    fishNameMap.put(fishNameList.get(i).getFishName().split("#")[0], fishNameList.get(i).getFishId());
                    fishNameMap1.put(fishNameList.get(i).getFishName().split("#")[0], fishNameList.get(i).getFishDaima());
                }
                String[] array = new String[fishName.size()];
                fishName.toArray(array);
                return array;
            }
        } else if (type == 3) {
            return getResources().getStringArray(R.array.workTypes2);
        }
        return null;
    }

    /**
     * Toggles between east (1) and west (0) and swaps the image; the caller stores the returned
     * flag.
     */
    public int showjingDuPicture(int jingDuPosition, ImageView jingDuImg) {
        if (jingDuPosition == 0) {
            jingDuImg.setImageResource(R.drawable.dongjing);
            jingDuPosition = 1;
        } else {
            jingDuImg.setImageResource(R.drawable.xijing);
            jingDuPosition = 0;
        }
        return jingDuPosition;
    }

    /**
     * Toggles between north (1) and south (0) and swaps the image; the caller stores the returned
     * flag.
     */
    public int showweiDuPicture(int weiDuPosition, ImageView weiDuImg) {
        if (weiDuPosition == 0) {
            weiDuImg.setImageResource(R.drawable.beiwei);
            weiDuPosition = 1;
        } else {
            weiDuImg.setImageResource(R.drawable.nanwei);
            weiDuPosition = 0;
        }
        return weiDuPosition;
    }

    /**
     * Touches that no child handled close the keyboard while a view has focus; the result of the
     * hide call is returned instead of the normal handling.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getCurrentFocus() != null) {
            InputMethodManager manager = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
            return manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
        return super.onTouchEvent(event);
    }

    /**
     * Unregistering stops this screen from receiving further EventBus events, and the log
     * references are dropped.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (null != oceanEntity)
            oceanEntity = null;
        if (null != entity) {
            entity = null;
        }
    }

    /**
     * Removing the sticky log means the next opening of this screen starts as a new log unless a
     * new event is posted.
     */
    @Override
    protected void onStop() {
        super.onStop();
        OceangoingEntity stickyEvent = EventBus.getDefault().getStickyEvent(OceangoingEntity.class);
        // Better check that an event was actually posted before
        if (stickyEvent != null) {
            // "Consume" the sticky event
            EventBus.getDefault().removeStickyEvent(stickyEvent);
        }
    }

    /**
     * On each press, the keyboard is hidden when the focused view is an EditText and the press
     * falls outside it; the event is then dispatched normally.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            //判断输入框是否需要关闭软键盘
            if (isShouldHideKeyboard(v, ev)) {
                hideKeyboard(v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Compares the press with the field's window bounds. A field at (100, 400) sized 300 by 80
     * keeps the keyboard for a press at (150, 450) and hides it for one at (50, 450).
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
                //点击位置在EditText内，不隐藏软键盘
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * A null token is ignored; otherwise the keyboard for that window is hidden.
     */
    private void hideKeyboard(IBinder token) {
        if (token != null) {
            InputMethodManager im = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public boolean getIsFullScreen() {
        return false;
    }

    @Override
    public BasePresenter initPresenter() {
        return new SubmitLogPresenter();
    }

    /**
     * The dialog text is fixed when the dialog is created. hideProgress clears the reference, so
     * the next call picks the text again from updateKeyPosition.
     */
    @Override
    public void showProgressBar() {
        if (null == loadingDialog) {
            if (updateKeyPosition == 1) {
                loadingDialog = new LoadingDialog(this, "正在更新密钥");
            } else
                loadingDialog = new LoadingDialog(this, getResources().getString(R.string.submiting));
        }
        loadingDialog.show();
    }

    @Override
    public void hideProgress() {
        if (loadingDialog != null) {
            loadingDialog.close();
            loadingDialog = null;
        }
    }

    @Override
    public void onSubmitLogSuccess(ResponseEntity entity) {
    }

    /**
     * r "0" stores the edited log and closes the screen. "-1" means the account is active
     * elsewhere, and the dialog leads to the login screen. "-2" asks for a new login. Anything
     * else reports a system error and closes.
     */
    @Override
    public void onReviseLogSuccess(ResponseEntity entity) {
        hideProgress();
        if (entity.r.equals("0")) {
            ToastUtils.showShort("修改成功");
            oceangoingEntityDao.update(this.entity);
            finish();
        } else if (entity.r.equals("-1")) {
            {
                final CommonDialog dialog = new CommonDialog(OceangoingActivity.this);
                dialog.setTitle("警告");
                dialog.setEnsure("确定");
                dialog.setContent("您的账号已在别处登录，请重新登录");
                dialog.setOnEnsureClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        exitApp();
                        OceangoingActivity.this.startActivity(new Intent(OceangoingActivity.this, LoginActivity.class));
                    }
                });
                dialog.show();
            }
        } else if (entity.r.equals("-2")) {
            ToastUtils.showLong("身份认证过期，请重新登录");
        } else {
            ToastUtils.showLong("系统异常");
            finish();
        }
    }

    /**
     * resultCode 0 with a JSON body gives latitude and longitude strings that start with a
     * direction word and split on "#" into four parts. Tag 100 first resumes submitData and
     * becomes -100, so no field changes. Tags 0, 1 and 2 pick the fields to fill. resultCode -1
     * clears that pair of fields, or for tag 100 submits without a position.
     */
    @Override
    public void onGetLocation(ResponseEntity entity) {
        if (0 == entity.resultCode) {
            String result = entity.resultString;
            if (!TextUtils.isEmpty(result)) {
                GetLocationFromCore core = gson.fromJson(result, GetLocationFromCore.class);
                latitude = core.getLat();/*纬度*/
                longitude = core.getLon();
                core.getDeviceType();
                core.getCreateTime();
                if (btnNum == 100) {/*提交日志前获取防伪经纬度的请求*/
                    btnNum = -100;
                    submitData(logStatus);
                }
                /*把经纬度展示出来，先判断纬度值*/
                if (!TextUtils.isEmpty(latitude)) {
                    // "北" (north) sets the latitude flag to 1 and anything else to 0; "东" (east)
                    // below does the same for longitude.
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
                    } else {/*南纬*/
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
                    String[] latiStr = latitude.split("#");
                    // Latitude needs exactly four parts and longitude at least four before the
                    // degree, minute and second fields are filled.
                    if (latiStr.length == 4) {
                        switch (btnNum) {
                            case 0:
                                degreeEts.setText(latiStr[1]);
                                minuteEts.setText(latiStr[2]);
                                secondsEts.setText(latiStr[3]);
                                break;
                            case 1:
                                degreeEt1.setText(latiStr[1]);
                                minuteEt1.setText(latiStr[2]);
                                secondsEt1.setText(latiStr[3]);
                                break;
                            case 2:
                                degreeEtsNow.setText(latiStr[1]);
                                minuteEtsNow.setText(latiStr[2]);
                                secondsEtsNow.setText(latiStr[3]);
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
                    } else {/*西经*/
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
                    String[] longiStr = longitude.split("#");
                    if (longiStr.length >= 4) {
                        switch (btnNum) {
                            case 0:
                                degreeEt.setText(longiStr[1]);
                                minuteEt.setText(longiStr[2]);
                                secondsEt.setText(longiStr[3]);
                                break;
                            case 1:
                                degreeEt2.setText(longiStr[1]);
                                minuteEt2.setText(longiStr[2]);
                                secondsEt2.setText(longiStr[3]);
                                break;
                            case 2:
                                degreeEtNow.setText(longiStr[1]);
                                minuteEtNow.setText(longiStr[2]);
                                secondsEtNow.setText(longiStr[3]);
                                break;
                        }
                    }
                }
            }
        } else if (entity.resultCode == -1) {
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

    @Override
    public void onGetTrueLocation(ResponseEntity entity) {
    }

    /**
     * On r "0", the RSA-encrypted key is decrypted with privateKeyStr. It is stored with its id
     * for this user only when decryption gives a value, and the screen closes either way.
     */
    @Override
    public void onGetAESKeySuccess(ResponseEntity entity) {
        if ("0".equals(entity.r)) {
            String keyId = entity.i;/*密钥id*/
            String securityKey = entity.a;/*加密后的密钥*/
            String uid = SPUtils.getInstance().getString("ownId");
            String key = null;
            if (!TextUtils.isEmpty(securityKey)) {
                try {
                    key = RSAUtils.decryptByPrivateKey(securityKey, privateKeyStr);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            AESKeyEntity aesKeyEntity = new AESKeyEntity();
            aesKeyEntity.setAESId(keyId);
            aesKeyEntity.setAESKey(key);
            aesKeyEntity.setOwnId(uid);
            if (null != key)
                aesKeyEntityDao.insert(aesKeyEntity);
        }
        finish();
    }

    @Override
    public void onLogFailure(String msg) {
    }

    @Override
    public void onLogToVmsFailure(String msg) {
    }

    @Override
    public void onGetTrueLocationFailure(String msg) {
    }

    @Override
    public void onSubmitToVmsSuccess(ResponseEntity entity) {
    }

    /**
     * Handles the posted send result. On r "0", all of the user's drafts are deleted and the
     * stored log is found by the returned index. Depending on the tag, it is marked sent with the
     * server id m and the send time, and the submit button is disabled. r "-1" leads to login; r
     * "2" shows the server message and either refreshes the key or closes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void submitSuccess(ResponseEntity entity) {/*发送结果*/
        hideProgress();
        if (entity.r.equals("0")) {
            ToastUtils.showLong(R.string.submit_success);
            /*删除草稿箱的日志记录*/
            List<OceangoingEntity> netMessageList = oceangoingEntityDao.queryBuilder().
                    where(OceangoingEntityDao.Properties.Uid.eq(uid),
                            OceangoingEntityDao.Properties.T.eq(false)).
                    list();
            // Drafts are the rows with T false, deleted one by one.
            for (int i = 0; i < netMessageList.size(); i++) {
                oceangoingEntityDao.deleteInTx(netMessageList.get(i));
            }
            LogUtils.e(entity.m);
            LogUtils.e(entity.a);
            // Field a holds the log index in base 62, decoded here to match the LogIndex column.
            int logIndex = NumberUtil.trans62ToInt(entity.a);
            List<OceangoingEntity> localLog = oceangoingEntityDao.queryBuilder().
                    where(OceangoingEntityDao.Properties.Uid.eq(uid),
                            OceangoingEntityDao.Properties.LogIndex.eq(logIndex)).
                    limit(1).list();
            if (localLog.size() > 0) {
                OceangoingEntity sendEntity = localLog.get(0);
                // Tag -1 (resend) stores the server id and send time; that time is what submit
                // checks against the 24-hour modify limit.
                if (btnNum == -1) {
                    sendEntity.setStatus("已发送");
                    sendEntity.setY(entity.m);/*提交后返回的日志id*/
                    sendEntity.setLogData(System.currentTimeMillis());
                    oceangoingEntityDao.update(sendEntity);
                    submitLogBtn.setText(getString(R.string.submit_over));
                } else if (btnNum == -2) {/*修改已发送的日志后重新发送*/
                    // Tag -2 (modification) only marks the log sent; it keeps its earlier id and
                    // send time.
                    sendEntity.setStatus("已发送");
                    oceangoingEntityDao.update(sendEntity);
                    submitLogBtn.setText(getString(R.string.modify_over));
                } else {
                    // Any other tag is a new log. Its oceanList slot is marked sent, which stops
                    // later saves from overwriting it and from storing a draft, and one more send
                    // is taken off its count.
                    if (oceanList.size() > recordPosition) {
                        this.entity.setStatus("已发送");
                        oceanList.set(recordPosition, this.entity);
                    }
                    sendEntity.setLogData(System.currentTimeMillis());
                    sendEntity.setStatus("已发送");
                    sendEntity.setSendNum(sendEntity.getSendNum() - 1);
                    sendEntity.setY(entity.m);/*提交后返回的日志id*/
                    oceangoingEntityDao.update(sendEntity);/*修改本地日志的数据*/
                    submitLogBtn.setText(getString(R.string.submit_over));
                }
                submitLogBtn.setClickable(false);
                submitLogBtn.setBackground(getResources().getDrawable(R.drawable.regisitok_button_shape));
            }
            // Clearing recordOceanEntity lets the next submitHashMap build from the page again.
            if (null != recordOceanEntity) {
                recordOceanEntity = null;
            }
        } else if (entity.r.equals("-1")) {
            {
                final CommonDialog dialog = new CommonDialog(OceangoingActivity.this);
                dialog.setTitle(R.string.warning);
                dialog.setEnsure(getResources().getString(R.string.ensure));
                dialog.setContent(getResources().getString(R.string.your_account_has_landed_elsewhere_please_re_login));
                dialog.setOnEnsureClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        exitApp();
                        OceangoingActivity.this.startActivity(new Intent(OceangoingActivity.this, LoginActivity.class));
                    }
                });
                dialog.show();
            }
        } else if (entity.r.equals("2")) {
            if (!TextUtils.isEmpty(entity.m)) {
                ToastUtils.showLong(entity.m + ",请联系管理员");
            }
            // When the message reports that key and ship do not match, a new key is fetched from
            // the host at Constants.BOX_URL. Field l is split on "##": the second part is stored
            // as the key id and the first as the key. The screen closes on success and on failure.
            if (entity.m != null && entity.m.contains("密钥和船舶不对应")) {
                /*密钥与船舶不对应时重新获取密钥*/
                updateKeyPosition = 1;
                showProgressBar();
                // The request runs on the io scheduler and its result is handled on the main
                // thread, where the dialog and finish calls are made.
                RetrofitUtils.getInstanse().
                        createApi(Constants.BOX_URL, NetService.class).
                        updateAESKey().
                        subscribeOn(Schedulers.io()).
                        observeOn(AndroidSchedulers.mainThread()).
                        subscribe(new Consumer<ResponseEntity>() {
                            @Override
                            public void accept(ResponseEntity responseEntity) throws Exception {
                                hideProgress();
                                if ("0".equals(responseEntity.r)) {/*成功获取 密钥*/
                                    String logIndex = responseEntity.l.split("##")[1];
                                    String location = responseEntity.l.split("##")[0];
                                    String uid = SPUtils.getInstance().getString("ownId");
                                    AESKeyEntity aesKeyEntity = new AESKeyEntity();
                                    aesKeyEntity.setAESId(logIndex);
                                    aesKeyEntity.setAESKey(location);
                                    aesKeyEntity.setOwnId(uid);
                                    aesKeyEntityDao.insertOrReplace(aesKeyEntity);
                                    LogUtils.e("获取密钥成功，密钥为" + logIndex);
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
            } else finish();
        }
    }

    /**
     * A failed key refresh is only logged, and the screen closes.
     */
    @Override
    public void onGetAESKeyFailure(String msg) {
        LogUtils.e("密钥更新失败");
        finish();
    }

    /**
     * For the check before submitting, a failed request still submits, just without F and G;
     * otherwise only the progress closes.
     */
    @Override
    public void onGetLocationFailure(String msg) {
        if (btnNum == 100) {
            btnNum = -100;
            submitData(logStatus);
        } else {
            hideProgress();
        }
        ToastUtils.showShort(R.string.get_location_failure);
    }

    /**
     * A failed send deletes all of the user's drafts. The toast is picked by whether the message
     * mentions "Socket" or "Connect", and the screen closes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void errorMsg(ErrorMsg event) {
        String msg = event.error;
        hideProgress();
        /*删除草稿箱的日志记录*/
        List<OceangoingEntity> list = oceangoingEntityDao.queryBuilder().
                where(OceangoingEntityDao.Properties.Uid.eq(uid),
                        OceangoingEntityDao.Properties.T.eq(false)).
                list();
        for (int i = 0; i < list.size(); i++) {
            oceangoingEntityDao.deleteInTx(list.get(i));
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
}
