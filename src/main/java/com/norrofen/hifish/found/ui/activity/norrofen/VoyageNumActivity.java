/*
 * Lets a ship's crew open a voyage, edit it, and close it by sending a voyage log, keeping each
 * voyage as one VoyageNumEntity row in a local greenDAO database. On each resume getPageData picks
 * the page mode, either from a VoyageNumEntity delivered as a sticky EventBus event or from the
 * ship's latest stored row. initPageData and queryFishList then rebuild the views and the three
 * catch sections from that row's JSON columns. Each catch section is held in four parallel lists
 * that showFishDialog and initRecyView grow, edit and shrink by the same index, and setPageData
 * turns back into JSON. Saving or ending passes equalEmptyData or equalEmptyData1, then
 * submitTrip, whose confirm step either writes the row or encrypts one log per recorded country
 * and queues each on a thread pool; submitSuccess and errorMsg, as EventBus subscribers, close the
 * progress dialog and update the row.
 */
package com.norrofen.hifish.found.ui.activity.norrofen;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.IBinder;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norrofen.hifish.R;
import com.norrofen.hifish.app.MyApplication;
import com.norrofen.hifish.base.constants.Constants;
import com.norrofen.hifish.base.entity.ResponseEntity;
import com.norrofen.hifish.base.widget.LoadingDialog;
import com.norrofen.hifish.chat.thread.ThreadPoolUtils;
import com.norrofen.hifish.db.AESKeyEntityDao;
import com.norrofen.hifish.db.InformationEntityDao;
import com.norrofen.hifish.db.PortEntityDao;
import com.norrofen.hifish.db.RecordCountryEntityDao;
import com.norrofen.hifish.db.ShipVoEntityDao;
import com.norrofen.hifish.db.UpdataFishEntityDao;
import com.norrofen.hifish.db.VoyageNumEntityDao;
import com.norrofen.hifish.found.adapter.NorroFenAdapter.FishTypeAdapter;
import com.norrofen.hifish.found.adapter.NorroFenAdapter.ShipCangAdapter;
import com.norrofen.hifish.found.adapter.NorroFenAdapter.TargetFishAdapter;
import com.norrofen.hifish.found.contract.NorroFenContract.SubmitTripContract;
import com.norrofen.hifish.found.entity.AESKeyEntity;
import com.norrofen.hifish.found.entity.ShipVoEntity;
import com.norrofen.hifish.found.entity.norroFen.CatchVO;
import com.norrofen.hifish.found.entity.norroFen.DeleteShipCangEntity;
import com.norrofen.hifish.found.entity.norroFen.ErrorMsg;
import com.norrofen.hifish.found.entity.norroFen.FishEntity;
import com.norrofen.hifish.found.entity.norroFen.InformationEntity;
import com.norrofen.hifish.found.entity.norroFen.LogVO;
import com.norrofen.hifish.found.entity.norroFen.PortEntity;
import com.norrofen.hifish.found.entity.norroFen.RecordCountryEntity;
import com.norrofen.hifish.found.entity.norroFen.ShipCangEntity;
import com.norrofen.hifish.found.entity.norroFen.UpdataFishEntity;
import com.norrofen.hifish.found.entity.norroFen.VoyageIndexEntity;
import com.norrofen.hifish.found.entity.norroFen.VoyageNumEntity;
import com.norrofen.hifish.found.presenter.NorroFenPresenter.SubmitTripPresenter;
import com.norrofen.hifish.found.thread.SendNorroFenRunable;
import com.norrofen.hifish.found.utils.ChangeTimeZone;
import com.norrofen.hifish.found.view.AddFishDialog2;
import com.norrofen.hifish.found.view.FishMsgAdapter;
import com.norrofen.hifish.found.view.SubmitDialog;
import com.norrofen.hifish.found.widget.datepicker.DatePickerDialog1;
import com.norrofen.hifish.found.widget.datepicker.TimePickerDialog;
import com.norrofen.hifish.utils.AESUtils;
import com.norrofen.hifish.utils.DateChangeUtils;
import com.norrofen.hifish.utils.MD5Util;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hao.base.base.mvp.BaseMvpActivity;
import com.hao.base.base.mvp.BasePresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;

import javax.mail.internet.MimeMessage;

import jp.wasabeef.recyclerview.adapters.SlideInLeftAnimationAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * 功能：航次编号界面
 */
public class VoyageNumActivity extends BaseMvpActivity<SubmitTripContract.ISubmitTripModel, SubmitTripContract.SubmitTripPresenter> implements SubmitTripContract.ISubmitTripView ,View.OnClickListener{
    /**
     * Non-null only when the ship has stored fish entries; initView uses it just to decide whether
     * to build the spinner adapter, which itself shows fishName2.
     */
    private String[] fishSource;
    private AddFishDialog2 dialog;
    private ImageView backImg;
    //航次状态
    private static  int VOYAGE_STATUS_WEIKAIQI = 0; //未开启
    private static  int VOYAGE_STATUS_BEGIN = 1;
    private static  int VOYAGE_STATUS_OVER = 2;
    /**
     * Page mode set by getPageData: VOYAGE_STATUS_WEIKAIQI when no voyage is open,
     * VOYAGE_STATUS_BEGIN when one is open. A stored row with status VOYAGE_STATUS_OVER also puts
     * the page in VOYAGE_STATUS_BEGIN, only with the end button relabelled; submitTrip,
     * setPageData, onClick and submitSuccess all branch on this value.
     */
    private int hangciStatus = VOYAGE_STATUS_WEIKAIQI;
    private EditText voyageTv,voyageTv1;
    private TextView beginDateTv,beginPortTv;
    private Spinner fishTypeSp;
    private RecyclerView fishTypeRecy,fishRecy,reprintFishRecy,surplusFishRecy;
    private Button addFishBtn,reprintFishBtn,surplusFishBtn,saveBtn,exitBtn;
    private LinearLayout LLover,LLbegin,voyageLL;
    private TextView overDateTv,overPortTv;
    /**
     * Display rows of the start, transfer and remaining catch sections. Each index lines up with
     * the same index in the section's CatchVO list and its two HashMap lists, so every add, edit
     * and delete touches all four lists at once.
     */
    private ArrayList<FishEntity> beginFishEntities,reprintFishEntities,overFishEntities;
    private FishTypeAdapter fishTypeAdapter,fishTypeAdapter1,fishTypeAdapter2;
    private LinearLayoutManager linearLayoutManager,linearLayoutManager1,linearLayoutManager2,linearLayoutManager3;
    private DatePickerDialog1 datePickerDialog;
    private RadioGroup isUseAssistShipRadio;
    /**
     * Radio choice kept as the string "1" or "0"; setPageData stores it as is, and initPageData
     * reads it back to check the matching button.
     */
    private String isUseAssistShipStatus = "0"; //默认否
    private EditText reprintPortEt,setFishNumEt;
    private TextView overVoyageTv;
    private MimeMessage message;
    /*
    * 数据库
    * */
    private VoyageNumEntityDao voyageNumEntityDao;
    /**
     * Working voyage row. It is the latest open voyage loaded in getPageData, a new row built in
     * submitTrip, or the same object as voyageNumEntity after an event-driven submit. This is the
     * object that gets inserted, updated, saved, and flagged by submitSuccess.
     */
    private VoyageNumEntity vNumEntity;
    private AESKeyEntityDao aesKeyEntityDao;
    private SubmitDialog submitDialog;
    private List<UpdataFishEntity> fishNameList;
    private UpdataFishEntityDao updataFishEntityDao;
    /**
     * Keyed by the part of each stored fish name before "#" and valued by its fish id; turns a
     * chosen name into the id written into CatchVO and into the main-fish list of the log.
     */
    private HashMap<String,String> fishNameMap = new HashMap<>();//本地添加鱼种map
    /**
     * Same keys as fishNameMap, valued by each entry's getFishDaima value.
     */
    private HashMap<String,String> fishNameMap1 = new HashMap<>();//本地添加鱼种map
    private PortEntityDao portEntityDao;
    /**
     * Port name to port id for this ship, built by initPort; submitTrip looks up the start and end
     * port ids by the names shown in their text views.
     */
    private HashMap<String,String> portMap;
    /**
     * Port names in query order; the popup list shows them, and its click handler reads the chosen
     * name back by the same index.
     */
    private List<String> portList;
    private ArrayAdapter<String> fishTypeAadapter,fishTypeAadapter1;
    private ShipCangAdapter fishtypeadapter;
    private ArrayList<ShipCangEntity> fishTypeEntities;
    private Gson gson;
    private PopupWindow popupwindow;
    private String token;
    private String uid;
    private boolean isEnd;//是否是结束发送日志 否则是修改日志
    private InformationEntityDao informationEntityDao;
    /**
     * Read in initData from the part of the stored zoneTypePosition string before "#", and stays 0
     * when no such row exists. Every time conversion passes timeZonePosition-12, so a stored 20
     * becomes 8 and the default 0 becomes -12.
     */
    private int timeZonePosition;
    private RecordCountryEntityDao recordCountryEntityDao;
    /**
     * Country number to the address string saved with it, filled from the ship's
     * RecordCountryEntity rows; submitTrip uses it as the send target for every country index
     * other than "0".
     */
    private HashMap<Integer,String> countryMap;
    private ExecutorService threadPool;
    /**
     * Upload form of the catch rows, one CatchVO per display row; setPageData serializes these
     * lists and submitTrip parses them back into the log.
     */
    private ArrayList<CatchVO> beginFishCatchVos,reprintFishCatchVos,overFishCatchVos;
    private String countryIndex;
    private ShipVoEntityDao shipVoEntityDao;
    /**
     * vid comes from the first ShipVoEntity row of the ship via getFFA. shipId is the ship key
     * read from preferences, and it filters every database query here.
     */
    private String vid,shipId;
    private LoadingDialog loadingDialog;
    private View feedbackLinear;
    private TextView shipNameTv;
    /**
     * Voyage handed in by a sticky EventBus post and caught in getData; when it is set, the page
     * edits that voyage instead of the latest stored one.
     */
    private VoyageNumEntity voyageNumEntity;
    /**
     * Set once the end-of-voyage section has been opened through the over_voyage text. It stops
     * getPageData from hiding that section on later resumes, and it makes onStop store the page.
     */
    private boolean isShowLLOver;
    private boolean isTrue;
    private String latitude,longitude;
    /**
     * Per-row copies of the suitMap returned by AddFishDialog2, one list per section, stored as
     * JSON so an edited voyage can restore them with its rows.
     */
    private ArrayList<HashMap<String,String>> beginHashMaps,ZZHashMaps,overHashMaps;
    /**
     * Per-row copies of the typeMap from AddFishDialog2; a row's CatchVO f1 is that row's typeMap
     * looked up by the chosen unit.
     */
    private ArrayList<HashMap<String,String>> beginHashMaps1,ZZHashMaps1,overHashMaps1;
    /**
     * fishName lists every stored fish name and feeds AddFishDialog2. fishName2 holds only type
     * "1" fish plus a trailing select_fish prompt, and it feeds the main-fish spinner.
     */
    private  ArrayList<String> fishName,fishName2;
    /**
     * Each map holds the typeMap of the row most recently added or edited in its section, so it
     * reflects only that one row.
     */
    private HashMap<String,String> beginFishUnitMap = new HashMap<>(),ZZFishUnitMap = new HashMap<>(),overFishUnitMap = new HashMap<>();

