package com.norrofen.hifish.found.ui.activity.norrofen;

import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.norrofen.hifish.R;
import com.norrofen.hifish.app.MyApplication;
import com.norrofen.hifish.base.utils.StatusBarUtil;
import com.norrofen.hifish.chat.thread.ThreadPoolUtils;
import com.norrofen.hifish.db.AESKeyEntityDao;
import com.norrofen.hifish.db.InformationEntityDao;
import com.norrofen.hifish.db.LogIndexTableDao;
import com.norrofen.hifish.db.PortEntityDao;
import com.norrofen.hifish.db.RecordCountryEntityDao;
import com.norrofen.hifish.db.ShipVoEntityDao;
import com.norrofen.hifish.db.TunaSeineEntityDao;
import com.norrofen.hifish.db.VoyageNumEntityDao;
import com.norrofen.hifish.found.adapter.NorroFenAdapter.ShipCangAdapter;
import com.norrofen.hifish.found.contract.NorroFenContract.SubmitLogContract;
import com.norrofen.hifish.found.entity.ShipVoEntity;
import com.norrofen.hifish.found.entity.norroFen.InformationEntity;
import com.norrofen.hifish.found.entity.norroFen.NetMessageEntity;
import com.norrofen.hifish.found.entity.norroFen.NetTimeEntity;
import com.norrofen.hifish.found.entity.norroFen.PortEntity;
import com.norrofen.hifish.found.entity.norroFen.RecordCountryEntity;
import com.norrofen.hifish.found.entity.norroFen.RecordEntity;
import com.norrofen.hifish.found.entity.norroFen.ShipCangEntity;
import com.norrofen.hifish.found.entity.norroFen.TunaSeineEntity;
import com.norrofen.hifish.found.view.FishMsgAdapter;
import com.google.gson.Gson;
import com.hao.base.base.mvp.BaseMvpActivity;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

/**
 * 金枪鱼围网日志：设置下拉框、单选组和点击事件，并提交日志。
 */
public class TunaSeineActivity extends BaseMvpActivity<SubmitLogContract.ISubmitLogModel,SubmitLogContract.SubmitLogPresenter> implements SubmitLogContract.ISubmitLogView ,View.OnClickListener {

    private Button submitLogBtn;
    private Button addDiscardBtn;//添加弃获物btn
    private Button addFishBtn;//添加鱼种btn
    private Button pushStartBtn;//推网开始btn
    private Button pullOverBtn;//拉网结束btn
    private int jingDuPosition;
    private int jingDuPosition1;
    private int jingDuPosition2;
    private int weiDuPosition;
    private int weiDuPosition1;
    private int weiDuPosition2;
    private int ZZjingDuPosition;
    private int ZZweiDuPosition;
    private int timeZonePosition;
    private  String timezone;
    private View backBtn;//返回功能按钮

    private  String shipId;//船舶数据唯一标示
    private  String uid;//用户数据唯一标示

    private  String bulaoPremisssion;//是否是补捞
    private  String ffa;

    private ScrollView createLog;//0开始日志布局
    private ScrollView createLog2;//其他工作类型日志布局
    private ScrollView createLog3;//17航次统计日志布局
    private Spinner workTypeSp;//工作类型
    private ArrayList<RecordEntity> recordEntities;//纪录
    private Spinner weiCatchSpinner;//围捕小类
    private Spinner shipCangSpinner;//舱类小类
    private String[] shipCangDataSore;//舱类小类插入数据源
    private ArrayList<String> fishName;//过滤后可用的鱼种
    private  String wcpfc;//是否在wcpfc范围内
    private  LinearLayoutManager linearLayoutManager1;
    private  ArrayList<ShipCangEntity> shipCangEntities;
    private  RecyclerView shipCangRecy;
    private ArrayAdapter<String> workTypeAadapter;
    private ArrayAdapter<String> weiCatchTypeAadapter;
    private ArrayAdapter<String> fishTypeAadapter;
    private ArrayAdapter<String> disCardTypeAadapter;//丢弃
    private ArrayAdapter<String> shipCangTypeAadapter;//舱类类型
    private ArrayList<NetTimeEntity> netTimeEntities;
    private ArrayList<NetMessageEntity> netMessageList;
    private  int netListPosition;
    private ImageView AddNetBtn;
    private Button voyageBtn;
    private Button voyageBtn2;
    private Button voyageBtn3;
    private TextView voyageTv,voyageTv2,voyageTv3;
    private TextView timeTv1 ,timeTv2,timeTvTwo ,timeTvThree;//抛网开始时间
    private TextView hourTv1,hourTv2,hourTvTwo,hourTvThree;//抛网开始小时
    private TextView zzOverTimeTv,zzOverHourTv;//投饵结束时间
    private ImageView jingDuImg,ZZjingDuImg ,jingDuImg1,jingDuImg2;//推拉网抛结网开始结束经度
    private ImageView weiDuImg ,ZZWeiDuImg,weiDuImg1,weiDuImg2;//推拉网抛结网开始结束纬度
    private TunaSeineEntity tsEntity;
    private TunaSeineEntity entity;
    private TunaSeineEntityDao tunaSeineEntityDao;
    private ExecutorService threadPool;
    private InformationEntityDao informationEntityDao;
    private RadioGroup yuhuoRadio;
    /**
     * 投饵状态
     */
    private String yuhuoRadioStatus="N";
    private ShipVoEntityDao shipVoEntityDao;
    /**
     * 组织（国籍）
     */
    private String nationality;
    private String nationalityNum;

    /**
     * 所属公司
     */
    private String company;
    private String huhao;


    private HashMap<String, String> portMap;
    private HashMap<String,String> countryMap;
    private HashMap<String,Integer> countryMap2;

