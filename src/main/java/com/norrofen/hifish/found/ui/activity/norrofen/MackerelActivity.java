/*
 * Builds, checks, stores and sends a fishing log in two page modes chosen by the work-type
 * spinner: a near-shore form with up to eight net tabs, each holding set and haul times,
 * positions, catch and discard rows, and a high-seas form with a single position entry. Widget
 * values flow into NetMessageEntity objects (saveNetData), then into a MackerelEntity
 * (setPageData) that greenDAO stores as a draft or as a submitted row, and finally into an
 * encrypted LogVO map (submitHashMap) that a thread-pool runnable sends. Position lookups go
 * through the presenter and come back in onGetLocation, where btnNum decides which fields to fill
 * or whether to resume a submission. EventBus carries row deletions, calendar picks, the sticky
 * entity to edit and the send results back to this activity.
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
import com.norrofen.hifish.db.InformationEntityDao;
import com.norrofen.hifish.db.LogIndexTableDao;
import com.norrofen.hifish.db.MackerelEntityDao;
import com.norrofen.hifish.db.RecordCountryEntityDao;
import com.norrofen.hifish.db.ShipVoEntityDao;
import com.norrofen.hifish.db.UpdataFishEntityDao;
import com.norrofen.hifish.found.adapter.NorroFenAdapter.FishDiscardTypeAdapter2;
import com.norrofen.hifish.found.adapter.NorroFenAdapter.FishTypeAdapter;
import com.norrofen.hifish.found.adapter.NorroFenAdapter.NetTimeAdapter;
import com.norrofen.hifish.found.adapter.NorroFenAdapter.RecordAdapter;
import com.norrofen.hifish.found.adapter.NorroFenAdapter.TargetFishAdapter;
import com.norrofen.hifish.found.contract.NorroFenContract.SubmitLogContract;
import com.norrofen.hifish.found.entity.AESKeyEntity;
import com.norrofen.hifish.found.entity.ShipVoEntity;
import com.norrofen.hifish.found.entity.norroFen.CalDayEntity;
import com.norrofen.hifish.found.entity.norroFen.CatchVO;
import com.norrofen.hifish.found.entity.norroFen.DeleteDiscardEntity;
import com.norrofen.hifish.found.entity.norroFen.DeleteFishEntity;
import com.norrofen.hifish.found.entity.norroFen.DeleteNetEntity;
import com.norrofen.hifish.found.entity.norroFen.DisCardFishEntity;
import com.norrofen.hifish.found.entity.norroFen.DiscardVO;
import com.norrofen.hifish.found.entity.norroFen.ErrorMsg;
import com.norrofen.hifish.found.entity.norroFen.FishEntity;
import com.norrofen.hifish.found.entity.norroFen.GetLocationFromCore;
import com.norrofen.hifish.found.entity.norroFen.InformationEntity;
import com.norrofen.hifish.found.entity.norroFen.LogIndexTable;
import com.norrofen.hifish.found.entity.norroFen.LogVO;
import com.norrofen.hifish.found.entity.norroFen.MackerelEntity;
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
import com.norrofen.hifish.found.view.AddDeleteFishDialog2;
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
 * Of the view callbacks from SubmitLogContract only onGetLocation and onGetLocationFailure do any
 * work; the rest are empty, and send results arrive instead as ResponseEntity and ErrorMsg events
 * through the EventBus subscribers further down.
 */
public class MackerelActivity extends BaseMvpActivity<SubmitLogContract.ISubmitLogModel, SubmitLogContract.SubmitLogPresenter> implements SubmitLogContract.ISubmitLogView, View.OnClickListener {


    private View backBtn;
    private TextView timeTv1, timeTv2, timeTvTwo;
    private TextView hourTv1, hourTv2, hourTvTwo;
    private ScrollView createLog, createLog2;
    /**
     * One field serves both adding and editing a catch row; each open creates a new dialog and
     * stores it here, so the callbacks always dismiss the dialog opened last.
     */
    private AddFishDialog2 dialog;

    private AddDeleteFishDialog2 disCatchdialog;
    /**
     * Three coordinate groups share one pattern: degreeEt, degreeEt2 and degreeEtNow (with their
     * minute and second fields) hold longitude for the set, the haul and the high-seas position,
     * while degreeEts, degreeEt1 and degreeEtsNow hold the matching latitude. onGetLocation and
     * initLocation fill them in that pairing.
     */
    private EditText degreeEt, minuteEt, secondsEt, degreeEt1, minuteEt1, secondsEt1, degreeEt2, minuteEt2, secondsEt2, yeGangEt, tuoSuEt, startBuEt, netVerEt, netHorEt, fishDepthEt, fishDegreeEt,
            degreeEts, minuteEts, secondsEts, canSeeEt, fengXiangEt, fengSuEt, langXiangEt, langHeightEt, qiDegreeEt, liuSuEt, liuXiangEt, degreeEtNow, minuteEtNow,
            secondsEtNow, degreeEtsNow, minuteEtsNow, secondsEtsNow, beiZhuEt1, beiZhuEt2;
    private TextView targetFishTv, logTypeTv, timeZone, shipNameTv, timeZone1, shipNameTv1;
    private ImageView weiDuImg, jingDuImg, weiDuImg1, jingDuImg1, weiDuImg2, jingDuImg2, AddNetBtn;
    private Button addFishBtn, addDiscardBtn, submitLogBtn, pushStartBtn, pullOverBtn;
    private RecyclerView fishRecy, netRecy, recordRecy, fishDiscardRecy;
    private Spinner workTypeSp, weatherSpinner, seaSpinner, tuoWangSp, yuJuSp;
    private RadioGroup yuhuoRadio;
    /**
     * Catch-status code saved into each near-shore net entry; Y, N and U follow the three radio
     * buttons, and the default N matches the button that initView checks.
     */
    private String yuhuoRadioStatus = "N";

    private ArrayAdapter<String> fishDaiMaAdapter;
    private FishDiscardTypeAdapter2 fishDiscardTypeAdapter;
    private FishTypeAdapter fishTypeAdapter;
    private FishMsgAdapter<String> fishTypeAadapter;
    private ArrayAdapter<String> workTypeAadapter, yuJuGuiGeAdapter, seaTypeAadapter, tuoWangAdapter, weatherTypeAadapter;
    private NetTimeAdapter netTimeAdapter;
    private RecordAdapter recordAdapter;
    private LinearLayoutManager linearLayoutManager, linearLayoutManager1, linearLayoutManager3;
    /**
     * latitude and longitude hold the last strings returned by onGetLocation, in the
     * direction#degree#minute#second layout parsed there; submitHashMap copies them into log
     * fields F and G when they are not empty.
     */
    private String token, uid, shipId, mmsi, nationality, nationalityNum, huhao, registrationNum, imo, countryIp, longitude, latitude;
    /**
     * fishCatchVos, fishEntities, hashMaps and hashMaps1 are parallel lists for the current net:
     * index i in each describes the same catch row, so adding, editing and deleting a row touch
     * all four at the same index.
     */
    private ArrayList<CatchVO> fishCatchVos;
    private ArrayList<FishEntity> fishEntities;
    private ArrayList<String> uLogIdList, fishName, fishName2;
    private ArrayList<RecordEntity> recordEntities;
    /**
     * In near-shore mode netMessageList holds one NetMessageEntity per net tab, aligned by index
     * with netTimeEntities; in high-seas mode saveNetData leaves a single entry. The whole list is
     * stored as JSON in the entity's net data.
     */
    private ArrayList<NetMessageEntity> netMessageList;
    private ArrayList<NetVo> netVoList;
    /**
     * fishDiscardVos, disCardFishEntities, disHashMaps and disHashMaps1 are the matching parallel
     * lists for discarded fish, kept at equal length by the add, edit and delete handlers and
     * cleared together by cleanData.
     */
    private ArrayList<DiscardVO> fishDiscardVos;
    private ArrayList<DisCardFishEntity> disCardFishEntities;
    private ArrayList<NetTimeEntity> netTimeEntities;
    private ArrayList<HashMap<String, String>> hashMaps;
    private ArrayList<HashMap<String, String>> hashMaps1;
    private ArrayList<HashMap<String, String>> disHashMaps;
    private ArrayList<HashMap<String, String>> disHashMaps1;
    /**
     * Per-user counter read from LogIndexTable and raised by one for each new submission; the new
     * value is stored on the entity and passed through NumberUtil.transIntTo62 to the send
     * runnable.
     */
    private Integer logIndex;
    /**
     * Index parsed from the stored zoneTypePosition setting. Every time conversion passes
     * timeZonePosition - 12, so an index of 12 passes 0 and an index of 20 passes 8.
     */
    private int timeZonePosition;
    /**
     * Direction flags for the three coordinate groups: longitude 1 pairs with the dongjing image
     * and 0 with xijing, latitude 1 with beiwei and 0 with nanwei. Being static they are shared by
     * every instance of the activity, and initData sets them back to their defaults.
     */
    private static int jingDuPosition, weiDuPosition, jingDuPosition1, weiDuPosition1, jingDuPosition2, weiDuPosition2;
    private List<UpdataFishEntity> fishNameList, fishNameList2;
    private SubmitDialog submitDialog;
    /**
     * logStatus is 0 for a new log, 1 for a modification and 2 for a resend, chosen in submit()
     * and read again when a location reply resumes submitData; recordPosition indexes the selected
     * country tab and highSeaList, netListPosition the selected net tab and netMessageList.
     */
    private int logStatus, recordPosition, netListPosition;
    /**
     * entity is the log built for the current send, recordMklEntity a stored unsent row being
     * re-sent, temporaryDataEntity the restored or new draft, and mackeralEntity the log handed in
     * through the sticky event for editing.
     */
    private MackerelEntity entity, recordMklEntity, temporaryDataEntity, mackeralEntity;
    private Gson gson;
    private MackerelEntityDao mackerelEntityDao;
    private InformationEntityDao informationEntityDao;
    private LoadingDialog loadingDialog;
    private RecordCountryEntityDao recordCountryEntityDao;
    private AESKeyEntityDao aesKeyEntityDao;
    private UpdataFishEntityDao updataFishEntityDao;
    /**
     * Filled by getDataSource(1): fishNameMap maps a display name (the text before the first #) to
     * the fish id used in catch and discard records, fishNameMap1 maps it to the code sent as the
     * target fish, and fishUnitMap holds the unit map of the latest catch row.
     */
    private HashMap<String, String> fishNameMap = new HashMap<>();
    private HashMap<String, String> fishNameMap1 = new HashMap<>();
    private HashMap<String, String> fishUnitMap = new HashMap<>();
    /**
     * Both maps are keyed by country name from RecordCountryEntity: countryMap gives the address
     * submitData sends to, countryMap2 the country number passed to the sender and used to decide
     * the extra name and pwd entries.
     */
    private HashMap<String, String> countryMap;
    private HashMap<String, Integer> countryMap2;
    private String timezone;
    private TimePickerDialog timeDialog;
    private CalendarPopWindow calendarPopWindow;
    private PopupWindow popupwindow;
    private ShipVoEntityDao shipVoEntityDao;
    private LogIndexTableDao logIndexTableDao;
    /**
     * Set by isOkSubmit when the first net's date is later than the stored current time, then
     * handed to SubmitDialog.
     */
    private boolean timeLargeNow;
    /**
     * Tells onGetLocation what a reply is for: 0, 1 and 2 fill the set, haul and high-seas fields,
     * 100 marks a submit-time lookup that must resume submitData, -100 is the value after that
     * resume, and -1 and -2 mark a resend or a modification for submitSuccess.
     */
    private int btnNum;
    /**
     * Set to 1 just before the key refresh so showProgressBar builds its dialog with the
     * key-update text; at 0 the submitting text is used.
     */
    private int updateKeyPosition;
    /**
     * Taken once from ThreadPoolUtils in initData and used by submitData for every send runnable.
     */
    private ExecutorService threadPool;
    /**
     * Holds the map last built by submitHashMap; null when no AES key row exists for the user.
     */
    private HashMap<String, String> saveLogMap;

    /**
     * Constants.IS_ENGLISH picks between the two layouts, and both must define every view id that
     * initView looks up, since the casts and listener calls assume each view exists.
     */
    @Override
    protected int bindLayoutId() {
        if (!Constants.IS_ENGLISH) {
            //中文界面
            return R.layout.activity_mackerel;
        } else {
            //英文界面
            return R.layout.activity_mackerel_eng;
        }
    }

    /**
     * Binds the views and creates the empty working lists that initData, the adapters and the save
     * methods read. It also reads uid, shipId and token from SPUtils; every database query here
     * filters on uid or shipId, and the token goes to each send runnable.
     */
    @Override
    public void initView() {
        logTypeTv = (TextView) findViewById(R.id.logType_tv); //日志类型文字
        addFishBtn = (Button) findViewById(R.id.addFish_Btn);
        fishRecy = (RecyclerView) findViewById(R.id.fish_recy);
        fishDiscardRecy = findViewById(R.id.fishDiscard_recy);
        addDiscardBtn = (Button) findViewById(R.id.addDiscard_Btn);
        netRecy = (RecyclerView) findViewById(R.id.net_recy);
        recordRecy = (RecyclerView) findViewById(R.id.record_recy);
        backBtn = findViewById(R.id.back_btn);
        workTypeSp = (Spinner) findViewById(R.id.workType_tv);
        AddNetBtn = (ImageView) findViewById(R.id.add_net_image);
        hourTv1 = (TextView) findViewById(R.id.hour_tv1);
        hourTv2 = (TextView) findViewById(R.id.hour_tv2);
        timeTv1 = (TextView) findViewById(R.id.time_tv1);
        timeTv2 = (TextView) findViewById(R.id.time_tv2);
        createLog = (ScrollView) findViewById(R.id.createLog_scroll); //网次上网日志布局
        createLog2 = (ScrollView) findViewById(R.id.createLog_scroll2);
        submitLogBtn = (Button) findViewById(R.id.submitLog_btn);
        //每网次上网定位数据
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
        weatherSpinner = (Spinner) findViewById(R.id.weather_sp);
        seaSpinner = (Spinner) findViewById(R.id.sea_sp);
        yuhuoRadio = findViewById(R.id.yuhuo_radio);
        tuoWangSp = (Spinner) findViewById(R.id.tuowang_sp);
        yuJuSp = (Spinner) findViewById(R.id.guige_sp); //渔具类型规格选择
        targetFishTv = (TextView) findViewById(R.id.target_fish_Tv);
        yeGangEt = (EditText) findViewById(R.id.yegang_et);
        tuoSuEt = (EditText) findViewById(R.id.tuosu_et);
        startBuEt = (EditText) findViewById(R.id.startbu_et);
        netVerEt = (EditText) findViewById(R.id.netVer_et);
        netHorEt = (EditText) findViewById(R.id.netHor_et);
        fishDepthEt = (EditText) findViewById(R.id.waterdepth_et);
        fishDegreeEt = (EditText) findViewById(R.id.waterdegree_et);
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

        beiZhuEt2 = (EditText) findViewById(R.id.beiZhu_et);
        beiZhuEt1 = (EditText) findViewById(R.id.beiZhu_et2);

        timeZone = (TextView) findViewById(R.id.timer_tv); //时区
        timeZone1 = (TextView) findViewById(R.id.timer_tv_two);
        shipNameTv = (TextView) findViewById(R.id.shipName_tv); // 船名
        shipNameTv1 = (TextView) findViewById(R.id.shipName_tv1);

        pushStartBtn = (Button) findViewById(R.id.pushstart_Btn);
        pullOverBtn = (Button) findViewById(R.id.pullover_Btn);


        weiDuImg = (ImageView) findViewById(R.id.south_img);
        weiDuImg1 = (ImageView) findViewById(R.id.south_img1);
        weiDuImg2 = (ImageView) findViewById(R.id.south_img2);
        jingDuImg = (ImageView) findViewById(R.id.east_img);
        jingDuImg1 = (ImageView) findViewById(R.id.east_img1);
        jingDuImg2 = (ImageView) findViewById(R.id.east_img2);

        // Every list is created empty here so later add, clear and size calls never meet null;
        // highSeaList later receives one MackerelEntity per country tab through saveHighData.
        fishEntities = new ArrayList<>();
        fishCatchVos = new ArrayList<>();
        disCardFishEntities = new ArrayList<>();
        fishDiscardVos = new ArrayList<>();
        hashMaps = new ArrayList<>();
        hashMaps1 = new ArrayList<>();
        disHashMaps = new ArrayList<>();
        disHashMaps1 = new ArrayList<>();
        netTimeEntities = new ArrayList<>();
        netMessageList = new ArrayList<>();
        recordEntities = new ArrayList<>();
        highSeaList = new ArrayList<>();
        countryMap = new HashMap<>();
        countryMap2 = new HashMap<>();
        fishName = new ArrayList<>();
        fishName2 = new ArrayList<>();

        // Longitude degree fields accept 0–180, latitude degree fields 0–90 and every minute field
        // 0–59; the seconds fields have no range filter.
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


        yeGangEt.addTextChangedListener(new DecimalInputTextWatcher(qiDegreeEt,3, 2));
        tuoSuEt.addTextChangedListener(new DecimalInputTextWatcher(qiDegreeEt,3, 2));
        startBuEt.addTextChangedListener(new DecimalInputTextWatcher(qiDegreeEt,3, 2));
        netVerEt.addTextChangedListener(new DecimalInputTextWatcher(qiDegreeEt,3, 2));
        netHorEt.addTextChangedListener(new DecimalInputTextWatcher(qiDegreeEt,3, 2));
        fishDegreeEt.addTextChangedListener(new DecimalInputTextWatcher(qiDegreeEt,3, 2));
        fishDepthEt.addTextChangedListener(new DecimalInputTextWatcher(qiDegreeEt,3, 2));
        canSeeEt.addTextChangedListener(new DecimalInputTextWatcher(qiDegreeEt,3, 2));
        fengXiangEt.addTextChangedListener(new DecimalInputTextWatcher(qiDegreeEt,3, 2));
        fengSuEt.addTextChangedListener(new DecimalInputTextWatcher(qiDegreeEt,3, 2));
        langXiangEt.addTextChangedListener(new DecimalInputTextWatcher(qiDegreeEt,3, 2));
        langHeightEt.addTextChangedListener(new DecimalInputTextWatcher(qiDegreeEt,3, 2));
        qiDegreeEt.addTextChangedListener(new DecimalInputTextWatcher(qiDegreeEt,3, 2));
        liuSuEt.addTextChangedListener(new DecimalInputTextWatcher(qiDegreeEt,3, 2));
        liuXiangEt.addTextChangedListener(new DecimalInputTextWatcher(qiDegreeEt,3, 2));
        uid = SPUtils.getInstance().getString("ownId");
        shipId = SPUtils.getInstance().getString("shipId");
        token = SPUtils.getInstance().getString("token");
        // This check happens before initData attaches the change listener, so yuhuoRadioStatus
        // keeps its field default N rather than being set by the listener.
        yuhuoRadio.check(R.id.yuhuo_radio_btn2);
        TextChangedListener.textchangeListener(beiZhuEt1,100);
        TextChangedListener.textchangeListener(beiZhuEt2,100);
    }


