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

/**
 * The model and presenter types come from SubmitLogContract, and the activity itself is that
 * contract's view. Because it is also a View.OnClickListener, the activity can be passed to
 * setOnClickListener, so one onClick method serves every view registered that way.
 */
public class TunaSeineActivity extends BaseMvpActivity<SubmitLogContract.ISubmitLogModel, SubmitLogContract.SubmitLogPresenter> implements SubmitLogContract.ISubmitLogView, View.OnClickListener {

    private ScrollView createLog, createLog2, createLog3;
    private View backBtn;
    private TextView timeZone, timeZone_two, timeZone_2;//时区
    //第一页记录
    private TextView shipNameTv, shipNameTv_two, shipNameTv_2;
    private TextView timeTvTwo, timeTvThree;
    private TextView hourTvTwo, hourTvThree;
    private EditText degreeEt1, degreeEt2, degreeEtThree, degreeEtNow;
    private EditText minuteEtThree, minuteEtNow;
    private EditText secondsEtThree, secondsEtNow;
    private ImageView jingDuImg1, jingDuImg2;
    private EditText degreeEtsThree, degreeEtsNow;
    private EditText minuteEtsThree, minuteEtsNow;
    private EditText secondsEtsThree, secondsEtsNow;
    private ImageView weiDuImg1, weiDuImg2;
    private EditText jianyuZhuanEt, damuZhuanEt, huanqiZhuanEt, hunheZhuanEt, elseZhuanEt, qiDegreeEt, notZhuanEt;
    private EditText waterDegreeEt, waterDepthEt;
    private EditText canSeeEt, fengXiangEt, fengSuEt, liuXiangEt, liuSuEt, langXiangEt, langHeightEt;
    private EditText beiZhuEt1, beiZhuEt2, beiZhuEt3;
    private ImageView AddNetBtn;
    private TextView timeTv1, timeTv2;
    private TextView hourTv1, hourTv2;
    private EditText minuteEt1, minuteEt2;
    private EditText secondsEt1, secondsEt2;
    private TextView zzOverTimeTv, zzOverHourTv, voyageTv;
    private EditText minuteEt, secondsEt, degreeEt;
    private EditText minuteEts, secondsEts, degreeEts;
    private ImageView jingDuImg, weiDuImg, ZZjingDuImg, ZZWeiDuImg;
    private TextView voyageTv2, voyageTv3;
    private EditText jiaGongAdEt;
    private EditText damu1CatchNumEt, damu2CatchNumEt, jianyuCatchNumEt, huangqi1CatchNumEt, huangqi2CatchNumEt;
    /**
     * These five maps are created along with the activity, so they are never null. Collections
     * declared without an initializer, such as fishName or hashMaps, stay null until something
     * assigns them.
     */
    private HashMap<String, String> fishNameMap = new HashMap<>();
    private HashMap<String, String> fishWeightMap = new HashMap<>();
    private HashMap<String, String> fishUnitMap = new HashMap<>();
    private HashMap<String, String> discardReasonMap = new HashMap<>();
    private HashMap<String, String> weiCatchMap = new HashMap<>();
    private RecyclerView fishDiscardRecy;
    private ArrayList<String> fishName;
    private ArrayList<FishEntity> fishEntities;
    private ArrayList<DiscardVO> fishDiscardVos;
    private FishDiscardTypeAdapter fishDiscardTypeAdapter;
    private ArrayAdapter<String> fishTypeAadapter;
    private ArrayAdapter<String> disCardTypeAadapter;
    private ArrayList<DisCardFishEntity> disCardFishEntities;
    private String[] shipCangDataSore;
    private ShipCangAdapter shipCangAdapter;
    private ArrayAdapter<String> shipCangTypeAadapter;
    private ArrayList<ShipCangEntity> shipCangEntities;
    private FishTypeAdapter fishTypeAdapter;
    private RecyclerView fishRecy;
    private ArrayList<CatchVO> fishCatchVos;
    private RadioGroup radioGroup, yuhuoRadio;
    private ArrayAdapter<String> workTypeAadapter, weiCatchTypeAadapter;
    private Spinner workTypeSp, weiCatchSpinner;
    private Spinner shipCangSpinner;
    private Button addDiscardBtn, addFishBtn, submitLogBtn;
    private Button pushStartBtn, pullOverBtn, voyageBtn, voyageBtn2, voyageBtn3;

    private LoadingDialog loadingDialog;
    private TextView logTypeTv;

    private CalendarPopWindow calendarPopWindow;


