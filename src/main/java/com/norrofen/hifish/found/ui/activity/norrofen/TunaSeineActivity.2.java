package com.norrofen.hifish.found.ui.activity.norrofen;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputFilter;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import com.blankj.utilcode.util.SPUtils;
import com.norrofen.hifish.R;
import com.norrofen.hifish.found.contract.NorroFenContract.SubmitLogContract;
import com.norrofen.hifish.found.entity.norroFen.CatchVO;
import com.norrofen.hifish.found.entity.norroFen.DisCardFishEntity;
import com.norrofen.hifish.found.entity.norroFen.DiscardVO;
import com.norrofen.hifish.found.entity.norroFen.FishEntity;
import com.norrofen.hifish.found.entity.norroFen.NetMessageEntity;
import com.norrofen.hifish.found.entity.norroFen.NetTimeEntity;
import com.norrofen.hifish.found.entity.norroFen.RecordEntity;
import com.norrofen.hifish.found.entity.norroFen.ShipCangEntity;
import com.norrofen.hifish.found.entity.norroFen.TunaSeineEntity;
import com.norrofen.hifish.found.utils.DecimalInputTextWatcher;
import com.norrofen.hifish.found.utils.NumRangeInputFilter;
import com.norrofen.hifish.found.utils.TextChangedListener;
import com.hao.base.base.mvp.BaseMvpActivity;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Screen for filling in a tuna purse-seine log across three scroll pages (createLog, createLog2,
 * createLog3). Each page has its own ship name, time zone, date and hour views and its own
 * degree/minute/second coordinate fields. It acts as the view in the submit-log MVP contract and
 * handles its own clicks.
 */
public class TunaSeineActivity extends BaseMvpActivity<SubmitLogContract.ISubmitLogModel, SubmitLogContract.SubmitLogPresenter> implements SubmitLogContract.ISubmitLogView, View.OnClickListener {

    private TextView logTypeTv;
    private Button addFishBtn;
    private RecyclerView netRecy;
    private RecyclerView recordRecy;
    private RecyclerView fishRecy;
    private RadioGroup radioGroup;
    private View backBtn;
    private TextView voyageTv;
    private Button voyageBtn;
    private TextView voyageTv2;
    private Button voyageBtn2;
    private TextView voyageTv3;
    private Button voyageBtn3;
    private TextView zzOverTimeTv;
    private TextView zzOverHourTv;
    private RadioGroup yuhuoRadio;
    private EditText waterDegreeEt;
    private EditText waterDepthEt;
    private EditText canSeeEt;
    private EditText fengXiangEt;
    private EditText fengSuEt;
    private EditText langXiangEt;
    private EditText langHeightEt;
    private EditText qiDegreeEt;
    private EditText liuSuEt;
    private EditText liuXiangEt;
    private ScrollView createLog;
    private EditText degreeEt;
    private EditText minuteEt;
    private EditText secondsEt;
    private EditText degreeEts;
    private EditText minuteEts;
    private EditText secondsEts;
    private EditText degreeEtThree;
    private EditText minuteEtThree;
    private EditText secondsEtThree;
    private EditText degreeEtsThree;
    private EditText minuteEtsThree;
    private EditText secondsEtsThree;
    private Spinner workTypeSp;
    private EditText jianyuCatchNumEt;
    private EditText huangqi1CatchNumEt;
    private EditText huangqi2CatchNumEt;
    private EditText damu1CatchNumEt;
    private EditText damu2CatchNumEt;
    private EditText jiaGongAdEt;
    private EditText chuanBoNumEt;
    private EditText jianyuZhuanEt;
    private EditText huanqiZhuanEt;
    private EditText damuZhuanEt;
    private EditText hunheZhuanEt;
    private EditText elseZhuanEt;
    private EditText notZhuanEt;
    private EditText degreeEt2;
    private EditText minuteEt2;
    private EditText secondsEt2;
    private EditText degreeEt1;
    private EditText minuteEt1;
    private EditText secondsEt1;
    private EditText beiZhuEt1;
    private EditText beiZhuEt2;
    private EditText beiZhuEt3;
    private Spinner shipCangSpinner;
    private Spinner weiCatchSpinner;
    private RecyclerView shipCangRecy;
    private RecyclerView fishDiscardRecy;
    private Button addDiscardBtn;
    private TextView timeTvThree;
    private TextView hourTvThree;
    private ImageView ZZWeiDuImg;
    private ImageView ZZjingDuImg;
    private TextView shipNameTv_two;
    private TextView timeZone_two;
    private TextView timeTvTwo;
    private TextView hourTvTwo;
    private EditText degreeEtNow;
    private EditText minuteEtNow;
    private EditText secondsEtNow;
    private EditText degreeEtsNow;
    private EditText minuteEtsNow;
    private EditText secondsEtsNow;
    private ImageView weiDuImg2;
    private ImageView jingDuImg2;
    private TextView timeZone;
    private ImageView jingDuImg;
    private ImageView weiDuImg;
    private Button pullOverBtn;
    private Button pushStartBtn;
    private TextView timeZone_2;
    private ImageView AddNetBtn;
    private ImageView weiDuImg1;
    private ImageView jingDuImg1;
    private TextView timeTv1;
    private TextView timeTv2;
    private TextView hourTv1;
    private TextView hourTv2;
    private TextView shipNameTv;
    private TextView shipNameTv_2;
    private ScrollView createLog2;
    private ScrollView createLog3;
    /**
     * Filled and read together with hashMaps and disHashMaps, which are declared further down. All
     * four lists are created in initView, so they are null until that method has run.
     */
    private ArrayList<HashMap<String, String>> hashMaps1;
    private ArrayList<HashMap<String, String>> disHashMaps1;
    private ArrayList<ShipCangEntity> shipCangEntities;
    /**
     * These three values are read from SPUtils once, in initView. A later change to the stored
     * values is not seen until initView runs again.
     */
    private String uid;
    private String shipId;
    private String token;