    /**
     * Wires listeners, loads ship and country data, restores or prefills the page and then
     * attaches the tab and submit handlers. The order matters: registering with EventBus delivers
     * any sticky MackerelEntity into mackeralEntity before getPageData checks it, and initAdapter
     * must create the adapters that getPageData and the click helpers then use.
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
        hourTvTwo.setOnClickListener(this);
        pushStartBtn.setOnClickListener(this);
        pullOverBtn.setOnClickListener(this);
        weiDuImg.setOnClickListener(this);
        weiDuImg1.setOnClickListener(this);
        weiDuImg2.setOnClickListener(this);
        jingDuImg.setOnClickListener(this);
        jingDuImg1.setOnClickListener(this);
        jingDuImg2.setOnClickListener(this);
        addDiscardBtn.setOnClickListener(this);

        targetFishTv.setOnClickListener(this);

        // Default direction flags are longitude 1 and latitude 0, matching the dongjing and nanwei
        // images that cleanData restores for a new net tab.
        jingDuPosition = 1;
        jingDuPosition1 = 1;
        jingDuPosition2 = 1;
        weiDuPosition = 0;
        weiDuPosition1 = 0;
        weiDuPosition2 = 0;

        //设置状态栏颜色
        StatusBarUtil.setStatusBarColor(MackerelActivity.this, R.color.tabSelected);
        gson = new Gson();
        // Only API level 19 gets this soft-input mode set in code; on other versions the window
        // keeps its existing mode.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            //隐藏软键盘，界面随键盘平移
            getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
                            | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        }
        // EventBus delivers a pending sticky MackerelEntity to getData as soon as this activity
        // registers, so mackeralEntity is already set when getPageData runs below; onStop removes
        // the sticky event so the next opening starts as a new log.
        EventBus.getDefault().register(this);
        mackerelEntityDao = MyApplication.getDaoInstant().getMackerelEntityDao();
        aesKeyEntityDao = MyApplication.getDaoInstant().getAESKeyEntityDao();
        shipVoEntityDao = MyApplication.getDaoInstant().getShipVoEntityDao();
        logIndexTableDao = MyApplication.getDaoInstant().getLogIndexTableDao();

        if (threadPool == null) {
            threadPool = ThreadPoolUtils.getInstance();
        }
        //获取登陆账号下登陆的船编号对应的船信息
        List<ShipVoEntity> lists = shipVoEntityDao.queryBuilder()
                .where(ShipVoEntityDao.Properties.ShipId.eq(shipId))
                .list();
        // Only the first matching ship row is read; with none, the ship identity fields stay null
        // and submitHashMap puts nulls into the matching log fields.
        if (lists.size() > 0) {
            ShipVoEntity shipVoEntity = lists.get(0);
            nationality = shipVoEntity.getNationality(); //获取船旗国
            mmsi = shipVoEntity.getMmsi(); // 获取MMSI
            nationalityNum = shipVoEntity.getNationalityNum(); // 获取国际呼号
            huhao = shipVoEntity.getCallsign(); // 获取呼号
            registrationNum = shipVoEntity.getRegistrationNum(); // 获取登记号
            imo = shipVoEntity.getIMO(); //获取IMO
        }

        recordCountryEntityDao = MyApplication.getDaoInstant().getRecordCountryEntityDao();
        List<RecordCountryEntity> recordCountryEntities = recordCountryEntityDao.queryBuilder()
                .where(RecordCountryEntityDao.Properties.ShipId.eq(shipId))
                .list();
        // Each stored country becomes a tab with the first one preselected, and both maps are
        // filled by country name; a repeated name would add a second tab but overwrite the earlier
        // map entries.
        if (recordCountryEntities.size() > 0) {
            for (int i = 0; i < recordCountryEntities.size(); i++) {
                String country = recordCountryEntities.get(i).getCountry(); //国家
                String countryIp = recordCountryEntities.get(i).getCountryIp();//国家IP
                Integer countryNum = recordCountryEntities.get(i).getCountryNum();//国家num
                if (i == 0) {
                    recordEntities.add(new RecordEntity(country, true));
                } else {
                    recordEntities.add(new RecordEntity(country, false));
                }
                countryMap.put(country, countryIp);
                countryMap2.put(country, countryNum);
            }
        }
        // The Other tab is appended last in both cases, so recordEntities holds at least one entry
        // and the grid span count in initAdapter is at least 1; it is preselected only when no
        // countries are stored.
        if (recordCountryEntities.size() == 0) {
            recordEntities.add(new RecordEntity("其他(Other)", true));
        } else {
            recordEntities.add(new RecordEntity("其他(Other)", false));
        }

        informationEntityDao = MyApplication.getDaoInstant().getInformationEntityDao();
        List<InformationEntity> infoLists = informationEntityDao.queryBuilder()
                .where(InformationEntityDao.Properties.Uid.eq(uid), InformationEntityDao.Properties.Name.eq("zoneTypePosition"))
                .list();
        // The setting is stored as index#name; a value of 20#name gives timeZonePosition 20 and
        // timezone name. With no row, timeZonePosition stays 0 and timezone stays null.
        if (infoLists.size() > 0) {
            timeZonePosition = Integer.parseInt(infoLists.get(0).getStr().split("#")[0]);
            timezone = infoLists.get(0).getStr().split("#")[1];
        }


        // Translates the checked button into the one-letter status saved with the net; the
        // programmatic check calls in initNetData also pass through this listener, which keeps the
        // field in step with restored data.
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
        // initAdapter must run before getPageData because getPageData may replace the record and
        // net adapters and reads the spinners built here.
        initAdapter();

        // If restoring left no net entry, tab 0 is selected and the empty form is saved once, so
        // netMessageList.get(0) is valid for setPageData, isOkSubmit and submitHashMap.
        getPageData();
        if (netMessageList.size() == 0) {
            netListPosition = 0;
            // netTimeEntities already holds the first tab added by initAdapter, so index 0 exists;
            // the first tab is marked as not deletable.
            netTimeEntities.get(0).isSelected = true;
            netTimeEntities.get(0).isCanDelete = false;
            saveNetData();
        }

        // Listeners are attached after getPageData so they land on the adapters as they exist
        // after any restore; initPageData re-attaches the net-tab listener itself when it replaces
        // that adapter.
        clickNetTime();
        clickRecord();
        clickSubmit();

    }

    /**
     * Fills the fish lists and maps, builds the five spinners and sets up the country and net-tab
     * recycler views. The first net tab is added here, before getPageData may replace the tabs
     * with those of a stored log.
     */
    private void initAdapter() {
        //数据源
        getDataSource(1);
        //天气spinner
        weatherTypeAadapter = new ArrayAdapter<String>(MackerelActivity.this, R.layout.custom_spiner_text_item, getDataSource(5));
        weatherTypeAadapter.setDropDownViewResource(R.layout.custom_spinner_dropdown_item);
        weatherSpinner.setAdapter(weatherTypeAadapter);
        weatherSpinner.setPopupBackgroundResource(R.drawable.spinnepop);

        //海况
        seaSpinner.setDropDownWidth(350);
        seaTypeAadapter = new ArrayAdapter<String>(MackerelActivity.this, R.layout.custom_spiner_text_item, getDataSource(6));
        seaTypeAadapter.setDropDownViewResource(R.layout.custom_spinner_dropdown_item);
        seaSpinner.setAdapter(seaTypeAadapter);
        seaSpinner.setPopupBackgroundResource(R.drawable.spinnepop);
        seaSpinner.setDropDownWidth(300);

        //拖网
        tuoWangAdapter = new ArrayAdapter<String>(MackerelActivity.this, R.layout.custom_spiner_text_item, getDataSource(7));
        tuoWangAdapter.setDropDownViewResource(R.layout.custom_spinner_dropdown_item);
        tuoWangSp.setAdapter(tuoWangAdapter);
        tuoWangSp.setPopupBackgroundResource(R.drawable.spinnepop);
        tuoWangSp.setDropDownWidth(300);

        //渔具规格
        yuJuGuiGeAdapter = new ArrayAdapter<String>(MackerelActivity.this, R.layout.custom_spiner_text_item, getDataSource(8));
        yuJuGuiGeAdapter.setDropDownViewResource(R.layout.custom_spinner_dropdown_item);
        yuJuSp.setAdapter(yuJuGuiGeAdapter);
        yuJuSp.setPopupBackgroundResource(R.drawable.spinnepop);
        yuJuSp.setDropDownWidth(150);

        //设置工作类型Adapter
        workTypeAadapter = new ArrayAdapter<String>(MackerelActivity.this, R.layout.work_spiner_text_item, getDataSource(3));
        workTypeAadapter.setDropDownViewResource(R.layout.custom_spinner_dropdown_item);
        workTypeSp.setAdapter(workTypeAadapter);
        workTypeSp.setPopupBackgroundResource(R.drawable.spinnepop);
        workTypeSp.setDropDownVerticalOffset(0);
        // Each selection is written to the workTypePosition_6 setting, which saveNetData,
        // setPageData and isOkSubmit read to decide the mode; position 0 shows the near-shore form
        // and any other position the high-seas form.
        workTypeSp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                LogUtils.e(position);
                SPUtils.getInstance().put("workTypePosition_6", position);
                if (position == 0) {
                    createLog.setVisibility(View.VISIBLE);
                    createLog2.setVisibility(View.GONE);
                } else {
                    //非编辑状态时获取定位
                    if (mackeralEntity == null) {
                        // getLocationFromCore sends no request while changeDate2 turns the date
                        // and time texts into empty text, so this only fetches a position once a
                        // usable time is shown.
                        getLocationFromCore(2, timeTvTwo, hourTvTwo);
                    }
                    createLog2.setVisibility(View.VISIBLE);
                    createLog.setVisibility(View.GONE);

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });


        // Both vertical managers refuse vertical scrolling, so the catch and discard lists do not
        // scroll on their own inside the page's ScrollView.
        linearLayoutManager = new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        linearLayoutManager3 = new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        //录井国家布局
        recordRecy.setLayoutManager(new GridLayoutManager(this, recordEntities.size()));
        recordAdapter = new RecordAdapter(R.layout.record_adapter_layout, recordEntities);
        recordRecy.setAdapter(recordAdapter);
        // Position 0 matches the tab preselected in initData; getPageData overrides it when a
        // draft is restored.
        recordPosition = 0;

