/*
 * Drives a tuna purse-seine log screen with three form pages, picked by a work-type spinner, and
 * turns what is entered into an encrypted log that is sent once per recording country. saveNetData
 * copies the form into NetMessageEntity objects, setPageData wraps them into a TunaSeineEntity,
 * and greenDAO stores that entity either as a draft (flag T false) or as a submitted row (T true).
 * The spinner position is written to SPUtils under workTypePosition_5, and saving, restoring and
 * validation all read it back from there, so the visible page and that stored value must agree. A
 * submit runs isOkSubmit, an optional position lookup through the presenter, submitHashMap to
 * build and encrypt the LogVO, and submitData to queue sends on a thread pool. Replies come back
 * through EventBus subscribers such as submitSuccess and errorMsg.
 */
package com.norrofen.hifish.found.ui.activity.norrofen;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import com.norrofen.hifish.R;
import com.norrofen.hifish.base.constants.Constants;
import com.norrofen.hifish.base.widget.LoadingDialog;
import com.norrofen.hifish.db.AESKeyEntityDao;
import com.norrofen.hifish.db.InformationEntityDao;
import com.norrofen.hifish.db.LogIndexTableDao;
import com.norrofen.hifish.db.PortEntityDao;
import com.norrofen.hifish.db.RecordCountryEntityDao;
import com.norrofen.hifish.db.ShipVoEntityDao;
import com.norrofen.hifish.db.TunaSeineEntityDao;
import com.norrofen.hifish.db.UpdataFishEntityDao;
import com.norrofen.hifish.db.VoyageNumEntityDao;
import com.norrofen.hifish.found.adapter.NorroFenAdapter.FishDiscardTypeAdapter;
import com.norrofen.hifish.found.adapter.NorroFenAdapter.FishTypeAdapter;
import com.norrofen.hifish.found.adapter.NorroFenAdapter.NetTimeAdapter;
import com.norrofen.hifish.found.adapter.NorroFenAdapter.RecordAdapter;
import com.norrofen.hifish.found.adapter.NorroFenAdapter.ShipCangAdapter;
import com.norrofen.hifish.found.contract.NorroFenContract.SubmitLogContract;
import com.norrofen.hifish.found.entity.norroFen.CatchVO;
import com.norrofen.hifish.found.entity.norroFen.DisCardFishEntity;
import com.norrofen.hifish.found.entity.norroFen.DiscardVO;
import com.norrofen.hifish.found.entity.norroFen.FishEntity;
import com.norrofen.hifish.found.entity.norroFen.NetMessageEntity;
import com.norrofen.hifish.found.entity.norroFen.NetTimeEntity;
import com.norrofen.hifish.found.entity.norroFen.NetVo;
import com.norrofen.hifish.found.entity.norroFen.RecordEntity;
import com.norrofen.hifish.found.entity.norroFen.ShipCangEntity;
import com.norrofen.hifish.found.entity.norroFen.TunaSeineEntity;
import com.norrofen.hifish.found.entity.norroFen.UpdataFishEntity;
import com.norrofen.hifish.found.entity.norroFen.VoyageEntity;
import com.norrofen.hifish.found.entity.norroFen.VoyageNumEntity;
import com.norrofen.hifish.found.view.AddDeleteFishDialog;
import com.norrofen.hifish.found.view.AddFishDialog4;
import com.norrofen.hifish.found.view.CalendarPopWindow;
import com.norrofen.hifish.found.view.SubmitDialog;
import com.norrofen.hifish.found.widget.datepicker.TimePickerDialog;
import com.google.gson.Gson;
import com.hao.base.base.mvp.BaseMvpActivity;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.IBinder;
import android.support.v7.widget.GridLayoutManager;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.reflect.TypeToken;
import com.hao.base.base.mvp.BasePresenter;
import com.hao.base.net.RetrofitUtils;
import com.jakewharton.rxbinding2.view.RxView;
import com.norrofen.hifish.app.MyApplication;
import com.norrofen.hifish.base.entity.ResponseEntity;
import com.norrofen.hifish.base.service.NetService;
import com.norrofen.hifish.base.utils.NumberUtil;
import com.norrofen.hifish.base.utils.StatusBarUtil;
import com.norrofen.hifish.chat.thread.ThreadPoolUtils;
import com.norrofen.hifish.contacts.widget.CommonDialog;
import com.norrofen.hifish.found.adapter.NorroFenAdapter.VoyageAdapter;
import com.norrofen.hifish.found.entity.AESKeyEntity;
import com.norrofen.hifish.found.entity.ShipVoEntity;
import com.norrofen.hifish.found.entity.norroFen.CalDayEntity;
import com.norrofen.hifish.found.entity.norroFen.DeleteDiscardEntity;
import com.norrofen.hifish.found.entity.norroFen.DeleteFishEntity;
import com.norrofen.hifish.found.entity.norroFen.DeleteNetEntity;
import com.norrofen.hifish.found.entity.norroFen.DeleteShipCangEntity;
import com.norrofen.hifish.found.entity.norroFen.ErrorMsg;
import com.norrofen.hifish.found.entity.norroFen.GetLocationFromCore;
import com.norrofen.hifish.found.entity.norroFen.InformationEntity;
import com.norrofen.hifish.found.entity.norroFen.LogIndexTable;
import com.norrofen.hifish.found.entity.norroFen.LogVO;
import com.norrofen.hifish.found.entity.norroFen.PortEntity;
import com.norrofen.hifish.found.entity.norroFen.RecordCountryEntity;
import com.norrofen.hifish.found.entity.norroFen.VoyageIndexEntity;
import com.norrofen.hifish.found.presenter.NorroFenPresenter.SubmitLogPresenter;
import com.norrofen.hifish.found.thread.SendNorroFenRunable;
import com.norrofen.hifish.found.utils.ChangeTimeZone;
import com.norrofen.hifish.found.utils.DecimalInputTextWatcher;
import com.norrofen.hifish.found.utils.NorroFenCommUtils;
import com.norrofen.hifish.found.utils.NumRangeInputFilter;
import com.norrofen.hifish.found.utils.NumberChange;
import com.norrofen.hifish.found.utils.TextChangedListener;
import com.norrofen.hifish.found.view.FishMsgAdapter;
import com.norrofen.hifish.ui.LoginActivity;
import com.norrofen.hifish.utils.AESUtils;
import com.norrofen.hifish.utils.DateChangeUtils;
import com.norrofen.hifish.utils.MD5Util;
import com.norrofen.hifish.utils.PortTestUtils;
import com.norrofen.hifish.utils.TimeZoneHashMap;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import jp.wasabeef.recyclerview.adapters.SlideInLeftAnimationAdapter;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.greendao.query.QueryBuilder;


/**
 * 金枪鱼围网日志：设置下拉框、单选组和点击事件，并提交日志。
 */




public class TunaSeineActivity extends BaseMvpActivity<SubmitLogContract.ISubmitLogModel, SubmitLogContract.SubmitLogPresenter> implements SubmitLogContract.ISubmitLogView, View.OnClickListener {

    // createLog: 0开始日志布局
    // createLog2: 其他工作类型日志布局
    // createLog3: 17航次统计日志布局
    private ScrollView createLog, createLog2, createLog3;
    private View backBtn;//返回功能按钮
    /**
     * Three labels show the same time-zone text, one on each form page. getPageData and
     * initPageData fill them from timezone.
     */
    private TextView timeZone, timeZone_two, timeZone_2;//时区
    //第一页记录
    private TextView shipNameTv, shipNameTv_two, shipNameTv_2;
    private TextView timeTvTwo, timeTvThree;
    private TextView hourTvTwo, hourTvThree;
    /**
     * degreeEt, degreeEt2, degreeEtNow and degreeEtThree take longitude degrees and are filtered
     * to 0–180 in initView. degreeEts, degreeEt1, degreeEtsNow and degreeEtsThree take latitude
     * degrees and are filtered to 0–90. Each degree field is paired with the minute and second
     * fields of the same suffix.
     */
    private EditText degreeEt1, degreeEt2, degreeEtThree, degreeEtNow;
    private EditText minuteEtThree, minuteEtNow;
    private EditText secondsEtThree, secondsEtNow;
    // jingDuImg1, weiDuImg1: 起网经纬度
    // jingDuImg2, weiDuImg2:
    //围捕渔船经纬度
    private ImageView jingDuImg1, jingDuImg2;
    private EditText degreeEtsThree, degreeEtsNow;
    private EditText minuteEtsThree, minuteEtsNow;
    private EditText secondsEtsThree, secondsEtsNow;
    /**
     * Each hemisphere image is paired with an int field further down (jingDuPosition,
     * weiDuPosition and their numbered and ZZ forms). The image only displays that int, and
     * saveNetData stores the int, not the image.
     */
    private ImageView weiDuImg1, weiDuImg2;
    /**
     * The Zhuan fields, together with jiaGongAdEt and chuanBoNumEt, belong to the transfer page
     * (work type 17). setPageData copies them only for that type, and submitHashMap passes the
     * non-empty numeric ones through Double.valueOf.
     */
    private EditText jianyuZhuanEt, damuZhuanEt, huanqiZhuanEt, hunheZhuanEt, elseZhuanEt, qiDegreeEt, notZhuanEt;
    private EditText waterDegreeEt, waterDepthEt;
    /**
     * These are the environment fields of the main page (work type 0). setPageData copies them
     * only for that type, and getPageData pre-fills them from the newest submitted row when no
     * draft exists.
     */
    private EditText canSeeEt, fengXiangEt, fengSuEt, liuXiangEt, liuSuEt, langXiangEt, langHeightEt;
    /**
     * saveNetData and initNetData use beiZhuEt1 as the remark of the main page, beiZhuEt2 for the
     * third page and beiZhuEt3 for the transfer page. initView binds beiZhuEt2 to beiZhu_et and
     * beiZhuEt1 to beiZhu_et2.
     */
    private EditText beiZhuEt1, beiZhuEt2, beiZhuEt3;
    /**
     * Tapping this adds a new net tab, up to eight in total. The onClick case for add_net_image
     * handles it.
     */
    private ImageView AddNetBtn;
    // timeTv1, timeTv2, timeTvTwo, timeTvThree: 抛网开始时间
    // timeTv1, timeTv2, timeTvTwo, timeTvThree, zzOverTimeTv:
    //网次时间以及休息时间
    private TextView timeTv1, timeTv2;
    // hourTv1, hourTv2, hourTvTwo, hourTvThree: 抛网开始小时
    private TextView hourTv1, hourTv2;
    private EditText minuteEt1, minuteEt2;
    private EditText secondsEt1, secondsEt2;
    // zzOverTimeTv, zzOverHourTv: 投饵结束时间
    // voyageTv: 补照一（渔捞日志）使用船期
    private TextView zzOverTimeTv, zzOverHourTv, voyageTv;
    /**
     * This is the start-point group of the main page. saveNetData writes the Et fields as the
     * longitude half of XiaGouLocation and the Ets fields as the latitude half.
     */
    private EditText minuteEt, secondsEt, degreeEt;
    private EditText minuteEts, secondsEts, degreeEts;
    // jingDuImg, ZZjingDuImg, jingDuImg1, jingDuImg2: 推拉网抛结网开始结束经度
    // weiDuImg, ZZWeiDuImg, weiDuImg1, weiDuImg2: 推拉网抛结网开始结束纬度
    // jingDuImg, weiDuImg: 投网经纬度
    // ZZjingDuImg, ZZWeiDuImg:
    //转载渔船经纬度
    private ImageView jingDuImg, weiDuImg, ZZjingDuImg, ZZWeiDuImg;
    // voyageTv2: 补照四（揖网海钓作业记录卡）使用船期
    // voyageTv3: 补照5（延绳钓捕鱼记录卡）使用船期
    private TextView voyageTv2, voyageTv3;
    // jiaGongAdEt, chuanBoNumEt, jianyuZhuanEt, huanqiZhuanEt, damuZhuanEt, hunheZhuanEt, elseZhuanEt, notZhuanEt:
    //转渔船专用
    private EditText jiaGongAdEt;
    /**
     * These are the five per-net catch amounts on the main page, stored as text in each
     * NetMessageEntity. In the leak state (LouWangStatus 1) setRadioGroup empties them and blocks
     * focus, and submitHashMap leaves them out.
     */
    private EditText damu1CatchNumEt, damu2CatchNumEt, jianyuCatchNumEt, huangqi1CatchNumEt, huangqi2CatchNumEt;
    /**
     * These five maps are created along with the activity, so they are never null. Collections
     * declared without an initializer, such as fishName or hashMaps, stay null until something
     * assigns them.
     */
    //渔获种类和鱼ID对应map
    private HashMap<String, String> fishNameMap = new HashMap<>();//填充以鱼名和简码对应的关系map
    private HashMap<String, String> fishWeightMap = new HashMap<>();
    /**
     * showFishRecy and the edit handler point this at the unit map of the catch last added or
     * edited, which is an element of hashMaps1. The chosen unit name is looked up in it to fill
     * f1.
     */
    private HashMap<String, String> fishUnitMap = new HashMap<>();//单位名和简码对应的关系map
    //弃鱼原因记录
    private HashMap<String, String> discardReasonMap = new HashMap<>();//弃鱼原因和简码对应的关系map
    /**
     * getDataSource(6) fills this map from catch-type name to array index text.
     */
    private HashMap<String, String> weiCatchMap = new HashMap<>();//渔获留底方式Map
    private RecyclerView fishDiscardRecy;
    /**
     * Holds the species names offered by both add dialogs. Each name is the part before the first
     * # of a stored fish name. The add buttons refuse to open a dialog while this list is empty.
     */
    private ArrayList<String> fishName;//过滤后可用的鱼种
    private ArrayList<FishEntity> fishEntities;//单次捕鱼的鱼信息
    private ArrayList<DiscardVO> fishDiscardVos;//填报提交的自定义鱼弃鱼
    private FishDiscardTypeAdapter fishDiscardTypeAdapter;
    private ArrayAdapter<String> fishTypeAadapter;
    //弃鱼种适配器
    private ArrayAdapter<String> disCardTypeAadapter;//丢弃
    /**
     * Holds the discard rows as displayed. The list is kept index-aligned with fishDiscardVos,
     * disHashMaps and disHashMaps1, so every add, edit or delete must touch all four at the same
     * position.
     */
    private ArrayList<DisCardFishEntity> disCardFishEntities;//单次捕鱼的弃鱼信息
    /**
     * Holds the hold names from the shipCangTypes array. Index 0 is the prompt row that the hold
     * spinner returns to after each pick.
     */
    private String[] shipCangDataSore;//舱类小类插入数据源
    private ShipCangAdapter shipCangAdapter;
    private ArrayAdapter<String> shipCangTypeAadapter;//舱类类型
    /**
     * Holds the holds chosen for the current net. saveNetData stores them as one comma-joined
     * string.
     */
    private ArrayList<ShipCangEntity> shipCangEntities;
    private FishTypeAdapter fishTypeAdapter;
    private RecyclerView fishRecy;
    /**
     * Index-aligned with fishEntities, hashMaps and hashMaps1. Entry i of each list describes the
     * same catch.
     */
    private ArrayList<CatchVO> fishCatchVos;//填报提交的自定义鱼渔获
    private RadioGroup radioGroup, yuhuoRadio;
    private ArrayAdapter<String> workTypeAadapter, weiCatchTypeAadapter;
    // workTypeSp: 工作类型
    // weiCatchSpinner: 围捕小类
    private Spinner workTypeSp, weiCatchSpinner;
    private Spinner shipCangSpinner;//舱类小类
    // submitLogBtn:
    /**
     * These fields are declared after initView but are still assigned in it. Java field order does
     * not affect that.
     */
    // addDiscardBtn: 添加弃获物btn
    // addFishBtn: 添加鱼种btn
    // submitLogBtn, voyageBtn: 提交记录
    private Button addDiscardBtn, addFishBtn, submitLogBtn;
    // pushStartBtn: 推网开始btn
    // pullOverBtn: 拉网结束btn
    private Button pushStartBtn, pullOverBtn, voyageBtn, voyageBtn2, voyageBtn3;

    /**
     * The dialog is rebuilt after every hideProgress, so its message reflects updateKeyPosition at
     * the moment it is next shown.
     */
    private LoadingDialog loadingDialog;
    private TextView logTypeTv; //航次类型

    private CalendarPopWindow calendarPopWindow;


    private TimePickerDialog timeDialog;
    /**
     * Maps a country name to its IP address, built from the ship's RecordCountryEntity rows.
     * submitData uses it to choose where a log is sent.
     */
    private HashMap<String, String> countryMap;//国家和IP地址对应map
    /**
     * Maps a country name to its country number. submitHashMap uses it for the voyage country
     * index, and submitData passes it to SendNorroFenRunable.
     */
    private HashMap<String, Integer> countryMap2; //国家和Protocol对应map
    /**
     * This is the shared pool from ThreadPoolUtils. Every SendNorroFenRunable runs on it.
     */
    private ExecutorService threadPool;
    private EditText chuanBoNumEt;
    /**
     * Holds the country index text computed in submitHashMap: "0" for the Other tab, otherwise the
     * country number. submitSuccess reads it again to mark that country's voyage entry.
     */
    private String index;
    private List<UpdataFishEntity> fishNameList; //渔获种类
    private AddFishDialog4 dialog;
    /**
     * Holds the per-catch spec maps, one per entry of fishEntities, and hashMaps1 holds the
     * matching unit maps. Both are saved as JSON in each NetMessageEntity and are replaced by
     * freshly parsed lists when a net tab is loaded.
     */
    private ArrayList<HashMap<String, String>> hashMaps;
    private ArrayList<HashMap<String, String>> hashMaps1;
    private ArrayList<HashMap<String, String>> disHashMaps;//弃鱼规格退回
    private ArrayList<HashMap<String, String>> disHashMaps1;//弃鱼重量单位退回
    private RecordCountryEntityDao recordCountryEntityDao;
    private HashMap<String, String> portMap;