    /**
     * Binds every view, creates the backing lists, and attaches input limits and default
     * selections. Any code that touches these fields must run after this method, because until
     * then they are null.
     */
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


        // Each ScrollView is one page of the form. The coordinate fields below are grouped per
        // page by their suffix: none/s, Three/sThree, 2/1 and Now/sNow.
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


        // The field and ID suffixes are crossed here. beiZhuEt2 is bound to beiZhu_et and
        // beiZhuEt1 to beiZhu_et2, so check the ID rather than the field name when editing a notes
        // box.
        beiZhuEt2 = findViewById(R.id.beiZhu_et);
        beiZhuEt1 = findViewById(R.id.beiZhu_et2);
        beiZhuEt3 = findViewById(R.id.beiZhu_et3);
        timeZone = findViewById(R.id.timer_tv);
        // The suffixes are crossed here too. timeZone_2 is bound to timer_tv_two and timeZone_two
        // to timer_tv_three.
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

        // All list fields are created here rather than at declaration. Anything that builds an
        // adapter from them must come after this block.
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
        // Each coordinate page gets the same four limits. The degree fields of the "Et" group take
        // 180 and the "Ets" group takes 90, which matches the 0–180 range of longitude and the
        // 0–90 range of latitude. Minutes take 59. When adding a page, copy all four lines with
        // the same bounds.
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

        // The five catch fields share one watcher setting (5, 2), while the ten sea and weather
        // fields below share another (3, 2). Keep a new field consistent with the group it belongs
        // to.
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
        // The default choice is set in code after binding. Any OnCheckedChangeListener added
        // before this call would be fired by it, so attach listeners afterwards if the default
        // should not trigger them.
        radioGroup.check(R.id.radio_btn2);
        shipCangEntities = new ArrayList<>();
        // The user, ship and token values are read here once per initView. Later requests from
        // this screen use whatever was stored at that moment.
        uid = SPUtils.getInstance().getString("ownId");
        shipId = SPUtils.getInstance().getString("shipId");
        token = SPUtils.getInstance().getString("token");
        // This sets the default for the catch radio group, matching the default set on radioGroup
        // above.
        yuhuoRadio.check(R.id.yuhuo_radio_btn2);
        // All three notes boxes get the same setting of 100 through the shared helper.
        TextChangedListener.textchangeListener(beiZhuEt1, 100);
        TextChangedListener.textchangeListener(beiZhuEt2, 100);
        TextChangedListener.textchangeListener(beiZhuEt3, 100);
        shipCangDataSore = getDataSource(5);


        // With vertical scrolling turned off, a RecyclerView using this manager does not consume
        // vertical drags itself. The gesture is then left to the enclosing scroll container, so
        // the page scrolls as a whole instead of the list scrolling inside it.
        linearLayoutManager = new LinearLayoutManager(this) {//创建线性布局的布局管理器
            @Override
            public boolean canScrollVertically() {
                //让recyclerview不能纵向滑动
                return false;
            }
        };
        // This is a second, separate manager with the same behaviour. A LayoutManager can serve
        // only one RecyclerView at a time, so each list needs its own instance.
        linearLayoutManager3 = new LinearLayoutManager(this) {//创建线性布局的布局管理器
            @Override
            public boolean canScrollVertically() {
                //让recyclerview不能纵向滑动
                return false;
            }
        };
    }

    /**
     * These fields are declared after initView but are still assigned in it. Java field order does
     * not affect that.
     */
    private Button submitLogBtn;
    /**
     * This holds the result of getDataSource(5), taken in initView.
     */
    private String[] shipCangDataSore;
    private LinearLayoutManager linearLayoutManager;
    private LinearLayoutManager linearLayoutManager3;

    private ArrayList<HashMap<String, String>> hashMaps;
    private ArrayList<HashMap<String, String>> disHashMaps;
    private ArrayList<FishEntity> fishEntities;
    private ArrayList<CatchVO> fishCatchVos;
    private ArrayList<DisCardFishEntity> disCardFishEntities;
    private ArrayList<DiscardVO> fishDiscardVos;
    private ArrayList<String> fishName;
    private ArrayList<NetTimeEntity> netTimeEntities;
    private ArrayList<NetMessageEntity> netMessageList;
    private ArrayList<RecordEntity> recordEntities;
    private ArrayList<TunaSeineEntity> highSeaList;
}