    private TimePickerDialog timeDialog;
    private HashMap<String, String> countryMap;
    private HashMap<String, Integer> countryMap2;
    /**
     * No pool is created here, so this is null until one is assigned. Submitting a task before
     * then throws NullPointerException.
     */
    private ExecutorService threadPool;
    private EditText chuanBoNumEt;
    private String index;
    private List<UpdataFishEntity> fishNameList;
    private AddFishDialog4 dialog;
    private ArrayList<HashMap<String, String>> hashMaps;
    private ArrayList<HashMap<String, String>> hashMaps1;
    private ArrayList<HashMap<String, String>> disHashMaps;
    private ArrayList<HashMap<String, String>> disHashMaps1;
    private RecordCountryEntityDao recordCountryEntityDao;
    private HashMap<String, String> portMap;

    private VoyageNumEntity voyageNumEntity;
    private AddDeleteFishDialog disCatchdialog;
    /**
     * All four position indices start at 0. That is also a valid first index, so 0 alone does not
     * show whether a choice was made.
     */
    private int jingDuPosition1, weiDuPosition1, jingDuPosition2, weiDuPosition2;
    private AESKeyEntityDao aesKeyEntityDao;
    private InformationEntityDao informationEntityDao;
    private PortEntityDao portEntityDao;
    private ShipVoEntityDao shipVoEntityDao;
    private UpdataFishEntityDao updataFishEntityDao;
    /**
     * These start at 0 as well, with the same limit as the four indices above.
     */
    private int jingDuPosition, weiDuPosition;
    private int ZZjingDuPosition, ZZweiDuPosition;
    private String vid;
    private String shipId;
    private String nationality;
    private String company;
    private String nationalityNum;
    private String mmsi;
    private String voyageId;
    private String country;
    private String token;
    private String uid;
    private String ffa;
    private String huhao;
    private String wcpfc;
    private String countryIp;
    private VoyageNumEntityDao voyageNumEntityDao;
    private List<VoyageEntity> voyageEntities;
    private String bulaoPremisssion;
    private String timezone;
    private String privateKeyStr;
    private String publicKeyStr;
    private String latitude;
    private String longitude;
    private ArrayList<RecordEntity> recordEntities;
    /**
     * This stays null until a Gson instance is assigned. It has no initializer, unlike the maps
     * above.
     */
    private Gson gson;
    private RecordAdapter recordAdapter;
    private RecyclerView recordRecy;
    private LinearLayoutManager linearLayoutManager, linearLayoutManager1, linearLayoutManager2, linearLayoutManager3, linearLayoutManager4;
    /**
     * Both counters start at 0.
     */
    private int btnNum, warnNum;
    private int logStatus;
    private int timeZonePosition;
    /**
     * This starts as false until something sets it.
     */
    private boolean timeLargeNow;
    private LogIndexTableDao logIndexTableDao;
    /**
     * This is an Integer rather than an int, so it stays null until assigned, unlike the int
     * fields around it that start at 0. Unboxing it while still null throws NullPointerException.
     */
    private Integer logIndex;
    private HashMap<String, String> saveLogMap;
    /**
     * This starts at 0 explicitly, which is also the default for an int field.
     */
    private int LouWangStatus = 0;
    /**
     * This starts as the string "N", not a boolean, so any check on it has to compare strings.
     */
    private String yuhuoRadioStatus = "N";
    private TunaSeineEntityDao tunaSeineEntityDao;
    private TunaSeineEntity entity, recordTsEntity, tsEntity;
    private TunaSeineEntity temporaryDataEntity;
    private int recordPosition;
    private List<TunaSeineEntity> noSendList;
    private ArrayList<TunaSeineEntity> highSeaList;
    private int netListPosition, updateKeyPosition;
    private RecyclerView netRecy;
    private ArrayList<NetVo> netVoList;
    private PopupWindow popupwindow;
    private NetTimeAdapter netTimeAdapter;
    private ArrayList<NetTimeEntity> netTimeEntities;
    private ArrayList<NetMessageEntity> netMessageList;
    private RecyclerView shipCangRecy;
    private ArrayList<String> uLogIdList;
    private SubmitDialog submitDialog;

    @Override
    protected int bindLayoutId() {

        // The layout is picked from Constants.IS_ENGLISH each time this is called. The flag is
        // read here, not stored, and only these two layout resources are ever returned.
        if (!Constants.IS_ENGLISH) {
            return R.layout.activity_tuna_seine;
        } else {
            return R.layout.activity_tuna_seine_eng;
        }

    }

}