    /**
     * This is the voyage row that submitHashMap finds for the entered voyage number. submitVoyage
     * reads its details, and submitSuccess rewrites its country index list.
     */
    private VoyageNumEntity voyageNumEntity;
    private AddDeleteFishDialog disCatchdialog;
    /**
     * Hemisphere flags: 1 means east for longitude or north for latitude, and 0 means west or
     * south, as showjingDuPicture, showweiDuPicture and initLocation set them. Suffix 1 belongs to
     * the haul point of the main page and suffix 2 to the third page.
     */
    private int jingDuPosition1, weiDuPosition1, jingDuPosition2, weiDuPosition2;
    private AESKeyEntityDao aesKeyEntityDao;
    private InformationEntityDao informationEntityDao;
    private PortEntityDao portEntityDao;
    private ShipVoEntityDao shipVoEntityDao;
    private UpdataFishEntityDao updataFishEntityDao;
    /**
     * These are the hemisphere flags of the start point on the main page. submitHashMap also
     * applies them to every net's start coordinates.
     */
    private int jingDuPosition, weiDuPosition;
    /**
     * These are the hemisphere flags of the transfer page.
     */
    private int ZZjingDuPosition, ZZweiDuPosition;
    private String vid;
    /**
     * Read from SPUtils in initView. Almost every greenDAO query on this screen filters on this
     * id.
     */
    private String shipId;//船舶数据唯一标示
    /**
     * 组织（国籍）
     */
    private String nationality;
    /**
     * 所属公司
     */
    private String company;
    /**
     * nationality, nationalityNum, company, huhao, bulaoPremisssion, ffa and wcpfc are copied from
     * this ship's ShipVoEntity in initData and placed in the LogVO unchanged. They stay null when
     * the ship has no such row.
     */
    private String nationalityNum;
    private String mmsi;
    private String voyageId; //航次id
    private String country;
    private String token;
    private String uid;//用户数据唯一标示
    private String ffa;
    private String huhao;
    private String wcpfc;//是否在wcpfc范围内
    private String countryIp;
    private VoyageNumEntityDao voyageNumEntityDao;
    private List<VoyageEntity> voyageEntities;
    private String bulaoPremisssion;//是否是补捞
    /**
     * Holds the time-zone label: either the text after # in the stored zoneTypePosition setting,
     * or the time zone of an entity being modified.
     */
    private String timezone;
    private String privateKeyStr;
    private String publicKeyStr;
    /**
     * latitude and longitude hold the text of the last successful location reply. A confirmed
     * submit clears them, so only a reply that arrives during that submit reaches the LogVO.
     */
    private String latitude;
    private String longitude;
    /**
     * Holds one tab per recording country of the ship plus a final Other entry. recordPosition is
     * the selected index, and it also indexes highSeaList.
     */
    private ArrayList<RecordEntity> recordEntities;//纪录
    private Gson gson;
    private RecordAdapter recordAdapter;
    private RecyclerView recordRecy;
    /**
     * linearLayoutManager and linearLayoutManager3 block vertical scrolling for the catch and
     * discard lists. linearLayoutManager1 and linearLayoutManager4 are horizontal, for the hold
     * row and the net tab row.
     */
    private LinearLayoutManager linearLayoutManager, linearLayoutManager1, linearLayoutManager2, linearLayoutManager3, linearLayoutManager4;
    /**
     * btnNum names the target of the next location reply: 0 and 1 are the start and haul groups of
     * the main page, 2 the third page and 3 the transfer page. The value 100 marks a pending
     * submit and is switched to -100 once handled. submitData sets -2 for a modify and -1 for a
     * resend, and submitSuccess branches on those values.
     */
    private int btnNum, warnNum;
    /**
     * Holds the submit mode chosen in submit: 0 for a new log, 1 for a modify and 2 for a resend.
     */
    private int logStatus;
    /**
     * Holds the index of the selected time zone. Every conversion passes timeZonePosition - 12 as
     * the offset, so position 20 gives 8, position 12 gives 0, and the default 0 gives -12.
     */
    private int timeZonePosition;
    /**
     * isOkSubmit computes this from the first net, and submit hands it to SubmitDialog.
     */
    private boolean timeLargeNow;//开始时间是否大于当前时间
    private LogIndexTableDao logIndexTableDao;
    private Integer logIndex;
    /**
     * Holds the request map built by submitHashMap: the encrypted log under log and the key id
     * under i. It is null when this user has no stored AES key.
     */
    private HashMap<String, String> saveLogMap;
    /**
     * 1 marks the leak state chosen with radio_btn1, and 0 the normal state chosen with
     * radio_btn2. The value is saved per net.
     */
    private int LouWangStatus = 0;
    /**
     * 投饵状态
     */
    private String yuhuoRadioStatus = "N";
    private TunaSeineEntityDao tunaSeineEntityDao;
    /**
     * entity is the row being submitted, built in submitHashMap. recordTsEntity is a queued row
     * being resent inside the submitData loop. tsEntity is a row handed in by a sticky EventBus
     * event, which switches the screen to modify or resend mode.
     */
    private TunaSeineEntity entity, recordTsEntity, tsEntity;
    /**
     * Holds the draft row. It is reused so that each saveData replaces the same draft through
     * insertOrReplace instead of adding another.
     */
    private TunaSeineEntity temporaryDataEntity;
    private int recordPosition;
    private List<TunaSeineEntity> noSendList;
    /**
     * Holds one TunaSeineEntity per recording-country tab, written by saveHighData at
     * recordPosition. A slot whose status is the sent text 已发送 is not overwritten.
     */
    private ArrayList<TunaSeineEntity> highSeaList;
    // netListPosition:
    private int netListPosition, updateKeyPosition;
    private RecyclerView netRecy; //网次选择器
    private ArrayList<NetVo> netVoList;
    private PopupWindow popupwindow;
    private NetTimeAdapter netTimeAdapter;
    /**
     * Holds the net tab labels with their selected and deletable flags. On the main page, index i
     * corresponds to netMessageList entry i.
     */
    private ArrayList<NetTimeEntity> netTimeEntities;
    //投网信息填写
    private ArrayList<NetMessageEntity> netMessageList;
    private RecyclerView shipCangRecy;
    private ArrayList<String> uLogIdList;
    private SubmitDialog submitDialog;

    @Override
    protected int bindLayoutId() {

        // Constants.IS_ENGLISH selects the English layout. Both layouts are expected to contain
        // every id that initView looks up.
        if (!Constants.IS_ENGLISH) {
            return R.layout.activity_tuna_seine;
        } else {
            return R.layout.activity_tuna_seine_eng;
        }

    }

    @Override
    public void initView() {
        logTypeTv = findViewById(R.id.logType_tv);
        addFishBtn = findViewById(R.id.addFish_Btn);
        netRecy = findViewById(R.id.net_recy);
        recordRecy = findViewById(R.id.record_recy);
        AddNetBtn = findViewById(R.id.add_net_image);
//        鱼货组成
        fishRecy = findViewById(R.id.fish_recy);
        radioGroup = findViewById(R.id.radio);
        backBtn = findViewById(R.id.back_btn);
        workTypeSp = findViewById(R.id.workType_tv);
        voyageTv = findViewById(R.id.voyage_et);
        voyageTv2 = findViewById(R.id.voyage_et2);
        voyageTv3 = findViewById(R.id.voyage_et3);
        voyageBtn = findViewById(R.id.voyageBtn);
        voyageBtn2 = findViewById(R.id.voyageBtn2);
        voyageBtn3 = findViewById(R.id.voyageBtn3);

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
        zzOverTimeTv = findViewById(R.id.zhuanzaiDate_tv);
        zzOverHourTv = findViewById(R.id.zhuanzaiTime_tv);
        timeTvThree = findViewById(R.id.time_tv_three);
        hourTvThree = findViewById(R.id.hour_tv_three);
        hourTv1 = findViewById(R.id.hour_tv1);
        hourTv2 = findViewById(R.id.hour_tv2);
        timeTv1 = findViewById(R.id.time_tv1);
        timeTv2 = findViewById(R.id.time_tv2);


        createLog = findViewById(R.id.createLog_scroll);
        createLog2 = findViewById(R.id.createLog_scroll2);
        createLog3 = findViewById(R.id.createLog_scroll3);
        submitLogBtn = findViewById(R.id.submitLog_btn);
        degreeEt = findViewById(R.id.degree_et);
        degreeEtThree = findViewById(R.id.degree_et_three);
        minuteEt = findViewById(R.id.minute_et);
        minuteEtThree = findViewById(R.id.minute_et_three);
        secondsEt = findViewById(R.id.seconds_et);
        secondsEtThree = findViewById(R.id.seconds_et_three);
        degreeEts = findViewById(R.id.degree_ets);
        degreeEtsThree = findViewById(R.id.degree_ets_three);
        minuteEts = findViewById(R.id.minute_ets);
        minuteEtsThree = findViewById(R.id.minute_ets_three);
        secondsEts = findViewById(R.id.seconds_ets);
        secondsEtsThree = findViewById(R.id.seconds_ets_three);

        degreeEt2 = findViewById(R.id.degree_et2);
        minuteEt2 = findViewById(R.id.minute_et2);
        secondsEt2 = findViewById(R.id.seconds_et2);
        degreeEt1 = findViewById(R.id.degree_et1);
        minuteEt1 = findViewById(R.id.minute_et1);
        secondsEt1 = findViewById(R.id.seconds_et1);


        shipCangSpinner = findViewById(R.id.shipCangSelected_sp);
        weiCatchSpinner = findViewById(R.id.weiCatch_sp);
        shipCangRecy = findViewById(R.id.shipCang_recy);
        fishDiscardRecy = findViewById(R.id.fishDiscard_recy);
        addDiscardBtn = findViewById(R.id.addDiscard_Btn);
        jianyuCatchNumEt = findViewById(R.id.jianyuCatchNum_et);
        huangqi1CatchNumEt = findViewById(R.id.huangqi1CatchNum_et);
        huangqi2CatchNumEt = findViewById(R.id.huangqi2CatchNum_et);
        damu1CatchNumEt = findViewById(R.id.damu1CatchNum_et);
        damu2CatchNumEt = findViewById(R.id.damu2CatchNum_et);
        jiaGongAdEt = findViewById(R.id.jiaGongAd_et);
        chuanBoNumEt = findViewById(R.id.chuanBoNum_et);
        jianyuZhuanEt = findViewById(R.id.jianyuZhuan_et);
        huanqiZhuanEt = findViewById(R.id.huangqiZhuan_et);
        damuZhuanEt = findViewById(R.id.damuZhuan_et);
        hunheZhuanEt = findViewById(R.id.hunheZhuan_et);
        elseZhuanEt = findViewById(R.id.elseZhuan_et);
        notZhuanEt = findViewById(R.id.notZhuan_et);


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
        beiZhuEt3 = findViewById(R.id.beiZhu_et3);
        timeZone = findViewById(R.id.timer_tv);
        timeZone_2 = findViewById(R.id.timer_tv_two);
        timeZone_two = findViewById(R.id.timer_tv_three);
        pushStartBtn = findViewById(R.id.pushstart_Btn);
        pullOverBtn = findViewById(R.id.pullover_Btn);
        weiDuImg = findViewById(R.id.south_img);
        weiDuImg1 = findViewById(R.id.south_img1);
        weiDuImg2 = findViewById(R.id.south_img2);
        ZZWeiDuImg = findViewById(R.id.south_tv_three);
        jingDuImg = findViewById(R.id.east_img);
        jingDuImg1 = findViewById(R.id.east_img1);
        jingDuImg2 = findViewById(R.id.east_img2);
        ZZjingDuImg = findViewById(R.id.ease_tv_three);
        shipNameTv = findViewById(R.id.shipName_tv);
        shipNameTv_2 = findViewById(R.id.shipName_tv1);
        shipNameTv_two = findViewById(R.id.shipName_tv3);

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
        fishName = new ArrayList<>();
        // Longitude degrees are limited to 0–180, latitude degrees to 0–90 and minutes to 0–59.
        // The seconds fields get no range filter.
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
        degreeEtThree.setFilters(new InputFilter[]{new NumRangeInputFilter(0, 180, 2)});
        minuteEtThree.setFilters(new InputFilter[]{new NumRangeInputFilter(0, 59, 2)});
        degreeEtsThree.setFilters(new InputFilter[]{new NumRangeInputFilter(0, 90, 2)});
        minuteEtsThree.setFilters(new InputFilter[]{new NumRangeInputFilter(0, 59, 2)});

        jianyuCatchNumEt.addTextChangedListener(new DecimalInputTextWatcher(jianyuCatchNumEt, 5, 2));
        huangqi1CatchNumEt.addTextChangedListener(new DecimalInputTextWatcher(huangqi1CatchNumEt, 5, 2));
        huangqi2CatchNumEt.addTextChangedListener(new DecimalInputTextWatcher(huangqi2CatchNumEt, 5, 2));
        damu1CatchNumEt.addTextChangedListener(new DecimalInputTextWatcher(damu1CatchNumEt, 5, 2));
        damu2CatchNumEt.addTextChangedListener(new DecimalInputTextWatcher(damu2CatchNumEt, 5, 2));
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
        // The group starts in the normal state, matching the default LouWangStatus of 0.
        // setRadioGroup attaches its listener later, so this check triggers nothing.
        radioGroup.check(R.id.radio_btn2);
        shipCangEntities = new ArrayList<>();
        uid = SPUtils.getInstance().getString("ownId");
        shipId = SPUtils.getInstance().getString("shipId");
        token = SPUtils.getInstance().getString("token");
        // Button 2 matches the default yuhuoRadioStatus of N. The listener that maps buttons to Y,
        // N and U is attached in initData.
        yuhuoRadio.check(R.id.yuhuo_radio_btn2);
        TextChangedListener.textchangeListener(beiZhuEt1, 100);
        TextChangedListener.textchangeListener(beiZhuEt2, 100);
        TextChangedListener.textchangeListener(beiZhuEt3, 100);
        // Apart from returning the hold names, this call assigns updataFishEntityDao and loads
        // fishNameList. The edit handlers of the catch and discard lists rely on both.
        shipCangDataSore = getDataSource(5);


        // Vertical scrolling is turned off so the catch list does not scroll on its own inside the
        // page ScrollView. linearLayoutManager3 does the same for the discard list.
        linearLayoutManager = new LinearLayoutManager(this) {//创建线性布局的布局管理器
            @Override
            public boolean canScrollVertically() {
                //让recyclerview不能纵向滑动
                return false;
            }
        };
        linearLayoutManager3 = new LinearLayoutManager(this) {//创建线性布局的布局管理器
            @Override
            public boolean canScrollVertically() {
                //让recyclerview不能纵向滑动
                return false;
            }
        };
    }

    /**
     * Builds the spinner adapters from getDataSource and wires the work-type spinner. The
     * spinner's selection decides which page is shown and is stored under workTypePosition_5.
     */
    private void initAdapter() {

        /**
         * 鱼种
         */
        if(getDataSource(1) !=null){
            fishTypeAadapter = new FishMsgAdapter<>(this, R.layout.custom_spiner_text_item, fishName);
            fishTypeAadapter.setDropDownViewResource(R.layout.custom_spinner_dropdown_item);
        }

        /**
         * 丢弃类型
         */

        disCardTypeAadapter = new ArrayAdapter<String>(this, R.layout.custom_spiner_text_item, getDataSource(7));
        disCardTypeAadapter.setDropDownViewResource(R.layout.custom_spinner_dropdown_item);




        /**
         * 舱类
         */
        shipCangTypeAadapter = new ArrayAdapter<String>(this, R.layout.custom_spiner_text_item1, getDataSource(5));
        shipCangTypeAadapter.setDropDownViewResource(R.layout.custom_spinner_dropdown_item);
        shipCangSpinner.setAdapter(shipCangTypeAadapter);


        /**
         * 围捕小类
         */
       weiCatchTypeAadapter = new ArrayAdapter<String>(this, R.layout.custom_spiner_text_item1, getDataSource(6));
       weiCatchTypeAadapter.setDropDownViewResource(R.layout.custom_spinner_dropdown_item);
        weiCatchSpinner.setAdapter(weiCatchTypeAadapter);
        weiCatchSpinner.setPopupBackgroundResource(R.drawable.spinnepop);
        weiCatchSpinner.setDropDownVerticalOffset(70);//偏移下面一行

        /**
         * 工作类型
         */
        workTypeAadapter = new ArrayAdapter<String>(this, R.layout.work_spiner_text_item, getDataSource(3));
        workTypeAadapter.setDropDownViewResource(R.layout.custom_spinner_dropdown_item);
        workTypeSp.setAdapter(workTypeAadapter);

        workTypeSp.setPopupBackgroundResource(R.drawable.spinnepop);
        workTypeSp.setDropDownVerticalOffset(0);
        workTypeSp.setMinimumHeight(300);

        workTypeSp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                LogUtils.e(position);
                // The position is stored before anything else, so saveNetData, setPageData and
                // isOkSubmit, which read this key, follow the page now on screen.
                SPUtils.getInstance().put("workTypePosition_5",position);
                // Position 0 shows the main page, 17 shows the transfer page, and any other
                // position shows the third page.
                if(position==0){
                    createLog.setVisibility(View.VISIBLE);
                    createLog2.setVisibility(View.GONE);
                    createLog3.setVisibility(View.GONE);

                }else if(position==17){
                    createLog.setVisibility(View.GONE);
                    createLog2.setVisibility(View.GONE);
                    createLog3.setVisibility(View.VISIBLE);
                    // Only a new log looks up a position and a voyage from the page's current time
                    // fields. A passed-in entity keeps its stored values. The transfer page uses
                    // location group 3 and voyage field 3.
                    if(tsEntity==null){
                        getLocationFromCore(3,timeTvThree ,hourTvThree);
                        queryVoyageNum(timeTvThree.getText().toString(),hourTvThree.getText().toString(),3);
                    }
                } else{
                    createLog2.setVisibility(View.VISIBLE);
                    createLog.setVisibility(View.GONE);
                    createLog3.setVisibility(View.GONE);
                    if(tsEntity==null){
                        getLocationFromCore(2,timeTvTwo ,hourTvTwo);
                        queryVoyageNum(timeTvTwo.getText().toString(),hourTvTwo.getText().toString(),2);
                    }
                }


            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

               //舱类
        linearLayoutManager1 = new LinearLayoutManager(this);
        linearLayoutManager1.setOrientation(LinearLayoutManager.HORIZONTAL);
        shipCangRecy.setLayoutManager(linearLayoutManager1);
        shipCangAdapter = new ShipCangAdapter(R.layout.shipcang_adapter_layout, shipCangEntities);
        shipCangRecy.setAdapter(shipCangAdapter);

    }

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

        timeTvThree.setOnClickListener(this);
        hourTvThree.setOnClickListener(this);


        zzOverHourTv.setOnClickListener(this);
        zzOverTimeTv.setOnClickListener(this);

        addDiscardBtn.setOnClickListener(this);


        pushStartBtn.setOnClickListener(this);
        pullOverBtn.setOnClickListener(this);

        weiDuImg.setOnClickListener(this);
        weiDuImg1.setOnClickListener(this);
        weiDuImg2.setOnClickListener(this);


        jingDuImg.setOnClickListener(this);

        jingDuImg1.setOnClickListener(this);
        jingDuImg2.setOnClickListener(this);

        ZZjingDuImg.setOnClickListener(this);
        ZZWeiDuImg.setOnClickListener(this);

        voyageBtn.setOnClickListener(this);
        voyageBtn2.setOnClickListener(this);
        voyageBtn3.setOnClickListener(this);


        voyageTv.setOnClickListener(this);
        voyageTv2.setOnClickListener(this);
        voyageTv3.setOnClickListener(this);

        // New forms start with east longitude and south latitude in every group. cleanData and
        // initLocation use the same 1 and 0 convention.
        jingDuPosition=1;
        jingDuPosition1=1;
        jingDuPosition2=1;
        weiDuPosition=0;
        weiDuPosition1=0;
        weiDuPosition2=0;

        ZZjingDuPosition=1;
        ZZweiDuPosition=0;

       StatusBarUtil.setStatusBarColor(this,R. color.tabSelected);
        // Registering delivers any sticky TunaSeineEntity to getData straight away on this main
        // thread, which is why this comes before getPageData below. onDestroy unregisters.
        EventBus.getDefault().register(this);

        // Only on API 19 does the window pan instead of resizing, with the keyboard hidden at
        // start.
        if (Build.VERSION.SDK_INT == 19) {//Android 4.4
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN |
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        }
        gson=new Gson();
        tunaSeineEntityDao=MyApplication.getDaoInstant().getTunaSeineEntityDao();
        aesKeyEntityDao= MyApplication.getDaoInstant().getAESKeyEntityDao();
        voyageNumEntityDao=MyApplication. getDaoInstant().getVoyageNumEntityDao();
        recordCountryEntityDao =  MyApplication.getDaoInstant().getRecordCountryEntityDao();
        informationEntityDao= MyApplication. getDaoInstant().getInformationEntityDao();
        shipVoEntityDao=  MyApplication.getDaoInstant().getShipVoEntityDao();
        logIndexTableDao= MyApplication. getDaoInstant().getLogIndexTableDao();
        portEntityDao=MyApplication.getDaoInstant().getPortEntityDao();
        if (threadPool == null) {
            threadPool = ThreadPoolUtils.getInstance();
        }
        /**
         * 获取船舶vo信息
         */
        List<ShipVoEntity> shipVoList = shipVoEntityDao.queryBuilder().where(ShipVoEntityDao.Properties.ShipId.eq(shipId)).list();
        if(shipVoList.size()>0){
            ShipVoEntity shipVoEntity = shipVoList.get(0);
           nationality=shipVoEntity.getNationality();
            nationalityNum=shipVoEntity.getNationalityNum();
            company=shipVoEntity.getCompany();
            huhao=shipVoEntity.getCallsign();
            bulaoPremisssion=shipVoEntity.getBulaoPremisssion();//是否有补捞权限
            ffa=shipVoEntity.getFFA();
            wcpfc=shipVoEntity.getWCPFC();
        }
        /**
         * 获取港口信息数据
         */
        List<PortEntity> portList = portEntityDao.queryBuilder().where(PortEntityDao.Properties.ShipId.eq(shipId)).list();
        // Maps a port name to its port id. submitVoyage turns the voyage's begin and end port
        // names into ids through it.
        portMap=new HashMap<>();
        if(portList.size()>0){
            for(int i=0;i<portList.size();i++){
                String portName = portList.get(i).getPortName();
                String portId = portList.get(i).getPortId();
                portMap.put(portName,portId);//港口
            }
        }
        /**
         * 获取纪录国家信息
         */
        countryMap=new HashMap<>();
        countryMap2=new HashMap<>();

        recordCountryEntityDao =  MyApplication.getDaoInstant().getRecordCountryEntityDao();
        List<RecordCountryEntity> countryList = recordCountryEntityDao.queryBuilder().where(RecordCountryEntityDao.Properties.ShipId.eq(shipId)).list();
        // The first country tab starts selected. The Other tab added after the loop is selected
        // only when the ship has no countries, so exactly one tab starts selected.
        if(countryList.size()>0){
            for(int i=0;i<countryList.size();i++){
                String country = countryList.get(i).getCountry();
                String countryIp = countryList.get(i).getCountryIp();
                Integer countryNum = countryList.get(i).getCountryNum();
                if(i==0){
                    recordEntities.add(new RecordEntity(country,true));
                }else {
                    recordEntities.add(new RecordEntity(country,false));
                }
                countryMap.put(country,countryIp);//存放国家ip
                countryMap2.put(country,countryNum);//国家num
            }
        }
        if(countryList.size()==0){
            recordEntities.add(new RecordEntity("其他(Other)",true));
        }else {
            recordEntities.add(new RecordEntity("其他(Other)",false));
        }