    @Override
    public BasePresenter initPresenter() {
        return new SubmitTripPresenter();
    }

    @Override
    public void showProgressBar() {
        // Reuses a dialog that is still open, so the per-country loop in submitTrip shows a single
        // dialog however many logs it queues.
        if(loadingDialog==null){
            loadingDialog = new LoadingDialog(this,getString(R.string.submiting));
        }
        loadingDialog.show();
    }

    @Override
    public void hideProgress() {
        // Dropping the reference makes the next showProgressBar build a fresh dialog.
        if(loadingDialog!=null){
            loadingDialog.close();
            loadingDialog = null;
        }
    }

    @Override
    public void onSubmitSuccess(ResponseEntity responseEntity) {
    }

    @Override
    public void onSubmitFail(String errorMsg) {
    }

    @Override
    protected void onResume() {
        // getPageData runs on every resume, so the mode, buttons and lists are rebuilt from
        // voyageNumEntity or the database each time the screen comes back to the front.
        super.onResume();
        //渲染页面
        getPageData();
    }

    @Override
    public boolean getIsFullScreen() {
        return false;
    }

    @Override
    protected int bindLayoutId() {
        return R.layout.activity_voyage_num;
    }

    /**
     * 初始化view
     */
    @Override
    protected void initView() {
        // Binds views, creates the empty row lists and wires the main-fish spinner; the click
        // listeners are attached later, in initData.
        feedbackLinear = findViewById(R.id.hangnum_Linear);
        BarUtils.setStatusBarColor(this, getResources().getColor(R.color.tabSelected),false);
        BarUtils.addMarginTopEqualStatusBarHeight(feedbackLinear);
        backImg = (ImageView) findViewById(R.id.back_btn);
        shipNameTv = (TextView) findViewById(R.id.shipName_tv);//船只名称
        voyageTv = (EditText) findViewById(R.id.voyage_tv);
        voyageTv1 = (EditText) findViewById(R.id.voyage_tv1);//航次
        beginDateTv = (TextView) findViewById(R.id.time_tv);//起航日期
        beginPortTv = (TextView) findViewById(R.id.begin_port_tv);//起航港口
        fishTypeSp = (Spinner) findViewById(R.id.fishType_sp);//渔获种类SP
        fishTypeRecy = (RecyclerView) findViewById(R.id.fishType_recy);//渔获种类添加的recycleview
        addFishBtn = (Button) findViewById(R.id.addFish_Btn);//渔获种类下的添加按钮
        fishRecy = (RecyclerView) findViewById(R.id.fish_recy);//对应的Fish列表
        overDateTv = (TextView) findViewById(R.id.over_time_tv);//结束日期
        overPortTv = (TextView) findViewById(R.id.over_port_tv);//结束港口
        reprintFishBtn = (Button) findViewById(R.id.reprintFish_Btn);//转运鱼获按钮
        reprintFishRecy = (RecyclerView) findViewById(R.id.reprintFish_recy);//转运鱼获对应的列表
        surplusFishBtn = (Button)findViewById(R.id.surplusFish_Btn);//剩余鱼获按钮
        surplusFishRecy = (RecyclerView) findViewById(R.id.surplusFish_recy);//剩余鱼获对应列表
        saveBtn = (Button) findViewById(R.id.save_btn);//保存按钮
        exitBtn = (Button) findViewById(R.id.exit_btn);//结束航次按钮
        LLover = (LinearLayout) findViewById(R.id.ll_over_voyage);//结束航次的布局
        LLbegin = (LinearLayout) findViewById(R.id.ll_begin_voyage);//起航航次的布局
        isUseAssistShipRadio = (RadioGroup) findViewById(R.id.radio);//是否使用补给船
        reprintPortEt = (EditText) findViewById(R.id.reprint_port_et);//转运港口
        setFishNumEt = (EditText) findViewById(R.id.setfish_num_et);//设网次数
        overVoyageTv = (TextView) findViewById(R.id.over_voyage);//结束航次的text
        voyageLL = (LinearLayout) findViewById(R.id.voyage_ll);//航次的整条布局
        //拿到当前用户的uid，token
        uid = SPUtils.getInstance().getString("ownId");
        // uid, token and shipId are read once here; the queries, the AES key lookup and the log
        // sends all depend on them.
        token = SPUtils.getInstance().getString("token");
        //获取当前船只船员的船只标识
        shipId = SPUtils.getInstance().getString("shipId");
        // Every list starts empty so the add handlers can append before any voyage is loaded;
        // queryFishList later replaces them with lists parsed from the stored row.
        beginFishEntities = new ArrayList<>();
        beginFishCatchVos = new ArrayList<>();
        reprintFishEntities = new ArrayList<>();
        reprintFishCatchVos = new ArrayList<>();
        overFishEntities = new ArrayList<>();
        overFishCatchVos = new ArrayList<>();
        beginHashMaps = new ArrayList<>();
        beginHashMaps1 = new ArrayList<>();
        ZZHashMaps = new ArrayList<>();
        ZZHashMaps1 = new ArrayList<>();
        overHashMaps = new ArrayList<>();
        overHashMaps1 = new ArrayList<>();
        fishName = new ArrayList<>();
        fishName2 = new ArrayList<>();
        //设置单选框
        isUseAssistShipRadio.check(R.id.radio_btn2);
        //获取添加的鱼种
        fishSource = getFishSource();
        // With no stored fish the adapter stays null and the spinner gets no items.
        if(fishSource!=null){
            fishTypeAadapter = new FishMsgAdapter<>(this, R.layout.custom_spiner_text_item1,fishName2);
            fishTypeAadapter.setDropDownViewResource(R.layout.custom_spinner_dropdown_item);
        }
        //设置数据给spinner
        fishTypeSp.setAdapter(fishTypeAadapter);
        //fishtype recycleview
        fishTypeEntities = new ArrayList<>();
        // These three managers report no vertical scrolling, so none of the three catch lists
        // scrolls by itself.
        linearLayoutManager = new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        linearLayoutManager2 = new LinearLayoutManager(this) {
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
        // The chosen main fish appear as a horizontal strip of ShipCangEntity items.
        linearLayoutManager1 = new LinearLayoutManager(this);
        linearLayoutManager1.setOrientation(LinearLayoutManager.HORIZONTAL);
        fishTypeRecy.setLayoutManager(linearLayoutManager1);
        fishtypeadapter = new ShipCangAdapter(R.layout.shipcang_adapter_layout,fishTypeEntities);
        fishTypeRecy.setAdapter(fishtypeadapter);
        //扬帆选择鱼种的点击事件
        fishTypeSp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                //添加鱼种类型
                fishTypeSp.setSelection(fishName2.size()-1);
                // Spinner delivers a selection callback when it is first laid out, and isfirst
                // drops that one so no fish is added without a tap. The reset to the last index
                // just above keeps the select_fish prompt showing after each pick.
                if(isfirst){
                    isfirst = false;
                }else {
                    // Picking the prompt entry itself adds nothing.
                    if(position!=fishName2.size()-1){
                        if(fishTypeEntities == null) {
                            fishTypeEntities = new ArrayList<>();
                        }
                        // An empty strip skips the duplicate check; otherwise checkShipCang
                        // decides. For example, with "A" already shown, picking "A" shows
                        // this_fish_exist and picking "B" appends it.
                        if(fishTypeEntities.size()==0){
                            fishTypeEntities.add(new ShipCangEntity(fishName2.get(position)));
                            fishtypeadapter.notifyDataSetChanged();
                        }else {
                            if(checkShipCang(position)){
                                ToastUtils.showLong(getResources().getString(R.string.this_fish_exist));
                            }else {
                                fishTypeEntities.add(new ShipCangEntity(fishName2.get(position)));
                                fishtypeadapter.notifyDataSetChanged();
                            }
                        }
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }
    //检测是否有重复的鱼种添加进去
    private boolean checkShipCang(int position){
        // Linear scan comparing each shipCangName with the spinner entry at position; returns true
        // at the first equal name and false for an empty strip.
        boolean isTure = false;
        for (int i=0;i<fishTypeEntities.size();i++){
            if(fishTypeEntities.get(i).shipCangName.equals(fishName2.get(position))){
                isTure = true;
                break;
            }
        }
        return isTure;
    }

    @Override
    protected void initData() {
        super.initData();
        // Registering delivers any sticky VoyageNumEntity already posted, through getData, in
        // addition to later events.
        EventBus.getDefault().register(VoyageNumActivity.this);
        gson = new Gson();
        voyageNumEntityDao = MyApplication.getDaoInstant().getVoyageNumEntityDao();
        aesKeyEntityDao = MyApplication.getDaoInstant().getAESKeyEntityDao();
        portEntityDao = MyApplication.getDaoInstant().getPortEntityDao();
        informationEntityDao = MyApplication.getDaoInstant().getInformationEntityDao();
        recordCountryEntityDao = MyApplication.getDaoInstant().getRecordCountryEntityDao();
        shipVoEntityDao = MyApplication.getDaoInstant().getShipVoEntityDao();
        if(threadPool==null){
            threadPool = ThreadPoolUtils.getInstance();
        }
        countryMap = new HashMap<>();
        // Builds countryMap from every recorded country of the ship; when a country number
        // repeats, the last row's address wins.
        List<RecordCountryEntity> listc = recordCountryEntityDao.queryBuilder().where(RecordCountryEntityDao.Properties.ShipId.eq(shipId)).list();
        if(listc.size() > 0){
            for (int i=0;i<listc.size();i++){
                String countryName = listc.get(i).getCountry();
                String countryIp = listc.get(i).getCountryIp();
                int countryNum = listc.get(i).getCountryNum();
                countryMap.put(countryNum,countryIp);
            }
        }
        // Only the first matching row is read; vid stays null when the ship has none.
        final List<ShipVoEntity> listv = shipVoEntityDao.queryBuilder().where(ShipVoEntityDao.Properties.ShipId.eq(shipId)).list();
        if(listv.size() > 0){
            vid = listv.get(0).getFFA();
        }
        //设置点击事件
        backImg.setOnClickListener(this);
        beginDateTv.setOnClickListener(this);
        overDateTv.setOnClickListener(this);
        addFishBtn.setOnClickListener(this);
        reprintFishBtn.setOnClickListener(this);
        surplusFishBtn.setOnClickListener(this);
        saveBtn.setOnClickListener(this);
        exitBtn.setOnClickListener(this);
        beginPortTv.setOnClickListener(this);
        overPortTv.setOnClickListener(this);
        overVoyageTv.setOnClickListener(this);
        voyageLL.setOnClickListener(this);
        voyageTv.setOnClickListener(this);

        // The stored string has the form number#rest and only the number before "#" is kept; a
        // non-numeric prefix would throw NumberFormatException here.
        List<InformationEntity> list = informationEntityDao.queryBuilder().where(InformationEntityDao.Properties.Uid.eq(uid),InformationEntityDao.Properties.Name.eq("zoneTypePosition")).list();
        if(list.size() > 0){
            timeZonePosition = Integer.parseInt(list.get(0).getStr().split("#")[0]);
        }
        //拿到港口信息
        initPort();
        //选择是否使用补给船【默认否】
        isUseAssistShipRadio.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId){
                    case R.id.radio_btn1:
                        isUseAssistShipStatus = "1";
                        break;
                    case R.id.radio_btn2:
                        isUseAssistShipStatus = "0";
                        break;
                }
            }
        });
        //用sp中保存时间的年份作为默认航次年份
        String time = SPUtils.getInstance().getString("time");
        // The voyage year defaults to the first four characters of the saved time, so a time
        // starting "2021" gives "2021"; without a saved time the year is "2019".
        if(!TextUtils.isEmpty(time)){
            String centuryYear= time.substring(0,4);
            voyageTv.setText(centuryYear);
        }else {
            voyageTv.setText("2019");
        }
    }
    //初始化港口信息
    private void initPort() {
        //船只所有的港口数据
        List<PortEntity> port = portEntityDao.queryBuilder().where(PortEntityDao.Properties.ShipId.eq(shipId)).list();
        // Builds a fresh map and list on each call. A repeated port name keeps the later id in
        // portMap but appears twice in portList.
        portMap = new HashMap<>();
        portList = new ArrayList<>();
        if(port.size()>0){
            for (int i=0;i<port.size();i++){
                String portName = port.get(i).getPortName();
                String portId = port.get(i).getPortId();
                portMap.put(portName,portId);
                portList.add(portName);
            }
        }
    }
    //按钮的点击事件
    @Override
    public void onClick(View v) {
        // Save and end share submitTrip; isEnd, set just before the call, tells its confirm step
        // whether to send logs or only update the row.
        switch (v.getId()){
            case R.id.back_btn:
                finish();
                break;
            case R.id.time_tv:
                showBeginDatePickerDialog(beginDateTv);
                break;
            case R.id.over_time_tv:
                showOverDatePickerDialog(overDateTv);
                break;
            case R.id.addFish_Btn:
                showFishDialog(0);
                break;
            case R.id.reprintFish_Btn:
                showFishDialog(1);
                break;
            case R.id.surplusFish_Btn:
                showFishDialog(2);
                break;
            case R.id.exit_btn:
                //保存数据，发送结束起航日志
                if(equalEmptyData1()){
                    //日志状态
                    isEnd=true;
                    //整理布局中的数据，封装成entity
                    submitTrip();
                }
                break;
            case R.id.save_btn:
                // The button text decides how strict the check is: while it still reads
                // brgin_this_voyage, the voyage string must also be new for this ship.
                if(equalEmptyData(saveBtn.getText().toString())){
                    //日志状态
                    isEnd = false;
                    submitTrip();
                }
                break;
            case R.id.begin_port_tv:
                // 0 sends the picked port to the start field and 1 to the end field; each click
                // builds a new 300 by 300 popup below the tapped view.
                int positionn = 0;
                initmPopupWindowView(300, 300,positionn);
                popupwindow.showAsDropDown(v, -20, 0);
                break;
            case R.id.over_port_tv:
                int positionn1 = 1;
                initmPopupWindowView(300, 300,positionn1);
                popupwindow.showAsDropDown(v, -20, 0);
                break;
            case R.id.over_voyage:
                // Only an open voyage can show the end section. When the end button reads
                // click_modify the stored voyage is already over, so only a toast appears; with no
                // voyage open the user is asked to open one first.
                if(hangciStatus == VOYAGE_STATUS_BEGIN){
                    if(getResources().getString(R.string.click_modify).equals(exitBtn.getText().toString())){
                        ToastUtils.showShort(R.string.voyageisover);
                    }else {
                        LLbegin.setVisibility(View.GONE);
                        LLover.setVisibility(View.VISIBLE);
                        exitBtn.setVisibility(View.VISIBLE);
                        saveBtn.setVisibility(View.GONE);
                        isShowLLOver = true;
                    }
                }else if(hangciStatus==VOYAGE_STATUS_WEIKAIQI){
                    ToastUtils.showShort(R.string.openvoyagepl);
                }
                break;
            default:
                break;
        }
    }
    //提醒发送航次相关的数据
    private void submitTrip() {
        //判断是起航提交还是修改提交  ||  起航提交还是结束航提交
        if(voyageNumEntity == null){
            //起航提交
            if(vNumEntity == null){
                // New voyage: a single VoyageNumEntity is created and kept, so a second confirm on
                // this screen fills the same object again.
                vNumEntity = new VoyageNumEntity();
            }
            //获取当前页面的所有数据
            vNumEntity = setPageData(vNumEntity);
        }else {
            // Voyage passed in by event: the page is written onto that object, and vNumEntity then
            // refers to it.
            vNumEntity = setPageData(voyageNumEntity);
        }
        //弹出dialog
        if(submitDialog != null){
            submitDialog = null;
        }
        // A new confirm dialog is built for each submit; all database and network work waits for
        // doConfirm.
        submitDialog = new SubmitDialog(VoyageNumActivity.this,0);
        submitDialog.show();
        submitDialog.setClickListener(new SubmitDialog.ClickListenerInterface() {
            @Override
            public void doConfirm() {
                // Both branches build a list of VoyageIndexEntity items, one per recorded country
                // of the ship plus a final entry with country index "0". That list is stored as
                // JSON in the row's country index column.
                List<RecordCountryEntity> list = recordCountryEntityDao.queryBuilder().where(RecordCountryEntityDao.Properties.ShipId.eq(shipId)).list();
                final List<VoyageIndexEntity> countryList = new ArrayList<>();
                VoyageIndexEntity vie;
                // Opening a voyage: every entry gets position "0", the row is inserted with status
                // 1, and the screen closes without sending a log. For example, recorded countries
                // 5 and 7 give the country/position pairs (5,"0"), (7,"0"), (0,"0").
                if(hangciStatus == VOYAGE_STATUS_WEIKAIQI){
                    if(list.size()>0){
                        for (RecordCountryEntity entity:list){
                            VoyageIndexEntity voyageIndexEntity = new VoyageIndexEntity();
                            voyageIndexEntity.setCountryIndex(entity.getCountryNum()+"");
                            voyageIndexEntity.setPosition("0");
                            countryList.add(voyageIndexEntity);
                        }
                    }
                    vie = new VoyageIndexEntity();
                    vie.setCountryIndex("0");
                    vie.setPosition("0");
                    countryList.add(vie);
                    //日志本地保存中的country是记录上传日志时的信息
                    String mstr = GsonUtils.toJson(countryList);
                    //保存到数据库
                    vNumEntity.setCountryIndex(mstr);
                    //起航状态
                    vNumEntity.setVoyageStatus(1);
                    // insert is used because in the not-opened mode the row has not been stored
                    // yet.
                    voyageNumEntityDao.insert(vNumEntity);
                    ToastUtils.showLong(getResources().getString(R.string.voyage_msg));
                    exitBtn.setVisibility(View.VISIBLE);
                    saveBtn.setText(getResources().getString(R.string.modify_this_voyage));
                    finish();
                }else if(hangciStatus == VOYAGE_STATUS_BEGIN){
                    // Open voyage: the entries are rebuilt with position "2" on every submit,
                    // replacing any flags submitSuccess wrote earlier.
                    if(list.size()>0){
                        for (RecordCountryEntity entity:list){
                            VoyageIndexEntity voyageIndexEntity = new VoyageIndexEntity();
                            voyageIndexEntity.setCountryIndex(entity.getCountryNum()+"");
                            voyageIndexEntity.setPosition("2");
                            countryList.add(voyageIndexEntity);
                        }
                    }
                    VoyageIndexEntity vie1 = new VoyageIndexEntity();
                    vie1.setCountryIndex("0");
                    vie1.setPosition("2");
                    countryList.add(vie1);
                    //日志本地保存中的country是记录上传日志时的信息
                    String mstr = GsonUtils.toJson(countryList);
                    LogUtils.e(mstr);
                    vNumEntity.setCountryIndex(mstr);
                    if(isEnd){
                        //根据数据库中的country来发送相对应的航次起始日志
                        countryIndex = vNumEntity.getCountryIndex();
                        LogUtils.e(countryIndex);
                        // Sends one log per entry, read back from the JSON just stored, so the
                        // trailing "0" entry always produces a send. For example, recorded
                        // countries 5 and 7 queue three sends.
                        for(VoyageIndexEntity voyageIndexEntity:(List<VoyageIndexEntity>) GsonUtils.fromJson(countryIndex,new TypeToken<List<VoyageIndexEntity>>(){}.getType()) ){
                            String ii = voyageIndexEntity.getCountryIndex();
                            String vPosition = voyageIndexEntity.getPosition();
                            // Index "0" goes to Constants.yuLao_IP; any other index goes to the
                            // address in countryMap, which is null for a number missing from the
                            // map.
                            String url = ((!"0".equals(ii))?(countryMap.get(Integer.parseInt(ii))):(Constants.yuLao_IP));
                            /*************起始*************/
                            LogVO logVO = new LogVO();
                            // The log carries the ship name from preferences, the voyage string
                            // from both edit fields, this entry's position, and the start time
                            // converted by ChangeTimeZone.CSTToUTC with offset
                            // timeZonePosition-12.
                            String beginDate = vNumEntity.getBeginDate();
                            logVO.A = SPUtils.getInstance().getString("shipName");
                            logVO.I = voyageTv.getText().toString()+"-"+voyageTv1.getText().toString();
                            logVO.H = vPosition;
                            logVO.J = ChangeTimeZone.CSTToUTC(beginDate,timeZonePosition-12);
                            String beginPort = vNumEntity.getBeginPort();
                            // Ports are stored by name, so the id comes from portMap; a name not
                            // in the map yields null.
                            String portId = portMap.get(beginPort);
                            logVO.K = portId;//起始渔港id
                            //主要渔获字段
                            String mainFish = vNumEntity.getMainFish();
                            // Main fish are stored as comma-joined names. Each name is mapped to
                            // its id, the ids are rejoined, and the last comma is cut off by
                            // substring; for example, "A,B" with ids 3 and 9 becomes "3,9".
                            if(!(mainFish == null) && !(mainFish.length() <=0)){
                                String[] split = mainFish.split(",");
                                StringBuilder sb = new StringBuilder();
                                for (int i=0;i<split.length;i++){
                                    String mFishId = fishNameMap.get(split[i]);
                                    sb.append(mFishId+",");
                                }
                                logVO.L =sb.substring(0,sb.length()-1);
                            }
                            //起始渔获
                            String beginFishMsg = vNumEntity.getBeginFishCatchvo();
                            // The start catch JSON is parsed straight back into a CatchVO list; an
                            // empty string leaves that part of the log unset.
                            if(!TextUtils.isEmpty(beginFishMsg)){
                                logVO.AA = GsonUtils.fromJson(beginFishMsg,new TypeToken<List<CatchVO>>(){}.getType());
                            }
                            /********************结束*******************/
                            String overDate = vNumEntity.getOverDate();
                            // The end block is filled only when a real end date is present rather
                            // than the sleect_over_time prompt. The transfer port, net count,
                            // support-ship flag, transfer catch and remaining catch are each added
                            // only when non-empty.
                            if(!(getString(R.string.sleect_over_time).equals(overDate)) && !TextUtils.isEmpty(overDate)){
                                logVO.M = ChangeTimeZone.CSTToUTC(overDate,timeZonePosition-12);
                                String overPort = vNumEntity.getOverPort();
                                String overPortId = portMap.get(overPort);
                                logVO.N = overPortId;//结束渔港id
                                //转运港口
                                String reprintPortName = vNumEntity.getReprintPortName();
                                if(!TextUtils.isEmpty(reprintPortName)){
                                    logVO.J2 = reprintPortName;
                                }
                                //设网次数
                                String setfishNum = vNumEntity.getSetfishNum();
                                if(!TextUtils.isEmpty(setfishNum)){
                                    // The net count text must be an integer; anything else throws
                                    // NumberFormatException from Integer.valueOf.
                                    logVO.K2 = Integer.valueOf(setfishNum);
                                }
                                //是否使用其他船只
                                String isUseAssistShip = vNumEntity.getIsUseAssistShip();
                                if(!TextUtils.isEmpty(isUseAssistShip)){
                                    logVO.L2 = isUseAssistShip;
                                }
                                //转运
                                String reprintFishMsg = vNumEntity.getReprintFishCatchvo();
                                if(!TextUtils.isEmpty(reprintFishMsg)){
                                    logVO.BB = GsonUtils.fromJson(reprintFishMsg,new TypeToken<List<CatchVO>>(){}.getType());
                                }
                                //剩余渔获
                                String surplusFishMsg = vNumEntity.getSurplusFishCatchvo();
                                if(!TextUtils.isEmpty(surplusFishMsg)){
                                    logVO.CC = GsonUtils.fromJson(surplusFishMsg,new TypeToken<List<CatchVO>>(){}.getType());
                                }
                            }

                            //将javabean转换成json
                            String str = new Gson().toJson(logVO);
                            /***************获取AESkey************************/
                            HashMap<String, String> saveLogMap = new HashMap<>();
                            // Uses the user's newest AES key row, by descending id; with no key
                            // row, the request map carries neither the log nor a key id.
                            List<AESKeyEntity> list1 = aesKeyEntityDao.queryBuilder().where(AESKeyEntityDao.Properties.OwnId.eq(uid)).orderDesc(AESKeyEntityDao.Properties.Id).limit(1).list();
                            if(list1.size()>0){
                                String AESId = list1.get(0).getAESId();
                                String AESKey = list1.get(0).getAESKey();
                                // The log JSON is encrypted with that key by AESUtils.encryptData
                                // and stored under "log", with the key's id under "i".
                                String decryptData = AESUtils.encryptData(AESKey, str);
                                saveLogMap.put("log",decryptData);
                                saveLogMap.put("i",AESId);
                            }
                            //特定国家编号需附加账号校验
                            if("1".equals(ii)||"101".equals(ii)||"102".equals(ii)||"103".equals(ii)||"104".equals(ii)||"102".equals(ii)){
                                // For the listed country numbers, the request also carries a fixed
                                // account name. Under "pwd" it carries the MD5Util.MD5_old digest
                                // of the password string, "@" and the second string.
                                saveLogMap.put("name","YOUR_LOG_USER");
                                String password="YOUR_LOG_PASSWORD";
                                String name="YOUR_LOG_SALT";
                                String MD5_old = MD5Util.MD5_old((password+"@"+name));
                                saveLogMap.put("pwd",MD5_old);
                            }
                            LogUtils.e(str);
                            // This runs once per entry, but showProgressBar keeps reusing one
                            // dialog.
                            showProgressBar();
                            // Each send runs on the shared pool instead of the UI thread; the
                            // country number is parsed from the index string again here.
                            threadPool.execute(new SendNorroFenRunable(-1,-100,
                                    url,Integer.parseInt(ii),null,
                                    token,saveLogMap));
                        }
                    }else {
                        // Save on an open voyage only writes the row locally; nothing is sent.
                        ToastUtils.showLong(getResources().getString(R.string.voyage_is_modifyd));
                        voyageNumEntityDao.update(vNumEntity);
                    }
                }
                // Runs after every branch, including the opening branch that has already called
                // finish().
                submitDialog.dismiss();
            }
            @Override
            public void doCancel() {
                submitDialog.dismiss();
            }
        });
    }


 //判断是否为空
    private boolean equalEmptyData(String str) {
        // Checks the fields in order and stops at the first failure with one toast: start date
        // chosen, both voyage parts filled, start port chosen, and for a new voyage a voyage
        // string unused by any stored row of this ship.
        List<VoyageNumEntity> vList = voyageNumEntityDao.queryBuilder().where(VoyageNumEntityDao.Properties.ShipId.eq(shipId)).list();
        boolean isSubmit = true;
        String beginDate = beginDateTv.getText().toString();
        if (!TextUtils.isEmpty(beginDate) && !(getResources().getString(R.string.select_begin_time).equals(beginDate))) {
            if (!TextUtils.isEmpty(voyageTv.getText().toString()) && !TextUtils.isEmpty(voyageTv1.getText().toString())) {
                if (getResources().getString(R.string.select_start_port).equals(beginPortTv.getText().toString())) {
                    ToastUtils.showShort(getResources().getString(R.string.select_begin_port));
                    isSubmit = false;
                } else {
                    if (getResources().getString(R.string.brgin_this_voyage).equals(str)) {
                        if (vList.size() > 0) {
                            //与保存时的航次格式一致
                            String voyage = voyageTv.getText().toString().trim()+"-"+voyageTv1.getText().toString().trim();
                            // The candidate is built as year-number, matching setPageData; for
                            // example, "2019" and "3" give "2019-3", which is rejected if any
                            // stored row of the ship has that voyage.
                            for (int i = 0; i < vList.size(); i++) {
                                if (voyage.equals(vList.get(i).getVoyage())) {
                                    isSubmit = false;
                                    ToastUtils.showShort(getResources().getString(R.string.voayeg_is_exist));
                                    break;
                                }
                            }
                        }
                    }
                }
            } else {
                ToastUtils.showShort(getResources().getString(R.string.voyage_is_error));
                isSubmit = false;
            }
        } else {
            ToastUtils.showShort(getResources().getString(R.string.select_begin_time));
            isSubmit = false;
        }
        return isSubmit;
    }

    //简单判断，结束日志
    private boolean equalEmptyData1(){
        // End check. A real end date must be chosen; when the voyage came from the database rather
        // than an event, the end must not be before the start. After that, an end port must be
        // chosen.
        boolean isSubmit = true;
        String overDate = overDateTv.getText().toString();
        if (!TextUtils.isEmpty(overDate) && !(getResources().getString(R.string.sleect_over_time).equals(overDate))) {
            if(voyageNumEntity==null){
                //判断结束时间是否大于起航时间
                String s = beginDateTv.getText().toString().replace(":", "").replace(" ", "").replace("-", "");
                // Dates are compared as numbers after removing separators: "2019-04-09 12:30"
                // becomes 201904091230, so with this fixed format a later time always gives a
                // larger number.
                if (Long.parseLong(s) > Long.parseLong(overDate.replace(":", "").replace(" ", "").replace("-", ""))){
                    isSubmit = false;
                    ToastUtils.showShort(getResources().getString(R.string.overtime_large_begintime));
                }
            }
            // isSubmit stops a second toast from appearing after the date check has already
            // failed.
            if(isSubmit && getResources().getString(R.string.select_overport).equals(overPortTv.getText().toString())){
                isSubmit = false;
                ToastUtils.showShort(getResources().getString(R.string.select_over_port));
            }
        }else {
            isSubmit = false;
            ToastUtils.showShort(getResources().getString(R.string.sleect_over_time));
        }
        return isSubmit;
    }



    /**
     * Read by the spinner listener to drop its first callback.
     */
    private boolean isfirst = true;
    /**
     * 添加渔获种类弹出的dialog
     */
    public void showFishDialog(final int position1){
        // position1 picks the section: 0 start, 1 transfer, 2 remaining. The dialog lists every
        // stored fish name; on confirm, all four lists of that section grow by one row, and
        // initRecyView then rebuilds the section's adapter.
        dialog = new AddFishDialog2( VoyageNumActivity.this,fishName);
        dialog.show();
        dialog.setClickListener(new AddFishDialog2.ClickListenerInterface() {
            @Override
            public void doConfirm(View view,String fishtype,String fishzhonglei,String fishunit,String fishamount,HashMap<String,String> typeMap,HashMap<String,String> suitMap) {
                // An empty amount keeps the dialog open and shows a toast; a non-integer amount
                // throws from Integer.parseInt below.
                if(!fishamount.equals("") && fishamount!=null){
                    FishEntity fishEntity = new FishEntity();
                    fishEntity.setFishName(fishtype);
                    fishEntity.setFishAmount(fishamount);
                    fishEntity.setFishUnit(fishunit);
                    fishEntity.setFishWidght(fishzhonglei);
                    switch (position1){
                        case 0:
                            CatchVO catchVO = new CatchVO();
                            // Scans fishNameMap for the chosen name to get its id; an unknown name
                            // leaves a1 unset.
                            for (Map.Entry<String,String> entity:fishNameMap.entrySet()){
                                if(entity.getKey().equals(fishtype)){
                                    catchVO.a1 = entity.getValue();
                                }
                            }
                            // suitMap and typeMap are appended in the same step as the CatchVO and
                            // the FishEntity, keeping index i of all four lists on the same row.
                            beginHashMaps.add(suitMap);
                            catchVO.e1 = fishzhonglei;
                            beginHashMaps1.add(typeMap);
                            // The unit code comes from this row's typeMap. If typeMap maps "kg" to
                            // "2" and the chosen unit is "kg", f1 becomes "2"; a unit missing from
                            // the map gives null.
                            beginFishUnitMap = beginHashMaps1.get(beginHashMaps1.size()-1);
                            catchVO.f1 = beginFishUnitMap.get(fishunit);
                            catchVO.b1 = Integer.parseInt(fishamount);
                            beginFishCatchVos.add(catchVO);
                            //返回的entity
                            beginFishEntities.add(fishEntity);
                            break;
                        case 1:
                            CatchVO catchVO1 = new CatchVO();
                            for (Map.Entry<String,String> entity:fishNameMap.entrySet()){
                                if(entity.getKey().equals(fishtype)){
                                    catchVO1.a1 = entity.getValue();
                                }
                            }
                            ZZHashMaps.add(suitMap);
                            catchVO1.e1 = fishzhonglei;
                            ZZHashMaps1.add(typeMap);
                            ZZFishUnitMap = ZZHashMaps1.get(ZZHashMaps1.size()-1);//ZZFishUnitMap 每次只存最后一个
                            catchVO1.f1 = ZZFishUnitMap.get(fishunit);
                            catchVO1.b1 = Integer.parseInt(fishamount);
                            reprintFishCatchVos.add(catchVO1);
                            //返回的entity
                            reprintFishEntities.add(fishEntity);
                            break;
                        case 2:
                            CatchVO catchVO2 = new CatchVO();
                            for (Map.Entry<String,String> entity:fishNameMap.entrySet()){
                                if(entity.getKey().equals(fishtype)){
                                    catchVO2.a1 = entity.getValue();
                                }
                            }
                            overHashMaps.add(suitMap);
                            catchVO2.e1 = fishzhonglei;
                            overHashMaps1.add(typeMap);
                            overFishUnitMap = overHashMaps1.get(overHashMaps1.size()-1);
                            catchVO2.f1 = overFishUnitMap.get(fishunit);
                            catchVO2.b1 = Integer.parseInt(fishamount);
                            overFishCatchVos.add(catchVO2);
                            //返回的entity
                            overFishEntities.add(fishEntity);
                            break;

                    }
                    // Hides the keyboard opened by the amount field before the dialog closes.
                    hideKeyboard(view.getWindowToken());
                    dialog.dismiss();
                    //渲染recycleview
                    initRecyView(position1);
                }else {
                    ToastUtils.showLong(getResources().getString(R.string.you_have_not_write_fishnum));
                }
            }
            @Override
            public void doCancel(View view) {
                dialog.dismiss();
            }

        });
    }
    //港口信息pop
    private void initmPopupWindowView(int width,int higth,final int positionn) {
        // 获取自定义布局文件的视图
        final View customView = getLayoutInflater().inflate(R.layout.popview_item6, null,false);
        // 创建PopupWindow实例
        if(popupwindow != null){
            popupwindow = null;
        }
        // A new popup is built on every call; the previous reference is simply dropped.
        popupwindow = new PopupWindow(customView, width, higth);
        // 设置动画效果
        popupwindow.setAnimationStyle(R.style.popmenu_animation);
        // A background drawable together with focusable and outside-touchable lets a tap outside
        // the popup close it.
        popupwindow.setBackgroundDrawable(new ColorDrawable());
        popupwindow.setFocusable(true);
        popupwindow.setOutsideTouchable(true);
        // 自定义view添加触摸事件
        customView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Any touch on the popup's root view closes it; returning false lets the touch
                // continue to child views.
                if (popupwindow != null && popupwindow.isShowing()) {
                    popupwindow.dismiss();
                    popupwindow = null;
                }
                return false;
            }
        });
        //获取popupwindow中控件的实例,并设置数据
        RecyclerView recyclerView = (RecyclerView) customView.findViewById(R.id.recycler_view);
        // Reuses TargetFishAdapter to list the port names, with a slide-in animation.
        TargetFishAdapter targetFishAdapter = new TargetFishAdapter(R.layout.voyage_layout,portList);
        SlideInLeftAnimationAdapter slideInLeftAnimationAdapter = new SlideInLeftAnimationAdapter(targetFishAdapter);//滑动动画
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(slideInLeftAnimationAdapter);
        targetFishAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View v, int position) {
                String name = portList.get(position);
                // Only the name is written here; the id is looked up from portMap later, when the
                // log is built.
                if(positionn==0){
                    beginPortTv.setText(name);
                }else if(positionn==1){
                    overPortTv.setText(name);
                }
                popupwindow.dismiss();
            }
        });
    }

    /**
     * 渲染对应的渔获列表，并绑定编辑、删除事件
     * @param position 0起始渔获 1转运渔获 2剩余渔获
     */
    private void initRecyView(final int position) {
        // Builds a new adapter over the section's current list on each call. Because queryFishList
        // and showFishDialog call this after changing the list, the adapter always wraps the live
        // list object. Its child-click handler edits or deletes row pos in all four lists of the
        // section.
        FishTypeAdapter currentAdapter;
        switch (position){
            case 0:
                // Each section uses its own non-scrolling layout manager from initView.
                fishRecy.setLayoutManager(linearLayoutManager);
                fishTypeAdapter = new FishTypeAdapter(R.layout.fishtypeadapter_layout,beginFishEntities);
                SlideInLeftAnimationAdapter slideInLeftAnimationAdapter = new SlideInLeftAnimationAdapter(fishTypeAdapter);
                //使用了动画效果的
                fishRecy.setAdapter(slideInLeftAnimationAdapter);
                currentAdapter = fishTypeAdapter;
                 break;
            case 1:
                reprintFishRecy.setLayoutManager(linearLayoutManager2);
                fishTypeAdapter1 = new FishTypeAdapter(R.layout.fishtypeadapter_layout,reprintFishEntities);
                SlideInLeftAnimationAdapter slideInLeftAnimationAdapter1 = new SlideInLeftAnimationAdapter(fishTypeAdapter1);
                //使用了动画效果的
                reprintFishRecy.setAdapter(slideInLeftAnimationAdapter1);
                currentAdapter = fishTypeAdapter1;
                break;
            case 2:
                surplusFishRecy.setLayoutManager(linearLayoutManager3);
                fishTypeAdapter2 = new FishTypeAdapter(R.layout.fishtypeadapter_layout,overFishEntities);
                SlideInLeftAnimationAdapter slideInLeftAnimationAdapter3 = new SlideInLeftAnimationAdapter(fishTypeAdapter2);
                //使用了动画效果的
                surplusFishRecy.setAdapter(slideInLeftAnimationAdapter3);
                currentAdapter = fishTypeAdapter2;
                 break;
            default:
                currentAdapter = null;
                break;
        }
        // Callers here pass only 0, 1 or 2, so currentAdapter is one of the three section
        // adapters.
        currentAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, final int pos) {
                if(view.getId() == R.id.editFish_Btn){
                    //Fish编辑Btn
                    switch (position){
                        case 0:
                            String fishName = beginFishEntities.get(pos).getFishName();
                            // Editing is refused when no stored fish name starts with this name
                            // followed by "#", meaning the fish is no longer in the local fish
                            // table.
                            List<UpdataFishEntity> list = updataFishEntityDao.queryBuilder().where(UpdataFishEntityDao.Properties.FishName.like(fishName+"#%")).list();
                            if(list.size()==0){
                                ToastUtils.showShort("\u8be5\u9c7c\u79cd\u540e\u53f0\u5df2\u7ecf\u5220\u9664");
                                return;
                            }else {
                                // Opens a prefilled dialog for row pos; the confirm handler set
                                // below is shared by all three sections and switches on position
                                // again.
                                dialog = new AddFishDialog2(VoyageNumActivity.this, VoyageNumActivity.this.fishName);
                                dialog.show();
                                dialog.setPage(beginFishEntities,pos);
                            }
                            break;
                        case 1:
                            String fishName1 = reprintFishEntities.get(pos).getFishName();
                            List<UpdataFishEntity> list1 = updataFishEntityDao.queryBuilder().where(UpdataFishEntityDao.Properties.FishName.like(fishName1+"#%")).list();
                            if(list1.size()==0){
                                ToastUtils.showShort("\u8be5\u9c7c\u79cd\u540e\u53f0\u5df2\u7ecf\u5220\u9664");
                                return;
                            }else {
                                dialog = new AddFishDialog2(VoyageNumActivity.this, VoyageNumActivity.this.fishName);
                                dialog.show();
                                dialog.setPage(reprintFishEntities, pos);
                            }
                            break;
                        case 2:
                            String fishName2 = overFishEntities.get(pos).getFishName();
                            List<UpdataFishEntity> list2 = updataFishEntityDao.queryBuilder().where(UpdataFishEntityDao.Properties.FishName.like(fishName2+"#%")).list();
                            if(list2.size()==0){
                                ToastUtils.showShort("\u8be5\u9c7c\u79cd\u540e\u53f0\u5df2\u7ecf\u5220\u9664");
                                return;
                            }else {
                                dialog = new AddFishDialog2(VoyageNumActivity.this, VoyageNumActivity.this.fishName);
                                dialog.show();
                                dialog.setPage(overFishEntities, pos);
                            }
                            break;
                    }
                    dialog.setClickListener(new AddFishDialog2.ClickListenerInterface() {
                        @Override
                        public void doConfirm(View view, String fishtype, String fishzhonglei, String fishunit, String fishamount, HashMap<String, String> typeMap, HashMap<String, String> suitMap) {
                            if(!fishamount.equals("") && fishamount!=null){
                                FishEntity fishEntity = new FishEntity();
                                fishEntity.setFishName(fishtype);
                                fishEntity.setFishAmount(fishamount);
                                fishEntity.setFishUnit(fishunit);
                                fishEntity.setFishWidght(fishzhonglei);
                                switch (position){
                                    case 0:
                                        // The visible row is patched in place through
                                        // getViewByPosition instead of notifying the adapter, and
                                        // then the four lists are overwritten at pos.
                                        TextView localFishType = (TextView) adapter.getViewByPosition(fishRecy,pos,R.id.fishtype_tv);
                                        TextView localFishAmount = (TextView) adapter.getViewByPosition(fishRecy,pos,R.id.fishamount_tv);
                                        TextView localFishType1 = (TextView) adapter.getViewByPosition(fishRecy,pos,R.id.fishweight_tv);
                                        TextView localFishType2 = (TextView) adapter.getViewByPosition(fishRecy,pos,R.id.fishunit_tv);
                                        localFishType.setText(fishtype);
                                        localFishAmount.setText(fishamount);
                                        localFishType1.setText(fishzhonglei);
                                        localFishType2.setText(fishunit);

                                        CatchVO catchVO = new CatchVO();
                                        catchVO.a1 = fishNameMap.get(fishtype);
                                        beginHashMaps.set(pos,suitMap);
                                        catchVO.e1 = fishzhonglei;
                                        beginHashMaps1.set(pos,typeMap);
                                        // The unit map is read from the entry just replaced at
                                        // pos, so f1 follows this row's new typeMap.
                                        beginFishUnitMap = beginHashMaps1.get(pos);//beginFishUnitMap 是根据pos的仓库位数进行更新
                                        catchVO.f1 = beginFishUnitMap.get(fishunit);
                                        catchVO.b1 = Integer.parseInt(fishamount);
                                        beginFishEntities.set(pos,fishEntity);
                                        beginFishCatchVos.set(pos,catchVO);
                                        break;
                                    case 1:
                                        TextView localFishType3 = (TextView) adapter.getViewByPosition(reprintFishRecy,pos,R.id.fishtype_tv);
                                        TextView localFishAmount3 = (TextView) adapter.getViewByPosition(reprintFishRecy,pos,R.id.fishamount_tv);
                                        TextView localFishType13 = (TextView) adapter.getViewByPosition(reprintFishRecy,pos,R.id.fishweight_tv);
                                        TextView localFishType23 = (TextView) adapter.getViewByPosition(reprintFishRecy,pos,R.id.fishunit_tv);
                                        localFishType3.setText(fishtype);
                                        localFishAmount3.setText(fishamount);
                                        localFishType13.setText(fishzhonglei);
                                        localFishType23.setText(fishunit);

                                        CatchVO catchVO1 = new CatchVO();
                                        catchVO1.a1 = fishNameMap.get(fishtype);
                                        ZZHashMaps.set(pos,suitMap);
                                        catchVO1.e1 = fishzhonglei;
                                        ZZHashMaps1.set(pos,typeMap);
                                        ZZFishUnitMap = ZZHashMaps1.get(pos);//ZZFishUnitMap同理
                                        catchVO1.f1 = ZZFishUnitMap.get(fishunit);
                                        catchVO1.b1 = Integer.parseInt(fishamount);
                                        reprintFishEntities.set(pos,fishEntity);
                                        reprintFishCatchVos.set(pos,catchVO1);
                                        break;
                                    case 2:
                                        TextView localFishType4 = (TextView) adapter.getViewByPosition(surplusFishRecy,pos,R.id.fishtype_tv);
                                        TextView localFishAmount4 = (TextView) adapter.getViewByPosition(surplusFishRecy,pos,R.id.fishamount_tv);
                                        TextView localFishType14 = (TextView) adapter.getViewByPosition(surplusFishRecy,pos,R.id.fishweight_tv);
                                        TextView localFishType24 = (TextView) adapter.getViewByPosition(surplusFishRecy,pos,R.id.fishunit_tv);
                                        localFishType4.setText(fishtype);
                                        localFishAmount4.setText(fishamount);
                                        localFishType14.setText(fishzhonglei);
                                        localFishType24.setText(fishunit);

                                        CatchVO catchVO2 = new CatchVO();
                                        catchVO2.a1 = fishNameMap.get(fishtype);
                                        overHashMaps.set(pos,suitMap);
                                        catchVO2.e1 = fishzhonglei;
                                        overHashMaps1.set(pos,typeMap);
                                        overFishUnitMap = overHashMaps1.get(pos);//overFishUnitMap同理
                                        catchVO2.f1 = overFishUnitMap.get(fishunit);
                                        catchVO2.b1 = Integer.parseInt(fishamount);
                                        overFishEntities.set(pos,fishEntity);
                                        overFishCatchVos.set(pos,catchVO2);
                                        break;
                                }
                                hideKeyboard(view.getWindowToken());
                                dialog.dismiss();
                            }else {
                                ToastUtils.showLong(getResources().getString(R.string.you_have_not_write_fishnum));
                            }
                        }

                        @Override
                        public void doCancel(View view) {
                            hideKeyboard(view.getWindowToken());
                            dialog.dismiss();
                        }
                    });
                }else if(view.getId() == R.id.deleteFish_Btn){
                    if(submitDialog != null){
                        submitDialog = null;
                    }
                    // Delete goes through a SubmitDialog confirmation before any list is touched.
                    submitDialog = new SubmitDialog(VoyageNumActivity.this,3);
                    submitDialog.show();
                    submitDialog.setClickListener(new SubmitDialog.ClickListenerInterface() {
                        @Override
                        public void doConfirm() {
                            //Fish删除Btn
                            switch (position){
                                case 0:
                                    // Removes index pos from all four lists of the section so
                                    // later rows stay aligned; for example, deleting row 1 of
                                    // three moves row 2 to index 1 in every list.
                                    beginFishCatchVos.remove(pos);
                                    beginFishEntities.remove(pos);
                                    beginHashMaps.remove(pos);
                                    beginHashMaps1.remove(pos);
                                    break;
                                case 1:
                                    reprintFishCatchVos.remove(pos);
                                    reprintFishEntities.remove(pos);
                                    ZZHashMaps.remove(pos);
                                    ZZHashMaps1.remove(pos);
                                    break;
                                case 2:
                                    overFishCatchVos.remove(pos);
                                    overFishEntities.remove(pos);
                                    overHashMaps.remove(pos);
                                    overHashMaps1.remove(pos);
                                    break;
                            }
                            // A full refresh is needed because every later row shifts its index.
                            adapter.notifyDataSetChanged();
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
    //起始时间dialog
    private void showBeginDatePickerDialog(final TextView beginDateTv) {
        // Defaults the picker to the saved time converted to local time by ChangeTimeZone.UTCToCST
        // with offset timeZonePosition-12, or to a fixed date at 12:00 when the conversion gives
        // nothing.
        int year,month,day;
        int hour = 12;
        int min = 0;
        //切换时区
        String time = SPUtils.getInstance().getString("time");
        String CSTTime = ChangeTimeZone.UTCToCST(time,timeZonePosition-12);
        if(!"".equals(CSTTime) && CSTTime!=null){
            // The converted string is split into a date and a time at the space; year, month and
            // day come from the "-" parts, and hour and minute from the ":" parts.
            String[] split = CSTTime.split(" ");
            String date = split[0];
            year = Integer.parseInt(date.split("-")[0]);
            month = Integer.parseInt(date.split("-")[1]);
            day = Integer.parseInt(date.split("-")[2]);
            String hms = split[1];
            hour = Integer.parseInt(hms.split(":")[0]);
            min = Integer.parseInt(hms.split(":")[1]);
        }else {
            year = 2019;
            month = 4;
            day = 9;
        }
        String endDate = beginDateTv.getText().toString();
        DatePickerDialog1.Builder builder = new DatePickerDialog1.Builder(this);
        // Each date part is passed to the builder reduced by one.
        builder.setSelectYear(year-1);
        builder.setSelectMonth(month-1);
        builder.setSelectDay(day-1);
        final int finalHour = hour;
        final int finalMin = min;
        datePickerDialog = builder.setOnDateSelectedListener(new DatePickerDialog1.OnDateSelectedListener() {
            @Override
            public void onDateSelected(int[] date) {
                //拿到年月日
                String year = date[0]+"-"+((date[1]>9)?date[1]:("0"+date[1]))+"-"+((date[2]>9)?date[2]:("0"+date[2]));
                //选中了具体日期，再选中时分
                TimePickerDialog.Builder builder11 = new TimePickerDialog.Builder(VoyageNumActivity.this);
                // Date first, then time: the time dialog opens inside the date callback, and the
                // field is written only after both. Parts are zero-padded, so 2019/4/9 at 9:05
                // gives "2019-04-09 09:05".
                builder11.setOnTimeSelectedListener(new TimePickerDialog.OnTimeSelectedListener() {
                    @Override
                    public void onTimeSelected(int[] time) {
                        //返回选中的时间
                        String smin = ((time[0]>9)?time[0]:"0"+time[0])+":"+((time[1]>9)?time[1]:"0"+time[1]);
                        String startTime = year+" "+smin;
                       beginDateTv.setText(startTime);
                    }
                }).create(finalHour, finalMin).show();
            }
            @Override
            public void onCancel() {
                //取消选择日期
            }
        }).create();
        datePickerDialog.show();
    }
    //结束时间dialog
    private void showOverDatePickerDialog(final TextView overDateTv) {
        // Same defaults and two-step pick as the start picker, with an extra check before the end
        // field is written.
        int year,month,day;
        int hour = 12;
        int min = 0;
        String time = SPUtils.getInstance().getString("time");
        String CSTTime = ChangeTimeZone.UTCToCST(time,timeZonePosition-12);
        if(!"".equals(CSTTime) && CSTTime!=null){
            String[] split = CSTTime.split(" ");
            String date = split[0];
            year = Integer.parseInt(date.split("-")[0]);
            month = Integer.parseInt(date.split("-")[1]);
            day = Integer.parseInt(date.split("-")[2]);
            String hms = split[1];
            hour = Integer.parseInt(hms.split(":")[0]);
            min = Integer.parseInt(hms.split(":")[1]);
        }else {
            year = 2019;
            month = 4;
            day = 9;
        }
        final DatePickerDialog1.Builder builder = new DatePickerDialog1.Builder(this);
        builder.setSelectYear(year-1);
        builder.setSelectMonth(month-1);
        builder.setSelectDay(day-1);
        final int finalHour = hour;
        final int finalMin = min;
        datePickerDialog = builder.setOnDateSelectedListener(new DatePickerDialog1.OnDateSelectedListener() {
            @Override
            public void onDateSelected(int[] date) {
                //拿到年月日
                final String year = date[0]+"-"+((date[1]>9)?date[1]:("0"+date[1]))+"-"+((date[2]>9)?date[2]:("0"+date[2]));
                //选中了具体日期，再选中时分
                TimePickerDialog.Builder builder1 = new TimePickerDialog.Builder(VoyageNumActivity.this);
                builder1.setOnTimeSelectedListener(new TimePickerDialog.OnTimeSelectedListener() {
                    @Override
                    public void onTimeSelected(int[] time) {
                        //返回选中的时间
                        String smin = ((time[0]>9)?time[0]:"0"+time[0])+":"+((time[1]>9)?time[1]:"0"+time[1]);
                        String endTime = year+" "+smin;
                        // A start date is required first; otherwise only a toast appears.
                        if(getResources().getString(R.string.select_begin_time).equals(beginDateTv.getText().toString())){
                            ToastUtils.showShort(getResources().getString(R.string.select_begin_time));
                        }else {
                            // Same separator-free numeric comparison as equalEmptyData1: a start
                            // of "2019-04-09 12:30" against an end of "2019-04-09 08:00" compares
                            // 201904091230 with 201904090800, and the end is rejected.
                            if(Long.parseLong(beginDateTv.getText().toString().replace(" ", "").replace(":", "").replace("-", ""))
                                    >Long.parseLong(endTime.replace(" ", "").replace(":", "").replace("-", ""))){
                                ToastUtils.showShort(getResources().getString(R.string.overtime_large_begintime));
                            }else {
                                overDateTv.setText(endTime);
                            }
                        }
                    }
                }).create(finalHour,finalMin).show();
            }
            @Override
            public void onCancel() {
                //取消选择日期
            }
        }).create();
        datePickerDialog.show();
    }

    private String[] getFishSource() {
        // Loads the ship's fish, newest first by Time, and splits each stored name at "#" to get
        // the display name; this fills fishName, both name maps and fishName2.
        updataFishEntityDao = MyApplication.getDaoInstant().getUpdataFishEntityDao();
        fishNameList = updataFishEntityDao.queryBuilder().where(UpdataFishEntityDao.Properties.ShipId.eq(shipId)).orderDesc(UpdataFishEntityDao.Properties.Time).list();
        if(fishNameList.size()>0){
            for (int i=0;i<fishNameList.size();i++){
                fishName.add(fishNameList.get(i).getFishName().split("#")[0]);
                fishNameMap.put(fishNameList.get(i).getFishName().split("#")[0],fishNameList.get(i).getFishId());
                fishNameMap1.put(fishNameList.get(i).getFishName().split("#")[0],fishNameList.get(i).getFishDaima());
                //类型为1的鱼种可作为主要渔获选择
                if("1".equals(fishNameList.get(i).getType())){
                    // Only type "1" fish can be chosen as main fish.
                    fishName2.add(fishNameList.get(i).getFishName().split("#")[0]);
                }
            }
            String[] ss = new String[fishName.size()];
            // The prompt is appended last, which is why the spinner resets to fishName2.size()-1
            // and ignores that index.
            fishName2.add(getString(R.string.select_fish));
            fishName2.toArray(ss);
            return ss;
        }
        // With no stored fish this returns null, so no spinner adapter is built.
        return null;
    }
    /**
     * 注册event
     * @param entity
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void deleteFishType(DeleteShipCangEntity entity){
        // Removes the main fish at the index carried by the event, then refreshes the strip; an
        // index past the end removes nothing.
        for (int j=0;j<fishTypeEntities.size();j++){
            if(j==entity.position){
                fishTypeEntities.remove(j);
            }
        }
        fishtypeadapter.notifyDataSetChanged();
    }

    /*
    注册获取航次信息的event
     */
    @Subscribe(sticky = true,threadMode = ThreadMode.MAIN)
    public void getData(VoyageNumEntity voyageNumEntity){
        // Sticky: the last posted VoyageNumEntity is also delivered on registration. onDestroy
        // clears all sticky events so it is not replayed to a later screen.
        this.voyageNumEntity = voyageNumEntity;
    }
    //提交成功
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void submitSuccess(ResponseEntity entity){
        // Closes the progress dialog for any ResponseEntity event; a null event stops here.
        hideProgress();
        if(entity == null){
            return;
        }else {
            // Only r "0" updates anything. In the open mode the row is saved with status
            // VOYAGE_STATUS_OVER and the end button is disabled; this repeats for each success
            // event received.
            if(entity.r.equals("0")) {
                //更新数据库
                if (hangciStatus == VOYAGE_STATUS_BEGIN) {
                    vNumEntity.setVoyageStatus(VOYAGE_STATUS_OVER);
                    voyageNumEntityDao.save(vNumEntity);
                    //隐藏保存按钮
                    saveBtn.setVisibility(View.GONE);
                    exitBtn.setText(getResources().getString(R.string.voyage_is_overd));//已结束
                    exitBtn.setClickable(false);
                    ToastUtils.showShort(R.string.voyageover);
                }
                //将对应国家的发送状态置为1
                if (vNumEntity != null) {//是否发送状态更改
                    // The entry whose country index equals resultString is replaced by
                    // VoyageIndexEntity(resultString, "1"), and the row is written again; for
                    // example, an entry for "5" becomes VoyageIndexEntity("5","1") while the "0"
                    // entry stays unchanged.
                    List<VoyageIndexEntity> mLists = GsonUtils.fromJson(vNumEntity.getCountryIndex(), new TypeToken<List<VoyageIndexEntity>>() {
                    }.getType());
                    if (mLists == null) {
                        return;
                    }
                    for (int i = 0; i < mLists.size(); i++) {
                        if (mLists.get(i).getCountryIndex().equals(entity.resultString)) {
                            mLists.set(i, new VoyageIndexEntity(entity.resultString, "1"));
                        }
                    }
                    String countryCong = GsonUtils.toJson(mLists);
                    vNumEntity.setCountryIndex(countryCong);
                    voyageNumEntityDao.insertOrReplace(vNumEntity);
                }
            }
        }
    }

    /**
     * 隐藏键盘
     *
     */
    private void hideKeyboard(IBinder token) {
        // A null token, such as when no view has focus, skips the call.
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 根据EditText所在坐标和用户点击的坐标相对比，来判断是否隐藏键盘，因为当用户点击EditText时没必要隐藏
     */
    private boolean isShouldHideKeyboard(View v, MotionEvent ev) {
        // Only EditText focus matters here; the view's window rectangle is compared with the tap
        // position.
        if (v != null && (v instanceof EditText)) {
            int[] l = { 0, 0 };
            v.getLocationInWindow(l);
            int left = l[0],
                    top = l[1],
                    bottom = top + v.getHeight(),
                    right = left + v.getWidth();
            // Returns true when the tap is outside the field. For example, a field at (100,200)
            // sized 300 by 50 spans x 100 to 400 and y 200 to 250, so a tap at (50,220) hides the
            // keyboard and one at (150,220) keeps it.
            return !(ev.getX() > left && ev.getX() < right
                    && ev.getY() > top && ev.getY() < bottom);
        }
        //如果焦点不是EditText则忽略
        return false;
    }

    /**
     * 点击EditText以外布局其他区域隐藏软键盘
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Checks only finger-down events, before normal dispatch, so the tapped view still
        // receives the event.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideKeyboard(v, event)) {
                hideKeyboard(v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(event);
    }
    @Override
    protected void onDestroy() {
        // Unregisters as the activity is torn down; removeAllStickyEvents clears every sticky
        // event on the default bus, not just the voyage one.
        super.onDestroy();
        if(vNumEntity != null){
            vNumEntity = null;
        }
        if(voyageNumEntity != null){
            voyageNumEntity = null;
        }
        EventBus.getDefault().unregister(this);
        EventBus.getDefault().removeAllStickyEvents();
        if(fishTypeEntities!=null){
            fishTypeEntities.clear();
        }
    }
    //数据保存进数据库
    @Override
    protected void onStop() {
        // The page is captured only after the end section has been opened: vNumEntity is saved to
        // the database, while voyageNumEntity is updated only in memory.
        super.onStop();
        if(isShowLLOver){
            if(vNumEntity!=null){
                vNumEntity = setPageData(vNumEntity);
                voyageNumEntityDao.save(vNumEntity);
            }
            if(voyageNumEntity!=null){
                voyageNumEntity = setPageData(voyageNumEntity);
            }
        }
    }

    //设置页面数据
    private VoyageNumEntity setPageData(VoyageNumEntity vNumEntity) {
        // Copies every page field into the given entity and returns it. Dates are stored without
        // separators ("2019-04-09 12:30" becomes "201904091230") unless they still show the prompt
        // text, and each catch section is stored as four JSON columns.
        vNumEntity.setUid(SPUtils.getInstance().getString("ownId"));
        vNumEntity.setShipId(SPUtils.getInstance().getString("shipId"));
        vNumEntity.setShipName(shipNameTv.getText().toString().trim());
        vNumEntity.setVoyage(voyageTv.getText().toString().trim()+"-"+voyageTv1.getText().toString().trim());
        String beginDate = beginDateTv.getText().toString();
        if(getResources().getString(R.string.select_begin_time).equals(beginDate)){
            vNumEntity.setBeginDate(beginDate);
        }else {
            vNumEntity.setBeginDate(beginDate.replace("-", "").replace(":", "").replace(" ", ""));
        }
        vNumEntity.setBeginPort(beginPortTv.getText().toString());
        String mainFish = "";
        // Main fish are joined with a leading comma that substring(1) then drops: A and B give
        // ",A,B" and then "A,B"; no fish gives "".
        if(fishTypeEntities!=null && fishTypeEntities.size()>0){
            for (int i=0;i<fishTypeEntities.size();i++){
                mainFish += ","+fishTypeEntities.get(i).shipCangName;
            }
            mainFish = mainFish.substring(1);
        }
        vNumEntity.setMainFish(mainFish);
        vNumEntity.setBeginFishMsg(new Gson().toJson(beginFishEntities));
        vNumEntity.setBeginFishCatchvo(new Gson().toJson(beginFishCatchVos));
        vNumEntity.setBeginHashMaps(new Gson().toJson(beginHashMaps));
        vNumEntity.setBeginHashMaps1(new Gson().toJson(beginHashMaps1));
        // The end date is written only for an open voyage, so opening a voyage stores no end date.
        if(hangciStatus == VOYAGE_STATUS_BEGIN){
            String overDate = overDateTv.getText().toString();
            if(getResources().getString(R.string.sleect_over_time).equals(overDate)){
                vNumEntity.setOverDate(overDate);
            }else {
                vNumEntity.setOverDate(overDate.replace("-", "").replace(":", "").replace(" ", ""));
            }
        }
        vNumEntity.setOverPort(overPortTv.getText().toString());
        vNumEntity.setIsUseAssistShip(isUseAssistShipStatus);
        vNumEntity.setReprintPortName(reprintPortEt.getText().toString().trim());
        vNumEntity.setSetfishNum(setFishNumEt.getText().toString().trim());
        // The transfer and remaining sections store the same four columns as the start section,
        // and queryFishList reads each one back.
        vNumEntity.setReprintFishMsg(GsonUtils.toJson(new Gson(), reprintFishEntities));//转运的渔获明细实体集合
        vNumEntity.setReprintFishCatchvo(GsonUtils.toJson(new Gson(), reprintFishCatchVos));
        vNumEntity.setReprintHashMaps(GsonUtils.toJson(new Gson(), ZZHashMaps));
        vNumEntity.setReprintHashMaps1(GsonUtils.toJson(new Gson(), ZZHashMaps1));
        vNumEntity.setSurplusFishMsg(GsonUtils.toJson(overFishEntities));//剩余的渔获明细实体集合
        vNumEntity.setSurplusFishCatchvo(GsonUtils.toJson(overFishCatchVos));
        vNumEntity.setSurplusHashMaps(GsonUtils.toJson(overHashMaps));
        vNumEntity.setSurplusHashMaps1(GsonUtils.toJson(overHashMaps1));
        return vNumEntity;
    }
    //获取ui上的数据
    public void getPageData(){
        //登陆后的船只名称
        shipNameTv.setText(SPUtils.getInstance().getString("shipName"));
            // Event-supplied voyage: both voyage fields become read-only, and the mode is set from
            // the row's status.
            if(voyageNumEntity!=null){
                LogUtils.e(voyageNumEntity.getVoyageStatus());
                voyageTv.setFocusable(false);
                voyageTv1.setFocusable(false);
                voyageTv.setFocusableInTouchMode(false);
                voyageTv1.setFocusableInTouchMode(false);
                // A finished voyage still runs in the open mode, but with save hidden and the end
                // button reading click_modify; onClick checks that label to refuse reopening the
                // end section.
                if(voyageNumEntity.getVoyageStatus() == VOYAGE_STATUS_OVER){
                    hangciStatus = VOYAGE_STATUS_BEGIN;
                    saveBtn.setVisibility(View.GONE);
                    exitBtn.setVisibility(View.VISIBLE);
                    exitBtn.setText(getResources().getString(R.string.click_modify));
                }else if(voyageNumEntity.getVoyageStatus()==VOYAGE_STATUS_BEGIN){
                    // Open voyage: save becomes the modify button, and the end section stays
                    // hidden until over_voyage is tapped.
                    hangciStatus = VOYAGE_STATUS_BEGIN;
                    saveBtn.setText(getResources().getString(R.string.modify_this_voyage));
                    if(!isShowLLOver){
                        LLover.setVisibility(View.GONE);
                    }
                }
                initPageData(voyageNumEntity);
            }else {
                // With no event, the ship's row with the greatest BeginDate is taken. BeginDate is
                // a digit string such as "201904091230", so string order matches time order for
                // strings of the same length.
                QueryBuilder<VoyageNumEntity> queryBuilder = voyageNumEntityDao.queryBuilder();
                queryBuilder.where(VoyageNumEntityDao.Properties.ShipId.eq(shipId));
                queryBuilder.orderDesc(VoyageNumEntityDao.Properties.BeginDate);
                List<VoyageNumEntity> list = queryBuilder.limit(1).list();
                if(list.size() > 0){
                    // Only a status 1 row is loaded for editing and becomes vNumEntity; an ended
                    // row, or no row, leaves the page empty in the not-opened mode.
                    if(list.get(0).getVoyageStatus() == 1){
                        hangciStatus = VOYAGE_STATUS_BEGIN;
                        voyageTv.setFocusable(false);
                        voyageTv1.setFocusable(false);
                        voyageTv.setFocusableInTouchMode(false);
                        voyageTv1.setFocusableInTouchMode(false);
                        saveBtn.setText(getResources().getString(R.string.modify_this_voyage));
                        vNumEntity = list.get(0);
                        initPageData(vNumEntity);
                        if(!isShowLLOver){
                            LLover.setVisibility(View.GONE);
                        }
                    }else {
                        hangciStatus = VOYAGE_STATUS_WEIKAIQI;
                        LLover.setVisibility(View.GONE);
                    }
                }else {
                    hangciStatus = VOYAGE_STATUS_WEIKAIQI;
                    LLover.setVisibility(View.GONE);
                }
            }
    }
    /**
     * 渲染界面数据
     * @param vNumEntity
     */
    private void initPageData(VoyageNumEntity vNumEntity) {
        // Fills the views from a stored row, then rebuilds the main-fish strip and hands the three
        // catch sections to queryFishList.
        shipNameTv.setText(vNumEntity.getShipName());
        String voyage = vNumEntity.getVoyage();
        // The voyage is stored as year-number, and splitting on "-" fills the two edit fields, so
        // "2019-3" gives "2019" and "3".
        voyageTv.setText(voyage.split("-")[0]);
        voyageTv1.setText(voyage.split("-")[1]);
        if(getResources().getString(R.string.select_begin_time).equals(vNumEntity.getBeginDate())){
            beginDateTv.setText(vNumEntity.getBeginDate());
        }else {
            // Stored dates have no separators; DateChangeUtils.changeDate turns them back into
            // display form, while a stored prompt text is shown as is.
            beginDateTv.setText(DateChangeUtils.changeDate(vNumEntity.getBeginDate()));
        }
        String beginPort = vNumEntity.getBeginPort();
        beginPortTv.setText(beginPort);
        // A missing end date also shows the prompt.
        if(getResources().getString(R.string.sleect_over_time).equals(vNumEntity.getOverDate()) || TextUtils.isEmpty(vNumEntity.getOverDate())){
            overDateTv.setText(getResources().getString(R.string.sleect_over_time));
        }else {
            overDateTv.setText(DateChangeUtils.changeDate(vNumEntity.getOverDate()));
        }
        String overPort = vNumEntity.getOverPort();
        overPortTv.setText(overPort);
        reprintPortEt.setText(vNumEntity.getReprintPortName());
        setFishNumEt.setText(vNumEntity.getSetfishNum());
        //是否使用了补给船
        isUseAssistShipStatus = vNumEntity.getIsUseAssistShip();
        // Any value other than "1" or "0" leaves the radio group as it was.
        if("1".equals(isUseAssistShipStatus)){
            isUseAssistShipRadio.check(R.id.radio_btn1);
        }else if("0".equals(isUseAssistShipStatus)){
            isUseAssistShipRadio.check(R.id.radio_btn2);
        }
        //主要渔获 表格操作
        fishTypeEntities.clear();

        // The comma-joined names from setPageData are split back into strip items, and the adapter
        // is recreated over the refilled list.
        String mainFish = vNumEntity.getMainFish();
        if(!(mainFish == null) && !(mainFish.length() <=0)){
            String[] split = mainFish.split(",");
            for (int i=0;i<split.length;i++){
                fishTypeEntities.add(new ShipCangEntity(split[i]));
            }
        }
        fishtypeadapter = new ShipCangAdapter(R.layout.shipcang_adapter_layout,fishTypeEntities);
        fishTypeRecy.setAdapter(fishtypeadapter);
        //把渔获相关的数据以及针对鱼种数额的扩展hashMaps添加到对应的fish集合中
        queryFishList(vNumEntity);
    }
    /**
     *  将扩展的信息hashmaps与catchvo,fishName等字段进行联动
     * @param vNumEntity
     */
    private void queryFishList(VoyageNumEntity vNumEntity) {
        //起航渔获表
        if(beginFishEntities!=null){
            // The lists are cleared and then replaced by new lists parsed from the row. The
            // adapters built in initRecyView afterwards wrap these new objects, so initRecyView
            // has to follow the parsing.
            beginFishEntities.clear();
        }
        if(beginFishCatchVos!=null){
            beginFishCatchVos.clear();
        }
        beginFishEntities = gson.fromJson(vNumEntity.getBeginFishMsg(), new TypeToken<List<FishEntity>>() {}.getType());
        beginFishCatchVos = gson.fromJson(vNumEntity.getBeginFishCatchvo(),new TypeToken<List<CatchVO>>(){}.getType());
        //起航的hashmaps相关
        LogUtils.e(vNumEntity.getBeginHashMaps());
        beginHashMaps = new Gson().fromJson(vNumEntity.getBeginHashMaps(),new TypeToken<List<HashMap<String,String>>>(){}.getType());
        beginHashMaps1 = new Gson().fromJson(vNumEntity.getBeginHashMaps1(),new TypeToken<List<HashMap<String,String>>>(){}.getType());
        //recycleview适配器的绑定
        initRecyView(0);
        //转运渔获表
        if(reprintFishEntities!=null){
            reprintFishEntities.clear();
        }
        if(reprintFishCatchVos!=null){
            reprintFishEntities.clear();
        }
        // Transfer section, same pattern: four lists from four columns, then its adapter.
        reprintFishEntities = gson.fromJson(vNumEntity.getReprintFishMsg(), new TypeToken<List<FishEntity>>() {}.getType());
        reprintFishCatchVos = gson.fromJson(vNumEntity.getReprintFishCatchvo(),new TypeToken<List<CatchVO>>(){}.getType());
        ZZHashMaps = new Gson().fromJson(vNumEntity.getReprintHashMaps(),new TypeToken<List<HashMap<String,String>>>(){}.getType());
        ZZHashMaps1 = new Gson().fromJson(vNumEntity.getReprintHashMaps1(),new TypeToken<List<HashMap<String,String>>>(){}.getType());
        initRecyView(1);
        //剩余渔获表
        if(overFishEntities!=null){
            overFishEntities.clear();
        }
        if(overFishCatchVos!=null){
            overFishCatchVos.clear();
        }
        // Remaining section, same pattern.
        overFishEntities = gson.fromJson(vNumEntity.getSurplusFishMsg(), new TypeToken<List<FishEntity>>() {}.getType());
        overFishCatchVos = gson.fromJson(vNumEntity.getSurplusFishCatchvo(),new TypeToken<List<CatchVO>>(){}.getType());
        overHashMaps = new Gson().fromJson(vNumEntity.getSurplusHashMaps(),new TypeToken<List<HashMap<String,String>>>(){}.getType());
        overHashMaps1 = new Gson().fromJson(vNumEntity.getSurplusHashMaps1(),new TypeToken<List<HashMap<String,String>>>(){}.getType());
        initRecyView(2);
    }
    //错误信息
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void errorMsg(ErrorMsg msg){
        // Closes the progress dialog and maps the error text to a toast. The checks run in order,
        // so text containing both "Socket" and "Connect" gets checknetstatue.
        String error = msg.error;
        hideProgress();
        if(error.contains("Socket"))
        ToastUtils.showLong(getString(R.string.checknetstatue));
        else if(error.contains("Connect")) ToastUtils.showLong(getString(R.string.reconnectnet));
        else ToastUtils.showLong(R.string.systemexception);
    }

}