        // The first tab starts selected and without a delete control; the add-net handler later
        // builds further tab labels the same way.
        netTimeEntities.add(new NetTimeEntity("第一网次", true, false));
        //网次设置横向布局
        linearLayoutManager1 = new LinearLayoutManager(this);
        linearLayoutManager1.setOrientation(LinearLayoutManager.HORIZONTAL);//设置为横向布局
        netRecy.setLayoutManager(linearLayoutManager1);
        netTimeAdapter = new NetTimeAdapter(MackerelActivity.this, R.layout.net_time_adapter_layout, netTimeEntities);
        netRecy.setAdapter(netTimeAdapter);
    }

    /**
     * The base handler runs first and saveData then stores the draft and calls finish, so the back
     * key and the back button both go through saveData.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        saveData();
    }

    //保存数据
    private void saveData() {
        //只有编辑状态才无法保存
        if (mackeralEntity == null) {
            //已提交的日志不再暂存保存
            if (!isAllSubmit()) {
                // saveNetData runs first so the current net tab's widgets reach netMessageList
                // before setPageData serializes it into the draft.
                saveNetData();
                // Reusing the restored draft object keeps its database id, so insertOrReplace
                // overwrites that row instead of adding another draft.
                if (temporaryDataEntity == null) {
                    temporaryDataEntity = new MackerelEntity();
                }
                // The false flag marks the row as a draft; getPageData restores the newest draft
                // for the ship by querying T = false, and submitSuccess and errorMsg delete such
                // rows for the user.
                setPageData(false, temporaryDataEntity);
                mackerelEntityDao.insertOrReplace(temporaryDataEntity);
            }
        }
        finish();
    }

    /**
     * throttleFirst passes the first click and drops any further clicks within the next 2 seconds,
     * so a double tap starts only one validation and submission.
     */
    private void clickSubmit() {
        RxView.clicks(submitLogBtn)
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Object o) {
                        //保存当前条目数据
                        saveHighData();
                        // isOkSubmit returns true when a check fails and it has already shown a
                        // toast, so submit runs only when it returns false.
                        if (!isOkSubmit()) {
                            submit();
                        }
                        return;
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
     * Requests the device position for the time in a date and time view pair. btnNum is set first
     * so onGetLocation knows which field group to fill; when changeDate2 yields empty text no
     * request is sent, but btnNum has already changed.
     */
    private void getLocationFromCore(int type, TextView timeTv, TextView hourTv) {
        btnNum = type;
        String str = timeTv.getText().toString() + " " + hourTv.getText().toString();
        String time = DateChangeUtils.changeDate2(str);
        if (TextUtils.isEmpty(time)) {
            return;
        }
        // The local time is shifted by timeZonePosition - 12 before the request; with
        // timeZonePosition 20 the offset argument is 8, and changeDate2 is applied again to the
        // converted text.
        time = DateChangeUtils.changeDate2(ChangeTimeZone.CSTToUTC(time, timeZonePosition - 12));
        //时间格式处理
        presenter.getLocation(time);
        return;
    }

    /**
     * Used at submit time with the stored current time string passed as is; submit() calls it with
     * type 100, so the reply resumes submitData instead of filling form fields.
     */
    private void getLocationFromCore(int type, String time) {
        btnNum = type;
        presenter.getLocation(time);
        return;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                saveData();
                break;
            case R.id.addFish_Btn:
                // The add dialogs list the names in fishName, filled by getDataSource(1); with no
                // fish rows for this ship a toast is shown and no dialog opens.
                if (fishName == null || fishName.size() == 0) {
                    ToastUtils.showShort(getString(R.string.no_fish));
                    return;
                }
                dialog = new AddFishDialog2(this, fishName);
                dialog.show();
                dialog.setClickListener(new AddFishDialog2.ClickListenerInterface() {
                    @Override
                    public void doConfirm(View v, String fishType, String fishWeight, String fishUnit, String fishAmount, HashMap<String, String> hashMap, HashMap<String, String> hashMap1) {
                        // A blank amount leaves all four lists unchanged and keeps the dialog open
                        // with a toast.
                        CatchVO catchVO = new CatchVO();
                        if (!fishAmount.equals("") && fishAmount != null) {
                            FishEntity fishEntity = new FishEntity();
                            fishEntity.setFishName(fishType);
                            fishEntity.setFishAmount(fishAmount);
                            fishEntity.setFishUnit(fishUnit);
                            fishEntity.setFishWidght(fishWeight);

                            // The fish id comes from fishNameMap by display name; hashMap1 is
                            // appended to hashMaps and hashMap to hashMaps1, and the unit code is
                            // then read from that last hashMaps1 entry using the chosen unit text.
                            catchVO.a1 = fishNameMap.get(fishType);
                            hashMaps.add(hashMap1);
                            catchVO.e1 = fishWeight;
                            hashMaps1.add(hashMap);
                            fishUnitMap = hashMaps1.get(hashMaps1.size() - 1);
                            catchVO.f1 = fishUnitMap.get(fishUnit);

                            // fishAmount must be whole-number text here, because Integer.parseInt
                            // accepts only that form.
                            catchVO.b1 = Integer.parseInt(fishAmount);
                            fishEntities.add(fishEntity);
                            fishCatchVos.add(catchVO);
                            if (KeyboardUtils.isSoftInputVisible(MackerelActivity.this)) {
                                KeyboardUtils.hideSoftInput(v);
                            }
                            dialog.dismiss();
                            // Rebuilds the catch adapter over fishEntities so the new row is
                            // shown.
                            initRecyView();
                        } else {
                            ToastUtils.showShort(R.string.you_have_not_write_fish_num_yet);
                        }
                    }

                    @Override
                    public void doCancel(View v) {
                        if (KeyboardUtils.isSoftInputVisible(MackerelActivity.this)) {
                            KeyboardUtils.hideSoftInput(v);
                        }
                        dialog.dismiss();
                    }
                });
                break;
            case R.id.addDiscard_Btn:
                if (fishName == null || fishName.size() == 0) {
                    ToastUtils.showShort(getString(R.string.no_fish));
                    return;
                }
                // The discard dialog is also filled from fishName, the same name list the catch
                // dialog uses.
                disCatchdialog = new AddDeleteFishDialog2(this, fishName);
                disCatchdialog.show();
                disCatchdialog.setClickListener(new AddDeleteFishDialog2.ClickListenerInterface() {
                    @Override
                    public void doConfirm(View v, String fishName, String fishWeight, String fishUnit, String fishAmount, HashMap<String, String> hashMap, HashMap<String, String> hashMap1) {
                        DiscardVO discardVO = new DiscardVO();
                        if (!"".equals(fishAmount) && fishAmount != null) {
                            DisCardFishEntity disCardFishEntity = new DisCardFishEntity();
                            disCardFishEntity.setDiscardType(fishName);
                            disCardFishEntity.setDiscardNum(fishAmount);
                            disCardFishEntity.setDiscardUnit(fishUnit);
                            disCardFishEntity.setDiscardWeight(fishWeight);

                            // For discards the mapping is the reverse of the catch case: hashMap
                            // is appended to disHashMaps and hashMap1 to disHashMaps1, and the
                            // unit code is read from that last disHashMaps1 entry.
                            discardVO.a2 = fishNameMap.get(fishName);
                            disHashMaps.add(hashMap);
                            discardVO.c2 = fishWeight;
                            disHashMaps1.add(hashMap1);
                            discardVO.d2 = disHashMaps1.get(disHashMaps1.size() - 1).get(fishUnit);
                            discardVO.b2 = Integer.parseInt(fishAmount);

                            disCardFishEntities.add(disCardFishEntity);
                            fishDiscardVos.add(discardVO);
                            hideKeyboard(v.getWindowToken());
                            disCatchdialog.dismiss();
                            initDisCatchRecyView();
                        } else {
                            ToastUtils.showShort(R.string.you_have_not_write_fish_num_yet);
                        }

                    }

                    @Override
                    public void doCancel(View v) {
                        hideKeyboard(v.getWindowToken());
                        disCatchdialog.dismiss();
                    }
                });
                break;
            case R.id.add_net_image:
                //保存当前网次数据
                saveNetData();
                // At most eight tabs: with seven existing the eighth is added, with eight a toast
                // is shown and nothing changes.
                if (netTimeEntities.size() < 8) {
                    // Only the new tab will be selected and deletable, so every earlier tab loses
                    // both flags; deletion is therefore limited to the newest tab.
                    for (int i = 0; i < netTimeEntities.size(); i++) {
                        if (netTimeEntities.get(i).isSelected) {
                            netTimeEntities.get(i).isSelected = false;
                        }
                        if (netTimeEntities.get(i).isCanDelete) {
                            netTimeEntities.get(i).isCanDelete = false;
                        }
                    }
                    // The tab label is built from NumberChange's text for size + 1, so with two
                    // tabs the third label is made from the value 3.
                    String s = NumberChange.NumberChange(netTimeEntities.size() + 1);
                    netTimeEntities.add(new NetTimeEntity("第" + s + "网次", true, true));
                    netTimeAdapter.notifyDataSetChanged();
                    netRecy.scrollToPosition(netTimeEntities.size() - 1);
                    // After the form is cleared, netListPosition equals the list size, so the next
                    // saveNetData takes the append branch; with two saved nets it becomes 2 and
                    // the third entry is added.
                    cleanData();
                    netListPosition = netMessageList.size();

                } else {
                    ToastUtils.showLong(getString(R.string.eight_net));
                }

                break;
            case R.id.south_img:
                //下网北纬南纬
                weiDuPosition = showweiDuPicture(weiDuPosition, weiDuImg);
                break;
            // Haul button: fills the haul date and time from the stored current time converted to
            // local time, then fetches the position for that time into the haul fields with btnNum
            // 1. The converted text is split at a space into the date and time parts.
            case R.id.pullover_Btn:
                String startTime = SPUtils.getInstance().getString("time");
                if (!TextUtils.isEmpty(startTime)) {
                    //本地时间，GPS时间
                    String cstStartTime = ChangeTimeZone.UTCToCST(startTime, timeZonePosition - 12);
                    if (!"".equals(cstStartTime) && cstStartTime != null) {
                        timeTv2.setText(cstStartTime.split(" ")[0]);
                        hourTv2.setText(cstStartTime.split(" ")[1]);
                    }
                }
                getLocationFromCore(1, timeTv2, hourTv2);
                break;
            // Set button: same steps as the haul button, but for the set date and time views and
            // btnNum 0.
            case R.id.pushstart_Btn:
                String time2 = SPUtils.getInstance().getString("time");
                if (!TextUtils.isEmpty(time2)) {
                    //本地时间，GPS时间
                    String cstStartTime = ChangeTimeZone.UTCToCST(time2, timeZonePosition - 12);
                    if (!"".equals(cstStartTime) && cstStartTime != null) {
                        timeTv1.setText(cstStartTime.split(" ")[0]);
                        hourTv1.setText(cstStartTime.split(" ")[1]);
                    }
                }
                getLocationFromCore(0, timeTv1, hourTv1);
                break;
            case R.id.south_img1:
                //收网北纬南纬
                weiDuPosition1 = showweiDuPicture(weiDuPosition1, weiDuImg1);
                break;
            case R.id.south_img2:
                //高海北纬南纬
                weiDuPosition2 = showweiDuPicture(weiDuPosition2, weiDuImg2);
                break;
            case R.id.east_img:
                //下网东经西经

                jingDuPosition = showjingDuPicture(jingDuPosition, jingDuImg);
                break;
            case R.id.east_img1:
                jingDuPosition1 = showjingDuPicture(jingDuPosition1, jingDuImg1);
                break;
            case R.id.east_img2:
                jingDuPosition2 = showjingDuPicture(jingDuPosition2, jingDuImg2);
                break;
            // The popup height grows with the number of target fish names up to ten rows: 4 names
            // give 400, 15 names are capped at 1000; the width is 500.
            case R.id.target_fish_Tv:
                int j;
                if (fishName2.size() <= 10) {
                    j = fishName2.size();
                } else {
                    j = 10;
                }

                int m = 100 * j;
                initmPopupWindowView(500, m);
                popupwindow.showAsDropDown(v, -20, 0);
                break;
            // Each date view opens a calendar popup; showDate's cases 1, 2 and 3 fill these same
            // three date views when the calendar posts its choice.
            case R.id.time_tv1:
                calendarPopWindow = new CalendarPopWindow(MackerelActivity.this, 800, 600, 1);
                calendarPopWindow.showAtLocation(v, Gravity.TOP, 0, 200);
                break;
            case R.id.time_tv2:
                calendarPopWindow = new CalendarPopWindow(MackerelActivity.this, 800, 600, 2);
                calendarPopWindow.showAtLocation(v, Gravity.TOP, 0, 200);
                break;
            case R.id.time_tv_two:
                calendarPopWindow = new CalendarPopWindow(MackerelActivity.this, 800, 600, 3);
                calendarPopWindow.showAtLocation(v, Gravity.TOP, 0, 200);
                break;
            // The number given to showTime becomes btnNum once a time is picked, so 0, 1 and 2
            // decide which coordinate fields the position reply fills.
            case R.id.hour_tv1:
                showTime(0, timeTv1, hourTv1);
                break;
            case R.id.hour_tv2:
                showTime(1, timeTv2, hourTv2);
                break;
            case R.id.hour_tv_two:
                showTime(2, timeTvTwo, hourTvTwo);
                break;
        }
    }

    /**
     * Receives the calendar choice through EventBus: position 1, 2 or 3 fills the set, haul or
     * high-seas date view and then opens the time picker for the same pair, so picking a date
     * always leads on to a time and a position lookup.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showDate(CalDayEntity calDayEntity) {
        String date = DateChangeUtils.changeDate6(calDayEntity.day);
        switch (calDayEntity.position) {
            case 1:
                timeTv1.setText(date);
                showTime(0, timeTv1, hourTv1);
                break;
            case 2:
                timeTv2.setText(date);
                showTime(1, timeTv2, hourTv2);
                break;
            case 3:
                timeTvTwo.setText(date);
                showTime(2, timeTvTwo, hourTvTwo);
                break;
        }
        calendarPopWindow.dismiss();
    }

    /**
     * 初始化弹出框
     *
     * @param popWindowWidth
     * @param popWindowHeight
     */
    private void initmPopupWindowView(int popWindowWidth, int popWindowHeight) {
        // 获取自定义布局视图
        View customView = getLayoutInflater().inflate(R.layout.popview_item6, null, false);
        // A new popup is built each time the target-fish view is tapped; dropping the previous
        // reference lets the old window go once it is dismissed.
        if (popupwindow != null) {
            popupwindow = null;
        }
        // 创建PopupWindow实例
        popupwindow = new PopupWindow(customView, popWindowWidth, popWindowHeight);
        // 设置动画效果
        popupwindow.setAnimationStyle(R.style.popmenu_animation);
        // A background drawable is set together with focusable and outside-touchable, which older
        // PopupWindow versions need before a touch outside the window dismisses it.
        popupwindow.setBackgroundDrawable(new ColorDrawable());
        popupwindow.setFocusable(true);
        popupwindow.setOutsideTouchable(true);

        // 自定义view添加触摸事件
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
        TargetFishAdapter targetFishAdapter = new TargetFishAdapter(R.layout.voyage_layout, fishName2);
        SlideInLeftAnimationAdapter slideInLeftAnimationAdapter = new SlideInLeftAnimationAdapter(targetFishAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(slideInLeftAnimationAdapter);
        targetFishAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                String fishName = fishName2.get(position);
                targetFishTv.setText(fishName);
                popupwindow.dismiss();
            }
        });
    }

    /**
     * One MackerelEntity per country tab, at the same index as recordEntities; saveHighData fills
     * it, clickRecord reloads the page from it and submitSuccess marks the sent entry.
     */
    private ArrayList<MackerelEntity> highSeaList;

    /**
     * 判断是否已有日志提交保存
     */
    private boolean isAllSubmit() {
        for (int i = 0; i < highSeaList.size(); i++) {
            if (highSeaList.get(i).getStatus() != null) {
                return true;
            }
        }
        return false;
    }

    /**
     * Switching country tabs stores the current page into highSeaList, sets the submit button for
     * the chosen tab and loads that tab's stored data if any exists.
     */
    private void clickRecord() {
        recordAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                //保存当前条目数据
                saveHighData();
                // A tab beyond the stored entries or one without the sent status gets an active
                // submit button; a tab whose status is 已发送 gets the finished text, a disabled
                // button and the other background.
                if (position > highSeaList.size() - 1) {
                    submitLogBtn.setText(getString(R.string.commit));
                    submitLogBtn.setClickable(true);
                    submitLogBtn.setBackground(getResources().getDrawable(R.drawable.login_button_shape));
                } else if (highSeaList.get(position).getStatus() != null && highSeaList.get(position).getStatus().equals("已发送")) {
                    submitLogBtn.setText(getString(R.string.submit_over));
                    submitLogBtn.setClickable(false);
                    submitLogBtn.setBackground(getResources().getDrawable(R.drawable.regisitok_button_shape));
                } else {
                    submitLogBtn.setText(getString(R.string.commit));
                    submitLogBtn.setClickable(true);
                    submitLogBtn.setBackground(getResources().getDrawable(R.drawable.login_button_shape));
                }
                recordPosition = position;
                // Exactly one country tab is marked selected, the one just tapped.
                for (int i = 0; i < recordEntities.size(); i++) {
                    if (i == position) {
                        recordEntities.get(i).isSelected = true;
                    } else {
                        recordEntities.get(i).isSelected = false;
                    }
                }
                recordAdapter.notifyDataSetChanged();
                // A tab with no stored entry keeps the current widget contents, which saveHighData
                // stores for it on the next save.
                if (highSeaList.size() > position) {
                    //初始化高海数据
                    MackerelEntity entity = highSeaList.get(position);
                    initPageData(entity);
                }
            }
        });
    }

    /**
     * Handles tapping a net tab, which saves the current tab and loads the chosen one, and tapping
     * a tab's delete control, which confirms and then deletes through EventBus.
     */
    private void clickNetTime() {
        netTimeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                //保存当前网次数据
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

                // A tab with a stored entry is loaded into the form; a tab without one, such as
                // one just added, starts from an empty form.
                if (netMessageList.size() > position) {
                    NetMessageEntity netMsgEntity = netMessageList.get(position);
                    initNetData(netMsgEntity,0);
                } else {
                    //清除数据
                    cleanData();
                }
            }
        });
        // Only a deletable tab offers the delete control; confirming saves the current tab and
        // posts DeleteNetEntity, so deleteNet removes the tab on the main thread.
        netTimeAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                CommonDialog deleteDialog = new CommonDialog(MackerelActivity.this);
                deleteDialog.setContent(getString(R.string.confirmdeletion));
                deleteDialog.setOnEnsureClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //保存当前网次数据
                        saveNetData();
                        // netListPosition is set to the last tab here and recomputed by deleteNet
                        // after the removal.
                        netListPosition = netTimeEntities.size() - 1;

                        EventBus.getDefault().post(new DeleteNetEntity(position));
                        deleteDialog.cancel();
                    }
                });
                deleteDialog.show();
            }
        });
    }

    /**
     * Loads one stored net entry into the form: type 0 fills the near-shore position, times, catch
     * and discard lists, remark and catch status; type 1 fills only the high-seas position, time
     * and remark.
     */
    private void initNetData(NetMessageEntity netMsgEntity,int type) {
        //定位
        initLocation(netMsgEntity,type);
        //初始化时间日期
        initDateTime(netMsgEntity,type);
        if(type==0){
            //初始化捕获鱼类型
            queryList(netMsgEntity);
            //初始化丢弃鱼类型
            queryDeleteList(netMsgEntity);
            //初始化备注
            beiZhuEt1.setText(netMsgEntity.getRemark());
            //渔获状态
            String radioStatus = netMsgEntity.getYuhuoradioStatus();
            // An unknown or missing status leaves the radio group, and therefore yuhuoRadioStatus,
            // as it was.
            if("Y".equals(radioStatus)){
                yuhuoRadio.check(R.id.yuhuo_radio_btn1);
            }else if("N".equals(radioStatus)){
                yuhuoRadio.check(R.id.yuhuo_radio_btn2);
            }else if("U".equals(radioStatus)){
                yuhuoRadio.check(R.id.yuhuo_radio_btn3);
            }
        }else{
            //备注
            beiZhuEt2.setText(netMsgEntity.getRemark());
        }

    }

    /**
     * Resets the near-shore form for a fresh net tab: default direction flags and images,
     * placeholder date and time texts, empty coordinates and remark, and empty catch and discard
     * lists with rebuilt adapters. Target fish, weather and the other log-level fields are left
     * alone, since setPageData stores those per log rather than per net.
     */
    private void cleanData() {
        //定位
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
        //时间
        timeTv1.setText(getString(R.string.date));
        hourTv1.setText(getString(R.string.time));
        timeTv2.setText(getString(R.string.date));
        hourTv2.setText(getString(R.string.time));
        //收网定位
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
        //备注
        beiZhuEt1.setText("");
        //捕获渔获物
        fishEntities.clear();
        fishCatchVos.clear();
        fishUnitMap.clear();
        initRecyView();
        //丢弃渔获物
        disCardFishEntities.clear();
        fishDiscardVos.clear();
        disHashMaps.clear();
        disHashMaps1.clear();
        initDisCatchRecyView();
    }

    /**
     * Stored dates are the compact text made by saveNetData (the date without its dashes followed
     * by the time without its colon); DateChangeUtils splits them back, and wherever it yields
     * null the placeholder text is shown instead.
     */
    private void initDateTime(NetMessageEntity entity,int type) {
        String time1 = entity.getXiaGouDate();
        if(type==0){
            String time2 = entity.getQiGouDate();
            timeTv1.setText(DateChangeUtils.changeToMonth(time1) == null ? getString(R.string.date) : (DateChangeUtils.changeToMonth(time1)));
            hourTv1.setText(DateChangeUtils.changeToMin(time1) == null ? getString(R.string.time) : (DateChangeUtils.changeToMin(time1)));
            timeTv2.setText(DateChangeUtils.changeToMonth(time2) == null ? getString(R.string.date) : (DateChangeUtils.changeToMonth(time2)));
            hourTv2.setText(DateChangeUtils.changeToMin(time2) == null ? getString(R.string.time) : (DateChangeUtils.changeToMin(time2)));
        }else{
            timeTvTwo.setText(DateChangeUtils.changeToMonth(time1) == null ? getString(R.string.date) : (DateChangeUtils.changeToMonth(time1)));
            hourTvTwo.setText(DateChangeUtils.changeToMin(time1) == null ? getString(R.string.time) : (DateChangeUtils.changeToMin(time1)));
        }

    }

    /**
     * Copies the form of the current mode into netMessageList. Empty coordinate fields are stored
     * as x so every part is non-empty and each direction#degree#minute#second part splits into
     * four pieces; initLocation turns x back into empty text and isOkSubmit rejects any location
     * still holding x.
     */
    private void saveNetData() {
        int workType = SPUtils.getInstance().getInt("workTypePosition_6");
        if(workType==0){
            NetMessageEntity netMessageEntity = new NetMessageEntity();

            //近岸数据保存
            String eastDegree = degreeEt.getText().toString();
            String eastMin = minuteEt.getText().toString();
            String eastSec = secondsEt.getText().toString();
            if ("".equals(eastDegree)) {
                eastDegree = "x";
            }
            if ("".equals(eastMin)) {
                eastMin = "x";
            }
            if ("".equals(eastSec)) {
                eastSec = "x";
            }
            String eastNorth = degreeEts.getText().toString();
            String eastNorthMin = minuteEts.getText().toString();
            String eastNorthSec = secondsEts.getText().toString();
            if ("".equals(eastNorth)) {
                eastNorth = "x";
            }
            if ("".equals(eastNorthMin)) {
                eastNorthMin = "x";
            }
            if ("".equals(eastNorthSec)) {
                eastNorthSec = "x";
            }
            String west = degreeEt2.getText().toString();
            String westMin = minuteEt2.getText().toString();
            String westSec = secondsEt2.getText().toString();

            if ("".equals(west)) {
                west = "x";
            }
            if ("".equals(westMin)) {
                westMin = "x";
            }
            if ("".equals(westSec)) {
                westSec = "x";
            }
            String westSouth = degreeEt1.getText().toString();
            String westSouthMin = minuteEt1.getText().toString();
            String westSouthSec = secondsEt1.getText().toString();
            if ("".equals(westSouth)) {
                westSouth = "x";
            }
            if ("".equals(westSouthMin)) {
                westSouthMin = "x";
            }
            if ("".equals(westSouthSec)) {
                westSouthSec = "x";
            }

            // The stored net number is one-based: netListPosition 0 is saved as 1.
            netMessageEntity.setNetPosition("" + (netListPosition + 1));
            netMessageEntity.setYuhuoradioStatus(yuhuoRadioStatus);

            // A date text such as A-B-C with time 08:30 becomes ABC0830, the layout that
            // initDateTime and isOkSubmit's yyyyMMddHHmm parser read back.
            netMessageEntity.setXiaGouDate(timeTv1.getText().toString().replace("-", "") + hourTv1.getText().toString().replace(":", ""));
            // With east selected (flag 1), degree 120, minute 30 and an empty seconds field, the
            // longitude part becomes 1#120#30#x; the latitude part follows after a comma in the
            // same layout.
            String east = jingDuPosition + "#" + eastDegree + "#" + eastMin + "#" + eastSec;
            String north = weiDuPosition + "#" + eastNorth + "#" + eastNorthMin + "#" + eastNorthSec;
            netMessageEntity.setXiaGouLocation(east + "," + north);

            netMessageEntity.setQiGouDate(timeTv2.getText().toString().replace("-", "") + hourTv2.getText().toString().replace(":", ""));
            String west1 = jingDuPosition1 + "#" + west + "#" + westMin + "#" + westSec;
            String west2 = weiDuPosition1 + "#" + westSouth + "#" + westSouthMin + "#" + westSouthSec;
            netMessageEntity.setQiGouLocation(west1 + "," + west2);

            netMessageEntity.setRemark(beiZhuEt1.getText().toString().trim());
            // Catch and discard rows and both of their map lists are stored as JSON so queryList
            // and queryDeleteList can rebuild the parallel lists when this net is shown again.
            netMessageEntity.setFishMsg(new Gson().toJson(fishEntities));
            netMessageEntity.setFishCatchVo(new Gson().toJson(fishCatchVos));
            netMessageEntity.setUnitMap(new Gson().toJson(hashMaps1));
            netMessageEntity.setStandMap(new Gson().toJson(hashMaps));

            netMessageEntity.setDisFishMsg(gson.toJson(disCardFishEntities));
            netMessageEntity.setDisFishCatchVo(gson.toJson(fishDiscardVos));
            netMessageEntity.setDisUnitMap(new Gson().toJson(disHashMaps1));
            netMessageEntity.setDisStandMap(new Gson().toJson(disHashMaps));

            LogUtils.e(netListPosition);
            // An existing index is overwritten and an index equal to the size appends; the add,
            // select and delete handlers keep netListPosition within that range.
            if (netMessageList == null) {
                netMessageList = new ArrayList<>();
            } else if (netMessageList.size() > netListPosition) {
                netMessageList.set(netListPosition, netMessageEntity);
            } else {
                netMessageList.add(netMessageEntity);
            }
        }else{
            // High-seas mode keeps a single entry: the list is cleared and this entry added, so
            // index 0 holds it afterwards for setPageData and submitHashMap.
            NetMessageEntity netMessageEntity = new NetMessageEntity();
            //高海数据保存
            String equipmentDegree = degreeEtNow.getText().toString();
            String equipmentMin = minuteEtNow.getText().toString();
            String equipmentSec = secondsEtNow.getText().toString();
            if ("".equals(equipmentDegree)) {
                equipmentDegree = "x";
            }
            if ("".equals(equipmentMin)) {
                equipmentMin = "x";
            }
            if ("".equals(equipmentSec)) {
                equipmentSec = "x";
            }
            String equipmentNorth = degreeEtsNow.getText().toString();
            String equipmentNorthMin = minuteEtsNow.getText().toString();
            String equipmentNorthSec = secondsEtsNow.getText().toString();
            if ("".equals(equipmentNorth)) {
                equipmentNorth = "x";
            }
            if ("".equals(equipmentNorthMin)) {
                equipmentNorthMin = "x";
            }
            if ("".equals(equipmentNorthSec)) {
                equipmentNorthSec = "x";
            }
            String highSeaDate = timeTvTwo.getText().toString().replace("-", "") + hourTvTwo.getText().toString().replace(":", "");
            String equipmentEast = jingDuPosition2 + "#" + equipmentDegree + "#" + equipmentMin + "#" + equipmentSec;
            String equipmentSouth = weiDuPosition2 + "#" + equipmentNorth + "#" + equipmentNorthMin + "#" + equipmentNorthSec;

            String remark = beiZhuEt2.getText().toString().trim();

            netMessageEntity.setXiaGouDate(highSeaDate);
            netMessageEntity.setXiaGouLocation(equipmentEast + "," + equipmentSouth);
            netMessageEntity.setRemark(remark);
            if (netMessageList != null) {
                netMessageList.clear();
            }
            netMessageList.add(netMessageEntity);
        }

        LogUtils.e(new Gson().toJson(netMessageList));
    }

    /**
     * Stores the current country tab into highSeaList after saving the current net, so switching
     * tabs or submitting never loses the widget values.
     */
    private void saveHighData() {
        saveNetData();
        MackerelEntity entity = new MackerelEntity();
        entity = setPageData(false,entity);
        // An entry whose status is 已发送 is left as it was; entries without a status or with any
        // other status take the fresh page data.
        if(highSeaList.size()>recordPosition){
            //若日志不是编辑提交状态,则进行保存暂存
            if(highSeaList.get(recordPosition).getStatus()==null){
                highSeaList.set(recordPosition,entity);
            }else if(!"已发送".equals(highSeaList.get(recordPosition).getStatus())){
                //当前日志未提交状态时，保存页面数据
                highSeaList.set(recordPosition,entity);
            }
        }else{
            // The list is padded up to recordPosition with the same object: empty list and
            // recordPosition 2 add that entity three times, at indices 0, 1 and 2.
            for(int i = highSeaList.size();i<recordPosition+1;i++){
                highSeaList.add(entity);
            }
        }
    }

    /**
     * Removes the tab and its entry at the posted index, then selects the last remaining tab and
     * loads it. Both lists must be aligned by index for the removal and the size-based indexing
     * below to hit the same tab.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void deleteNet(DeleteNetEntity entity) {
        for (int i = 0; i < netTimeEntities.size(); i++) {
            if (i == entity.position) {
                netTimeEntities.remove(i);
                netMessageList.remove(i);
            }
        }
        // With three tabs and index 1 deleted, two remain, netListPosition becomes 1, and since
        // more than one entry remains that last tab gets its delete control back.
        netListPosition = netTimeEntities.size() - 1;
        if (netMessageList.size() > 1) {
            netTimeEntities.get(netMessageList.size() - 1).isCanDelete = true;
        }
        netTimeEntities.get(netMessageList.size() - 1).isSelected = true;
        initNetData(netMessageList.get(netListPosition),0);
        netTimeAdapter.notifyDataSetChanged();
    }

    //删除渔获物
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void deleteFish(DeleteFishEntity entity) {
        int position = entity.FishPosition;
        fishCatchVos.remove(position);
        fishEntities.remove(position);
        hashMaps.remove(position);
        hashMaps1.remove(position);
        fishTypeAdapter.notifyDataSetChanged();
    }

    //删除丢弃渔获物
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void deleteDiscardFish(DeleteDiscardEntity entity) {
        int position = entity.position;
        fishDiscardVos.remove(position);
        disCardFishEntities.remove(position);
        disHashMaps1.remove(position);
        disHashMaps.remove(position);
        fishDiscardTypeAdapter.notifyDataSetChanged();
    }


    /**
     * Sticky subscriber that receives a stored log to edit as soon as the activity registers;
     * mackeralEntity being non-null switches getPageData, saveData and submit into edit behavior.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void getData(MackerelEntity entity) {
        mackeralEntity = entity;
    }

    /**
     * Writes the page into the given entity and returns it; the flag t is stored as the entity's T
     * value, false for drafts and true for submissions. netMessageList must hold at least one
     * entry, since the first net's set date becomes the entity's date.
     */
    private MackerelEntity setPageData(boolean t, MackerelEntity entity) {
        entity.setUid(uid);//用户id
        entity.setShipId(shipId);//船id
        // The log type is the stored spinner position plus one, so position 0 is saved as 1, and
        // submitHashMap sends it unchanged as O.
        entity.setLogType(SPUtils.getInstance("logType").getInt("logTypePosition") + 1);//日志类型
        int workType = SPUtils.getInstance().getInt("workTypePosition_6");
        entity.setWorkType(workType);//工作类型
        entity.setShipName(SPUtils.getInstance().getString("shipName"));//船名
        entity.setTimeZone(timezone);
        entity.setRecordPosition("" + recordPosition);//国家位置
        entity.setRecordList(new Gson().toJson(recordEntities));//国家
        entity.setRecordStr(recordEntities.get(recordPosition).reCordStr);//国家
        entity.setT(t);
        entity.setXiaGouDate(netMessageList.get(0).getXiaGouDate());

        // Near-shore logs keep every spinner position as stored text or int plus all net tabs;
        // high-seas logs keep only the net data, which holds their single position entry.
        if (workType == 0) {
            entity.setTargetFish(targetFishTv.getText().toString());//目标鱼种

            entity.setWeather(weatherSpinner.getSelectedItemPosition());//天气
            entity.setSeaType(seaSpinner.getSelectedItemPosition());//海况
            entity.setYeGang(yeGangEt.getText().toString());//叶纲
            entity.setTuoSu(tuoSuEt.getText().toString());//拖速
            entity.setStartBu(startBuEt.getText().toString());//起步
            entity.setNetVer(netVerEt.getText().toString());//网垂
            entity.setNetHor(netHorEt.getText().toString());//网平
            entity.setFishDepth(fishDepthEt.getText().toString());//水深
            entity.setFishDegree(fishDegreeEt.getText().toString()); //水温
            entity.setFishGuiGe(yuJuSp.getSelectedItemPosition() + ""); //渔具规格
            entity.setTuoWang(tuoWangSp.getSelectedItemPosition() + "");
            entity.setCanSee(canSeeEt.getText().toString());
            entity.setFengXiang(fengXiangEt.getText().toString());
            entity.setFengSu(fengSuEt.getText().toString());
            entity.setLangXiang(langXiangEt.getText().toString());
            entity.setLangHeight(langHeightEt.getText().toString());
            entity.setQiDegree(qiDegreeEt.getText().toString());
            entity.setLiuSu(liuSuEt.getText().toString());
            entity.setLiuxiang(liuXiangEt.getText().toString());
            entity.setNetPosition(""+(netListPosition+1)); //网次位置
            entity.setNetTimeList(new Gson().toJson(netTimeEntities)); //网次列表
            entity.setNetData(new Gson().toJson(netMessageList));//网次数据

        } else {
            entity.setNetData(new Gson().toJson(netMessageList));//高海数据
        }
        return entity;
    }

    /**
     * Sets the header texts and placeholders, then chooses one of three starts: editing the log
     * handed in through the sticky event, restoring the newest draft for this ship, or, when there
     * is no draft, prefilling the near-shore fields from the newest submitted near-shore log.
     */
    private void getPageData() {
        //日志类型传过来
        String shipName = SPUtils.getInstance().getString("shipName");
        String logTypeStr = SPUtils.getInstance("logType").getString("logType");//日志类型
        SPUtils.getInstance().getString("time");
        //设置默认时间，日期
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
        // Editing locks the page to the log's own country as the only tab and to its work type.
        if (mackeralEntity != null) {
            //传过来的条目进入编辑状态
            String country = mackeralEntity.getRecordStr();
            recordEntities.clear();
            recordEntities.add(new RecordEntity(country, true));
            recordAdapter = new RecordAdapter(R.layout.record_adapter_layout, recordEntities);
            recordRecy.setAdapter(recordAdapter);
            recordPosition = 0;
            /*
             * 若存在逻辑ID（顺利发送过日志）,置为修改模式
             * */
            if (mackeralEntity.getY() != null) {
                submitLogBtn.setText(R.string.modify_submit);
                timezone = mackeralEntity.getTimeZone();
                timeZonePosition = TimeZoneHashMap.timeZoneHashMap(timezone);
            }
            workTypeSp.setEnabled(false);
            initPageData(mackeralEntity);
        } else {
            //设置工作类型可选择
            workTypeSp.setEnabled(true);

            //非首次进入时恢复最近的暂存日志
            boolean isFirstComing = getIntent().getBooleanExtra("isFirstComing", false);
            if (!isFirstComing) {
                //查询条目
                QueryBuilder<MackerelEntity> queryBuilder = mackerelEntityDao.queryBuilder();
                queryBuilder.where(MackerelEntityDao.Properties.ShipId.eq(shipId));
                queryBuilder.where(MackerelEntityDao.Properties.T.eq(false));
                // Newest draft first: ordering by id descending with limit 1 returns the most
                // recently inserted draft for the ship.
                queryBuilder.orderDesc(MackerelEntityDao.Properties.Id).limit(1);
                List<MackerelEntity> entityList = queryBuilder.list();
                if (entityList.size() > 0) {
                    temporaryDataEntity = entityList.get(0);
                    List<RecordEntity> entities1 = new Gson().fromJson(temporaryDataEntity.getRecordList(),
                            new TypeToken<List<RecordEntity>>() {
                            }.getType());
                    recordEntities.clear();
                    for (int i = 0; i < entities1.size(); i++) {
                        RecordEntity entity = new RecordEntity(entities1.get(i).reCordStr, entities1.get(i).isSelected);
                        recordEntities.add(entity);
                    }
                    recordAdapter = new RecordAdapter(R.layout.record_adapter_layout, recordEntities);
                    recordRecy.setAdapter(recordAdapter);
                    // The draft stores its selected country tab as text; it must be a whole number
                    // for parseInt.
                    recordPosition = Integer.parseInt(temporaryDataEntity.getRecordPosition());
                    initPageData(temporaryDataEntity);
                } else {
                    //如果当前无暂存数据，取最近已提交数据
                    List<MackerelEntity> entity2 = mackerelEntityDao.queryBuilder()
                            .where(MackerelEntityDao.Properties.ShipId.eq(shipId),
                                    MackerelEntityDao.Properties.T.eq(true),
                                    MackerelEntityDao.Properties.WorkType.eq(0))
                            .orderDesc(MackerelEntityDao.Properties.Id)
                            .limit(1)
                            .list();
                    if (entity2.size() > 0) {
                        MackerelEntity entity = entity2.get(0);
                        //时间定位
                        getLocationFromCore(0, timeTv1, hourTv1);
                        //渔场：近岸
                        yeGangEt.setText(entity.getYeGang());
                        tuoSuEt.setText(entity.getTuoSu());
                        startBuEt.setText(entity.getStartBu());
                        netVerEt.setText(entity.getNetVer());
                        netHorEt.setText(entity.getNetHor());
                        fishDegreeEt.setText(entity.getFishDegree());
                        fishDepthEt.setText(entity.getFishDepth());

                        canSeeEt.setText(entity.getCanSee());
                        fengXiangEt.setText(entity.getFengXiang());
                        fengSuEt.setText(entity.getFengSu());
                        langXiangEt.setText(entity.getLangXiang());
                        langHeightEt.setText(entity.getLangHeight());
                        qiDegreeEt.setText(entity.getQiDegree());
                        liuSuEt.setText(entity.getLiuSu());
                        liuXiangEt.setText(entity.getLiuxiang());
                        //目标渔种
                        targetFishTv.setText(entity.getTargetFish());
                    }
                }
            }
        }



    }

    /**
     * Parses stored locations back into the coordinate fields and direction flags. workType 0
     * reads the set and haul locations, any other value only the high-seas location. Each location
     * is two comma-separated parts, longitude then latitude.
     */
    private void initLocation(NetMessageEntity entity, int workType) {
        if (workType == 0) {
            String xiaGouLocation1 = entity.getXiaGouLocation().split(",")[0];
            String xiaGouLocation2 = entity.getXiaGouLocation().split(",")[1];
            String qiGouLocation1 = entity.getQiGouLocation().split(",")[0];
            String qiGouLocation2 = entity.getQiGouLocation().split(",")[1];

            String sb = xiaGouLocation1;
            //下网东经西经
            if (sb.length() >= 4) {
                String donXiSec = sb.split("#")[0];
                String degree = sb.split("#")[1];
                String min = sb.split("#")[2];
                String sec = sb.split("#")[3];
                if ("x".equals(degree)) {
                    degree = "";
                }
                if ("x".equals(min)) {
                    min = "";
                }
                if ("x".equals(sec)) {
                    sec = "";
                }

                // Only 1 selects the dongjing image and flag 1; any other direction value selects
                // xijing and flag 0.
                if ("1".equals(donXiSec)) {
                    jingDuImg.setImageResource(R.drawable.dongjing);
                    jingDuPosition = 1;
                } else {
                    jingDuImg.setImageResource(R.drawable.xijing);
                    jingDuPosition = 0;
                }
                degreeEt.setText(degree);
                minuteEt.setText(min);
                secondsEt.setText(sec);
            }
            String sb1 = xiaGouLocation2;
            //下网北纬南纬
            if (sb1.length() >= 4) {
                String northSouthDir = sb1.split("#")[0];
                String degree = sb1.split("#")[1];
                String min = sb1.split("#")[2];
                String sec = sb1.split("#")[3];
                if ("x".equals(degree)) {
                    degree = "";
                }
                if ("x".equals(min)) {
                    min = "";
                }
                if ("x".equals(sec)) {
                    sec = "";
                }
                // Only 1 selects the beiwei image and flag 1; any other value selects nanwei and
                // flag 0.
                if ("1".equals(northSouthDir)) {
                    weiDuImg.setImageResource(R.drawable.beiwei);
                    weiDuPosition = 1;
                } else {
                    weiDuImg.setImageResource(R.drawable.nanwei);
                    weiDuPosition = 0;
                }
                degreeEts.setText(degree);
                minuteEts.setText(min);
                secondsEts.setText(sec);
            }
            //收网东经西经
            String sb2 = qiGouLocation1;

            if (sb2.length() >= 4) {
                String donXiSec = sb2.split("#")[0];
                String degree = sb2.split("#")[1];
                String min = sb2.split("#")[2];
                String sec = sb2.split("#")[3];
                if ("x".equals(degree)) {
                    degree = "";
                }
                if ("x".equals(min)) {
                    min = "";
                }
                if ("x".equals(sec)) {
                    sec = "";
                }

                if ("1".equals(donXiSec)) {
                    jingDuImg1.setImageResource(R.drawable.dongjing);
                    jingDuPosition1 = 1;
                } else {
                    jingDuImg1.setImageResource(R.drawable.xijing);
                    jingDuPosition1 = 0;
                }
                degreeEt2.setText(degree);
                minuteEt2.setText(min);
                secondsEt2.setText(sec);
            }
            String sb3 = qiGouLocation2;
            if (sb3.length() >= 4) {
                String northSouthDir = sb3.split("#")[0];
                String degree = sb3.split("#")[1];
                String min = sb3.split("#")[2];
                String sec = sb3.split("#")[3];
                if ("x".equals(degree)) {
                    degree = "";
                }
                if ("x".equals(min)) {
                    min = "";
                }
                if ("x".equals(sec)) {
                    sec = "";
                }
                if ("1".equals(northSouthDir)) {
                    weiDuImg1.setImageResource(R.drawable.beiwei);
                    weiDuPosition1 = 1;
                } else {
                    weiDuImg1.setImageResource(R.drawable.nanwei);
                    weiDuPosition1 = 0;
                }
                degreeEt1.setText(degree);
                minuteEt1.setText(min);
                secondsEt1.setText(sec);
            }
        } else {
            String xiaGouLocation1 = entity.getXiaGouLocation().split(",")[0];
            String xiaGouLocation2 = entity.getXiaGouLocation().split(",")[1];
            //东经西经
            String sb = xiaGouLocation1;
            if (sb.length() >= 4) {
                String donXiSec = sb.split("#")[0];
                String degree = sb.split("#")[1];
                String min = sb.split("#")[2];
                String sec = sb.split("#")[3];
                if ("x".equals(degree)) {
                    degree = "";
                }
                if ("x".equals(min)) {
                    min = "";
                }
                if ("x".equals(sec)) {
                    sec = "";
                }

                if ("1".equals(donXiSec)) {
                    jingDuImg2.setImageResource(R.drawable.dongjing);
                    jingDuPosition2 = 1;
                } else {
                    jingDuImg2.setImageResource(R.drawable.xijing);
                    jingDuPosition2 = 0;
                }
                degreeEtNow.setText(degree);
                minuteEtNow.setText(min);
                secondsEtNow.setText(sec);
            }
            String sb1 = xiaGouLocation2;
            //北纬南纬
            if (sb1.length() >= 4) {
                String northSouthDir = sb1.split("#")[0];
                String degree = sb1.split("#")[1];
                String min = sb1.split("#")[2];
                String sec = sb1.split("#")[3];
                if ("x".equals(degree)) {
                    degree = "";
                }
                if ("x".equals(min)) {
                    min = "";
                }
                if ("x".equals(sec)) {
                    sec = "";
                }
                if ("1".equals(northSouthDir)) {
                    weiDuImg2.setImageResource(R.drawable.beiwei);
                    weiDuPosition2 = 1;
                } else {
                    weiDuImg2.setImageResource(R.drawable.nanwei);
                    weiDuPosition2 = 0;
                }
                degreeEtsNow.setText(degree);
                minuteEtsNow.setText(min);
                secondsEtsNow.setText(sec);
            }

        }
    }

    /**
     * Loads a whole stored log into the page: the work type, the net list, and for near-shore logs
     * the net tabs, every log-level field and the selected net; for high-seas logs the single
     * entry at index 0.
     */
    private void initPageData(MackerelEntity entity) {
        //工作类型
        int workType = entity.getWorkType();
        // Selecting the stored work type makes the spinner listener show the matching form and
        // write the work type setting.
        workTypeSp.setSelection(workType);
        netMessageList.clear();
        netMessageList = new Gson().fromJson(entity.getNetData(),
                new TypeToken<List<NetMessageEntity>>() {
                }.getType());
        LogUtils.e(netMessageList.size()+"================"+new Gson().toJson(netMessageList));
        if (workType == 0) {
            //渔场：近岸
            if(netTimeEntities!=null){
                netTimeEntities.clear();
            }
            //舷名
            shipNameTv.setText(entity.getShipName());
            timeZone.setText(timezone);
            // Tabs are rebuilt from the stored JSON, and the selected tab's index becomes
            // netListPosition; with no tab marked selected it keeps its previous value.
            List<NetTimeEntity> entities = new Gson().fromJson(entity.getNetTimeList(),
                    new TypeToken<List<NetTimeEntity>>() {
                    }.getType());
            for (int i = 0; i < entities.size(); i++) {
                NetTimeEntity netTimeEntity = new NetTimeEntity(entities.get(i).netTimes,
                        entities.get(i).isSelected, entities.get(i).isCanDelete);
                netTimeEntities.add(netTimeEntity);
                if (entities.get(i).isSelected) {
                    netListPosition = i;
                }
            }

            // A new adapter has no listeners, so clickNetTime is called again right after it is
            // attached.
            netTimeAdapter = new NetTimeAdapter(MackerelActivity.this, R.layout.net_time_adapter_layout, netTimeEntities);

            netRecy.setAdapter(netTimeAdapter);
            netRecy.scrollToPosition(netListPosition);
            clickNetTime();
            yeGangEt.setText(entity.getYeGang());
            tuoSuEt.setText(entity.getTuoSu());
            startBuEt.setText(entity.getStartBu());
            netVerEt.setText(entity.getNetVer());
            netHorEt.setText(entity.getNetHor());
            fishDegreeEt.setText(entity.getFishDegree());
            fishDepthEt.setText(entity.getFishDepth());
            // Spinner positions were stored as text by setPageData and must parse as whole numbers
            // here.
            yuJuSp.setSelection(Integer.parseInt(entity.getFishGuiGe()));
            tuoWangSp.setSelection(Integer.parseInt(entity.getTuoWang()));

            canSeeEt.setText(entity.getCanSee());
            fengXiangEt.setText(entity.getFengXiang());
            fengSuEt.setText(entity.getFengSu());
            langXiangEt.setText(entity.getLangXiang());
            langHeightEt.setText(entity.getLangHeight());
            qiDegreeEt.setText(entity.getQiDegree());
            liuXiangEt.setText(entity.getLiuxiang());
            liuSuEt.setText(entity.getLiuSu());

            weatherSpinner.setSelection(entity.getWeather());
            seaSpinner.setSelection(entity.getSeaType());
            //目标渔种
            targetFishTv.setText(entity.getTargetFish());
            // Loads the previously selected net, so the page reopens on the same tab it was saved
            // on.
            initNetData(netMessageList.get(netListPosition),0);

        } else {
            timeZone1.setText(timezone);
            shipNameTv1.setText(entity.getShipName());
            initNetData(netMessageList.get(0),1);
        }
    }
            /**
             * 设置小时
             * @param tvHour
             */
            private void showTime(final int number, final TextView timeTv, final TextView tvHour){
            final int currentHour,currentMinute;
            final String hour = tvHour.getText().toString();
            String time = SPUtils.getInstance().getString("time");
            if(hour.equals(getString(R.string.time))){
                if(!TextUtils.isEmpty(time)){
                    String utcNowTime = ChangeTimeZone.UTCToCST(time, timeZonePosition - 12);
                    // The converted text is split at a space and its second part at a colon, so
                    // the stored time must convert to a date and time separated by one space.
                    String newTime = utcNowTime.split(" ")[1]; //19:51
                    currentHour = Integer.parseInt(newTime.split(":")[0]);
                    currentMinute = Integer.parseInt(newTime.split(":")[1]);
                }else{
                    currentHour = 12;
                    currentMinute = 30;
                }
            }else{
                if(!TextUtils.isEmpty(hour)){
                    currentHour = Integer.parseInt(hour.split(":")[0]);
                    currentMinute = Integer.parseInt(hour.split(":")[1]);
                }else{
                    currentHour = 12;
                    currentMinute = 30;
                }
            }

            timeDialog = new TimePickerDialog.Builder(MackerelActivity.this)
                            .setOnTimeSelectedListener(new TimePickerDialog.OnTimeSelectedListener() {
                                @Override
                                public void onTimeSelected(int[] time) {
                                   // Both parts are padded to two digits: a pick of 7 and 5 gives
                                   // 07:05, while 12 and 30 give 12:30.
                                   String s = (time[0] > 9 ? time[0] : ("0" + time[0])) + ":" +
                                            (time[1] > 9 ? time[1] : ("0" + time[1]));
                                tvHour.setText(s);
                                // The number passed in becomes btnNum, so the reply fills the
                                // fields of the same pair whose time was picked.
                                getLocationFromCore(number,timeTv,tvHour);
                            }
        })
        .create(currentHour,currentMinute);
        timeDialog.show();
        }