        /**
         * 获取时区信息
         */
        List<InformationEntity> informationTimeZoneList = informationEntityDao.queryBuilder().where
                (InformationEntityDao.Properties.Uid.eq(uid),InformationEntityDao.Properties.Name.eq("zoneTypePosition")).list();
        // The stored text has the form position#label. The number before # becomes
        // timeZonePosition and the text after it becomes the label. Without a row, both keep their
        // defaults of 0 and null.
        if(informationTimeZoneList.size()>0){
            timeZonePosition=Integer.parseInt(informationTimeZoneList.get(0).getStr().split("#")[0]);
            timezone = informationTimeZoneList.get(0).getStr().split("#")[1];
        }
        yuhuoRadio.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int i) {
                switch (i){
                    case R.id.yuhuo_radio_btn1:
                        yuhuoRadioStatus="Y";
                        break;
                    case R.id.yuhuo_radio_btn2:
                        yuhuoRadioStatus="N";
                        break;
                    case R.id.yuhuo_radio_btn3:
                        yuhuoRadioStatus="U";
                        break;

                }
            }
        });
     // The order matters. The adapters exist before getPageData fills them, and getPageData may
     // replace netMessageList, recordAdapter and netTimeAdapter. The click handlers are attached
     // afterwards, so they land on the final adapter instances.
     initAdapter();
     setShipCangAdapter();//舱类
     setNetTimeAdapter();
     setRecordAdapter();
     setRadioGroup();
     getPageData();
     // For a main-page form with no restored nets, the first tab is made current and its empty
     // form is saved as slot 0. That gives netMessageList an entry before any later save reads
     // entry 0. The check reads the stored work-type position, not the spinner.
     if(SPUtils.getInstance().getInt("workTypePosition_5")==0&&netMessageList.size()==0){
         netListPosition=0;
         netTimeEntities.get(0).isSelected=true;
         netTimeEntities.get(0).isCanDelete=false;
         saveNetData();
     }
        clickNetTime();
        clickRecord();
        clickSubmit();
    }

    /**
     * 提交按钮
     */
    private void clickSubmit() {
        // throttleFirst lets one click through per two seconds, so a quick double tap starts only
        // one submit.
        RxView.clicks(submitLogBtn) .throttleFirst(2, TimeUnit.SECONDS) .subscribe(new Observer<Object>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Object o) {
                // isOkSubmit checks netMessageList, not the views, so the current form must be
                // stored before validation runs.
                saveHighData();//取出高级界面数据，存进数据库
                // isOkSubmit returns true when something is missing and has already shown a toast.
                // Only a false result goes on to submit.
                if(!isOkSubmit()){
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
     * 舱类
     */
    private void setShipCangAdapter() {
        shipCangSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Position 0 is the prompt row. Each real pick resets the spinner to 0, which
                    // fires this listener again and returns here.
                    if(position==0){
                        return;
                    }
                    if (shipCangEntities.size() == 0) {
                        shipCangEntities.add(new ShipCangEntity(shipCangDataSore[position]));
                        shipCangAdapter.notifyDataSetChanged();
                        // The row's minimum width grows with the hold count, in pixels: 95 for the
                        // first hold, then 170 per hold. For example, three holds give 510.
                        int endPosition = shipCangEntities.size() * 95;
                        shipCangRecy.setMinimumWidth(endPosition);
                        shipCangSpinner.setSelection(0);
                    } else {
                        // A hold already in the list is not added again. checkShipCang compares by
                        // name.
                        if(!checkShipCang(position)){
                            shipCangEntities.add(new ShipCangEntity(shipCangDataSore[position]));
                            shipCangAdapter.notifyDataSetChanged();
                            int endPosition =   shipCangEntities.size() * 170;
                            shipCangRecy.setMinimumWidth(endPosition);
                        }
                        shipCangSpinner.setSelection(0);
                  }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    private void setRadioGroup(){
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // radio_btn1 sets the leak state. The five catch amounts are emptied and can no
                // longer take focus, and the add buttons refuse new catches while LouWangStatus is
                // 1. radio_btn2 makes the fields focusable again but leaves them empty.
                switch (checkedId) {
                    case R.id.radio_btn1:
                        LouWangStatus = 1;
                        jianyuCatchNumEt.setText("");
                        jianyuCatchNumEt.setFocusable(false);
                        jianyuCatchNumEt.setFocusableInTouchMode(false);
                        jianyuCatchNumEt.setHint("漏网状态下无需输入");
                        huangqi1CatchNumEt.setText("");
                        huangqi1CatchNumEt.setFocusable(false);
                        huangqi1CatchNumEt.setFocusableInTouchMode(false);
                        huangqi1CatchNumEt.setHint("漏网状态下无需输入");
                        huangqi2CatchNumEt.setText("");
                        huangqi2CatchNumEt.setFocusable(false);
                        huangqi2CatchNumEt.setFocusableInTouchMode(false);
                        huangqi2CatchNumEt.setHint("漏网状态下无需输入");
                        damu1CatchNumEt.setText("");
                        damu1CatchNumEt.setFocusable(false);
                        damu1CatchNumEt.setFocusableInTouchMode(false);
                        damu1CatchNumEt.setHint("漏网状态下无需输入");
                        damu2CatchNumEt.setText("");
                        damu2CatchNumEt.setFocusable(false);
                        damu2CatchNumEt.setFocusableInTouchMode(false);
                        damu2CatchNumEt.setHint("漏网状态下无需输入");
                        break;
                    case R.id.radio_btn2:
                        LouWangStatus = 0;
                        jianyuCatchNumEt.setFocusable(true);
                        jianyuCatchNumEt.setFocusableInTouchMode(true);
                        jianyuCatchNumEt.setHint("请输入渔获量");
                        huangqi1CatchNumEt.setFocusable(true);
                        huangqi1CatchNumEt.setFocusableInTouchMode(true);
                        huangqi1CatchNumEt.setHint("请输入渔获量");
                        huangqi2CatchNumEt.setFocusable(true);
                        huangqi2CatchNumEt.setFocusableInTouchMode(true);
                        huangqi2CatchNumEt.setHint("请输入渔获量");
                        damu1CatchNumEt.setFocusable(true);
                        damu1CatchNumEt.setFocusableInTouchMode(true);
                        damu1CatchNumEt.setHint("请输入渔获量");
                        damu2CatchNumEt.setFocusable(true);
                        damu2CatchNumEt.setFocusableInTouchMode(true);
                        damu2CatchNumEt.setHint("请输入渔获量");
                        break;
                }
            }
        });
    }

    private void setNetTimeAdapter(){
        // Seeds the first net tab as selected and not deletable. The adapter holds netTimeEntities
        // itself, so later changes to that list only need notifyDataSetChanged.
        netTimeEntities.add(new NetTimeEntity("第一网次",true,false));
        linearLayoutManager4 = new LinearLayoutManager(this);
        linearLayoutManager4.setOrientation(LinearLayoutManager.HORIZONTAL);//设置 recyclerview 布局方式为横向布局
        netRecy.setLayoutManager(linearLayoutManager4);
        netTimeAdapter = new NetTimeAdapter(this, R.layout.net_time_adapter_layout, netTimeEntities);
        netRecy.setAdapter(netTimeAdapter);
    }

    private void setRecordAdapter(){
        // The span count equals the tab count, so all country tabs share one row. The count is at
        // least one, because initData always appends the Other entry before this runs.
        recordRecy.setLayoutManager(new GridLayoutManager(this, recordEntities.size()));
        recordAdapter = new RecordAdapter(R.layout.record_adapter_layout, recordEntities);
        recordRecy.setAdapter(recordAdapter);
        recordPosition = 0;
    }

    private void clickNetTime(){
        netTimeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The open tab is saved into its own slot before netListPosition moves. Otherwise
                // its edits would be lost, or written into the tapped tab's slot.
                saveNetData();
                netListPosition = position;
                for (int i = 0;i<netTimeEntities.size();i++){
                    if (i == position){
                        netTimeEntities.get(position).isSelected = true;
                    }else {
                        netTimeEntities.get(i).isSelected = false;
                    }
                }
                netTimeAdapter.notifyDataSetChanged();

                // A tab that has a stored slot is loaded. A tab without one, such as a new tab
                // never saved, gets a cleared form.
                if (netMessageList.size()>position){
                    NetMessageEntity messageEntity = netMessageList.get(position);
                    initNetData(messageEntity,0);
                }else {
                    cleanData();
                }
            }
        });

        // Child clicks come from a tab's delete control. The removal itself happens in deleteNet,
        // reached through EventBus after the user confirms.
        netTimeAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                CommonDialog commonDialog = new CommonDialog(TunaSeineActivity.this);
                commonDialog.setContent(getString(R.string.confirmdeletion));
                commonDialog.setOnEnsureClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Before the delete event is posted, the current form is saved into its
                        // own tab's slot, and the last tab becomes the current one. The event
                        // carries the tapped position, not netListPosition.
                        saveNetData();
                        netListPosition = netTimeEntities.size()-1;
                        EventBus.getDefault().post(new DeleteNetEntity(position));
                        commonDialog.cancel();
                    }
                });
                commonDialog.show();
            }
        });


    }

    private void clickRecord(){
        recordAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The current page is stored in the old country's slot of highSeaList before the
                // selection moves.
                saveHighData();
                // A country with no slot yet, or with an unsent slot, gets an active submit
                // button. A slot whose status is 已发送 gets a disabled button.
                if (position > highSeaList.size()-1){
                    submitLogBtn.setText(getString(R.string.commit));
                    submitLogBtn.setClickable(true);
                    submitLogBtn.setBackground(getResources().getDrawable(R.drawable.login_button_shape));
                }else if (highSeaList.get(position).getStatus() != null && highSeaList.get(position).getStatus().equals("已发送")){
                    submitLogBtn.setText(getString(R.string.submit_over));
                    submitLogBtn.setClickable(false);
                    submitLogBtn.setBackground(getResources().getDrawable(R.drawable.regisitok_button_shape));
                }else {
                    submitLogBtn.setText(getString(R.string.commit));
                    submitLogBtn.setClickable(true);
                    submitLogBtn.setBackground(getResources().getDrawable(R.drawable.login_button_shape));
                }

                recordPosition = position;
                for (int i = 0;i<recordEntities.size();i++){
                    if (i == position){
                        recordEntities.get(i).isSelected = true;
                    }else {
                        recordEntities.get(i).isSelected = false;
                    }
                }
                recordAdapter.notifyDataSetChanged();

                // Only a country with a stored slot reloads the page. Otherwise the previous
                // country's form stays on screen as the starting point.
                if (highSeaList.size()>position){
                    TunaSeineEntity seineEntity = highSeaList.get(position);
                    initPageData(seineEntity);
                }
            }
        });
    }

    /**
     * Copies the visible page into netMessageList, choosing the page by the stored work type
     * rather than the spinner. Empty coordinate parts become x, which isOkSubmit treats as missing
     * and initLocation turns back into empty fields. Each coordinate has the form
     * hemisphere#degree#minute#second, longitude before the comma and latitude after it. For
     * example, east 120°30' with no seconds and south 5° with nothing else give
     * 1#120#30#x,0#5#x#x.
     */
    private void saveNetData(){
        int page = SPUtils.getInstance().getInt("workTypePosition_5");
        if (page == 0){
            NetMessageEntity netMessageEntity = new NetMessageEntity();
            //下网坐标
            String degree = degreeEt.getText().toString();
                degree = "".equals(degree) ? "x" : degree;
            String minute = minuteEt.getText().toString();
                minute = "".equals(minute) ? "x" : minute;
            String seconds = secondsEt.getText().toString();
                seconds = "".equals(seconds) ? "x" : seconds;
            String degrees = degreeEts.getText().toString();
                degrees = "".equals(degrees) ? "x" : degrees;
            String minutes = minuteEts.getText().toString();
                minutes = "".equals(minutes) ? "x" : minutes;
            String secondss = secondsEts.getText().toString();
                secondss = "".equals(secondss) ? "x" : secondss;
            //起网坐标
            String degree1 = degreeEt2.getText().toString();
                degree1 = "".equals(degree1) ? "x" : degree1;
            String minute1 = minuteEt2.getText().toString();
                minute1 = "".equals(minute1) ? "x" : minute1;
            String seconds3 = secondsEt2.getText().toString();
                seconds3 = "".equals(seconds3) ? "x" : seconds3;
            String degrees2 = degreeEt1.getText().toString();
                degrees2 = "".equals(degrees2) ? "x" : degrees2;
            String minutes3 = minuteEt1.getText().toString();
                minutes3 = "".equals(minutes3) ? "x" : minutes3;
            String secondss3 = secondsEt1.getText().toString();
                secondss3 = "".equals(secondss3) ? "x" : secondss3;

            // Tabs are numbered from 1, so the second tab stores "2".
            netMessageEntity.setNetPosition((netListPosition+1)+"");
            // Dashes and colons are stripped from the date and time labels, and isOkSubmit later
            // parses the result as yyyyMMddHHmm. An unset label still holds its prompt text, which
            // isOkSubmit detects.
            netMessageEntity.setXiaGouDate(timeTv1.getText().toString().replace("-","")+hourTv1.getText().toString().replace(":",""));
            String xiagouPoint1 = jingDuPosition+"#"+degree+"#"+minute+"#"+seconds;
            String xiagouPoint2 = weiDuPosition+"#"+degrees+"#"+minutes+"#"+secondss;
            netMessageEntity.setXiaGouLocation(xiagouPoint1+","+xiagouPoint2);
            netMessageEntity.setQiGouDate(timeTv2.getText().toString().replace("-","")+hourTv2.getText().toString().replace(":",""));
            String qigouPoint1 = jingDuPosition1+"#"+degree1+"#"+minute1+"#"+seconds3;
            String qigouPoint2 = weiDuPosition1+"#"+degrees2+"#"+minutes3+"#"+secondss3;
            netMessageEntity.setQiGouLocation(qigouPoint1+","+qigouPoint2);
            // The hold names are joined with leading commas and the first comma is cut off. For
            // example, holds A and B give ",A,B" and then "A,B".
            String shipcang = "";
            for (int i = 0;i<shipCangEntities.size();i++){
                shipcang += ","+shipCangEntities.get(i).shipCangName;
            }
            netMessageEntity.setFishCang(shipcang.length()>0 ? shipcang.substring(1) : shipcang);
            netMessageEntity.setYuhuoradioStatus(yuhuoRadioStatus);
            netMessageEntity.setWeiCatchType(weiCatchSpinner.getSelectedItemPosition());
            netMessageEntity.setJianyu(jianyuCatchNumEt.getText().toString());
            netMessageEntity.setHuangqi1(huangqi1CatchNumEt.getText().toString());
            netMessageEntity.setHuangqi2(huangqi2CatchNumEt.getText().toString());
            netMessageEntity.setDamu1(damu1CatchNumEt.getText().toString());
            netMessageEntity.setDamu2(damu2CatchNumEt.getText().toString());
            netMessageEntity.setLouWangStatus(LouWangStatus);
            netMessageEntity.setRemark(beiZhuEt1.getText().toString().trim());
            Gson gson = new Gson();
            // The catch and discard lists with their spec and unit maps are stored as JSON, so
            // each net keeps its own catches. queryList and queryDeleteList parse them back when
            // the tab is loaded.
            netMessageEntity.setFishMsg(gson.toJson(fishEntities));
            netMessageEntity.setFishCatchVo(gson.toJson(fishCatchVos));
            netMessageEntity.setUnitMap(new Gson().toJson(hashMaps1));
            netMessageEntity.setStandMap(new Gson().toJson(hashMaps));
            netMessageEntity.setDisFishMsg(gson.toJson(disCardFishEntities));
            netMessageEntity.setDisFishCatchVo(gson.toJson(fishDiscardVos));
            netMessageEntity.setDisUnitMap(new Gson().toJson(disHashMaps1));
            netMessageEntity.setDisStandMap(new Gson().toJson(disHashMaps));
            if (netMessageList == null){
                netMessageList = new ArrayList<>();
            }
            // Overwrites the current tab's slot, or appends when the tab is new. Appending puts
            // the entry at index netListPosition only if netListPosition equals the list size,
            // which the add-net handler arranges.
            if (netMessageList.size()>netListPosition) {
                netMessageList.set(netListPosition,netMessageEntity);
            }else {
                netMessageList.add(netMessageEntity);
            }
        }else if (page == 17) {
            // The transfer page keeps a single entry. It takes the start time from the third time
            // group, the end time from the transfer date and time, and only the start coordinates,
            // so QiGouLocation is left unset.
            NetMessageEntity netMessageEntity = new NetMessageEntity();
            //下网坐标
            String degree = degreeEtThree.getText().toString();
            degree = "".equals(degree) ? "x" : degree;
            String minute = minuteEtThree.getText().toString();
            minute = "".equals(minute) ? "x" : minute;
            String seconds = secondsEtThree.getText().toString();
            seconds = "".equals(seconds) ? "x" : seconds;
            String degrees = degreeEtsThree.getText().toString();
            degrees = "".equals(degrees) ? "x" : degrees;
            String minutes = minuteEtsThree.getText().toString();
            minutes = "".equals(minutes) ? "x" : minutes;
            String secondss = secondsEtsThree.getText().toString();
            secondss = "".equals(secondss) ? "x" : secondss;

            netMessageEntity.setXiaGouDate(timeTvThree.getText().toString().replace("-", "") + hourTvThree.getText().toString().replace(":", ""));
            netMessageEntity.setQiGouDate(zzOverTimeTv.getText().toString().replace("-", "") + zzOverHourTv.getText().toString().replace(":", ""));
            String xiagouPoint1 = ZZjingDuPosition + "#" + degree + "#" + minute + "#" + seconds;
            String xiagouPoint2 = ZZweiDuPosition + "#" + degrees + "#" + minutes + "#" + secondss;
            netMessageEntity.setXiaGouLocation(xiagouPoint1 + "," + xiagouPoint2);
            netMessageEntity.setRemark(beiZhuEt3.getText().toString().trim());

            if (netMessageList != null) {
                netMessageList.clear();
            } else {
                netMessageList = new ArrayList<>();
            }
            netMessageList.add(netMessageEntity);
        }else {
            // The third page keeps a single entry with only a start time, start coordinates and a
            // remark.
            NetMessageEntity netMessageEntity = new NetMessageEntity();
            //下网坐标
            String degree = degreeEtNow.getText().toString();
                degree = "".equals(degree) ? "x" : degree;
            String minute = minuteEtNow.getText().toString();
                minute = "".equals(minute) ? "x" : minute;
            String seconds = secondsEtNow.getText().toString();
                seconds = "".equals(seconds) ? "x" : seconds;
            String degrees = degreeEtsNow.getText().toString();
                degrees = "".equals(degrees) ? "x" : degrees;
            String minutes = minuteEtsNow.getText().toString();
                minutes = "".equals(minutes) ? "x" : minutes;
            String secondss = secondsEtsNow.getText().toString();
                secondss = "".equals(secondss) ? "x" : secondss;

            netMessageEntity.setXiaGouDate(timeTvTwo.getText().toString().replace("-","")+hourTvTwo.getText().toString().replace(":",""));
            String xiagouPoint1 = jingDuPosition2+"#"+degree+"#"+minute+"#"+seconds;
            String xiagouPoint2 = weiDuPosition2+"#"+degrees+"#"+minutes+"#"+secondss;
            netMessageEntity.setXiaGouLocation(xiagouPoint1+","+xiagouPoint2);
            netMessageEntity.setRemark(beiZhuEt2.getText().toString());

            if (netMessageList != null) {
                netMessageList.clear();
            } else {
                netMessageList = new ArrayList<>();
            }
            netMessageList.add(netMessageEntity);
        }

        LogUtils.e(new Gson().toJson(netMessageList));
    }

    private void saveHighData(){
        // Stores the current form into highSeaList at recordPosition as a draft entity (flag
        // false), leaving a slot already marked 已发送 as it is. A shorter list is padded with the
        // same object up to recordPosition. For example, with an empty list and recordPosition 2,
        // the entity fills slots 0, 1 and 2.
        saveNetData();
        TunaSeineEntity seineEntity = new TunaSeineEntity();
        seineEntity = setPageData(false,seineEntity);

        if (highSeaList.size()>recordPosition){
            if (highSeaList.get(recordPosition).getStatus() == null || !"已发送".equals(highSeaList.get(recordPosition).getStatus())){
                highSeaList.set(recordPosition,seineEntity);
            }
        }else {
            for (int i = highSeaList.size();i<(recordPosition+1);i++){
                highSeaList.add(seineEntity);
            }
        }
    }

    private void initNetData(NetMessageEntity netMessageEntity, int type) {

        initLocation(netMessageEntity, type);

        initDateTime(netMessageEntity, type);

        if (type == 0) {
            queryList(netMessageEntity);
            queryDeleteList(netMessageEntity);

            beiZhuEt1.setText(netMessageEntity.getRemark());
            weiCatchSpinner.setSelection(netMessageEntity.getWeiCatchType());
            //楼网状态
            if (netMessageEntity.getLouWangStatus() == 0) {
                radioGroup.check(R.id.radio_btn2);
                jianyuCatchNumEt.setText(netMessageEntity.getJianyu());
                huangqi1CatchNumEt.setText(netMessageEntity.getHuangqi1());
                huangqi2CatchNumEt.setText(netMessageEntity.getHuangqi2());
                damu1CatchNumEt.setText(netMessageEntity.getDamu1());
                damu2CatchNumEt.setText(netMessageEntity.getDamu2());
            } else {
                radioGroup.check(R.id.radio_btn1);
            }
            String yuhuoradioStatus = netMessageEntity.getYuhuoradioStatus();
            // A status other than Y, N or U leaves both the radio group and yuhuoRadioStatus as
            // they were.
            if ("Y".equals(yuhuoradioStatus)) {
                yuhuoRadio.check(R.id.yuhuo_radio_btn1);
            } else if ("N".equals(yuhuoradioStatus)) {
                yuhuoRadio.check(R.id.yuhuo_radio_btn2);
            } else if ("U".equals(yuhuoradioStatus)) {
                yuhuoRadio.check(R.id.yuhuo_radio_btn3);
            }

            // The holds are rebuilt from the comma list, and an empty string yields no holds. A
            // new ShipCangAdapter is then attached to the refilled list.
            shipCangEntities.clear();
            String fishCang = netMessageEntity.getFishCang();
            if (fishCang.length() > 0) {
                String[] shipcang = fishCang.split(",");
                for (int j = 0; j < shipcang.length; j++) {
                    shipCangEntities.add(new ShipCangEntity(shipcang[j]));
                }
            }
            shipCangAdapter = new ShipCangAdapter(R.layout.shipcang_adapter_layout, shipCangEntities);
            shipCangRecy.setAdapter(shipCangAdapter);

        } else if (type == 4) {
            beiZhuEt3.setText(netMessageEntity.getRemark());
        } else {
            beiZhuEt2.setText(netMessageEntity.getRemark());
        }
    }

    /**
     * Resets the main page to a blank net: default hemispheres, prompt dates and times, empty
     * coordinates, amounts and remark, and empty catch, discard and hold lists. It also asks for a
     * location for the start group from the prompt labels it has just set.
     */
    private void cleanData() {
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
        getLocationFromCore(0, timeTv1, hourTv1);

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
        jianyuCatchNumEt.setText("");
        huangqi1CatchNumEt.setText("");
        huangqi2CatchNumEt.setText("");
        damu1CatchNumEt.setText("");
        damu2CatchNumEt.setText("");

        fishEntities.clear();
        fishCatchVos.clear();
        fishUnitMap.clear();
        fishWeightMap.clear();
        // initRecyView binds a new adapter to the emptied catch list. initDisCatchRecyView further
        // down does the same for discards.
        initRecyView();

        disCardFishEntities.clear();
        fishDiscardVos.clear();
        disHashMaps.clear();
        disHashMaps1.clear();
        initDisCatchRecyView();

        shipCangEntities.clear();
        shipCangSpinner.setSelection(0);
        shipCangAdapter = new ShipCangAdapter(R.layout.shipcang_adapter_layout, shipCangEntities);
        shipCangRecy.setAdapter(shipCangAdapter);

    }

    private void initDateTime(NetMessageEntity netMessageEntity, int type) {

        String xiaGouDate = netMessageEntity.getXiaGouDate();

        if (type == 0) {
            String qiGouDate = netMessageEntity.getQiGouDate();
            timeTv1.setText(DateChangeUtils.changeToMonth(xiaGouDate) == null ? getString(R.string.date) : DateChangeUtils.changeToMonth(xiaGouDate));
            hourTv1.setText(DateChangeUtils.changeToMin(xiaGouDate) == null ? getString(R.string.time) : DateChangeUtils.changeToMin(xiaGouDate));

            timeTv2.setText(DateChangeUtils.changeToMonth(qiGouDate) == null ? getString(R.string.date) : DateChangeUtils.changeToMonth(qiGouDate));
            hourTv2.setText(DateChangeUtils.changeToMin(qiGouDate) == null ? getString(R.string.time) : DateChangeUtils.changeToMin(qiGouDate));

        } else if (type == 4) {
            String qiGouDate = netMessageEntity.getQiGouDate();

            timeTvThree.setText(DateChangeUtils.changeToMonth(xiaGouDate) == null ? getString(R.string.date) : DateChangeUtils.changeToMonth(xiaGouDate));
            hourTvThree.setText(DateChangeUtils.changeToMin(xiaGouDate) == null ? getString(R.string.time) : DateChangeUtils.changeToMin(xiaGouDate));

            zzOverTimeTv.setText(DateChangeUtils.changeToMonth(qiGouDate) == null ? getString(R.string.date) : DateChangeUtils.changeToMonth(qiGouDate));
            zzOverHourTv.setText(DateChangeUtils.changeToMin(qiGouDate) == null ? getString(R.string.time) : DateChangeUtils.changeToMin(qiGouDate));
        } else {
            timeTvTwo.setText(DateChangeUtils.changeToMonth(xiaGouDate) == null ? getString(R.string.date) : DateChangeUtils.changeToMonth(xiaGouDate));
            hourTvTwo.setText(DateChangeUtils.changeToMin(xiaGouDate) == null ? getString(R.string.time) : DateChangeUtils.changeToMin(xiaGouDate));
        }
    }

    private boolean isAllSubmit() {
        // Returns true as soon as any highSeaList entry has a status, sent or unsent. It does not
        // require every entry to be sent.
        for (int i = 0; i < highSeaList.size(); i++) {
            if (highSeaList.get(i).getStatus() != null) {
                return true;
            }
        }
        return false;
    }

    private void saveData() {
        // For a new log whose highSeaList entries have no status, the page is saved as a draft row
        // (flag false) before the screen closes. Reusing temporaryDataEntity, which may come from
        // the database, lets insertOrReplace replace that draft rather than add another. A
        // passed-in entity skips the save and only closes.
        if (tsEntity == null) {
            if (!isAllSubmit()) {
                //保存相关网络数据
                saveNetData();

                if (temporaryDataEntity == null) {
                    temporaryDataEntity = new TunaSeineEntity();
                }
                setPageData(false, temporaryDataEntity);
                tunaSeineEntityDao.insertOrReplace(temporaryDataEntity);
            }
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        // super runs first, yet saveData still reads the views, stores the draft and then calls
        // finish itself.
        super.onBackPressed();
        saveData();
    }

    /**
     * Records in btnNum which group the reply belongs to, converts the shown local date and time
     * to UTC with offset timeZonePosition - 12, and asks the presenter for a position at that
     * time. onGetLocation handles the reply. If changeDate2 returns an empty result, the method
     * stops without making a request.
     */
    private void getLocationFromCore(int type, TextView dateTV, TextView hourTV) {
        btnNum = type;
        String date = DateChangeUtils.changeDate2(dateTV.getText().toString() + " " + hourTV.getText().toString());
        if (TextUtils.isEmpty(date)) {
            return;
        }

        String newDate = ChangeTimeZone.CSTToUTC(date, timeZonePosition - 12);
        String trueDate = DateChangeUtils.changeDate2(newDate);
        presenter.getLocation(trueDate);
    }

    /**
     * Takes a time that is already formatted; the submit path passes the stored time text here,
     * together with type 100.
     */
    private void getLocationFromCore(int type, String date) {
        btnNum = type;
        presenter.getLocation(date);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                saveData();
                break;

            // Each tap flips the flag for its group and switches the image with it. saveNetData
            // stores the flag, not the image.
            case R.id.ease_tv_three:
                ZZjingDuPosition = showjingDuPicture(ZZjingDuPosition,ZZjingDuImg);
                break;

            case R.id.south_tv_three:
                ZZweiDuPosition = showweiDuPicture(ZZweiDuPosition,ZZWeiDuImg);
                break;
            //  经度 第一个图片
            case R.id.east_img:
                jingDuPosition = showjingDuPicture(jingDuPosition,jingDuImg);
                break;

            //  经度 第二个图片
            case R.id.east_img1:
                jingDuPosition1 = showjingDuPicture(jingDuPosition1,jingDuImg1);
                break;

            //  经度 第三个图片
            case R.id.east_img2:
                jingDuPosition2 = showjingDuPicture(jingDuPosition2,jingDuImg2);
                break;

            //  纬度 第一个图片
            case R.id.south_img:
                weiDuPosition = showweiDuPicture(weiDuPosition,weiDuImg);
                break;

            //  纬度 第二个图片
            case R.id.south_img1:
                weiDuPosition1 = showweiDuPicture(weiDuPosition1,weiDuImg1);
                break;

            //  纬度 第三个图片
            case R.id.south_img2:
                weiDuPosition2 = showweiDuPicture(weiDuPosition2,weiDuImg2);
                break;
            //  第一组 日期
            case R.id.time_tv1:
                // The calendar posts a CalDayEntity carrying the number given here: 1 to 4 for the
                // time groups and 0 for the transfer end date. showDate routes the chosen day by
                // that number.
                calendarPopWindow = new CalendarPopWindow(TunaSeineActivity.this, 800, 600, 1);
                calendarPopWindow.showAtLocation(v, Gravity.TOP, 0, 200);
                break;
            //  第一组 小时
            case R.id.hour_tv1:
                showTime(0,timeTv1,hourTv1);
                break;
            //  第二组 日期
            case R.id.time_tv2:
                calendarPopWindow = new CalendarPopWindow(TunaSeineActivity.this, 800, 600, 2);
                calendarPopWindow.showAtLocation(v, Gravity.TOP, 0, 200);
                break;
            //  第二组 小时
            case R.id.hour_tv2:
                showTime(1,timeTv2,hourTv2);
                break;

            //  第三组 日期
            case R.id.time_tv_two:
                calendarPopWindow = new CalendarPopWindow(TunaSeineActivity.this, 800, 600, 3);
                calendarPopWindow.showAtLocation(v, Gravity.TOP, 0, 200);
                break;

            //  第三组 小时
            case R.id.hour_tv_two:
                showTime(2,timeTvTwo,hourTvTwo);
                break;

            // 第四组 日期
            case R.id.time_tv_three:
                calendarPopWindow = new CalendarPopWindow(TunaSeineActivity.this, 800, 600, 4);
                calendarPopWindow.showAtLocation(v, Gravity.TOP, 0, 200);
                break;

            // 第四组 小时
            case R.id.hour_tv_three:
                showTime(3,timeTvThree,hourTvThree);
                break;

            // 选择航次号
            case R.id.voyage_et:
                // Shows the voyages valid at the time of group 1, 2 or 3 in a popup under the
                // tapped field.
                initmPopupWindowView(200,300, 1);
                popupwindow.showAsDropDown(v, -15, 0);
                break;
            case R.id.voyage_et2:
                initmPopupWindowView(200,300, 2);
                popupwindow.showAsDropDown(v, -15, 0);
                break;
            case R.id.voyage_et3:
                initmPopupWindowView(200,300, 3);
                popupwindow.showAsDropDown(v, -15, 0);
                break;


            //  添加网次
            case R.id.add_net_image:
                // The current tab is saved first, and the tab count is capped at eight. All flags
                // are cleared so that only the new tab is selected and deletable, the form is
                // cleared, and netListPosition is set to the list size, so the next saveNetData
                // appends the new slot.
                saveNetData();
                if(netTimeEntities.size()<8){
                    for (int i = 0; i < netTimeEntities.size(); i++) {
                        if(netTimeEntities.get(i).isSelected){
                            netTimeEntities.get(i).isSelected=false;
                        }
                        if(netTimeEntities.get(i).isCanDelete){
                            netTimeEntities.get(i).isCanDelete=false;
                        }
                    }
                    // The label number is the new tab count. For example, with three existing tabs
                    // the new label uses 4.
                    String num = NumberChange.NumberChange(netTimeEntities.size()+1);
                    netTimeEntities.add(new NetTimeEntity("第" + num + "网次",true,true));
                    netTimeAdapter.notifyDataSetChanged();
                    netRecy.scrollToPosition(netTimeEntities.size()-1);
                    cleanData();
                    netListPosition = netMessageList.size();
                }else {
                    ToastUtils.showLong(getString(R.string.eight_net));
                }

                break;

            //  转载日期
            case R.id.zhuanzaiDate_tv:
                calendarPopWindow = new CalendarPopWindow(TunaSeineActivity.this, 800, 600, 0);
                calendarPopWindow.showAtLocation(v, Gravity.TOP, 0, 200);
                break;
            //  转载时间
            case R.id.zhuanzaiTime_tv:
                showTime(100,zzOverTimeTv,zzOverHourTv);
                break;

            //  取当前时间和位置填入第一组，并查询航次号
            case R.id.pushstart_Btn:
                // The stored time is UTC text. It is converted to local time with the zone offset
                // and split at the space into the date and time labels. An empty or null
                // conversion leaves the labels unchanged.
                String time = SPUtils.getInstance().getString("time");
                if (!TextUtils.isEmpty(time)) {
                    String cstTime = ChangeTimeZone.UTCToCST(time, timeZonePosition - 12);
                    LogUtils.e(cstTime);
                    if (!"".equals(cstTime)&&cstTime!=null){
                        String times[] = cstTime.split(" ");
                        timeTv1.setText(times[0]);
                        hourTv1.setText(times[1]);
                    }
                }
                // The position lookup fills the start group, and the voyage lookup fills the main
                // page's voyage field. The pull-over button below runs only the position lookup.
                getLocationFromCore(0,timeTv1,hourTv1);
                queryVoyageNum(timeTv1.getText().toString(),hourTv1.getText().toString(),1);
                break;

            //  取当前时间和位置填入第二组
            case R.id.pullover_Btn:
                String time1 = SPUtils.getInstance().getString("time");
                if (!TextUtils.isEmpty(time1)) {
                    String cstTime = ChangeTimeZone.UTCToCST(time1, timeZonePosition - 12);
                    LogUtils.e(cstTime);
                    if (!"".equals(cstTime)&&cstTime!=null){
                        String times[] = cstTime.split(" ");
                        timeTv2.setText(times[0]);
                        hourTv2.setText(times[1]);
                    }
                }
                getLocationFromCore(1,timeTv2,hourTv2);

                break;

            //  增加渔获数量
            case R.id.addFish_Btn:
                if(LouWangStatus==1){
                    ToastUtils.showShort(R.string.louwnag_cannotaddfish);
                    return;
                }
                if (fishName==null||fishName.size()==0){
                    ToastUtils.showShort(getString(R.string.no_fish));
                    break;
                }
                dialog = new AddFishDialog4(TunaSeineActivity.this, fishName);
                dialog.show();
                dialog.setClickListener(new AddFishDialog4.ClickListenerInterface() {
                    @Override
                    public void doConfirm(View view, String type, String fishName, String fishWeight, String fishUnit, String fishAmount,HashMap<String,String> unitMap,HashMap<String,String> standardMap) {
                        CatchVO fishCatchVo=new CatchVO();
                        // Types 2 and 3 raise a warning that must be confirmed three times.
                        // warnNum starts at 1 and each confirm adds one, so the first two confirms
                        // show the warning again and the third, at warnNum 4, adds the catch.
                        // Cancel closes both dialogs without adding anything.
                        if ("2".equals(type)||"3".equals(type)){
                            CommonDialog commonDialog = new CommonDialog(TunaSeineActivity.this);
                            commonDialog.setTitle(getString(R.string.tips));
                            commonDialog.setEnsure(getString(R.string.sure));
                            commonDialog.setTextColor(getResources().getColor(R.color.red));
                            warnNum = 1;
                            if ("2".equals(type)){
                                commonDialog.setContent(getString(R.string.peiewai));
                            }else {
                                commonDialog.setContent(getString(R.string.jinbu));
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
                                        // 连续确认三次后才添加该渔获
                                        showFishRecy( v,  fishName,  fishWeight,  fishUnit,  fishAmount, unitMap, standardMap,fishCatchVo);
                                        commonDialog.dismiss();
                                    } else {
                                        commonDialog.dismiss();
                                        if ("2".equals(type)){
                                            commonDialog.setContent(getString(R.string.peiewai));
                                        }else {
                                            commonDialog.setContent(getString(R.string.jinbu));
                                        }
                                        commonDialog.show();
                                    }
                                }
                            });
                            //  提示的dialog
                            commonDialog.show();
                        }else {
                            // Any other type is added straight away.
                            showFishRecy(view,fishName,fishWeight,fishUnit,fishAmount,unitMap,standardMap,fishCatchVo);

                        }
                    }
                    @Override
                    public void doCancel(View view) {
                        hideKeyboard(view.getWindowToken());
                        dialog.dismiss();
                    }
                });
                break;

            //  增加抛弃数量
            case R.id.addDiscard_Btn:
                if(LouWangStatus==1){
                    ToastUtils.showShort(R.string.louwnag_cannotaddfish);
                    return;
                }
                if (fishName==null||fishName.size()==0){
                    ToastUtils.showShort(getString(R.string.no_fish));
                    break;
                }
                
                disCatchdialog = new AddDeleteFishDialog(TunaSeineActivity.this,disCardTypeAadapter,fishName);
                disCatchdialog.show();
                disCatchdialog.setClickListener(new AddDeleteFishDialog.ClickListenerInterface() {
                    @Override
                    public void doConfirm(View v, String disCardType, String disCardSpecies, String unit, String disCardNum, String whyDisCard, int whyDiscardPosition, HashMap<String,String> hashMap, HashMap<String,String> unitMap) {
                        DiscardVO discardVO=new DiscardVO();
                        // An empty count adds nothing and leaves the dialog open. The
                        // select-reason prompt text is stored as an empty reason.
                        if ("".equals(disCardNum) || disCardNum == null) {
                            return;
                        }
                        if (getString(R.string.selectreason).equals(whyDisCard)){
                            whyDisCard="";
                        }
                        DisCardFishEntity disCardFishEntity = new DisCardFishEntity();
                        disCardFishEntity.setDiscardType(disCardType);
                        disCardFishEntity.setDiscardNum(disCardNum);
                        disCardFishEntity.setDiscardUnit(unit);
                        disCardFishEntity.setDiscardWeight(disCardSpecies);
                        disCardFishEntity.setDiscardReason(whyDisCard);
                        disCardFishEntity.setDiscardReasonPosition(whyDiscardPosition);
                        // a2 receives the species id from fishNameMap. A name missing from the map
                        // gives null.
                        discardVO.a2=fishNameMap.get(disCardType);
                        // The spec and unit maps are appended alongside the rows, so index i in
                        // all four discard lists belongs to the same row. d2 is then looked up in
                        // the unit map just added.
                        disHashMaps.add(hashMap);

                        discardVO.c2=disCardSpecies;
                        disHashMaps1.add(unitMap);
                        unitMap=disHashMaps1.get(disHashMaps1.size()-1);
                        discardVO.d2=unitMap.get(unit);
                        // The "other" reason maps to code 4. Any other reason is looked up by its
                        // text, and one not found leaves e2 (reason) unset.
                        if (whyDisCard.equals(getString(R.string.otherreason))){
                            discardVO.e2="4";
                        }else {
                            for (Map.Entry<String, String> reasonEntry : discardReasonMap.entrySet()) {
                                if (reasonEntry.getKey().equals(whyDisCard)) {
                                    discardVO.e2 = reasonEntry.getValue();
                                }
                            }
                        }

                        // b2 is filled through parseInt, so the dialog must return a whole-number
                        // count.
                        discardVO.b2=Integer.parseInt(disCardNum);
                        disCardFishEntities.add(disCardFishEntity);
                        fishDiscardVos.add(discardVO);
                        hideKeyboard(v.getWindowToken());
                        disCatchdialog.dismiss();

                        initDisCatchRecyView();
                    }
                    @Override
                    public void doCancel(View view) {
                        hideKeyboard(view.getWindowToken());
                        disCatchdialog.dismiss();
                    }
                });
                break;

            case R.id.voyageBtn:
            case R.id.voyageBtn2:
            case R.id.voyageBtn3:
                // The form is saved into netMessageList before VoyageNumActivity opens, so the
                // in-memory copy holds what was typed.
                saveNetData();
                startActivity(VoyageNumActivity.class);
                break;


            default:break;
        }
    }

    // 接收日期返回值
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showDate(CalDayEntity calDayEntity){
        String replace6 = DateChangeUtils.changeDate6(calDayEntity.day);
        switch (calDayEntity.position){
            case 0:
                zzOverTimeTv.setText(replace6);
                break;
            case 1:
                timeTv1.setText(replace6);
                showTime(0,timeTv1,hourTv1);
                break;
            case 2:
                timeTv2.setText(replace6);
                showTime(1,timeTv2,hourTv2);
                break;
            case 3:
                timeTvTwo.setText(replace6);
                showTime(2,timeTvTwo,hourTvTwo);
                break;
            case 4:
                timeTvThree.setText(replace6);
                showTime(3,timeTvThree,hourTvThree);
                break;

            default:break;
        }
        calendarPopWindow.dismiss();
    }

    /***
     *  往list中添加捕捞信息数据
     * @param view
     * @param fishName
     * @param fishWeight
     * @param fishUnit
     * @param fishAmount
     * @param unitMap
     * @param standardMap
     * @param fishCatchVo
     */
    private void showFishRecy(View view, String fishName, String fishWeight, String fishUnit, String fishAmount, HashMap<String, String> unitMap, HashMap<String, String> standardMap, CatchVO fishCatchVo) {
        FishEntity fishEntity = new FishEntity();
        fishEntity.setFishName(fishName);
        fishEntity.setFishAmount(fishAmount);
        fishEntity.setFishUnit(fishUnit);
        fishEntity.setFishWidght(fishWeight);
        //catchVo
        fishCatchVo.a1=fishNameMap.get(fishName);
        hashMaps.add(standardMap);
        fishCatchVo.e1=fishWeight;
        hashMaps1.add(unitMap);
        // fishUnitMap is pointed at the map just appended, so it and the last element of hashMaps1
        // are the same object.
        fishUnitMap=hashMaps1.get(hashMaps1.size()-1);
        fishCatchVo.f1=fishUnitMap.get(fishUnit);
        fishCatchVo.b1= Integer.parseInt(fishAmount);
        fishCatchVos.add(fishCatchVo);
        fishEntities.add(fishEntity);
        hideKeyboard(view.getWindowToken());
        dialog.dismiss();
        initRecyView();
    }

    //  查询航次号
    private void queryVoyageNum(String time, String tv, int position) {
        String s = time.replace("-", "") + tv.replace(":", "");
        QueryBuilder<VoyageNumEntity> voyageNumEntityQueryBuilder = voyageNumEntityDao.queryBuilder();
        voyageNumEntityQueryBuilder.where(VoyageNumEntityDao.Properties.ShipId.eq(shipId),VoyageNumEntityDao.Properties.BeginDate.le(s));
        voyageNumEntityQueryBuilder.whereOr(VoyageNumEntityDao.Properties.OverDate.ge(s),VoyageNumEntityDao.Properties.OverDate.isNull());
        voyageNumEntityQueryBuilder.orderDesc(VoyageNumEntityDao.Properties.Voyage);
        List<VoyageNumEntity> voyageNumEntities = voyageNumEntityQueryBuilder.list();
        if (voyageNumEntities.size()>0){
            String voyage = voyageNumEntities.get(0).getVoyage();
            if (position==1){
                voyageTv.setText(voyage);
            }else if (position==2){
                voyageTv2.setText(voyage);
            }else if (position==3){
                voyageTv3.setText(voyage);
            }

        }else {
            if (position==1){
                voyageTv.setText(getString(R.string.voyage_num));
            }else if (position==2){
                voyageTv2.setText(getString(R.string.voyage_num));
            }else if (position==3){
                voyageTv3.setText(getString(R.string.voyage_num));
            }
        }
    }

    /**
     * Builds a new popup on every call, listing each voyage valid at the chosen group's time with
     * the same query as queryVoyageNum, highest voyage first. Touching the popup content dismisses
     * it and drops the reference. Tapping a row writes that voyage into the group's field.
     */
    private void initmPopupWindowView(int width,int height, final int position1) {
        // 获取自定义布局文件popview_item6.xml的视图
        LayoutInflater inflater = getLayoutInflater();
        View customView = inflater.inflate(R.layout.popview_item6, null, false);
        // 创建PopupWindow实例,宽度和高度
        popupwindow = new PopupWindow(customView, width, height);
        // 设置动画效果
        popupwindow.setAnimationStyle(R.style.popmenu_animation);
        // Setting a background drawable together with focusable and outside-touchable lets a tap
        // outside the popup close it.
        popupwindow.setBackgroundDrawable(new ColorDrawable());
        popupwindow.setFocusable(true);
        popupwindow.setOutsideTouchable(true);
        // 触摸时关闭弹窗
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
        RecyclerView recyclerView = customView.findViewById(R.id.recycler_view);
        // The date and time labels are joined with a space, then dashes, colons and the space are
        // stripped, giving the same yyyyMMddHHmm digits that queryVoyageNum builds.
        String time="";
        if (position1==1){
            time = timeTv1.getText().toString()+" "+hourTv1.getText().toString();
        }else if (position1==2){
            time = timeTvTwo.getText().toString()+" "+hourTvTwo.getText().toString();
        }else if (position1==3){
            time = timeTvThree.getText().toString()+" "+hourTvThree.getText().toString();
        }

        QueryBuilder<VoyageNumEntity> voyageNumEntityQueryBuilder = voyageNumEntityDao.queryBuilder();
        voyageNumEntityQueryBuilder.where(VoyageNumEntityDao.Properties.ShipId.eq(shipId),VoyageNumEntityDao.Properties.BeginDate.le(time.replace("-","").replace(":","").replace(" ","")));
        voyageNumEntityQueryBuilder.whereOr(VoyageNumEntityDao.Properties.OverDate.ge(time.replace("-","").replace(":","").replace(" ","")),VoyageNumEntityDao.Properties.OverDate.isNull());
        voyageNumEntityQueryBuilder.orderDesc(VoyageNumEntityDao.Properties.Voyage);
        List<VoyageNumEntity> voyageNumEntityList = voyageNumEntityQueryBuilder.list();
        //  初始化航次号数据
        if (voyageEntities==null){
            voyageEntities=new ArrayList<>();
        }else {
            voyageEntities.clear();
        }

        LogUtils.e(voyageNumEntityList.size());
        if (voyageNumEntityList.size()>0){
            for (int i = 0; i < voyageNumEntityList.size(); i++) {
                voyageEntities.add(new VoyageEntity(voyageNumEntityList.get(i).getVoyage()));
            }
        }
        //        初始化航次号适配器
        VoyageAdapter voyageAdapter = new VoyageAdapter(R.layout.voyage_layout, voyageEntities);
        SlideInLeftAnimationAdapter slideInLeftAnimationAdapter = new SlideInLeftAnimationAdapter(voyageAdapter);

        // 布局管理器
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(slideInLeftAnimationAdapter);

         // Item的子控件点击：填入所选航次号并关闭弹窗
        voyageAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                String voyageNum = voyageEntities.get(position).voyage;
                if (position1==1){
                    voyageTv.setText(voyageNum);
                }else if (position1==2){
                    voyageTv2.setText(voyageNum);
                }else if (position1==3){
                    voyageTv3.setText(voyageNum);
                }
                popupwindow.dismiss();
            }
        });
    }

    /**
     * Opens a time picker seeded from the hour label. When the label still shows its prompt, the
     * stored UTC time in local form is used instead, or 12:30 when neither is available. number
     * names the group: 0 to 3 also start a position lookup, and 0, 2 and 3 start a voyage lookup
     * too; 100, the transfer end time, only sets the label.
     */
    private void showTime(final int number,final TextView timeTv,final TextView hourTv){
        int hour = 12;
        int minute = 30;
        String hourText = hourTv.getText().toString();
        String voyTime = SPUtils.getInstance().getString("time");
        if(hourText.equals(getString(R.string.time))){
            if (!TextUtils.isEmpty(voyTime)) {
                String netStartTimeData = ChangeTimeZone.UTCToCST(voyTime, timeZonePosition - 12);
                // The converted text must have the form "date HH:mm" for these splits to work.
                hour = Integer.parseInt(netStartTimeData.split(" ")[1].split(":")[0]);
                minute = Integer.parseInt(netStartTimeData.split(" ")[1].split(":")[1]);
            }

        }else {
            if (!TextUtils.isEmpty(hourText)) {
                hour = Integer.parseInt(hourText.split(":")[0]);
                minute = Integer.parseInt(hourText.split(":")[1]);
            }
        }
        timeDialog = new TimePickerDialog.Builder(this)
                .setOnTimeSelectedListener(new TimePickerDialog.OnTimeSelectedListener() {
                    @Override
                    public void onTimeSelected(int[] times) {
                        // Single digits are zero-padded. For example, hour 7 and minute 5 become
                        // "07:05".
                        String hour = "" + (times[0] > 9 ? times[0] : "0" + times[0]) + ":" + (times[1] > 9 ?
                                times[1] : "0" + times[1]);
                        hourTv.setText(hour);
                        if (number != 100) {
                            getLocationFromCore(number, timeTv, hourTv);
                            if (number == 0) {
                                queryVoyageNum(timeTv.getText().toString(), hourTv.getText().toString(), 1);
                            } else if (number == 2) {
                                queryVoyageNum(timeTv.getText().toString(), hourTv.getText().toString(), 2);
                            } else if (number == 3) {
                                queryVoyageNum(timeTv.getText().toString(), hourTv.getText().toString(), 3);
                            }
                        }
                    }
                }
                ).create(hour, minute);

        timeDialog.show();
    }

    //填充弃鱼列表
    private ArrayList<DisCardFishEntity> queryDeleteList(NetMessageEntity netMessageEntity) {
        if (disCardFishEntities!=null){
            disCardFishEntities.clear();
        }
        if (fishDiscardVos!=null){
            fishDiscardVos.clear();
        }
        //gson解析JSON
        disCardFishEntities = gson.fromJson(netMessageEntity.getDisFishMsg(), new TypeToken<List<DisCardFishEntity>>() {
        }.getType());
        fishDiscardVos =gson.fromJson(netMessageEntity.getDisFishCatchVo(), new TypeToken<List<DiscardVO>>() {
        }.getType());
        //解析存入的规格和单位
        disHashMaps = new Gson().fromJson(netMessageEntity.getDisStandMap(), new TypeToken<List<HashMap<String, String>>>() {
        }.getType());
        disHashMaps1 = new Gson().fromJson(netMessageEntity.getDisUnitMap(), new TypeToken<List<HashMap<String, String>>>() {
        }.getType());

        initDisCatchRecyView();
        return disCardFishEntities;
    }

    /**
     * Binds a fresh discard adapter to the current lists and handles its edit and delete buttons.
     */
    private void initDisCatchRecyView() {
        fishDiscardRecy.setLayoutManager(linearLayoutManager3);
        fishDiscardTypeAdapter = new FishDiscardTypeAdapter(R.layout.fishdiscardtypeadapter_layout, disCardFishEntities);
        SlideInLeftAnimationAdapter animationAdapter0 = new SlideInLeftAnimationAdapter(fishDiscardTypeAdapter);
        fishDiscardRecy.setAdapter(animationAdapter0);
        fishDiscardTypeAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(final BaseQuickAdapter adapter, View view, final int position) {
                if (view.getId() == R.id.editFish_Btn) {
                    final DisCardFishEntity entity=disCardFishEntities .get(position);
                    String disCardFish=entity.getDiscardType();

                    // Stored fish names have the form name#..., so the LIKE pattern finds the
                    // species by its visible name. A species that is no longer in the table cannot
                    // be edited.
                    List<?> updataEntityList = updataFishEntityDao.queryBuilder().where(UpdataFishEntityDao.Properties.FishName.like(disCardFish+"#"+"%")).list();
                    if (updataEntityList.size()>0){
                        disCatchdialog = new AddDeleteFishDialog(TunaSeineActivity.this,disCardTypeAadapter,fishName);
                        disCatchdialog.show();
                        disCatchdialog.setPage(entity);
                        disCatchdialog.setClickListener(new AddDeleteFishDialog.ClickListenerInterface() {
                            @Override
                            public void doConfirm(View view,String name, String number, String unit, String amount, String reason,
                                                  int reasonPossition,HashMap<String,String> standMap,HashMap<String,String> unitMap) {
                                // The visible row is patched through the adapter's views instead
                                // of notifying the adapter. The lists are updated at the same
                                // position further down.
                                TextView disTypeTv = (TextView) adapter.getViewByPosition(fishDiscardRecy, position, R.id.d_fishtype_tv);
                                disTypeTv.setText(name);
                                TextView AmountTv = (TextView) adapter.getViewByPosition(fishDiscardRecy, position, R.id.d_fishnum_tv);
                                AmountTv.setText(amount);
                                TextView weightTv = (TextView) adapter.getViewByPosition(fishDiscardRecy, position, R.id.d_fishweight_tv);
                                weightTv.setText(number);
                                TextView unitTv = (TextView) adapter.getViewByPosition(fishDiscardRecy, position, R.id.d_fishunit_tv);
                                unitTv.setText(unit);
                                TextView reasonTv = (TextView) adapter.getViewByPosition(fishDiscardRecy, position, R.id.d_fishreason_tv);
                                reasonTv.setText(reason);
                                DiscardVO fishCatchVo=new DiscardVO();
                                DisCardFishEntity fishEntity=new DisCardFishEntity();
                                fishEntity.setDiscardType(name);
                                fishEntity.setDiscardNum(amount);
                                fishEntity.setDiscardUnit(unit);
                                fishEntity.setDiscardWeight(number);
                                fishEntity.setDiscardReason(reason);

                                fishEntity.setDiscardReasonPosition(reasonPossition);
                                // Turns the display name back into its code. If no key matches,
                                // this loop leaves a2 (fish id) unset.
                                for (Map.Entry<String, String> a :
                                        fishNameMap.entrySet()) {
                                    String key=a.getKey();
                                    String value=a.getValue();
                                    if (key.equals(name)){
                                        fishCatchVo.a2=value;
                                    }
                                }
                                // The spec and unit maps are replaced at the same index, and d2 is
                                // then looked up in the new unit map by the chosen unit.
                                disHashMaps.set(position,standMap);
                                fishCatchVo.c2=number;
                                disHashMaps1.set(position,unitMap);

                                for (Map.Entry<String, String> a :
                                        disHashMaps1.get(position).entrySet()) {
                                    String key=a.getKey();
                                    String value=a.getValue();
                                    if (key.equals(unit)){
                                        fishCatchVo.d2=value;
                                    }
                                }
                                //填充弃鱼原因简码
                                if (reason.equals(getString(R.string.otherreason))){
                                    fishCatchVo.e2="4";
                                }else {
                                    for (Map.Entry<String, String> a :
                                            discardReasonMap.entrySet()) {
                                        String key = a.getKey();
                                        String value = a.getValue();
                                        if (key.equals(reason)) {
                                            fishCatchVo.e2 = value;
                                        }
                                    }
                                }

                                fishCatchVo.b2=Integer.parseInt(amount);
                                disCardFishEntities.set(position,fishEntity);
                                fishDiscardVos.set(position,fishCatchVo);
                                hideKeyboard(view.getWindowToken());

                                disCatchdialog.dismiss();
                            }

                            @Override
                            public void doCancel(View view) {
                                hideKeyboard(view.getWindowToken());
                                disCatchdialog.dismiss();
                            }
                        });
                    }else {
                        ToastUtils.showShort("该鱼种后台已经删除");
                    }

                }else if (view.getId()==R.id.deleteFish_Btn){
                    // Deletion goes through a SubmitDialog and an EventBus DeleteDiscardEntity,
                    // which deleteDiscardFish handles.
                    if (submitDialog!=null){
                        submitDialog = null;
                    }
                    submitDialog = new SubmitDialog(TunaSeineActivity.this,3);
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

    //填充鱼列表
    private ArrayList<FishEntity> queryList(NetMessageEntity netMessageEntity) {
        //初始化鱼List，防止数据重复
        if (fishEntities!=null){
            fishEntities.clear();
        }
        if (fishCatchVos!=null){
            fishCatchVos.clear();
        }
        //gson解析JSON
        fishEntities = gson.fromJson(netMessageEntity.getFishMsg(), new TypeToken<List<FishEntity>>() {
        }.getType());
        fishCatchVos =gson.fromJson(netMessageEntity.getFishCatchVo(), new TypeToken<List<CatchVO>>() {
        }.getType());
        //解析存入的规格和单位
        hashMaps = new Gson().fromJson(netMessageEntity.getStandMap(), new TypeToken<List<HashMap<String, String>>>() {
        }.getType());
        hashMaps1 = new Gson().fromJson(netMessageEntity.getUnitMap(), new TypeToken<List<HashMap<String, String>>>() {
        }.getType());

        initRecyView();
        return fishEntities;
    }

    private void initRecyView() {
        fishRecy.setLayoutManager(linearLayoutManager);
        fishTypeAdapter = new FishTypeAdapter(R.layout.fishtypeadapter_layout, fishEntities);
        SlideInLeftAnimationAdapter animationAdapter1 = new SlideInLeftAnimationAdapter(fishTypeAdapter);

        fishRecy.setAdapter(animationAdapter1);
        fishTypeAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(final BaseQuickAdapter adapter, View view, final int position) {
                if (view.getId() == R.id.editFish_Btn) {
                    FishEntity entity=fishEntities .get(position);
                    String fish=entity.getFishName();
                    // The species is looked up by its visible name with the same name#... pattern
                    // as the discard edit. Removed species show a toast instead of opening the
                    // dialog.
                    List<?> updataEntityList = updataFishEntityDao.queryBuilder().where(UpdataFishEntityDao.Properties.FishName.like(fish+"#"+"%")).list();
                    if (updataEntityList.size()>0){
                        dialog = new AddFishDialog4(TunaSeineActivity.this,fishName);
                        dialog.show();
                        dialog.setPage(fishEntities,position);
                        dialog.setClickListener(new AddFishDialog4.ClickListenerInterface() {
                            @Override
                            public void doConfirm(View view,String code, String number, String weight, String unit, String amount,HashMap<String, String> map, HashMap<String, String> map1) {
                                // The visible row is patched directly, and the entity, CatchVO,
                                // spec map and unit map are then replaced at the same position.
                                TextView editNetTimeTv = (TextView) adapter.getViewByPosition(fishRecy, position, R.id.fishtype_tv);
                                editNetTimeTv.setText(number);
                                TextView netTimeTv = (TextView) adapter.getViewByPosition(fishRecy, position, R.id.fishamount_tv);
                                netTimeTv.setText(amount);
                                TextView castNetEndTimeTv = (TextView) adapter.getViewByPosition(fishRecy, position, R.id.fishweight_tv);
                                castNetEndTimeTv.setText(weight);
                                TextView endNetTimeTv = (TextView) adapter.getViewByPosition(fishRecy, position, R.id.fishunit_tv);
                                endNetTimeTv.setText(unit);
                                CatchVO fishCatchVo=new CatchVO();
                                FishEntity fishEntity=new FishEntity();
                                fishEntity.setFishAmount(amount);
                                fishEntity.setFishUnit(unit);
                                fishEntity.setFishWidght(weight);
                                fishEntity.setFishName(number);
                                // The species display name is mapped to its code. A name missing
                                // from fishNameMap gives a null a1 (fish id).
                                fishCatchVo.a1=fishNameMap.get(number);
                                hashMaps.set(position,map1);
                                // The value shown in the weight column is what is submitted as
                                // e1 (spec).
                                fishCatchVo.e1=weight;
                                hashMaps1.set(position,map);
                                fishUnitMap= hashMaps1.get(position);
                                fishCatchVo.f1=fishUnitMap.get(unit);
                                fishCatchVo.b1=Integer.parseInt(amount);
                                fishEntities.set(position,fishEntity);
                                fishCatchVos.set(position,fishCatchVo);
                                hideKeyboard(view.getWindowToken());
                                dialog.dismiss();
                            }
                            @Override
                            public void doCancel(View view) {
                                hideKeyboard(view.getWindowToken());
                                dialog.dismiss();
                            }
                        });

                    }else {
                        ToastUtils.showShort("该鱼种后台已经删除");
                    }
                }else if (view.getId()==R.id.deleteFish_Btn){
                    // Deletion is confirmed in a SubmitDialog and carried out by deleteFish
                    // through an EventBus DeleteFishEntity.
                    if (submitDialog!=null){
                        submitDialog = null;
                    }
                    submitDialog = new SubmitDialog(TunaSeineActivity.this,3);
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
     * Returns true when the hold named at position is already chosen. The names are compared with
     * equals, so the match is exact.
     */
    private boolean checkShipCang(int position){
        for (int i=0;i< shipCangEntities.size();i++){
            if (shipCangEntities.get(i).shipCangName.equals(shipCangDataSore[position])){
                return true;

            }
        }
        return false;
    }

    /**
     * Runs on the main thread after a confirmed tab delete. The tab and the slot at the tapped
     * index are removed together, and the last remaining tab becomes current and is loaded. That
     * tab is marked deletable when more than one remains. For example, with three tabs and the
     * third deleted, tab two is selected, deletable and shown.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void deleteNet(DeleteNetEntity entity){
        for (int i = 0; i< netTimeEntities.size(); i++){
            if (i==entity.position){
                netTimeEntities.remove(i);
                netMessageList.remove(i);
            }
        }
        netListPosition=netTimeEntities.size()-1;
        if (netMessageList.size()>1){
            netTimeEntities.get(netMessageList.size()-1).isCanDelete=true;
        }
        netTimeEntities.get(netMessageList.size()-1).isSelected = true;
        initNetData(netMessageList.get(netListPosition),0);
        netTimeAdapter.notifyDataSetChanged();
    }

    /**
     * Removes the hold at the posted index and shrinks the row's minimum width to 95 px per
     * remaining hold.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void deleteShipCang(DeleteShipCangEntity entity){
        for (int i = 0; i< shipCangEntities.size(); i++){
            if (i==entity.position){
                shipCangEntities.remove(i);
            }
        }
        shipCangAdapter.notifyDataSetChanged();
        int minimumWidth=shipCangEntities.size()*95;
        shipCangRecy.setMinimumWidth(minimumWidth);
    }

    /**
     * 以下代码为删除渔获
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void deleteFish(DeleteFishEntity entity){
        int position=entity.FishPosition;

        fishCatchVos.remove(position);
        fishEntities.remove(position);
        hashMaps.remove(position);
        hashMaps1.remove(position);
        fishTypeAdapter.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void deleteDiscardFish(DeleteDiscardEntity entity){
        int position=entity.position;
        fishDiscardVos.remove(position);
        disCardFishEntities.remove(position);
        disHashMaps1.remove(position);
        disHashMaps.remove(position);
        fishDiscardTypeAdapter.notifyDataSetChanged();
    }

    @Subscribe(sticky = true,threadMode = ThreadMode.MAIN)
    public void getData(TunaSeineEntity entity){
        tsEntity=entity;
    }

    /**
     * 填充页面数据到实体类
     * @return 实体
     */
    private TunaSeineEntity setPageData(boolean isSullDeploia, TunaSeineEntity entity) {
        int workType = SPUtils.getInstance().getInt("workTypePosition_5");
        LogUtils.e(workType);

        entity.setUid(uid);
        entity.setShipId(shipId);
        // The log-type position counts from 0, so position 0 is saved as 1.
        entity.setLogType(SPUtils.getInstance("logType").getInt("logTypePosition") + 1); //航次类型
        entity.setWorkType(workType);//作业类型
        entity.setShipName(SPUtils.getInstance().getString("shipName"));   //船名
        entity.setTimeZone(timezone); //时区
        entity.setT(isSullDeploia); //标记
        entity.setRecordPosition(recordPosition + "");  //操作员
        entity.setRecordList(new Gson().toJson(recordEntities));
        //操作员名字记录到数据库
        entity.setRecordStr(recordEntities.get(recordPosition).reCordStr);
        entity.setXiaGouDate(netMessageList.get(0).getXiaGouDate());

        switch (workType) {
            case 17: //转运
                entity.setVoyageNum(voyageTv3.getText().toString());
                entity.setNetData(new Gson().toJson(netMessageList));
                entity.setJiaGongAd(jiaGongAdEt.getText().toString());
                entity.setChuanboNum(chuanBoNumEt.getText().toString());
                entity.setJianyuZhuan(jianyuZhuanEt.getText().toString());
                entity.setHuangqiZhuan(huanqiZhuanEt.getText().toString());
                entity.setDamuZhuan(damuZhuanEt.getText().toString());
                entity.setHunheZhuan(hunheZhuanEt.getText().toString());
                entity.setElseZhuan(elseZhuanEt.getText().toString());
                entity.setNotZhuan(notZhuanEt.getText().toString());
                break;

            case 0: //镶嵌航次
                entity.setVoyageNum(voyageTv.getText().toString().trim());
                entity.setVoyageId(voyageId);
                entity.setNetPosition((netListPosition + 1) + "");    //网次位置
                entity.setNetTimeList(new Gson().toJson(netTimeEntities));//整合网次和时间
                entity.setNetData(new Gson().toJson(netMessageList));    //网数据
                entity.setWaterDegree(waterDegreeEt.getText().toString()); //水温
                entity.setWaterDepth(waterDepthEt.getText().toString());   //水深
                entity.setCanSee(canSeeEt.getText().toString()); //能见度
                entity.setFengXiang(fengXiangEt.getText().toString());   //风向
                entity.setFengSu(fengSuEt.getText().toString());      //风速
                entity.setLangXiang(langXiangEt.getText().toString());
                entity.setLangHeight(langHeightEt.getText().toString());
                entity.setQiDegree(qiDegreeEt.getText().toString());
                entity.setLiuSu(liuSuEt.getText().toString());
                entity.setLiuxiang(liuXiangEt.getText().toString());
                entity.setWeiCatchType(weiCatchSpinner.getSelectedItemPosition());
                break;
            default:  //围捕航次以及结束掉航次
                entity.setVoyageNum(voyageTv2.getText().toString());
                entity.setNetData(new Gson().toJson(netMessageList));
                break;
        }
        return entity;
    }

    /**
     * 获取页面数据
     */
    private void getPageData() {

        String workStrLog = SPUtils.getInstance("logType").getString("logType");
        String shipName = SPUtils.getInstance().getString("shipName");
        SPUtils.getInstance().getString("time");

        timeTv1.setText(getString(R.string.date));
        hourTv1.setText(getString(R.string.time));
        timeTv2.setText(getString(R.string.date));
        hourTv2.setText(getString(R.string.time));
        timeTvTwo.setText(getString(R.string.date));
        hourTvTwo.setText(getString(R.string.time));
        timeTvThree.setText(getString(R.string.date));
        hourTvThree.setText(getString(R.string.time));
        zzOverTimeTv.setText(getString(R.string.date));
        zzOverHourTv.setText(getString(R.string.time));

        logTypeTv.setText(workStrLog);
        timeZone.setText(timezone);
        shipNameTv.setText(shipName);
        shipNameTv_2.setText(shipName);
        shipNameTv_two.setText(shipName);
        timeZone_2.setText(timezone);
        timeZone_two.setText(timezone);


        //展示修改的数据


        if (tsEntity != null) {
            //操作员
            String recordStr = tsEntity.getRecordStr();
            // A passed-in entity shows only its own country tab, so its log cannot be moved to
            // another country.
            recordEntities.clear();
            RecordEntity recordEntity = new RecordEntity(recordStr, true);
            recordEntities.add(recordEntity);
            recordAdapter = new RecordAdapter(R.layout.record_adapter_layout, recordEntities);
            recordRecy.setAdapter(recordAdapter);
            recordPosition = 0;

            // Y holds the id that submitSuccess stored after a successful submit. Its presence
            // switches the button to modify mode, and the entity's own time zone is used for
            // conversions.
            if (tsEntity.getY() != null) {
                submitLogBtn.setText(R.string.modify_submit);
                voyageBtn.setVisibility(View.GONE);
                timezone = tsEntity.getTimeZone();
                timeZonePosition = TimeZoneHashMap.timeZoneHashMap(timezone);

            }
            // The work type is fixed for a passed-in entity.
            workTypeSp.setEnabled(false);

            initPageData(tsEntity);
        } else {
            workTypeSp.setEnabled(true);
            voyageBtn.setVisibility(View.VISIBLE);
            if (!getIntent().getBooleanExtra("isFirstComing", false)) {
                //最近一条暂存的数据
                QueryBuilder<TunaSeineEntity> query = tunaSeineEntityDao.queryBuilder()
                        .where(TunaSeineEntityDao.Properties.ShipId.eq(shipId))
                        .where(TunaSeineEntityDao.Properties.T.eq(false))
                        .orderDesc(TunaSeineEntityDao.Properties.Id)
                        .limit(1);


                List<TunaSeineEntity> list = query.list();
                if (list.size() > 0) {
                    temporaryDataEntity = list.get(0);
                    LogUtils.e(temporaryDataEntity.getWorkType());
                    // Country tabs and their selection are restored only for main-page drafts.
                    // Other drafts keep the tabs built in initData.
                    if (temporaryDataEntity.getWorkType() == 0) {
                        List<RecordEntity> list1 = new Gson().fromJson(temporaryDataEntity.getRecordList(), new TypeToken<List<RecordEntity>>() {
                        }.getType());
                        recordEntities.clear();
                        for (int i1 = 0; i1 < list1.size(); i1++) {
                            RecordEntity recordEntity = new RecordEntity(list1.get(i1).reCordStr, list1.get(i1).isSelected);
                            recordEntities.add(recordEntity);
                        }
                        recordAdapter = new RecordAdapter(R.layout.record_adapter_layout, recordEntities);
                        recordRecy.setAdapter(recordAdapter);
                        recordPosition = Integer.parseInt(temporaryDataEntity.getRecordPosition());

                    }
                    initPageData(temporaryDataEntity);

                } else {
                    //初始化一样的数据
                    QueryBuilder<TunaSeineEntity> query1 = tunaSeineEntityDao.queryBuilder()
                            .where(TunaSeineEntityDao.Properties.ShipId.eq(shipId))
                            .where(TunaSeineEntityDao.Properties.T.eq(true))
                            .orderDesc(TunaSeineEntityDao.Properties.Id)
                            .limit(1);
                    List<TunaSeineEntity> list1 = query1.list();
                    // With no draft, only the environment fields and the catch type are carried
                    // over from the newest submitted row, so a new main-page log starts with the
                    // last recorded conditions.
                    if (list1.size() > 0) {

                        waterDegreeEt.setText(list1.get(0).getWaterDegree());
                        waterDepthEt.setText(list1.get(0).getWaterDepth());
                        canSeeEt.setText(list1.get(0).getCanSee());
                        fengXiangEt.setText(list1.get(0).getFengXiang());
                        fengSuEt.setText(list1.get(0).getFengSu());
                        langXiangEt.setText(list1.get(0).getLangXiang());
                        langHeightEt.setText(list1.get(0).getLangHeight());
                        qiDegreeEt.setText(list1.get(0).getQiDegree());
                        liuXiangEt.setText(list1.get(0).getLiuxiang());
                        liuSuEt.setText(list1.get(0).getLiuSu());
                        weiCatchSpinner.setSelection(list1.get(0).getWeiCatchType());

                    }


                }
            }

        }

    }

    /**
     * 初始化起点网点和终点网点经纬度
     */
    private void initLocation(NetMessageEntity netMessageEntity, int i) {
        if (i == 0) {  //镶嵌航次
            String xiaGouLocation = netMessageEntity.getXiaGouLocation().split(",")[0];
            String xiaGouLocation1 = netMessageEntity.getXiaGouLocation().split(",")[1];

            String qiGouLocation = netMessageEntity.getQiGouLocation().split(",")[0];
            String qiGouLocation1 = netMessageEntity.getQiGouLocation().split(",")[1];

            //投网位置
            if (xiaGouLocation.length() >= 4) {
                String hemisphere = xiaGouLocation.split("#")[0];
                String degree = xiaGouLocation.split("#")[1];
                String minute = xiaGouLocation.split("#")[2];
                String second = xiaGouLocation.split("#")[3];

                degree = "x".equals(degree) ? "" : degree;
                minute = "x".equals(minute) ? "" : minute;
                second = "x".equals(second) ? "" : second;

                if ("1".equals(hemisphere)) {
                    jingDuImg.setImageResource(R.drawable.dongjing);
                    jingDuPosition = 1;
                } else {
                    jingDuImg.setImageResource(R.drawable.xijing);
                    jingDuPosition = 0;
                }
                degreeEt.setText(degree);
                minuteEt.setText(minute);
                secondsEt.setText(second);

            }


            if (xiaGouLocation1.length() >= 4) {
                String hemisphere = xiaGouLocation1.split("#")[0];
                String degree = xiaGouLocation1.split("#")[1];
                String minute = xiaGouLocation1.split("#")[2];
                String second = xiaGouLocation1.split("#")[3];

                degree = "x".equals(degree) ? "" : degree;
                minute = "x".equals(minute) ? "" : minute;
                second = "x".equals(second) ? "" : second;

                if ("1".equals(hemisphere)) {
                    weiDuImg.setImageResource(R.drawable.beiwei);
                    weiDuPosition = 1;
                } else {
                    weiDuImg.setImageResource(R.drawable.nanwei);
                    weiDuPosition = 0;
                }
                degreeEts.setText(degree);
                minuteEts.setText(minute);
                secondsEts.setText(second);
            }


            //起网位置

            if (qiGouLocation.length() >= 4) {
                String hemisphere = qiGouLocation.split("#")[0];
                String degree = qiGouLocation.split("#")[1];
                String minute = qiGouLocation.split("#")[2];
                String second = qiGouLocation.split("#")[3];

                degree = "x".equals(degree) ? "" : degree;
                minute = "x".equals(minute) ? "" : minute;
                second = "x".equals(second) ? "" : second;

                if ("1".equals(hemisphere)) {
                    jingDuImg1.setImageResource(R.drawable.dongjing);
                    jingDuPosition1 = 1;
                } else {
                    jingDuImg1.setImageResource(R.drawable.xijing);
                    jingDuPosition1 = 0;
                }
                degreeEt2.setText(degree);
                minuteEt2.setText(minute);
                secondsEt2.setText(second);
            }


            if (qiGouLocation1.length() >= 4) {
                String hemisphere = qiGouLocation1.split("#")[0];
                String degree = qiGouLocation1.split("#")[1];
                String minute = qiGouLocation1.split("#")[2];
                String second = qiGouLocation1.split("#")[3];

                degree = "x".equals(degree) ? "" : degree;
                minute = "x".equals(minute) ? "" : minute;
                second = "x".equals(second) ? "" : second;

                if ("1".equals(hemisphere)) {
                    weiDuImg1.setImageResource(R.drawable.beiwei);
                    weiDuPosition1 = 1;
                } else {
                    weiDuImg1.setImageResource(R.drawable.nanwei);
                    weiDuPosition1 = 0;
                }
                degreeEt1.setText(degree);
                minuteEt1.setText(minute);
                secondsEt1.setText(second);
            }
        } else if (i == 4) { //转运

            String xiaGouLocation = netMessageEntity.getXiaGouLocation().split(",")[0];
            String xiaGouLocation1 = netMessageEntity.getXiaGouLocation().split(",")[1];


            //投网位置
            if (xiaGouLocation.length() >= 4) {
                String hemisphere = xiaGouLocation.split("#")[0];
                String degree = xiaGouLocation.split("#")[1];
                String minute = xiaGouLocation.split("#")[2];
                String second = xiaGouLocation.split("#")[3];

                degree = "x".equals(degree) ? "" : degree;
                minute = "x".equals(minute) ? "" : minute;
                second = "x".equals(second) ? "" : second;

                if ("1".equals(hemisphere)) {
                    ZZjingDuImg.setImageResource(R.drawable.dongjing);
                    ZZjingDuPosition = 1;
                } else {
                    ZZjingDuImg.setImageResource(R.drawable.xijing);
                    ZZjingDuPosition = 0;
                }
                degreeEtThree.setText(degree);
                minuteEtThree.setText(minute);
                secondsEtThree.setText(second);

            }


            if (xiaGouLocation1.length() >= 4) {
                String hemisphere = xiaGouLocation1.split("#")[0];
                String degree = xiaGouLocation1.split("#")[1];
                String minute = xiaGouLocation1.split("#")[2];
                String second = xiaGouLocation1.split("#")[3];

                degree = "x".equals(degree) ? "" : degree;
                minute = "x".equals(minute) ? "" : minute;
                second = "x".equals(second) ? "" : second;

                if ("1".equals(hemisphere)) {
                    ZZWeiDuImg.setImageResource(R.drawable.beiwei);
                    ZZweiDuPosition = 1;
                } else {
                    ZZWeiDuImg.setImageResource(R.drawable.nanwei);
                    ZZweiDuPosition = 0;
                }
                degreeEtsThree.setText(degree);
                minuteEtsThree.setText(minute);
                secondsEtsThree.setText(second);
            }


        } else { //围捕航次 以及围捕结束
            String xiaGouLocation = netMessageEntity.getXiaGouLocation().split(",")[0];
            String xiaGouLocation1 = netMessageEntity.getXiaGouLocation().split(",")[1];


            //投网位置
            if (xiaGouLocation.length() >= 4) {
                String hemisphere = xiaGouLocation.split("#")[0];
                String degree = xiaGouLocation.split("#")[1];
                String minute = xiaGouLocation.split("#")[2];
                String second = xiaGouLocation.split("#")[3];

                degree = "x".equals(degree) ? "" : degree;
                minute = "x".equals(minute) ? "" : minute;
                second = "x".equals(second) ? "" : second;

                if ("1".equals(hemisphere)) {
                    jingDuImg2.setImageResource(R.drawable.dongjing);
                    jingDuPosition2 = 1;
                } else {
                    jingDuImg2.setImageResource(R.drawable.xijing);
                    jingDuPosition2 = 0;
                }
                degreeEtNow.setText(degree);
                minuteEtNow.setText(minute);
                secondsEtNow.setText(second);

            }


            if (xiaGouLocation1.length() >= 4) {
                String hemisphere = xiaGouLocation1.split("#")[0];
                String degree = xiaGouLocation1.split("#")[1];
                String minute = xiaGouLocation1.split("#")[2];
                String second = xiaGouLocation1.split("#")[3];

                degree = "x".equals(degree) ? "" : degree;
                minute = "x".equals(minute) ? "" : minute;
                second = "x".equals(second) ? "" : second;

                if ("1".equals(hemisphere)) {
                    weiDuImg2.setImageResource(R.drawable.beiwei);
                    weiDuPosition2 = 1;
                } else {
                    weiDuImg2.setImageResource(R.drawable.nanwei);
                    weiDuPosition2 = 0;
                }
                degreeEtsNow.setText(degree);
                minuteEtsNow.setText(minute);
                secondsEtsNow.setText(second);
            }


        }


    }

    /**
     * 初始化数据到页面
     */
    private void initPageData(TunaSeineEntity effectiveEntity) {
        int workType = effectiveEntity.getWorkType();
        workTypeSp.setSelection(workType);
        netMessageList.clear();
        netMessageList = new Gson().fromJson(effectiveEntity.getNetData(), new TypeToken<List<NetMessageEntity>>() {
        }.getType());
        switch (workType) {
            case 0: //镶嵌航次
                if (netTimeEntities != null) {
                    netTimeEntities.clear();
                }
                List<NetTimeEntity> netTimeEntityList = new Gson().fromJson(effectiveEntity.getNetTimeList(), new TypeToken<List<NetTimeEntity>>() {
                }.getType());
                for (int i = 0; i < netTimeEntityList.size(); i++) {
                    NetTimeEntity netTimeEntity = new NetTimeEntity(netTimeEntityList.get(i).netTimes, netTimeEntityList.get(i).isSelected, netTimeEntityList.get(i).isCanDelete);
                    netTimeEntities.add(netTimeEntity);
                    LogUtils.e(new Gson().toJson(netTimeEntities));
                    if (netTimeEntityList.get(i).isSelected) {
                        netListPosition = i;
                    }
                }
                netTimeAdapter = new NetTimeAdapter(this, R.layout.net_time_adapter_layout, netTimeEntities);
                netRecy.setAdapter(netTimeAdapter);
                netRecy.scrollToPosition(netListPosition);
                // The net tab adapter has just been replaced, so its click handlers must be
                // attached again.
                clickNetTime();
                shipNameTv.setText(effectiveEntity.getShipName());
                timeZone.setText(timezone);
                waterDegreeEt.setText(effectiveEntity.getWaterDegree());
                waterDepthEt.setText(effectiveEntity.getWaterDepth());
                canSeeEt.setText(effectiveEntity.getCanSee());
                fengXiangEt.setText(effectiveEntity.getFengXiang());
                fengSuEt.setText(effectiveEntity.getFengSu());
                langXiangEt.setText(effectiveEntity.getLangXiang());
                langHeightEt.setText(effectiveEntity.getLangHeight());
                qiDegreeEt.setText(effectiveEntity.getQiDegree());
                liuXiangEt.setText(effectiveEntity.getLiuxiang());
                liuSuEt.setText(effectiveEntity.getLiuSu());
                voyageTv.setText(effectiveEntity.getVoyageNum());
                //投网信息加载
                initNetData(netMessageList.get(netListPosition), 0);
                break;
            case 17: //转运航次
                initNetData(netMessageList.get(0), 4);
                timeZone_two.setText(timezone);
                jiaGongAdEt.setText(effectiveEntity.getJiaGongAd());
                chuanBoNumEt.setText(effectiveEntity.getChuanboNum());
                jianyuZhuanEt.setText(effectiveEntity.getJianyuZhuan());
                huanqiZhuanEt.setText(effectiveEntity.getHuangqiZhuan());
                damuZhuanEt.setText(effectiveEntity.getDamuZhuan());
                hunheZhuanEt.setText(effectiveEntity.getHunheZhuan());
                elseZhuanEt.setText(effectiveEntity.getElseZhuan());
                notZhuanEt.setText(effectiveEntity.getNotZhuan());
                voyageTv3.setText(effectiveEntity.getVoyageNum());
                break;
            default: //围捕航次
                initNetData(netMessageList.get(0), 1);
                timeZone_2.setText(timezone);
                voyageTv2.setText(effectiveEntity.getVoyageNum());
                break;
        }
    }

    /**
     * Builds the LogVO for one submit and returns the request map, or null when the user has no
     * AES key. The entity is recordTsEntity when a queued row is being resent, and that row's own
     * net data then replaces netMessageList. Otherwise it is tsEntity, or a fresh entity filled
     * from the page with a send count of 5. Voyage details are attached through submitVoyage only
     * when the country's entry in the voyage's country index is new, "0" or "2".
     */
    private HashMap<String, String> submitHashMap() {
        entity = new TunaSeineEntity();
        if (recordTsEntity != null) {
            entity = recordTsEntity;
            netMessageList = (ArrayList<NetMessageEntity>) new Gson().fromJson(entity.getNetData(), new TypeToken<List<NetMessageEntity>>() {
            }.getType());
        } else if (tsEntity != null) {
            entity = setPageData(true, tsEntity);
        } else {
            entity = setPageData(true, entity);
            entity.setSendNum(5);
        }
        int workType = entity.getWorkType();
        netVoList = new ArrayList<>();
        LogVO logVO = new LogVO();
        // Y is filled only after a successful submit, so only resent or modified rows carry an id
        // here.
        String logId = entity.getY();
        if (!TextUtils.isEmpty(logId)) {
            logVO.id = logId;
        }
        LogUtils.e("日志id--------------->" + logId);
        logVO.XX = "0";
        logVO.A = SPUtils.getInstance().getString("shipName");
        // 呼号
        logVO.B = huhao;
        logVO.D = wcpfc;
        // 国籍
        logVO.Q2 = nationality;
        logVO.R2 = nationalityNum;
        logVO.S2 = company;
        logVO.T2 = bulaoPremisssion;
        logVO.U2 = ffa;
        // The stored time text goes through changeDate into E when it is present.
        String time = SPUtils.getInstance().getString("time");
        if (!TextUtils.isEmpty(time)) {
            String a = DateChangeUtils.changeDate(time);
            logVO.E = a;
        }
        LogUtils.e("防伪纬度-------->" + latitude);
        // latitude and longitude are set only when a location reply arrived during this submit,
        // because submit clears them on confirm.
        if (!TextUtils.isEmpty(latitude)) {
            String dd = ChangeTimeZone.LocationFormat(latitude);
            logVO.F = dd;
        }
        LogUtils.e("防伪经度-------->" + longitude);
        if (!TextUtils.isEmpty(longitude)) {
            String dd1 = ChangeTimeZone.LocationFormat(longitude);
            logVO.G = dd1;
        }
        // Work-type positions count from 0, so P is one higher. For example, the main page (0) is
        // sent as 1 and the transfer page (17) as 18.
        logVO.O = "" + entity.getLogType();
        logVO.P = String.valueOf(workType + 1);
        // Q is entry 0's start date converted to UTC with the same zone offset as everywhere else.
        logVO.Q = ChangeTimeZone.CSTToUTC(netMessageList.get(0).getXiaGouDate(), timeZonePosition - 12);
        String voyageNum = entity.getVoyageNum();
        if (!TextUtils.isEmpty(voyageNum) && !"航次号".equals(voyageNum)) {
            logVO.I = voyageNum;
            QueryBuilder<VoyageNumEntity> voyageNumEntity1 = voyageNumEntityDao.queryBuilder();
            voyageNumEntity1.where(VoyageNumEntityDao.Properties.ShipId.eq(shipId));
            voyageNumEntity1.where(VoyageNumEntityDao.Properties.Voyage.eq(voyageNum));
            List<VoyageNumEntity> voyageNumEntities = voyageNumEntity1.limit(1).list();
            if (voyageNumEntities.size() > 0) {
                voyageNumEntity = voyageNumEntities.get(0);
                String recordStr = entity.getRecordStr();
                List<VoyageIndexEntity> indexEntities = GsonUtils.fromJson(voyageNumEntity.getCountryIndex(), new TypeToken<List<VoyageIndexEntity>>() {
                }.getType());
                // The Other tab uses index "0". Any other tab uses its country number as text.
                if ("其他(Other)".equals(recordStr)) {
                    index = "0";
                } else {
                    index = "" + String.valueOf(countryMap2.get(recordStr));
                }
                String pos = null;
                // Each entry matching the index whose position is "0" or "2" triggers
                // submitVoyage. A match with any other position only sets H. When nothing matches,
                // a new entry with position "0" is added and saved to the voyage row before the
                // details are attached, so H becomes "0". submitSuccess later sets the entry to
                // "1".
                for (VoyageIndexEntity v : indexEntities) {
                    if (v.getCountryIndex().equals(index)) {
                        pos = v.getPosition();
                        if ("0".equals(pos) || "2".equals(pos)) {
                            submitVoyage(logVO);
                        }
                    }
                }
                // 全新的index
                if (pos == null) {
                    indexEntities.add(new VoyageIndexEntity(index, "0"));
                    String indexString = GsonUtils.toJson(indexEntities);
                    voyageNumEntity.setCountryIndex(indexString);
                    voyageNumEntityDao.update(voyageNumEntity);
                    pos = "0";
                    submitVoyage(logVO);
                }
                logVO.H = pos;
            }
        }
        // Only the main page sends environment values and per-net data. Empty texts are left out,
        // and any other text must parse as a double.
        if (workType == 0) {
            String waterDegree = entity.getWaterDegree();
            if (!TextUtils.isEmpty(waterDegree)) {
                logVO.K1 = Double.valueOf(waterDegree);
            }
            String waterDepth = entity.getWaterDepth();
            if (!TextUtils.isEmpty(waterDepth)) {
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
            String liuSu = entity.getLiuSu();
            if (!TextUtils.isEmpty(liuSu)) {
                logVO.Y1 = Double.valueOf(liuSu);
            }
            String liuxiang = entity.getLiuxiang();
            if (!TextUtils.isEmpty(liuxiang)) {
                logVO.Z1 = Double.valueOf(liuxiang);
            }

            // Each stored net yields one NetVo, with its start and end dates converted to UTC
            // using the zone offset.
            for (int i = 0; i < netMessageList.size(); i++) {
                NetVo netVo = new NetVo();
                netVo.a = netMessageList.get(i).getNetPosition();
                // 下网时间
                netVo.b = ChangeTimeZone.CSTToUTC(netMessageList.get(i).getXiaGouDate(), timeZonePosition - 12);
                String xiaGouLongitude = netMessageList.get(i).getXiaGouLocation().split(",")[0];
                if (xiaGouLongitude.length() >= 4) {
                    netVo.d = ChangeTimeZone.LocationFormat(xiaGouLongitude, jingDuPosition);
                }
                String xiaGouLatitude = netMessageList.get(i).getXiaGouLocation().split(",")[1];
                if (xiaGouLatitude.length() >= 4) {
                    netVo.c = ChangeTimeZone.LocationFormat(xiaGouLatitude, weiDuPosition);
                }
                // 起网时间
                netVo.e = ChangeTimeZone.CSTToUTC(netMessageList.get(i).getQiGouDate(), timeZonePosition - 12);
                String qiGouLongitude = netMessageList.get(i).getQiGouLocation().split(",")[0];
                if (qiGouLongitude.length() >= 4) {
                    netVo.g = ChangeTimeZone.LocationFormat(qiGouLongitude, jingDuPosition1);

                }
                String qiGouLatitude = netMessageList.get(i).getQiGouLocation().split(",")[1];
                if (qiGouLatitude.length() >= 4) {
                    netVo.f = ChangeTimeZone.LocationFormat(qiGouLatitude, weiDuPosition1);
                }
                netVo.q = "" + netMessageList.get(i).getWeiCatchType();
                netVo.o = netMessageList.get(i).getRemark();
                int louWangStatus = netMessageList.get(i).getLouWangStatus();
                netVo.n = "" + louWangStatus;
                // A net in the leak state carries only its times, positions, catch type, remark
                // and leak flag. Catches, discards, holds, bait status and the five amounts are
                // added only in the normal state.
                if (louWangStatus == 0) {
                    netVo.p = netMessageList.get(i).getYuhuoradioStatus();
                    String s = netMessageList.get(i).getFishCatchVo();
                    List<CatchVO> catchVOs = new Gson().fromJson(s, new TypeToken<List<CatchVO>>() {
                    }.getType());
                    netVo.EE = catchVOs;

                    String jsonArray = netMessageList.get(i).getDisFishCatchVo();
                    List<DiscardVO> plist = new Gson().fromJson(jsonArray, new TypeToken<List<DiscardVO>>() {
                    }.getType());
                    netVo.FF = plist;
                    netVo.h = netMessageList.get(i).getFishCang();
                    String jianyu = netMessageList.get(i).getJianyu();
                    if (!TextUtils.isEmpty(jianyu)) {
                        netVo.i = jianyu;
                    }
                    String huangqi1 = netMessageList.get(i).getHuangqi1();
                    if (!TextUtils.isEmpty(huangqi1)) {
                        netVo.j = huangqi1;
                    }
                    String huangqi2 = netMessageList.get(i).getHuangqi2();
                    if (!TextUtils.isEmpty(huangqi2)) {
                        netVo.k = huangqi2;
                    }
                    String damu1 = netMessageList.get(i).getDamu1();
                    if (!TextUtils.isEmpty(damu1)) {
                        netVo.l = damu1;
                    }
                    String damu2 = netMessageList.get(i).getDamu2();
                    if (!TextUtils.isEmpty(damu2)) {
                        netVo.m = damu2;
                    }
                }
                netVoList.add(netVo);
            }
            logVO.NN = netVoList;
        } else if (workType == 17) {
            // The transfer page sends one point and the end time from entry 0, plus the transfer
            // fields. jiaGongAd and chuanboNum are skipped when empty.
            String xiaGouLongitude = netMessageList.get(0).getXiaGouLocation().split(",")[0];
            if (xiaGouLongitude.length() >= 4) {
                logVO.S = ChangeTimeZone.LocationFormat(xiaGouLongitude, jingDuPosition2);
            }
            String xiaGouLatitude = netMessageList.get(0).getXiaGouLocation().split(",")[1];
            if (xiaGouLatitude.length() >= 4) {
                logVO.R = ChangeTimeZone.LocationFormat(xiaGouLatitude, weiDuPosition2);
            }
            logVO.T = ChangeTimeZone.CSTToUTC(netMessageList.get(0).getQiGouDate(), timeZonePosition - 12);
            String jiaGongAd = entity.getJiaGongAd();
            if (!jiaGongAd.equals("")) {
                logVO.A2 = jiaGongAd;
            }
            String chuanboNum = entity.getChuanboNum();
            if (!chuanboNum.equals("")) {
                logVO.B2 = chuanboNum;
            }
            String jianyuZhuan = entity.getJianyuZhuan();
            if (!TextUtils.isEmpty(jianyuZhuan)) {
                logVO.C2 = Double.valueOf(jianyuZhuan);
            }
            String huangqiZhuan = entity.getHuangqiZhuan();
            if (!TextUtils.isEmpty(huangqiZhuan)) {
                logVO.D2 = Double.valueOf(huangqiZhuan);
            }
            String damuZhuan = entity.getDamuZhuan();
            if (!TextUtils.isEmpty(damuZhuan)) {
                logVO.E2 = Double.valueOf(damuZhuan);
            }
            String hunheZhuan = entity.getHunheZhuan();
            if (!TextUtils.isEmpty(hunheZhuan)) {
                logVO.F2 = Double.valueOf(hunheZhuan);
            }
            String elseZhuan = entity.getElseZhuan();
            if (!TextUtils.isEmpty(elseZhuan)) {
                logVO.G2 = Double.valueOf(elseZhuan);
            }
            String notZhuan = entity.getNotZhuan();
            if (!TextUtils.isEmpty(notZhuan)) {
                logVO.H2 = Double.valueOf(notZhuan);
            }

            logVO.I2 = netMessageList.get(0).getRemark();
        } else {
            // The third page sends only the start point and the remark of entry 0.
            String xiaGouLongitude = netMessageList.get(0).getXiaGouLocation().split(",")[0];
            if (xiaGouLongitude.length() >= 4) {
                logVO.S = ChangeTimeZone.LocationFormat(xiaGouLongitude, jingDuPosition2);
            }
            String xiaGouLatitude = netMessageList.get(0).getXiaGouLocation().split(",")[1];
            if (xiaGouLatitude.length() >= 4) {
                logVO.R = ChangeTimeZone.LocationFormat(xiaGouLatitude, weiDuPosition2);
            }
            logVO.I2 = netMessageList.get(0).getRemark();
        }
        // The LogVO is serialized with Gson and encrypted with the newest AES key stored for this
        // user. The key's id is placed beside it under i.
        String s = gson.toJson(logVO);
        LogUtils.e(s);
        saveLogMap = new HashMap<>();
        List<AESKeyEntity> listKey = aesKeyEntityDao.queryBuilder().where(AESKeyEntityDao.Properties.OwnId.eq(uid)).orderDesc(AESKeyEntityDao.Properties.Id).limit(1).list();
        if (listKey.size() > 0) {
            String id = listKey.get(0).getAESId();
            String s1 = AESUtils.encryptData(listKey.get(0).getAESKey(), s);
            saveLogMap.put("log", s1);
            saveLogMap.put("i", id);
            Integer country = countryMap2.get(entity.getRecordStr());
            if (country != null && (country == 1 || country == 101 || country == 102 || country == 103 || country == 104 || country == 105)) {
                saveLogMap.put("name", "demo_account");
                String base = "<PASSWORD>" + "<SALT>";
                String md5 = MD5Util.MD5_old(base);
                saveLogMap.put("pwd", md5);
            }
            return saveLogMap;
        }
        return null;
    }

    /**
     * Copies the voyage row's details into the LogVO: the begin time in UTC, the begin port id,
     * the main species ids and the begin catch list. When an end date is set and is not the
     * select-end-time prompt, it also copies the end time, the end port and the remaining voyage
     * fields.
     */
    private void submitVoyage(LogVO logVO) {
        logVO.J = ChangeTimeZone.CSTToUTC(voyageNumEntity.getBeginDate(), timeZonePosition - 12);
        String beginPort = voyageNumEntity.getBeginPort();
        String s = portMap.get(beginPort);
        logVO.K = s;
        String mainFish = voyageNumEntity.getMainFish();
        if (mainFish != null && mainFish.length() > 0) {
            // The main species names are mapped to ids one by one and joined with commas, and the
            // trailing comma is cut off. For example, "A,B" gives "idA,idB".
            String[] sps = mainFish.split(",");
            StringBuilder builder = new StringBuilder();
            for (int a = 0; a < sps.length; a++) {
                String s1 = fishNameMap.get(sps[a]);
                builder.append(s1 + ",");
            }
            logVO.L = builder.substring(0, builder.length() - 1);
        }
        String beginFishCatchvo = voyageNumEntity.getBeginFishCatchvo();
        if (!TextUtils.isEmpty(beginFishCatchvo)) {
            List<CatchVO> beginList = GsonUtils.fromJson(beginFishCatchvo, new TypeToken<List<CatchVO>>() {
            }.getType());
            logVO.AA = beginList;
        }
        String overDate = voyageNumEntity.getOverDate();
        if (!getString(R.string.sleect_over_time).equals(overDate) && !TextUtils.isEmpty(overDate)) {
            logVO.M = ChangeTimeZone.CSTToUTC(overDate, timeZonePosition - 12);
            String overPort = voyageNumEntity.getOverPort();
            String s1 = portMap.get(overPort);
            logVO.N = s1;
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
                List<CatchVO> bList = GsonUtils.fromJson(reprintFishCatchvo, new TypeToken<List<CatchVO>>() {
                }.getType());
                logVO.BB = bList;
            }
            String surplusFishCatchvo = voyageNumEntity.getSurplusFishCatchvo();
            if (!TextUtils.isEmpty(surplusFishCatchvo)) {
                List<CatchVO> cList = GsonUtils.fromJson(surplusFishCatchvo, new TypeToken<List<CatchVO>>() {
                }.getType());
                logVO.CC = cList;
            }
        }
    }

    /**
     * Chooses the submit mode and asks for confirmation. Mode 0 is a new log. Mode 1 modifies a
     * sent log and is refused once more than 24 hours (86,400,000 ms) have passed since its stored
     * send time. Mode 2 resends. The key check comes first, because submitHashMap cannot encrypt
     * without a key.
     */
    private void submit() {
        if (!NorroFenCommUtils.isHaveKey()) {
            ToastUtils.showShort(R.string.nokey);
            return;
        }
        // Mode 1 is chosen by the button text that getPageData sets for passed-in entities that
        // already have an id.
        if (tsEntity == null) {
            logStatus = 0;
        } else if (getResources().getString(R.string.modify_submit).equals(submitLogBtn.getText().toString())) {
            // a log can only be modified within one day
            if ((System.currentTimeMillis() - tsEntity.getLogData()) > 24 * 60 * 60 * 1000) {
                ToastUtils.showShort(R.string.cannot_modify_log);
                return;
            }
            logStatus = 1;
        } else {
            logStatus = 2;
        }
        // timeLargeNow, computed by the latest isOkSubmit run, is handed to the dialog.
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
                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        // This runs on a separate thread because checkPort may wait up to ten
                        // seconds. If BOX_URL answers and a stored time exists, a location lookup
                        // with btnNum 100 runs first and its reply callback calls submitData.
                        // Otherwise submitData runs straight away.
                        boolean b = PortTestUtils.checkPort(Constants.BOX_URL, 10 * 1000);
                        if (b) {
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
     * Builds the request and picks the target. The Other tab goes to Constants.yuLao_IP with
     * country id 0, and other tabs go to their stored IP and number. Without an IP nothing is sent
     * and the progress dialog closes.
     */
    private void submitData(int i){
        saveLogMap = submitHashMap();
        String countryStr = entity.getRecordStr();
        Integer countryId;
        if ("其他(Other)".equals(countryStr)) {
            countryIp = Constants.yuLao_IP;
            countryId = 0;
        }else{
            countryId = countryMap2.get(countryStr);
            countryIp = countryMap.get(countryStr);
        }
        if (TextUtils.isEmpty(countryIp)) {
            ToastUtils.showShort(R.string.noip);
            hideProgress();
            return;
        }
        switch (i){
            case 0://保存
                // A new log takes the index after the user's newest LogIndexTable value and is
                // saved as unsent; with no such row, nothing is saved or sent. The query below
                // picks every submitted, unsent row of this user and country with sends left. That
                // includes the row just saved, whose send count is 5, so this loop is what sends
                // the new log. Each pass rebuilds the request through submitHashMap with
                // recordTsEntity set and decrements that row's send count.
                List<LogIndexTable> logIndexTables = logIndexTableDao.queryBuilder().where(LogIndexTableDao.Properties.Uid.eq(uid)).orderDesc(LogIndexTableDao.Properties.Id).limit(1).list();
                if (logIndexTables.size()>0){
                    logIndex = logIndexTables.get(0).getLogIndex();
                    logIndex++;
                    entity.setLogIndex(logIndex);
                    entity.setStatus("未发送");
                    tunaSeineEntityDao.insertOrReplace(entity);//保存或替换
                    logIndexTableDao.update(new LogIndexTable(logIndexTables.get(0).getId(),uid,logIndex));
                    //保存后发送该国家下待补发的记录
                    QueryBuilder<TunaSeineEntity> queryBuilder = tunaSeineEntityDao.queryBuilder();
                    queryBuilder.where(TunaSeineEntityDao.Properties.Uid.eq(uid));
                    queryBuilder.where(TunaSeineEntityDao.Properties.RecordStr.eq(countryStr));
                    queryBuilder.where(TunaSeineEntityDao.Properties.Status.eq("未发送"));//未发送
                    queryBuilder.where(TunaSeineEntityDao.Properties.T.eq(true));
                    queryBuilder.where(TunaSeineEntityDao.Properties.SendNum.gt(0));//补发次数大于0
                    List<TunaSeineEntity> list = queryBuilder.list();
                    if (list.size()>0) {
                        for (int j = 0; j < list.size(); j++) {
                            recordTsEntity = list.get(j);
                            saveLogMap = submitHashMap();
                            Integer buLogIndex = recordTsEntity.getLogIndex();//补的记录
                            recordTsEntity.setSendNum(recordTsEntity.getSendNum()-1);//发送一次则补发剩余次数-1
                            tunaSeineEntityDao.update(recordTsEntity);
                            // The log index is passed in the form made by transIntTo62.
                            // submitSuccess turns the reply's index back with trans62ToInt to find
                            // the row.
                            threadPool.execute(new SendNorroFenRunable(entity.getLogType(),btnNum,countryIp,countryId,NumberUtil.transIntTo62(buLogIndex),token,saveLogMap));//发送记录到国家
                        }
                    }
                }
                break;
            case 1://提交未发送
                // -2 marks a submit of an unsent record and -1 marks a resend. The value is passed
                // to SendNorroFenRunable.
                btnNum = -2;
                // A modified log is marked unsent again and sent under its existing index.
                entity.setStatus("未发送");
                Integer sendLogIndex = entity.getLogIndex();
                tunaSeineEntityDao.update(entity);
                threadPool.execute(new SendNorroFenRunable(entity.getLogType(),btnNum,countryIp,countryId,NumberUtil.transIntTo62(sendLogIndex),token,saveLogMap));//发送记录
                break;
            case 2://补发
                btnNum = -1;
                // A resend keeps the row's status and index. submitSuccess recognises it by btnNum
                // -1.
                tunaSeineEntityDao.update(entity);
                threadPool.execute(new SendNorroFenRunable(entity.getLogType(),btnNum,countryIp,countryId,NumberUtil.transIntTo62(entity.getLogIndex()),token,saveLogMap));//发送记录
                break;
        }
    }

    /*
     * 提交前验证填写内容是否合法
     * true:不合法
     * false：合法
     */
    private boolean isOkSubmit(){
        // Validation follows the stored work type, the same key saveNetData used, so it checks
        // exactly what was just saved.
        int workTypePosition = (int) SPUtils.getInstance().getInt("workTypePosition_5");
        if(workTypePosition == 0){
            //延绳钓渔捞日志补照一
            for (int j = 0; j < netMessageList.size(); j++) {
                String xiaGou = netMessageList.get(j).getXiaGouLocation();
                String qiGou = netMessageList.get(j).getQiGouLocation();
                String startDateTime = netMessageList.get(j).getXiaGouDate();
                String endDateTime = netMessageList.get(j).getQiGouDate();
                int barrier = netMessageList.get(j).getLouWangStatus();
                int wang = netMessageList.get(j).getWeiCatchType();

                // Only the first net decides timeLargeNow. Both times go through changeDate10 and
                // are compared as integers. A parse error leaves the earlier value in place.
                if (j == 0) {
                    String xiaWangDate = DateChangeUtils.changeDate10(startDateTime);
                    String nowSystemTimer = DateChangeUtils.changeDate10(SPUtils.getInstance().getString("time"));
                    try {
                        if (!TextUtils.isEmpty(nowSystemTimer)) {
                            timeLargeNow = Integer.parseInt(xiaWangDate) > Integer.parseInt(nowSystemTimer);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (TextUtils.isEmpty(voyageTv.getText().toString()) || getString(R.string.voyage_num).equals(voyageTv.getText().toString())) {
                    ToastUtils.showLong(R.string.voyage_null);
                    return true;
                }
                // An x marks an empty coordinate part, because saveNetData writes empty parts that
                // way.
                if (xiaGou.contains("x") || qiGou.contains("x")) {
                    ToastUtils.showLong(getResources().getString(R.string.please_fillin_the_latitude_and_longitude));
                    return true;
                }
                // A net in the normal state needs at least one catch: either a non-empty catch
                // list or one of the five amounts.
                if (barrier == 0) {
                    String fishMessage = netMessageList.get(j).getFishMsg();
                    String jianyu = netMessageList.get(j).getJianyu();
                    String huangqi1 = netMessageList.get(j).getHuangqi1();
                    String huangqi2 = netMessageList.get(j).getHuangqi2();
                    String damu1 = netMessageList.get(j).getDamu1();
                    String damu2 = netMessageList.get(j).getDamu2();
                    if ("[]".equals(fishMessage) && TextUtils.isEmpty(jianyu) && TextUtils.isEmpty(huangqi1) && TextUtils.isEmpty(huangqi2) && TextUtils.isEmpty(damu1) && TextUtils.isEmpty(damu2)) {
                        ToastUtils.showLong(getResources().getString(R.string.please_fillin_the_fishNum));
                        return true;
                    }
                }
                // Catch-type position 0 counts as not selected.
                if (wang == 0) {
                    ToastUtils.showLong(R.string.wangci_null);
                    return true;
                }
                // An unset label leaves its prompt text, in Chinese or English, inside the stored
                // date, and these checks look for that text.
                if (startDateTime.contains("日期") || startDateTime.contains("时间") || startDateTime.contains("Time") || startDateTime.contains("Date") ||
                        endDateTime.contains("日期") || endDateTime.contains("时间") || endDateTime.contains("Time") || endDateTime.contains("Date")) {
                    ToastUtils.showLong(R.string.selecttime);
                    return true;
                }
                SimpleDateFormat dfs = new SimpleDateFormat("yyyyMMddHHmm");

                Date begin;
                Date end;
                try {
                    begin = dfs.parse(startDateTime);
                    end = dfs.parse(endDateTime);
                    //起钩时间须晚于下钩时间9分钟以上
                    Date xi = new Date(begin.getTime() + 540000L);

                    if (!xi.before(end)) {
                        ToastUtils.showShort(R.string.timelater);
                        return true;
                    }

                } catch (ParseException e1) {
                    e1.printStackTrace();
                }
            }
        }else if(workTypePosition == 17){
            //延绳钓捕鱼记录卡补照五
            if (TextUtils.isEmpty(voyageTv3.getText().toString()) || getString(R.string.voyage_num).equals(voyageTv3.getText().toString())) {
                ToastUtils.showLong(R.string.voyage_null);
                return true;
            }
            if(netMessageList.get(0).getXiaGouLocation().contains("x")){
                ToastUtils.showLong(getResources().getString(R.string.please_fillin_the_latitude_and_longitude));
                return true;
            }
            String startDateTime = netMessageList.get(0).getXiaGouDate();
            String endDateTime = netMessageList.get(0).getQiGouDate();

            if(startDateTime.contains("日期") || startDateTime.contains("时间") || startDateTime.contains("Time") || startDateTime.contains("Date") ||
                    endDateTime.contains("日期") || endDateTime.contains("时间") || endDateTime.contains("Time") || endDateTime.contains("Date") ){
                ToastUtils.showLong(R.string.selecttime);
                return true;
            }

        }else{
            //揖网海钓记录卡（补照四）
            if (TextUtils.isEmpty(voyageTv2.getText().toString()) || getString(R.string.voyage_num).equals(voyageTv2.getText().toString())) {
                ToastUtils.showLong(R.string.voyage_null);
                return true;
            }
            if(netMessageList.get(0).getXiaGouLocation().contains("x")){
                ToastUtils.showLong(getResources().getString(R.string.please_fillin_the_latitude_and_longitude));
                return true;
            }
            String startDateTime = netMessageList.get(0).getXiaGouDate();

            if(startDateTime.contains("日期") || startDateTime.contains("时间") || startDateTime.contains("Time") || startDateTime.contains("Date")){
                ToastUtils.showLong(R.string.selecttime);
                return true;
            }

        }
        return false;
    }

    /*
     *数据源 1：渔获，3：workTypes1，5：舱位，6：留底，7：弃鱼原因
     */
    private String[] getDataSource(int workTypePosition){
        updataFishEntityDao  = MyApplication.getDaoInstant().getUpdataFishEntityDao();
        fishNameList = updataFishEntityDao.queryBuilder().where(UpdataFishEntityDao.Properties.ShipId.eq(shipId)).orderDesc(UpdataFishEntityDao.Properties.Time).list();
        if(workTypePosition ==1 ){
            if(fishNameList.size()>0){
                for(int i=0;i<fishNameList.size();i++){
                    // The display name is the part before the first #, and it maps to the row's
                    // fish id.
                    fishName.add(fishNameList.get(i).getFishName().split("#")[0]);
                    fishNameMap.put(fishNameList.get(i).getFishName().split("#")[0],fishNameList.get(i).getFishId());
                }
                String[] workTypes = new String[fishName.size()];
                fishName.toArray(workTypes);
                return  workTypes;
            }
        }else if(workTypePosition == 3){
            String[] workTypes = getResources().getStringArray(R.array.workTypes1);
            return  workTypes;
        }else if(workTypePosition == 5){
            String[] areas = getResources().getStringArray(R.array.shipCangTypes);
            return  areas;
        }else if(workTypePosition==6){
            String[] catchTypes = getResources().getStringArray(R.array.weiCatchTypes);
            for(int m=0;m<catchTypes.length;m++){
                // Catch types map to their array index as text, so the first type is coded "0".
                weiCatchMap.put(catchTypes[m],m+"");
            }
            return  catchTypes;
        }else if(workTypePosition == 7){
            String[] disCardReason = getResources().getStringArray(R.array.disCardReasonTypes);
            for(int k=0;k<disCardReason.length;k++){
                // Reasons map to their array index as text, so the third reason is coded "2".
                discardReasonMap.put(disCardReason[k],k+"");
            }
            return  disCardReason;
        }
        return null;
    }

    /*
     * 切换经度图片
     */
    public int showjingDuPicture(int position, ImageView tv) {
        int jing = 0;
        if (position == 0) {//当前为西经
            tv.setImageResource(R.drawable.dongjing);
            jing = 1;
        }else{
            tv.setImageResource(R.drawable.xijing);
            jing = 0;
        }
        return  jing;
    }

    /*
     * 切换纬度
     */
    public int showweiDuPicture(int position, ImageView tv) {
        int wei = 0;
        if (position == 0) {//当前为南纬
            tv.setImageResource(R.drawable.beiwei);
            wei = 1;
        }else{
            tv.setImageResource(R.drawable.nanwei);
            wei = 0;
        }
        return  wei;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getCurrentFocus() != null) {
            return ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDestroy() {
        // Unregistering matches the register call in initData, so no subscriber runs after the
        // screen is gone.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (tsEntity != null) {
            tsEntity = null;
        }
        if (entity != null) {
            entity = null;
        }
        // The lists are released with the screen.
        if(fishDiscardVos!=null){
            fishDiscardVos.clear();
        }
        if(fishCatchVos!=null){
            fishCatchVos.clear();
        }
        if(disCardFishEntities!=null){
            disCardFishEntities.clear();
        }
        if(fishEntities!=null){
            fishEntities.clear();
        }
        if(shipCangEntities!=null){
            shipCangEntities.clear();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        TunaSeineEntity stickyEvent = EventBus.getDefault().getStickyEvent(TunaSeineEntity.class);
        if (stickyEvent != null) {
            EventBus.getDefault().removeStickyEvent(stickyEvent);
        }

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if(isShouldHideKeyboard(v, ev)){
                hideKeyboard(v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    // 根据EditText所在坐标和用户点击的坐标相对比，来判断是否隐藏键盘
    private boolean isShouldHideKeyboard(View v, MotionEvent event) {
        // The bounds test is strict, so a touch exactly on the edge counts as outside and hides
        // the keyboard.
        if(v != null && (v instanceof EditText)){
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0];
            int top = l[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点击EditText的事件，忽略它。
                return false;
            }else{
                return true;
            }
        }
        // 如果焦点不是EditText则忽略
        return false;
    }

    /**
     * A null token is ignored, so a view already detached from its window causes no call.
     */
    private void hideKeyboard(IBinder token) {
        if(token != null){
            InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public BasePresenter initPresenter() {
        return new SubmitLogPresenter();
    }

    @Override
    public void showProgressBar() {
        if(loadingDialog==null){
            if(updateKeyPosition==1){
                loadingDialog = new LoadingDialog(this, "正在更新密钥");
            }else{
                loadingDialog = new LoadingDialog(this, getResources().getString(R.string.submiting));
            }
        }
        loadingDialog.show();
    }

    @Override
    public void hideProgress() {
        if(loadingDialog!=null){
            loadingDialog.close();
            loadingDialog = null;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void submitSuccess(ResponseEntity entity) {
        hideProgress();
        if (entity.r.equals("0")) {
            ToastUtils.showLong(R.string.submit_success);
            //删除暂存数据
            QueryBuilder<TunaSeineEntity> logTemporaryBuild = tunaSeineEntityDao.queryBuilder();
            logTemporaryBuild.where(TunaSeineEntityDao.Properties.ShipId.eq(shipId));
            logTemporaryBuild.where(TunaSeineEntityDao.Properties.T.eq(false));
            List<TunaSeineEntity> logsTemporary = logTemporaryBuild.list();
            for (int i = 0; i < logsTemporary.size(); i++) {
                tunaSeineEntityDao.deleteInTx(logsTemporary.get(i));
            }
            LogUtils.e(entity.m);
            LogUtils.e(entity.a);
            int logIndex = NumberUtil.trans62ToInt(entity.a);
            QueryBuilder<TunaSeineEntity> queryBuilder = tunaSeineEntityDao.queryBuilder();
            queryBuilder.where(TunaSeineEntityDao.Properties.Uid.eq(uid), TunaSeineEntityDao.Properties.LogIndex.eq(logIndex)).limit(1);
            List<TunaSeineEntity> tsEntityOfQueryblder = queryBuilder.list();
            if (tsEntityOfQueryblder.size() > 0) {
                TunaSeineEntity tsEntity = tsEntityOfQueryblder.get(0);
                if (btnNum == -1) {
                    tsEntity.setStatus("已发送");
                    tsEntity.setY(entity.m);
                    tsEntity.setLogData(System.currentTimeMillis());
                    tunaSeineEntityDao.update(tsEntity);
                    submitLogBtn.setText(getString(R.string.submit_over));
                } else if (btnNum == -2) {
                    tsEntity.setStatus("已发送");
                    tunaSeineEntityDao.update(tsEntity);
                    submitLogBtn.setText(getString(R.string.modify_over));
                } else {
                    if (highSeaList.size() > recordPosition) {
                        tsEntity.setStatus("已发送");
                        // this.entity is the submitted row; the parameter named entity shadows it
                        // inside this method.
                        highSeaList.set(recordPosition, this.entity);
                    }
                    tsEntity.setLogData(System.currentTimeMillis());
                    tsEntity.setStatus("已发送");
                    tsEntity.setSendNum(tsEntity.getSendNum() - 1);
                    tsEntity.setY(entity.m);
                    tunaSeineEntityDao.update(tsEntity);
                    submitLogBtn.setText(getString(R.string.submit_over));
                    if (voyageNumEntity != null) {

                        List<VoyageIndexEntity> countryIndex = GsonUtils.fromJson(voyageNumEntity.getCountryIndex(), new TypeToken<List<VoyageIndexEntity>>() {
                        }.getType());
                        if (countryIndex != null) {

                            for (int i = 0; i < countryIndex.size(); i++) {
                                // index here is the field set in submitHashMap. The local named
                                // index declared after the loop only holds the JSON.
                                if (countryIndex.get(i).getCountryIndex().equals(index)) {
                                    countryIndex.set(i, new VoyageIndexEntity(index, "1"));

                                }
                            }
                            String index = GsonUtils.toJson(countryIndex);

                            voyageNumEntity.setCountryIndex(index);
                            voyageNumEntityDao.insertOrReplace(voyageNumEntity);
                        }
                    }

                }
                submitLogBtn.setClickable(false);
                submitLogBtn.setBackground(getResources().getDrawable(R.drawable.regisitok_button_shape));
            }
            if (recordTsEntity != null) {
                recordTsEntity = null;
            }

        } else if (entity.r.equals("-1")) {
            CommonDialog commonDialog = new CommonDialog(this);
            commonDialog.setTitle(R.string.warning);
            commonDialog.setEnsure(getResources().getString(R.string.ensure));
            commonDialog.setContent(getResources().getString(R.string.your_account_has_landed_elsewhere_please_re_login));
            commonDialog.setOnEnsureClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TunaSeineActivity.this.exitApp();
                    TunaSeineActivity.this.startActivity(new Intent(TunaSeineActivity.this, LoginActivity.class));
                }
            });
            commonDialog.show();
        } else if (entity.r.equals("2")) {
            if (!TextUtils.isEmpty(entity.m)) {
                ToastUtils.showLong(entity.m + ",请联系管理员");
            }
            // Only a message containing that key-mismatch text triggers a key refresh. The
            // returned text is split at ## into key and id, the new key is stored for the current
            // user, and the screen closes whatever the outcome.
            if (entity.m != null && entity.m.contains("密钥和船舶不对应")) {
                //异步更新密钥
                updateKeyPosition = 1;
                showProgressBar();
                RetrofitUtils.getInstanse().createApi(Constants.BOX_URL, NetService.class)
                        .updateAESKey()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<ResponseEntity>() {
                            @Override
                            public void accept(ResponseEntity entity) throws Exception {
                                hideProgress();
                                if ("0".equals(entity.r)) {
                                    String aesId = entity.l.split("##")[1];
                                    String aesKey = entity.l.split("##")[0];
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

            ToastUtils.showLong("系统异常");
            finish();
        }
    }

    @Override
    public void onGetLocation(ResponseEntity response) {
        if (response.resultCode == 0) {
            String resultString = response.resultString;
            if (!TextUtils.isEmpty(resultString)) {
                GetLocationFromCore getLocationFromCore = gson.fromJson(resultString, GetLocationFromCore.class);
                latitude = getLocationFromCore.getLat();
                longitude = getLocationFromCore.getLon();
                getLocationFromCore.getDeviceType();
                getLocationFromCore.getCreateTime();
                if (btnNum == 100) {
                    btnNum = -100;
                    submitData(logStatus);
                }
                if (!TextUtils.isEmpty(latitude)) {
                    // Latitude text starting with 北 sets north (1). Any other start sets south
                    // (0).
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
                            case 3:
                                ZZWeiDuImg.setImageResource(R.drawable.beiwei);
                                ZZweiDuPosition = 1;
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
                            case 3:
                                ZZWeiDuImg.setImageResource(R.drawable.nanwei);
                                ZZweiDuPosition = 0;
                                break;

                        }
                    }
                    String[] split = latitude.split("#");
                    // Latitude is used only when it has exactly four parts. Longitude below
                    // accepts four or more.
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
                            case 3:
                                degreeEtsThree.setText(split[1]);
                                minuteEtsThree.setText(split[2]);
                                secondsEtsThree.setText(split[3]);
                                break;
                        }

                    }


                }
                if (!TextUtils.isEmpty(longitude)) {
                    // Longitude text starting with 东 sets east (1). Any other start sets west (0).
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
                            case 3:
                                ZZjingDuImg.setImageResource(R.drawable.dongjing);
                                ZZjingDuPosition = 1;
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
                            case 3:
                                ZZjingDuImg.setImageResource(R.drawable.xijing);
                                ZZjingDuPosition = 0;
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
                            case 3:
                                degreeEtThree.setText(split[1]);
                                minuteEtThree.setText(split[2]);
                                secondsEtThree.setText(split[3]);
                                break;

                        }

                    }


                }
            }

        } else if (response.resultCode == -1) {
            // A failed lookup still lets a pending submit go ahead. Outside a submit it clears the
            // coordinates of groups 0 to 2, while the transfer group (3) keeps its values.
            if (btnNum == 100) {
                btnNum = -100;
                submitData(logStatus);
            } else {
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
            }


            ToastUtils.showShort(R.string.get_location_failure);
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void errorMsg(ErrorMsg errorMsg) {
        String error = errorMsg.error;
        hideProgress();
        //删除暂存数据
        List<TunaSeineEntity> logsTemporary = tunaSeineEntityDao.queryBuilder()
                .where(TunaSeineEntityDao.Properties.Uid.eq(uid), TunaSeineEntityDao.Properties.T.eq(false))
                .list();
        for (int i = 0; i < logsTemporary.size(); i++) {
            tunaSeineEntityDao.deleteInTx(logsTemporary.get(i));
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
    public void onGetLocationFailure(String errorMsg) {
        if (btnNum == 100) {
            btnNum = -100;
            submitData(logStatus);
        } else {
            hideProgress();
        }
        ToastUtils.showShort(R.string.get_location_failure);
    }

    /**
     * This screen handles submit outcomes in the submitSuccess and errorMsg subscribers, so these
     * presenter callbacks have no work to do.
     */
    @Override
    public void onGetTrueLocation(ResponseEntity response) {

    }

    @Override
    public void onGetTrueLocationFailure(String errorMsg) {

    }

    @Override
    public void onSubmitLogSuccess(ResponseEntity response) {

    }

    @Override
    public void onSubmitToVmsSuccess(ResponseEntity response) {

    }

    @Override
    public void onLogFailure(String errorMsg) {

    }

    @Override
    public void onLogToVmsFailure(String errorMsg) {

    }

    @Override
    public void onReviseLogSuccess(ResponseEntity response) {


    }

    @Override
    public boolean getIsFullScreen() {
        return false;
    }

    @Override
    public void onGetAESKeySuccess(ResponseEntity response) {

    }

    @Override
    public void onGetAESKeyFailure(String errorMsg) {

    }

}