    private Gson gson;
    private PortEntityDao portEntityDao;

    private RecordCountryEntityDao recordCountryEntityDao;



    private VoyageNumEntityDao voyageNumEntityDao;
    private AESKeyEntityDao aesKeyEntityDao;
    private LogIndexTableDao logIndexTableDao;
    private String countryIp;
    private String country;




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
        // The offset is in pixels.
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
                // The chosen work type is saved under "workTypePosition_5" so that initData can
                // later decide from it whether to seed the first net entry.
                SPUtils.getInstance().put("workTypePosition_5",position);
                // Exactly one of the three layouts is visible: position 0 shows createLog,
                // position 17 shows createLog3, and every other position shows createLog2.
                if(position==0){
                    createLog.setVisibility(View.VISIBLE);
                    createLog2.setVisibility(View.GONE);
                    createLog3.setVisibility(View.GONE);

                }else if(position==17){
                    createLog.setVisibility(View.GONE);
                    createLog2.setVisibility(View.GONE);
                    createLog3.setVisibility(View.VISIBLE);
                    // Defaults are filled only when no existing entity is loaded into tsEntity;
                    // otherwise the loaded values are left alone. The voyage query reads the date
                    // and hour views after getLocationFromCore has been given them, so keep this
                    // order.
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

        // These are the starting positions for the coordinate pickers: longitude pickers start at
        // 1 and latitude pickers at 0.
        jingDuPosition=1;
        jingDuPosition1=1;
        jingDuPosition2=1;
        weiDuPosition=0;
        weiDuPosition1=0;
        weiDuPosition2=0;

        ZZjingDuPosition=1;
        ZZweiDuPosition=0;

       StatusBarUtil.setStatusBarColor(this,R. color.tabSelected);
        EventBus.getDefault().register(this);

        // Only API level 19 gets pan resizing and a hidden keyboard on entry.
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
        // The shared pool is fetched only if this activity does not already hold one.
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
        portMap=new HashMap<>();
        if(portList.size()>0){
            for(int i=0;i<portList.size();i++){
                String portName = portList.get(i).getPortName();
                String portId = portList.get(i).getPortId();
                // The map is keyed by port name. If a name appears twice, the last row's id is
                // kept.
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
        if(countryList.size()>0){
            for(int i=0;i<countryList.size();i++){
                // These locals shadow the fields of the same name, so the country and countryIp
                // fields are not set by this loop.
                String country = countryList.get(i).getCountry();
                String countryIp = countryList.get(i).getCountryIp();
                Integer countryNum = countryList.get(i).getCountryNum();
                if(i==0){
                    recordEntities.add(new RecordEntity(country,true));
                }else {
                    recordEntities.add(new RecordEntity(country,false));
                }
                // Both maps are keyed by country name. If a name appears twice, the later row's
                // values replace the earlier ones.
                countryMap.put(country,countryIp);//存放国家ip
                countryMap2.put(country,countryNum);//国家num
            }
        }
        // "其他(Other)" is always added last. It is preselected only when there are no countries;
        // otherwise the first country is preselected, so exactly one entry starts selected.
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
        if(informationTimeZoneList.size()>0){
            // The stored string must look like "position#zone", for example "8#GMT+8", which gives
            // position 8 and timezone "GMT+8". A value with no "#" or a non-integer first part
            // throws here.
            timeZonePosition=Integer.parseInt(informationTimeZoneList.get(0).getStr().split("#")[0]);
            timezone = informationTimeZoneList.get(0).getStr().split("#")[1];
        }
        // Until a button is checked, yuhuoRadioStatus keeps its default "N".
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
     // initAdapter must run first because it creates shipCangAdapter, which the spinner listener
     // in setShipCangAdapter writes to.
     initAdapter();
     setShipCangAdapter();//舱类
     setNetTimeAdapter();
     setRecordAdapter();
     setRadioGroup();
     getPageData();
     // The first net entry is seeded only when the saved work type is 0 and no net messages exist.
     // That entry is selected and cannot be deleted. This needs netTimeEntities to hold at least
     // one item by this point.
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
        // Only the first tap in any 2 second window gets through, so a double tap cannot submit
        // the same log twice.
        RxView.clicks(submitLogBtn) .throttleFirst(2, TimeUnit.SECONDS) .subscribe(new Observer<Object>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Object o) {
                // The advanced form data is stored before validation, so it is kept even when the
                // submit is skipped. submit runs only when isOkSubmit returns false.
                saveHighData();//取出高级界面数据，存进数据库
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

    private  ShipCangAdapter shipCangAdapter;

    /**
     * 舱类
     */
    private void setShipCangAdapter() {
        shipCangSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Position 0 is the placeholder. Resetting the spinner to 0 below calls this
                    // listener again with 0, and this early return ignores that call.
                    if(position==0){
                        return;
                    }
                    if (shipCangEntities.size() == 0) {
                        shipCangEntities.add(new ShipCangEntity(shipCangDataSore[position]));
                        shipCangAdapter.notifyDataSetChanged();
                        // The first cabin sets a minimum width of 1 * 95 = 95.
                        int endPosition = shipCangEntities.size() * 95;
                        shipCangRecy.setMinimumWidth(endPosition);
                        shipCangSpinner.setSelection(0);
                    } else {
                        // A cabin already in the list is not added again, but the spinner is still
                        // reset so the same item can be picked later.
                        if(!checkShipCang(position)){
                            shipCangEntities.add(new ShipCangEntity(shipCangDataSore[position]));
                            shipCangAdapter.notifyDataSetChanged();
                            // Later cabins use 170 per item, so for example 3 items give a minimum
                            // width of 510.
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


}