/**
 * Rebuilds the catch list adapter over the current fishEntities object. It must run after
 * queryList replaces the list objects, otherwise the adapter would keep showing the old, cleared
 * list.
 */
private void initRecyView() {
        fishRecy.setLayoutManager(linearLayoutManager);
        fishTypeAdapter = new FishTypeAdapter(R.layout.fishtypeadapter_layout, fishEntities);
    SlideInLeftAnimationAdapter slideInLeftAnimationAdapter = new SlideInLeftAnimationAdapter(fishTypeAdapter);

    fishRecy.setAdapter(slideInLeftAnimationAdapter);
        fishTypeAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
@Override
public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Editing requires a stored fish row whose name starts with the display name followed by
        // #; a row stored as A#B matches display name A. Without a match a toast is shown and
        // nothing opens.
        if (view.getId() == R.id.editFish_Btn) {
        FishEntity entity = fishEntities.get(position);
        String fishName1 = entity.getFishName();
        List<UpdataFishEntity> entities = updataFishEntityDao.queryBuilder()
        .where(UpdataFishEntityDao.Properties.FishName.like(fishName1 + "#%"))
        .list();

        if (entities.size() > 0) {
        dialog = new AddFishDialog2(MackerelActivity.this, fishName);
        dialog.show();
        // setPage prefills the dialog from the row at this position before the user edits it.
        dialog.setPage(fishEntities, position);

        dialog.setClickListener(new AddFishDialog2.ClickListenerInterface() {
@Override
public void doConfirm(View v, String fishName, String fishWeight, String fishUnit, String fishAmount,
        HashMap<String, String> stringStringHashMap, HashMap<String, String> stringStringHashMap1) {
        ((TextView) adapter.getViewByPosition(fishRecy, position, R.id.fishtype_tv)).setText(fishName);
        ((TextView) adapter.getViewByPosition(fishRecy, position, R.id.fishamount_tv)).setText(fishAmount);
        ((TextView) adapter.getViewByPosition(fishRecy, position, R.id.fishweight_tv)).setText(fishWeight);
        ((TextView) adapter.getViewByPosition(fishRecy, position, R.id.fishunit_tv)).setText(fishUnit);

        // The visible row texts are set directly through getViewByPosition and the four lists
        // replaced at the same index below, so the adapter is not notified of the change.
        CatchVO catchVO = new CatchVO();
        FishEntity fishEntity = new FishEntity();
        fishEntity.setFishName(fishName);
        fishEntity.setFishAmount(fishAmount);
        fishEntity.setFishUnit(fishUnit);
        fishEntity.setFishWidght(fishWeight);

        catchVO.a1 = fishNameMap.get(fishName);
        // The maps follow the same crossing as when adding: the dialog's second map goes into
        // hashMaps, its first into hashMaps1, and the unit code is read from the latter.
        hashMaps.set(position, stringStringHashMap1);
        catchVO.e1 = fishWeight;
        hashMaps1.set(position, stringStringHashMap);
        fishUnitMap = hashMaps1.get(position);
        catchVO.f1 = fishUnitMap.get(fishUnit);

        catchVO.b1 = Integer.parseInt(fishAmount);
        fishEntities.set(position, fishEntity);
        fishCatchVos.set(position, catchVO);
        LogUtils.e(new Gson().toJson(fishCatchVos));

        if (KeyboardUtils.isSoftInputVisible(MackerelActivity.this)) {
        KeyboardUtils.hideSoftInput(v);
        }
        dialog.dismiss();
        }

@Override
public void doCancel(View v) {
        if (KeyboardUtils.isSoftInputVisible(MackerelActivity.this)) {
        KeyboardUtils.hideSoftInput(v);
        }
        dialog.dismiss();
        }
        });
        } else {
        ToastUtils.showShort(R.string.nofish);
        }
        } else if (view.getId() == R.id.deleteFish_Btn) {
        // Row deletion is confirmed through SubmitDialog in its mode 3, then posted as
        // DeleteFishEntity so deleteFish removes the row from all four lists.
        if (submitDialog != null) {
        submitDialog = null;
        }
        submitDialog = new SubmitDialog(MackerelActivity.this, 3);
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
 * Replaces the four catch lists with those stored in the net entry and rebuilds the adapter; the
 * old lists are cleared first and then swapped for the parsed objects.
 */
private ArrayList<FishEntity> queryList(NetMessageEntity entity) {
        if (fishEntities != null) {
        fishEntities.clear();
        }
        if (fishCatchVos != null) {
        fishCatchVos.clear();
        }

        fishEntities = gson.fromJson(entity.getFishMsg(), new TypeToken<List<FishEntity>>() {
        }.getType());
        fishCatchVos = gson.fromJson(entity.getFishCatchVo(), new TypeToken<List<CatchVO>>() {
        }.getType());

        hashMaps = new Gson().fromJson(entity.getStandMap(), new TypeToken<List<HashMap<String, String>>>() {
        }.getType());

        hashMaps1 = new Gson().fromJson(entity.getUnitMap(), new TypeToken<List<HashMap<String, String>>>() {
        }.getType());
        initRecyView();
        return fishEntities;
        }

/**
 * Rebuilds the discard list adapter over the current disCardFishEntities object, for the same
 * reason initRecyView does for catches.
 */
private void initDisCatchRecyView() {
        fishDiscardRecy.setLayoutManager(linearLayoutManager3);
        fishDiscardTypeAdapter = new FishDiscardTypeAdapter2(R.layout.fishdiscardtypeadapter_layout2, disCardFishEntities);
    SlideInLeftAnimationAdapter slideInLeftAnimationAdapter = new SlideInLeftAnimationAdapter(fishDiscardTypeAdapter);
    fishDiscardRecy.setAdapter(slideInLeftAnimationAdapter);

    fishDiscardTypeAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    if (view.getId() == R.id.editFish_Btn) {
                        DisCardFishEntity entity = disCardFishEntities.get(position);

                        String fishName1 = entity.getDiscardType();
                        List<UpdataFishEntity> entities = updataFishEntityDao.queryBuilder()
                                .where(UpdataFishEntityDao.Properties.FishName.like(fishName1 + "#%"))
                                .list();
                        if (entities.size() > 0) {
                            disCatchdialog = new AddDeleteFishDialog2(MackerelActivity.this, fishName);
                            disCatchdialog.show();
                            disCatchdialog.setPage(entity);

                            disCatchdialog.setClickListener(new AddDeleteFishDialog2.ClickListenerInterface() {
                                @Override
                                public void doConfirm(View v, String fishName, final String fishWeight, String fishUnit, String fishAmount, HashMap<String, String> stringStringHashMap,
                                                      HashMap<String, String> stringStringHashMap1) {
                                    ((TextView) adapter.getViewByPosition(fishDiscardRecy, position, R.id.d_fishtype_tv)).setText(fishName);
                                    ((TextView) adapter.getViewByPosition(fishDiscardRecy, position, R.id.d_fishnum_tv)).setText(fishAmount);
                                    ((TextView) adapter.getViewByPosition(fishDiscardRecy, position, R.id.d_fishweight_tv)).setText(fishWeight);
                                    ((TextView) adapter.getViewByPosition(fishDiscardRecy, position, R.id.d_fishunit_tv)).setText(fishUnit);

                                    DiscardVO discardVO = new DiscardVO();
                                    if (!"".equals(fishAmount) && fishAmount != null) {
                                        DisCardFishEntity disCardFishEntity = new DisCardFishEntity();
                                        disCardFishEntity.setDiscardType(fishName);
                                        disCardFishEntity.setDiscardNum(fishAmount);
                                        disCardFishEntity.setDiscardUnit(fishUnit);
                                        disCardFishEntity.setDiscardWeight(fishWeight);

                                        // Scanning the entries for an equal key gives the same
                                        // value as a direct get on fishNameMap; the unit lookup
                                        // below does the same on the row's unit map.
                                        for (Map.Entry<String, String> map_entry : fishNameMap.entrySet()) {
                                            if (map_entry.getKey().equals(fishName)) {
                                                discardVO.a2 = map_entry.getValue();
                                            }
                                        }

                                        disHashMaps.set(position, stringStringHashMap);
                                        discardVO.c2 = fishWeight;
                                        disHashMaps1.set(position, stringStringHashMap1);

                                        for (Map.Entry<String, String> map_entry : disHashMaps1.get(position).entrySet()) {
                                            if (map_entry.getKey().equals(fishUnit)) {
                                                discardVO.d2 = map_entry.getValue();
                                            }
                                        }
                                        discardVO.b2 = Integer.parseInt(fishAmount);

                                        disCardFishEntities.set(position, disCardFishEntity);
                                        fishDiscardVos.set(position, discardVO);

                                        hideKeyboard(v.getWindowToken());
                                        disCatchdialog.dismiss();
                                    } else {
                                        ToastUtils.showLong("请填写鱼的重量");
                                    }

                                }

                                @Override
                                public void doCancel(View v) {
                                    hideKeyboard(v.getWindowToken());
                                    disCatchdialog.dismiss();
                                }
                            });
                        } else {
                            ToastUtils.showShort(R.string.nofish);
                        }
                    } else if (view.getId() == R.id.deleteFish_Btn) {
                        if (submitDialog != null) {
                            submitDialog = null;
                        }
                        submitDialog = new SubmitDialog(MackerelActivity.this, 3);
                        submitDialog.show();
                        submitDialog.setClickListener(new SubmitDialog.ClickListenerInterface() {
                            @Override
                            public void doConfirm() {
                                EventBus.getDefault().post(new DeleteDiscardEntity(position));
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
 * Replaces the four discard lists with those stored in the net entry and rebuilds the discard
 * adapter.
 */
private ArrayList<DisCardFishEntity> queryDeleteList(NetMessageEntity entity) {
        if(disCardFishEntities!=null){
            disCardFishEntities.clear();
        }
        if(fishDiscardVos!=null){
            fishDiscardVos.clear();
        }
        disCardFishEntities = gson.fromJson(entity.getDisFishMsg(), new TypeToken<List<DisCardFishEntity>>() {
        }.getType());
        fishDiscardVos = gson.fromJson(entity.getDisFishCatchVo(), new TypeToken<List<DiscardVO>>() {
        }.getType());
        disHashMaps = new Gson().fromJson(entity.getDisStandMap(), new TypeToken<List<HashMap<String, String>>>() {
        }.getType());
        disHashMaps1 = new Gson().fromJson(entity.getDisUnitMap(), new TypeToken<List<HashMap<String, String>>>() {
        }.getType());
        initDisCatchRecyView();

        return disCardFishEntities;
        }

/**
 * Re-reads the ship's fish rows on each call; type 1 also fills the name lists and maps, types 3
 * and 5 to 8 return a string array resource, and any other type, or type 1 with no fish rows,
 * returns null.
 */
private String[] getDataSource(int type) {
        updataFishEntityDao = MyApplication.getDaoInstant().getUpdataFishEntityDao();
        fishNameList = updataFishEntityDao.queryBuilder().where(UpdataFishEntityDao.Properties.ShipId.eq(shipId))
        .orderDesc(UpdataFishEntityDao.Properties.Time)
        .list();
        // fishName follows the Time-descending query while fishName2 reads the unordered query at
        // the same index, so the target-fish list keeps stored row order.
        fishNameList2 = updataFishEntityDao.queryBuilder().where(UpdataFishEntityDao.Properties.ShipId.eq(shipId)).list();

        if (type == 1) {
        if (fishNameList.size() > 0) {
        for (int i = 0; i < fishNameList.size(); i++) {
        // Only the text before the first # is shown and used as a map key: a stored name A#B
        // becomes A.
        fishName.add(fishNameList.get(i).getFishName().split("#")[0]);
        fishName2.add(fishNameList2.get(i).getFishName().split("#")[0]);
        fishNameMap.put(fishNameList.get(i).getFishName().split("#")[0], fishNameList.get(i).getFishId());
        fishNameMap1.put(fishNameList.get(i).getFishName().split("#")[0], fishNameList.get(i).getFishDaima());
        }
        String[] data = new String[fishName.size()];
        return fishName.toArray(data);
        }
        } else if (type == 3) {
        return getResources().getStringArray(R.array.workTypes2);
        } else if (type == 5) {
        return getResources().getStringArray(R.array.weatherTypes);
        } else if (type == 6) {
        return getResources().getStringArray(R.array.seaTypes);
        } else if (type == 7) {
        return getResources().getStringArray(R.array.tuowang);
        } else if (type == 8) {
        return getResources().getStringArray(R.array.yuju);
        }

        return null;
        }

/**
 * Builds the encrypted upload map for one log. The source is a stored unsent row when
 * recordMklEntity is set (its net data also replaces netMessageList), else the log being edited
 * with the page written into it, else a new entity from the page. The result is also kept in the
 * entity field for submitData.
 */
private HashMap<String, String> submitHashMap() {
        entity = new MackerelEntity();
        if (recordMklEntity != null) {
            entity = recordMklEntity;
            netMessageList =new Gson().fromJson(entity.getNetData(),
                    new TypeToken<List<NetMessageEntity>>() {
                    }.getType());
        } else if (mackeralEntity != null) {
            entity = setPageData(true, mackeralEntity);
        } else {
            entity = setPageData(true, entity);
            // Each new log starts with 5 send attempts; submitData and submitSuccess each lower
            // the count, and queued rows are picked up again only while it stays above 0.
            entity.setSendNum(5);
        }
        int workType = entity.getWorkType();
        netVoList = new ArrayList<>();
        LogVO log = new LogVO();

        String mY = entity.getY();
        // A log with a stored Y value sends it as the id, which the send path uses for
        // modifications; new logs leave id unset.
        if (!TextUtils.isEmpty(mY)) {
            log.id = mY;
        }
        LogUtils.e("日志id--------------->" + mY);
        log.XX = "0";
        log.A = SPUtils.getInstance().getString("shipName"); //船名
        log.B = huhao; //呼号
        log.C = mmsi; //MMSI
        log.Q2 = nationality;//船旗国
        log.R2 = nationalityNum;//国际呼号
        log.W2 = registrationNum; //登记号
        log.V2 = imo;
        //当前时间
        String time = SPUtils.getInstance().getString("time");
        if (!TextUtils.isEmpty(time)) {
            log.E = DateChangeUtils.changeDate(time);
        }

        //防伪纬度
        LogUtils.e("防伪纬度-------->"+latitude);
        if (!TextUtils.isEmpty(latitude)) {
            log.F = ChangeTimeZone.LocationFormat(latitude);
        }

        //防伪经度
        LogUtils.e("防伪经度-------->"+longitude);
        if (!TextUtils.isEmpty(longitude)) {
            log.G = ChangeTimeZone.LocationFormat(longitude);
        }

        log.O = entity.getLogType() + "";
        // Work type positions map to fixed codes: 7 gives 10, 8 gives 12, 9 gives 18, and any
        // other position p gives p + 1, so position 0 sends 1.
        if (7 == workType) {
            log.P = "10";
        } else if (8 == workType) {
            log.P = "12";
        } else if (9 == workType) {
            log.P = "18";
        } else {
            log.P = String.valueOf(entity.getWorkType() + 1);
        }
        // The log time is the first net's set date converted with the offset timeZonePosition -
        // 12.
        log.Q = ChangeTimeZone.CSTToUTC(netMessageList.get(0).getXiaGouDate(),timeZonePosition - 12);

        if (workType == 0) {
            // Spinner positions are sent one-based: weather position 0 is sent as 1.
            log.Q1 = (entity.getWeather() + 1) + "";
            log.R1 = (entity.getSeaType() + 1) + "";
            // Each numeric field is sent only when not empty; the text must parse as a double,
            // which the decimal input watchers on these fields are set up to keep.
            String yeGang = entity.getYeGang();
            if (!TextUtils.isEmpty(yeGang)) {
                log.W = Double.valueOf(yeGang);
            }
            String tuoSu = entity.getTuoSu();
            if (!TextUtils.isEmpty(tuoSu)) {
                log.X = Double.valueOf(tuoSu);
            }
            String startBu = entity.getStartBu();
            if (!TextUtils.isEmpty(startBu)) {
                log.M1 = Double.valueOf(startBu);
            }
            String netVer = entity.getNetVer();
            if (!TextUtils.isEmpty(netVer)) {
                log.N1 = Double.valueOf(netVer);
            }
            String netHor = entity.getNetHor();
            if (!TextUtils.isEmpty(netHor)) {
                log.O1 = Double.valueOf(netHor);
            }
            String fishDepth = entity.getFishDepth();
            if (!TextUtils.isEmpty(fishDepth)) {
                log.J1 = Double.valueOf(fishDepth);
            }
            String fishDegree = entity.getFishDegree();
            if (!TextUtils.isEmpty(fishDegree)) {
                log.K1 = Double.valueOf(fishDegree);
            }
            String tuoWang = entity.getTuoWang();
            if (!TextUtils.isEmpty(tuoWang)) {
                log.O2 = (Integer.valueOf(tuoWang) + 1) + "";
            }
            String fishGuiGe = entity.getFishGuiGe();
            if (!TextUtils.isEmpty(fishGuiGe)) {
                // The gear spinner position becomes a letter: 0 gives S, 1 gives D, 2 gives T; any
                // other stored value leaves P1 unset.
                if ("0".equals(fishGuiGe)) {
                    log.P1 = "S";
                } else if ("1".equals(fishGuiGe)) {
                    log.P1 = "D";
                } else if ("2".equals(fishGuiGe)) {
                    log.P1 = "T";
                }
            }

            String canSee = entity.getCanSee();
            if (!TextUtils.isEmpty(canSee)) {
                log.S1 = Double.valueOf(canSee);
            }
            String qiDegree = entity.getQiDegree();
            if (!TextUtils.isEmpty(qiDegree)) {
                log.T1 = Double.valueOf(qiDegree);
            }
            String langXiang = entity.getLangXiang();
            if (!TextUtils.isEmpty(langXiang)) {
                log.U1 = Double.valueOf(langXiang);
            }
            String langHeight = entity.getLangHeight();
            if (!TextUtils.isEmpty(langHeight)) {
                log.V1 = Double.valueOf(langHeight);
            }
            String fengSu = entity.getFengSu();
            if (!TextUtils.isEmpty(fengSu)) {
                log.W1= Double.valueOf(fengSu);
            }
            String fengXiang = entity.getFengXiang();
            if (!TextUtils.isEmpty(fengXiang)) {
                log.X1= Double.valueOf(fengXiang);
            }
            String liuSu = entity.getLiuSu();
            if (!TextUtils.isEmpty(liuSu)) {
                log.Y1= Double.valueOf(liuSu);
            }
            String liuxiang = entity.getLiuxiang();
            if (!TextUtils.isEmpty(liuxiang)) {
                log.Z1= Double.valueOf(liuxiang);
            }

            String targetFish = entity.getTargetFish();
            // The target-fish text is looked up in fishNameMap1; a name not found there leaves M2
            // unset.
            String Fish = fishNameMap1.get(targetFish); //码表缩写

            LogUtils.e(Fish);
            if (!TextUtils.isEmpty(Fish)) {
                log.M2 = Fish;
            }

            // One NetVo per net entry, with both times converted by the same offset and each
            // location part formatted only when it has at least four characters.
            for (int j = 0; j < netMessageList.size(); j++) {
                NetVo netVo = new NetVo();
                netVo.a = netMessageList.get(j).getNetPosition();
                netVo.b = ChangeTimeZone.CSTToUTC(netMessageList.get(j).getXiaGouDate(), timeZonePosition - 12);
                String location1 = netMessageList.get(j).getXiaGouLocation().split(",")[0];
                if (location1.length() >= 4) {
                    // The direction passed for every net is the page's current flag, not the
                    // direction stored inside that net's location text.
                    netVo.d = ChangeTimeZone.LocationFormat(location1, jingDuPosition);
                }
                String location2 = netMessageList.get(j).getXiaGouLocation().split(",")[1];
                if (location2.length() >= 4) {
                    netVo.c = ChangeTimeZone.LocationFormat(location2, weiDuPosition);
                }
                netVo.e = ChangeTimeZone.CSTToUTC(netMessageList.get(j).getQiGouDate(), timeZonePosition - 12);
                String location3 = netMessageList.get(j).getQiGouLocation().split(",")[0];
                if (location3.length() >= 4) {
                    netVo.g = ChangeTimeZone.LocationFormat(location3, jingDuPosition1);
                }
                String location4 = netMessageList.get(j).getQiGouLocation().split(",")[1];
                if (location4.length() >= 4) {
                    netVo.f = ChangeTimeZone.LocationFormat(location4, weiDuPosition1);
                }

                netVo.o = netMessageList.get(j).getRemark();
                netVo.p = netMessageList.get(j).getYuhuoradioStatus();
                String fishToken = netMessageList.get(j).getFishCatchVo();
                // The catch and discard rows sent for each net come from the JSON stored in its
                // entry, not from the on-screen lists.
                netVo.EE = new Gson().fromJson(fishToken, new TypeToken<List<CatchVO>>() {
                }.getType());

                String discardToken = netMessageList.get(j).getDisFishCatchVo();
                netVo.FF = new Gson().fromJson(discardToken, new TypeToken<List<DiscardVO>>() {
                }.getType());

                netVoList.add(netVo);

            }
            log.NN = netVoList;

        } else {
            // High-seas logs send only the single entry's position, with the current high-seas
            // direction flags, and its remark.
            String locations1 = netMessageList.get(0).getXiaGouLocation().split(",")[0];
            if (locations1.length() >= 4) {
                log.S = ChangeTimeZone.LocationFormat(locations1, jingDuPosition2);
            }
            String locations2 = netMessageList.get(0).getXiaGouLocation().split(",")[1];
            if (locations2.length() >= 4) {
                log.R = ChangeTimeZone.LocationFormat(locations2, weiDuPosition2);
            }

            log.I2 = netMessageList.get(0).getRemark();

        }
        //序列化
        String Log = gson.toJson(log);
        LogUtils.e(Log);

        //上传数据Map
        saveLogMap = new HashMap<>();
        Integer countryNum = countryMap2.get(entity.getRecordStr());//获取国家代码
        // Country numbers 1 and 101 to 105 add the name and pwd entries: 103 adds them, while 100
        // and 106 do not; a country missing from countryMap2 never adds them.
        if(countryNum != null && ((countryNum==1)||(countryNum>100 && countryNum<=105))){
            saveLogMap.put("name","elog_user");
            //用户密码
            String testLog = MD5Util.MD5_old("PASSWORD_PLACEHOLDER" + "SALT_PLACEHOLDER");
            saveLogMap.put("pwd",testLog);
        }
        //获取最新密钥
        List<AESKeyEntity> aesKeyEntities = aesKeyEntityDao.queryBuilder()
                .where(AESKeyEntityDao.Properties.OwnId.eq(uid))
                .orderDesc(AESKeyEntityDao.Properties.Id).limit(1)
                .list();

        if (aesKeyEntities.size() > 0) {
            String aesKeyId = aesKeyEntities.get(0).getAESId();
            String aesKey = aesKeyEntities.get(0).getAESKey();
            String Log1 = AESUtils.encryptData(aesKey,Log);
            saveLogMap.put("log",Log1);
            saveLogMap.put("i",aesKeyId);
            return saveLogMap;
        }

        // Without a key row the method returns null and the log is not encrypted; submit() checks
        // for a key beforehand through isHaveKey.
        return null;
        }

/**
 * Picks the submit mode, shows the confirmation dialog and, on confirm, sends from a background
 * thread, first fetching a fresh position when the box address answers. A modification older than
 * 24 hours is refused before the dialog opens.
 */
private void submit() {
        boolean haveKey = NorroFenCommUtils.isHaveKey();
        if(!haveKey){
            ToastUtils.showShort(R.string.nokey);
            return;
        }
        if (mackeralEntity == null) {
            //新条目提交
            logStatus = 0;
        } else {
            //编辑状态
            if (getResources().getString(R.string.modify_submit).equals(submitLogBtn.getText().toString())) {
                long dataTime = mackeralEntity.getLogData();
                long nowTime = System.currentTimeMillis();
                // 24 * 60 * 60 * 1000 is 86,400,000 ms, so a log last sent 25 hours ago can no
                // longer be modified, while one sent 23 hours ago can.
                if (nowTime - dataTime > 24 * 60 * 60 * 1000) {
                    ToastUtils.showShort(R.string.cannot_modify_log);
                    return;
                }
                logStatus = 1;
            } else {
                logStatus = 2;
            }
        }
        if (submitDialog != null) {
            submitDialog = null;
        }
        // timeLargeNow, set by isOkSubmit just before, lets the dialog reflect a first set time
        // later than the stored current time.
        submitDialog = new SubmitDialog(MackerelActivity.this, logStatus, timeLargeNow);
        submitDialog.show();
        submitDialog.setClickListener(new SubmitDialog.ClickListenerInterface() {
            @Override
            public void doConfirm() {
                // the check position (F, G) is the one found for this submit, or none
                latitude = null;
                longitude = null;
                showProgressBar();
                submitDialog.dismiss();
                // Reachability is checked off the main thread; when it fails, or no current time
                // is stored, the log is sent without a fresh position, and since latitude and
                // longitude were just cleared, F and G are left out.
                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        String ip = Constants.BOX_URL;
                        boolean isNetNormal = PortTestUtils.checkPort(ip,10000);
                        if(isNetNormal){
                            //发送带时间的Location
                            String utcNowTime = SPUtils.getInstance().getString("time");
                            if (!TextUtils.isEmpty(utcNowTime)) {
                                // btnNum 100 makes onGetLocation or onGetLocationFailure call
                                // submitData once the reply arrives, whether or not a position was
                                // found.
                                getLocationFromCore(100, utcNowTime);
                            }else {
                                submitData(logStatus);
                            }
                        }else{
                            //发送当前条目日志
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
 * Builds the upload map, resolves the country address and sends according to the mode: a new log
 * is stored with the next log index and then every unsent log for the same user and country is
 * sent; a modification or resend updates the row and sends it alone.
 */
private void submitData(int logStatue) {

        saveLogMap = submitHashMap();
        String recordStr = entity.getRecordStr();
            Integer countryNum;
            // The Other tab uses country number 0 and the fixed address Constants.yuLao_IP; any
            // other tab is looked up by name in the country maps.
            if("其他(Other)".equals(recordStr)){
                countryNum = 0;
                countryIp = Constants.yuLao_IP;
            }else{
                countryNum = countryMap2.get(recordStr);//获取国家代码
                countryIp = countryMap.get(recordStr);//获取国家IP
            }


        // Without an address nothing is stored or sent, and the progress dialog is closed.
        if (TextUtils.isEmpty(countryIp)) {
            ToastUtils.showShort(R.string.noip);
            hideProgress();
            return;
        }
        switch (logStatue) {
            case 0://提交
                //更新logIndex
                List<LogIndexTable> logLists = logIndexTableDao.queryBuilder()
                        .where(LogIndexTableDao.Properties.Uid.eq(uid))
                        .orderDesc(LogIndexTableDao.Properties.Id)
                        .limit(1)
                        .list();
                // A new log needs a LogIndexTable row for the user; with none, case 0 neither
                // stores nor sends anything.
                if (logLists.size() > 0) {
                    logIndex = logLists.get(0).getLogIndex();
                    logIndex = logIndex + 1;
                    entity.setLogIndex(logIndex);
                    entity.setStatus("未发送");
                    mackerelEntityDao.insert(entity);
                    // The counter row is updated in place with the new index, so the next
                    // submission continues from it.
                    logIndexTableDao.update(new LogIndexTable(logLists.get(0).getId(), uid, logIndex));

                    //查询所有未发送的日志（含本条）并发送
                    QueryBuilder<MackerelEntity> queryBuilder = mackerelEntityDao.queryBuilder();
                    queryBuilder.where(MackerelEntityDao.Properties.Uid.eq(uid));
                    queryBuilder.where(MackerelEntityDao.Properties.RecordStr.eq(recordStr));
                    queryBuilder.where(MackerelEntityDao.Properties.Status.eq("未发送"));
                    queryBuilder.where(MackerelEntityDao.Properties.T.eq(true));
                    queryBuilder.where(MackerelEntityDao.Properties.SendNum.gt(0));

                    List<MackerelEntity> list = queryBuilder.list();

                    if (list.size() > 0) {
                        LogUtils.e(list.size());
                        for (int i = 0; i < list.size(); i++) {
                            // submitHashMap reads recordMklEntity, so each queued row gets its own
                            // map, and the entity field then points to that row for the log type
                            // passed to the runnable.
                            recordMklEntity = list.get(i);
                            saveLogMap = submitHashMap();
                            Integer logId = recordMklEntity.getLogIndex();
                            // Each queued send lowers the row's count by one, from 5 to 4 on the
                            // first attempt; at 0 the query above no longer picks it up.
                            recordMklEntity.setSendNum(recordMklEntity.getSendNum() - 1);
                            mackerelEntityDao.update(recordMklEntity);
                            //发送已保存的日志
                            threadPool.execute(new SendNorroFenRunable(entity.getLogType(), btnNum, countryIp, countryNum,
                                    NumberUtil.transIntTo62(logId), token, saveLogMap));
                        }
                    }

                }
                break;
            // btnNum -2 lets submitSuccess mark the row sent and show the modified text; the row
            // is set back to unsent until that reply arrives.
            case 1://修改
                btnNum = -2;
                entity.setStatus("未发送");
                mackerelEntityDao.update(entity);
                threadPool.execute(new SendNorroFenRunable(entity.getLogType(), btnNum, countryIp, countryNum,
                        NumberUtil.transIntTo62(entity.getLogIndex()), token, saveLogMap));

                break;

            // btnNum -1 lets submitSuccess store the new Y value and send time for a resent log.
            case 2://重新发送
                btnNum = -1;
                mackerelEntityDao.update(entity);
                threadPool.execute(new SendNorroFenRunable(entity.getLogType(), btnNum, countryIp, countryNum,
                        NumberUtil.transIntTo62(entity.getLogIndex()), token, saveLogMap));
                showProgressBar();
                break;
        }

        }

/**
 * Returns true and shows a toast on the first failed check, false when everything passes.
 * Near-shore logs check every net: both locations filled, at least one catch row, real dates, and
 * a haul more than 9 minutes after the set; high-seas logs check only the single location and
 * date.
 */
private boolean isOkSubmit(){
        int workType = SPUtils.getInstance().getInt("workTypePosition_6");
        if(workType==0){
            for (int i = 0; i < netMessageList.size(); i++) {
                String loacation1 = netMessageList.get(i).getXiaGouLocation();
                String loacation2 = netMessageList.get(i).getQiGouLocation();
                String catch1 = netMessageList.get(i).getFishMsg();
                String date1 = netMessageList.get(i).getXiaGouDate();
                String date2 = netMessageList.get(i).getQiGouDate();
                // Only the first net sets timeLargeNow, by comparing changeDate10 forms of its set
                // date and the stored current time as integers; if either is not numeric the flag
                // keeps its earlier value.
                if(i == 0){
                    String nowDate = DateChangeUtils.changeDate10(date1);
                    String utcNowTime = SPUtils.getInstance().getString("time");
                    String beforeDate = DateChangeUtils.changeDate10(utcNowTime);
                    try {
                        if (!TextUtils.isEmpty(beforeDate)) {
                            timeLargeNow = Integer.parseInt(nowDate) > Integer.parseInt(beforeDate) ? true : false;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Any x left by saveNetData means an empty coordinate field in the set or haul
                // location.
                if (loacation1.contains("x") || loacation2.contains("x")) {
                    ToastUtils.showLong(getResources().getString(R.string.please_fillin_the_latitude_and_longitude));
                    return true;
                }
                // [] is the JSON of an empty catch list, so a net without catch rows is rejected.
                if ("[]".equals(catch1)) {
                    ToastUtils.showLong(getResources().getString(R.string.please_fillin_the_fishNum));
                    return true;
                }

                // A date still containing any of these four words was never picked and still
                // carries the placeholder text.
                if(date1.contains("日期")||date1.contains("时间")||date1.contains("Time")||date1.contains("Date")||
                        date2.contains("日期")||date2.contains("时间")||date2.contains("Time")||date2.contains("Date")){
                    ToastUtils.showLong(R.string.selecttime);
                    return true;
                }

                // A set time ending 1200 needs a haul time after 1209 on the same day; a haul at
                // exactly 1209 fails, because 1209 plus nothing is not before 1209.
                SimpleDateFormat sf = new SimpleDateFormat("yyyyMMddHHmm");
                Date date3 = null;
                try {
                    date3 = sf.parse(date1);
                    Date date4 = new Date(date3.getTime() + 1000*60*9);//起网时间须比下网时间晚9分钟以上

                    if (!date4.before(sf.parse(date2))) {//如果不在date2之前
                        ToastUtils.showShort(R.string.timelater);
                        return true;
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }else{
            String loacation1 = netMessageList.get(0).getXiaGouLocation();
            String date1 = netMessageList.get(0).getXiaGouDate();
            if (loacation1.contains("x")) {
                ToastUtils.showLong(getResources().getString(R.string.please_fillin_the_latitude_and_longitude));
                return true;
            }

            if(date1.contains("日期")||date1.contains("时间")||date1.contains("Time")||date1.contains("Date")){
                ToastUtils.showLong(R.string.selecttime);
                return true;
            }
        }

        return false;
    }

/**
 * Toggles the longitude flag and image: 0 becomes 1 with dongjing, and any other value becomes 0
 * with xijing.
 */
public int showjingDuPicture(int jingDuPosition, ImageView jingDuImg) {
        int newPosition;
        if (jingDuPosition == 0) {
            jingDuImg.setImageResource(R.drawable.dongjing);
            newPosition = 1;
        } else {
            jingDuImg.setImageResource(R.drawable.xijing);
            newPosition = 0;
        }
        return newPosition;
    }

/**
 * Toggles the latitude flag and image: 0 becomes 1 with beiwei, and any other value becomes 0 with
 * nanwei.
 */
public int showweiDuPicture(int weiDuPosition, ImageView weiDuImg) {
        int newPosition;
        if (weiDuPosition == 0) {
            weiDuImg.setImageResource(R.drawable.beiwei);
            newPosition = 1;
        } else {
            weiDuImg.setImageResource(R.drawable.nanwei);
            newPosition = 0;
        }
        return newPosition;
    }


    /**
     * Touches not consumed by a view hide the keyboard while something has focus; the result of
     * hideSoftInputFromWindow is returned as the touch result.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (this.getCurrentFocus() != null) {
            InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            return manager.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), 0);
        }
        return super.onTouchEvent(event);
    }

    /**
     * Unregistering stops further EventBus events, including send results and deletions, from
     * reaching this finished activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (mackeralEntity != null) {
            mackeralEntity = null;
        }

        if (entity != null) {
            entity = null;
        }
    }

    /**
     * Removing the sticky entity here means the next opening of the activity starts as a new log
     * rather than editing the same one again.
     */
    @Override
    protected void onStop() {
        super.onStop();
        MackerelEntity stickyEvent = EventBus.getDefault().getStickyEvent(MackerelEntity.class);
        if (stickyEvent != null) {
            // "Remove" the sticky event
            EventBus.getDefault().removeStickyEvent(stickyEvent);
        }
    }


    /**
     * 使输入框失去焦点，隐藏键盘
     *
     * @param ev
     * @return
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only the first touch of a gesture is checked, so dragging from inside an EditText to
        // outside it does not hide the keyboard.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideKeyboard(v, ev)) {
                hideKeyboard(v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }


    /**
     * 根据EditText所在坐标和用户点击的坐标相对比，来判断是否隐藏键盘，因为当用户点击EditText时
     * 则不能隐藏键
     *
     * @param v
     * @param event
     * @return
     */
    private boolean isShouldHideKeyboard(View v, MotionEvent event) {
        if ((v != null) && (v instanceof EditText)) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0],
                    top = l[1],
                    bottom = top + v.getHeight(),
                    right = left + v.getWidth();
            return !(event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom);
        }
        // 如果焦点不是EditText则忽略，这个发生在视图刚绘制完，第一个焦点不在EditText上，和用户用轨迹球选择其他的焦点
        return false;
    }

    /**
     * 获取InputMethodManager，隐藏软键盘
     */
    private void hideKeyboard(IBinder token) {
        // A null token, such as from a view without a window, is ignored.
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
        return new SubmitLogPresenter();
    }

    /**
     * The dialog text is fixed when the dialog is created; because hideProgress clears the field,
     * the next show builds a new dialog with the text for the current updateKeyPosition.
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

    @Override
    public void hideProgress() {
        // Clearing the field makes showProgressBar build a fresh dialog next time, picking up a
        // changed updateKeyPosition.
        if (loadingDialog != null) {
            loadingDialog.close();
            loadingDialog = null;
        }
    }

    /**
     * Handles the send result posted on the main thread. Result 0 deletes the user's drafts and
     * marks the sent row by its log index according to btnNum; -1 forces a new login; 2 shows the
     * message and, on a key mismatch, fetches a new key; anything else finishes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void submitSuccess(ResponseEntity entity) {
        hideProgress();
        String reason = entity.r;
        if (reason.equals("0")) {
            LogUtils.e(entity.m);
            LogUtils.e(entity.a);
            ToastUtils.showLong(R.string.submit_success);

            // After a successful send every draft row for the user is removed, so the next opening
            // does not restore a page that has already been submitted.
            List<MackerelEntity> mackerelEntities = mackerelEntityDao.queryBuilder()
                    .where(MackerelEntityDao.Properties.Uid.eq(uid), MackerelEntityDao.Properties.T.eq(false))
                    .list();
            if (mackerelEntities != null && mackerelEntities.size() > 0) {
                for (int i = 0; i < mackerelEntities.size(); i++) {
                    MackerelEntity deleteEntity = mackerelEntities.get(i);
                    mackerelEntityDao.deleteInTx(deleteEntity);
                }
            }
            //更新数据库
            int address = NumberUtil.trans62ToInt(entity.a);
            List<MackerelEntity> entityList;
            entityList = mackerelEntityDao.queryBuilder()
                    .where(MackerelEntityDao.Properties.Uid.eq(uid),
                            MackerelEntityDao.Properties.LogIndex.eq(address))
                    .limit(1)
                    .list();
            if (entityList.size() > 0) {
                MackerelEntity entity1 = entityList.get(0);
                // btnNum -1 (resend) stores the new Y value and send time; -2 (modification) only
                // marks the row sent; any other value, such as -100 after the submit-time position
                // lookup, is handled as a new submission.
                if (btnNum == -1) {
                    entity1.setStatus("已发送");
                    entity1.setY(entity.m);//逻辑id
                    entity1.setLogData(System.currentTimeMillis());//修改时间
                    mackerelEntityDao.update(entity1);
                    submitLogBtn.setText(getString(R.string.submit_over));
                } else if (btnNum == -2) {
                    entity1.setStatus("已发送");
                    mackerelEntityDao.update(entity1);
                    submitLogBtn.setText(getString(R.string.modify_over));
                } else {

                    // The country tab's entry in highSeaList is marked sent, which makes
                    // isAllSubmit true and stops saveData from storing this page as a draft.
                    if (highSeaList.size() > recordPosition) {
                        this.entity.setStatus("已发送");
                        highSeaList.set(recordPosition, this.entity);
                    }
                    entity1.setLogData(System.currentTimeMillis());
                    entity1.setStatus("已发送");

                    entity1.setSendNum(entity1.getSendNum() - 1);
                    entity1.setY(entity.m);//逻辑id
                    mackerelEntityDao.update(entity1);
                    submitLogBtn.setText(getString(R.string.submit_over));
                }
                submitLogBtn.setClickable(false);
                submitLogBtn.setBackground(getResources().getDrawable(R.drawable.regisitok_button_shape));
            }
            // Clearing recordMklEntity makes the next submitHashMap build from the page again
            // instead of from a queued row.
            if (recordMklEntity != null) {
                recordMklEntity = null;
            }
        } else if (reason.equals("-1")) {
            //账号在别处登录
            final CommonDialog dialog = new CommonDialog(this);
            dialog.setTitle(R.string.warning);
            dialog.setEnsure(getResources().getString(R.string.ensure));
            dialog.setContent(getResources().getString(R.string.your_account_has_landed_elsewhere_please_re_login));
            dialog.setOnEnsureClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // exitApp runs before the login screen is started, and the dialog offers only
                    // this way out.
                    exitApp();
                    startActivity(new Intent(MackerelActivity.this, LoginActivity.class));
                }
            });
            dialog.show();
        } else if (reason.equals("2")) {
            if (!TextUtils.isEmpty(entity.m)) {
                ToastUtils.showLong(entity.m + ",请联系管理员");
            }
            //密钥和船舶不对应
            if (entity.m != null && entity.m.contains("密钥和船舶不对应")) {
                //重新获取密钥
                updateKeyPosition = 1;
                showProgressBar();
                // The request runs on the io scheduler and its result is observed on the main
                // thread, so the progress dialog and database insert happen on the UI thread.
                RetrofitUtils.getInstanse()
                        .createApi(Constants.BOX_URL, NetService.class)
                        .updateAESKey()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<ResponseEntity>() {
                            @Override
                            public void accept(ResponseEntity entity) throws Exception {
                                hideProgress();
                                if ("0".equals(entity.r)) {
                                    //插入密钥表
                                    String AESId = entity.l.split("##")[1];
                                    String AESKey = entity.l.split("##")[0];
                                    String uid = SPUtils.getInstance().getString("ownId");
                                    AESKeyEntity keyEntity = new AESKeyEntity();
                                    keyEntity.setAESId(AESId);
                                    keyEntity.setAESKey(AESKey);
                                    keyEntity.setOwnId(uid);
                                    aesKeyEntityDao.insertOrReplace(keyEntity);
                                    LogUtils.e("获取密钥成功，密钥为" + AESId);
                                }
                                // The activity finishes whether or not the key update succeeded;
                                // the error handler below does the same.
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
            //系统异常
            ToastUtils.showLong("系统异常");
            // Any other result code shows a generic error and closes the page without changing
            // stored rows.
            finish();
        }
    }

    @Override
    public void onSubmitLogSuccess(ResponseEntity entity) {

    }

    @Override
    public void onReviseLogSuccess(ResponseEntity entity) {

    }

    @Override
    public void onSubmitToVmsSuccess(ResponseEntity entity) {

    }

    @Override
    public void onGetTrueLocation(ResponseEntity entity) {

    }

    @Override
    public void onGetAESKeySuccess(ResponseEntity entity) {

    }

    /**
     * Handles a position reply. For btnNum 100 the submission resumes first and btnNum becomes
     * -100, so none of the field-filling switches below match; for 0, 1 and 2 the direction prefix
     * and the degree, minute and second pieces fill the matching coordinate group. Result -1
     * clears that group, or, for a submission, still sends the log.
     */
    @Override
    public void onGetLocation(ResponseEntity entity) {
        if (entity.resultCode == 0) {
            //正常获取
            String locationString = entity.resultString;
            if(!TextUtils.isEmpty(locationString)) {
                Gson gson = new Gson();
                GetLocationFromCore entityFromCore = gson.fromJson(locationString, GetLocationFromCore.class);
                latitude = entityFromCore.getLat(); //纬度
                longitude = entityFromCore.getLon(); //经度
                entityFromCore.getDeviceType();
                entityFromCore.getCreateTime();
                if (btnNum == 100) {
                    btnNum = -100;
                    submitData(logStatus);
                }
                if(!TextUtils.isEmpty(latitude)){
                    // A latitude starting with 北 sets the north image and flag 1; any other text
                    // sets south and flag 0.
                    if(latitude.startsWith("北")){
                        switch (btnNum) {
                            case 0: // 近岸-放网

                                weiDuImg.setImageResource(R.drawable.beiwei);
                                weiDuPosition = 1;
                                break;
                            case 1: //近岸-收网
                                weiDuImg1.setImageResource(R.drawable.beiwei);
                                weiDuPosition1 = 1;
                                break;
                            case 2: //高海
                                weiDuImg2.setImageResource(R.drawable.beiwei);
                                weiDuPosition2 = 1;
                                break;
                        }
                    }else{
                        switch (btnNum) {
                            case 0: // 近岸-放网
                                weiDuImg.setImageResource(R.drawable.nanwei);
                                weiDuPosition = 0;
                                break;
                            case 1: //近岸-收网
                                weiDuImg1.setImageResource(R.drawable.nanwei);
                                weiDuPosition1 = 0;
                                break;
                            case 2: //高海
                                weiDuImg2.setImageResource(R.drawable.nanwei);
                                weiDuPosition2 = 0;
                                break;
                        }
                    }
                    // A latitude such as 北#30#15#20 splits into four pieces and fills 30, 15 and
                    // 20; any other piece count leaves the fields as they were. Longitude accepts
                    // four or more pieces.
                    String[] lat = latitude.split("#");
                    if (lat.length == 4) {
                        switch (btnNum) {
                            case 0: // 近岸-放网
                                degreeEts.setText(lat[1]);
                                minuteEts.setText(lat[2]);
                                secondsEts.setText(lat[3]);
                                break;
                            case 1: //近岸-收网
                                degreeEt1.setText(lat[1]);
                                minuteEt1.setText(lat[2]);
                                secondsEt1.setText(lat[3]);
                                break;
                            case 2: //高海
                                degreeEtsNow.setText(lat[1]);
                                minuteEtsNow.setText(lat[2]);
                                secondsEtsNow.setText(lat[3]);
                                break;
                        }

                    }
                }

                if(!TextUtils.isEmpty(longitude)){

                    // A longitude starting with 东 sets the east image and flag 1; any other text
                    // sets west and flag 0.
                    if(longitude.startsWith("东")){
                        switch (btnNum) {
                            case 0: // 近岸-放网
                                jingDuImg.setImageResource(R.drawable.dongjing);
                                jingDuPosition = 1;
                                break;
                            case 1: //近岸-收网
                                jingDuImg1.setImageResource(R.drawable.dongjing);
                                jingDuPosition1 = 1;
                                break;
                            case 2: //高海
                                jingDuImg2.setImageResource(R.drawable.dongjing);
                                jingDuPosition2 = 1;
                                break;
                        }
                    }else{
                        switch (btnNum) {
                            case 0: // 近岸-放网
                                jingDuImg.setImageResource(R.drawable.xijing);
                                jingDuPosition = 0;
                                break;
                            case 1: //近岸-收网
                                jingDuImg1.setImageResource(R.drawable.xijing);
                                jingDuPosition1 = 0;
                                break;
                            case 2: //高海
                                jingDuImg2.setImageResource(R.drawable.xijing);
                                jingDuPosition2 = 0;
                                break;
                        }
                    }
                    String[] lon = longitude.split("#");
                    if (lon.length >= 4) {
                        switch (btnNum) {
                            case 0: // 近岸-放网
                                degreeEt.setText(lon[1]);
                                minuteEt.setText(lon[2]);
                                secondsEt.setText(lon[3]);
                                break;
                            case 1: //近岸-收网
                                degreeEt2.setText(lon[1]);
                                minuteEt2.setText(lon[2]);
                                secondsEt2.setText(lon[3]);
                                break;
                            case 2: //高海
                                degreeEtNow.setText(lon[1]);
                                minuteEtNow.setText(lon[2]);
                                secondsEtNow.setText(lon[3]);
                                break;
                        }

                    }

                }
            }
        } else if (entity.resultCode == -1) {
            // A failed lookup for a form button clears both the longitude and latitude fields of
            // that group, so stale values are not kept.
            if (btnNum != 100) {
                switch (btnNum) {
                    case 0: // 近岸-放网
                        degreeEt.setText("");
                        minuteEt.setText("");
                        secondsEt.setText("");
                        degreeEts.setText("");
                        minuteEts.setText("");
                        secondsEts.setText("");
                        break;
                    case 1: //近岸-收网
                        degreeEt1.setText("");
                        minuteEt1.setText("");
                        secondsEt1.setText("");
                        degreeEt2.setText("");
                        minuteEt2.setText("");
                        secondsEt2.setText("");
                        break;
                    case 2: //高海
                        degreeEtNow.setText("");
                        minuteEtNow.setText("");
                        secondsEtNow.setText("");
                        degreeEtsNow.setText("");
                        minuteEtsNow.setText("");
                        secondsEtsNow.setText("");
                        break;
                }
            } else {
                //提交时定位失败，仍发送日志
                btnNum = -100;
                submitData(logStatus);
            }

            ToastUtils.showShort(R.string.get_location_failure);
        }
    }

    @Override
    public void onGetTrueLocationFailure(String error) {

    }

    @Override
    public void onGetAESKeyFailure(String error) {

    }

    @Override
    public void onLogFailure(String error) {

    }

    @Override
    public void onLogToVmsFailure(String error) {

    }

    /**
     * A submit-time lookup failure still sends the log without position; for form lookups only the
     * progress dialog is closed.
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

    /**
     * Handles a send error: closes progress, deletes the user's draft rows, shows a message chosen
     * by the error text and finishes the activity.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void errorMsg(ErrorMsg msg) {
        String error = msg.error;
        hideProgress();
        List<MackerelEntity> mackerelEntities = mackerelEntityDao.queryBuilder()
                .where(MackerelEntityDao.Properties.Uid.eq(uid), MackerelEntityDao.Properties.T.eq(false))
                .list();
        for (int i = 0; i < mackerelEntities.size(); i++) {
            MackerelEntity deleteEntity = mackerelEntities.get(i);
            mackerelEntityDao.deleteInTx(deleteEntity);
        }
        // The message is picked by substring: text containing Socket gets the network-check
        // message, text containing Connect the reconnect message, anything else the
        // system-exception message.
        if (error.contains("Socket")) {
            //检查网络
            ToastUtils.showLong(getString(R.string.checknetstatue));
        } else if (error.contains("Connect")) {
            //重新连接
            ToastUtils.showLong(getString(R.string.reconnectnet));
        } else {
            ToastUtils.showLong(R.string.systemexception);
        }
        finish();
    }
}
