package com.norrofen.hifish.found.ui.activity.norrofen;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.norrofen.hifish.R;
import com.norrofen.hifish.db.TunaSeineEntityDao;
import com.norrofen.hifish.found.adapter.NorroFenAdapter.NetTimeAdapter;
import com.norrofen.hifish.found.adapter.NorroFenAdapter.RecordAdapter;
import com.norrofen.hifish.found.contract.NorroFenContract.SubmitLogContract;
import com.norrofen.hifish.found.entity.norroFen.NetMessageEntity;
import com.norrofen.hifish.found.entity.norroFen.NetTimeEntity;
import com.norrofen.hifish.found.entity.norroFen.RecordEntity;
import com.norrofen.hifish.found.entity.norroFen.TunaSeineEntity;
import com.norrofen.hifish.utils.TimeZoneHashMap;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hao.base.base.mvp.BaseMvpActivity;
import java.util.ArrayList;
import java.util.List;
import org.greenrobot.greendao.query.QueryBuilder;

public class TunaSeineActivity extends BaseMvpActivity<SubmitLogContract.ISubmitLogModel, SubmitLogContract.SubmitLogPresenter> implements SubmitLogContract.ISubmitLogView, View.OnClickListener {
    private ArrayList<RecordEntity> recordEntities;

    private TunaSeineEntityDao tunaSeineEntityDao;
    private TunaSeineEntity entity;
    private TunaSeineEntity tsEntity;
    private TunaSeineEntity temporaryDataEntity;
    private String uid;
    private int recordPosition;

    private RecordAdapter recordAdapter;
    private ArrayList<NetTimeEntity> netTimeEntities;
    private NetTimeAdapter netTimeAdapter;
    private int netListPosition;
    private String timezone;
    private int timeZonePosition;
    private String shipId;
    private String voyageId; //航次id

    //投网信息填写
    private ArrayList<NetMessageEntity> netMessageList;


    //网次时间以及休息时间
    private TextView timeTv1, timeTv2, timeTvTwo, timeTvThree,zzOverTimeTv;
    private TextView hourTv1, hourTv2, hourTvTwo, hourTvThree,zzOverHourTv;
    private EditText degreeEt, minuteEt, secondsEt;
    private EditText degreeEts, minuteEts, secondsEts;
    private TextView logTypeTv; //航次类型


    private TextView voyageTv, voyageTv2, voyageTv3;
    private ImageView jingDuImg, weiDuImg;  //投网经纬度
    private ImageView jingDuImg1, weiDuImg1;  //起网经纬度
    private EditText degreeEt1, minuteEt1, secondsEt1;
    private EditText degreeEt2, minuteEt2, secondsEt2;

    //围捕渔船经纬度
    private ImageView jingDuImg2, weiDuImg2;
    private EditText degreeEtNow, minuteEtNow, secondsEtNow;
    private EditText degreeEtsNow, minuteEtsNow, secondsEtsNow;

    //转载渔船经纬度
    private ImageView ZZjingDuImg, ZZWeiDuImg;
    private EditText degreeEtThree, minuteEtThree, secondsEtThree;
    private EditText degreeEtsThree, minuteEtsThree, secondsEtsThree;

    private int jingDuPosition, weiDuPosition;
    private int jingDuPosition1, weiDuPosition1;
    private int jingDuPosition2, weiDuPosition2;
    private Button submitLogBtn, voyageBtn; //提交记录
    private TextView shipNameTv, timeZone, shipNameTv_2, timeZone_2, shipNameTv_two, timeZone_two;
    private EditText waterDegreeEt, waterDepthEt, canSeeEt, fengXiangEt, fengSuEt, langXiangEt, langHeightEt, qiDegreeEt, liuXiangEt, liuSuEt;

    //转渔船专用
    private EditText jiaGongAdEt, chuanBoNumEt, jianyuZhuanEt, huanqiZhuanEt, damuZhuanEt, hunheZhuanEt, elseZhuanEt, notZhuanEt;

    private Spinner weiCatchSpinner, workTypeSp;

    private int ZZjingDuPosition, ZZweiDuPosition;

    private RecyclerView recordRecy;
    private RecyclerView netRecy; //网次选择器


    /**
     * 填充页面数据到实体类
     * @return 实体
     */
    private TunaSeineEntity setPageData(boolean isSullDeploia, TunaSeineEntity entity) {
        // The work type is read from shared preferences, not from the spinner. It picks both the
        // switch branch below and which text views supply the voyage number.
        int workType = SPUtils.getInstance().getInt("workTypePosition_5");
        LogUtils.e(workType);

        entity.setUid(uid);
        entity.setShipId(shipId);
        // The stored log type is the saved spinner index plus one, so the first entry is saved as
        // 1.
        entity.setLogType(SPUtils.getInstance("logType").getInt("logTypePosition") + 1); //航次类型
        entity.setWorkType(workType);//作业类型
        entity.setShipName(SPUtils.getInstance().getString("shipName"));   //船名
        entity.setTimeZone(timezone); //时区
        entity.setT(isSullDeploia); //标记
        // recordPosition is saved as decimal text, and the draft reload reads it back with
        // Integer.parseInt.
        entity.setRecordPosition(recordPosition + "");  //操作员
        entity.setRecordList(new Gson().toJson(recordEntities));
        //操作员名字记录到数据库
        entity.setRecordStr(recordEntities.get(recordPosition).reCordStr);
        // netMessageList must hold at least one entry. Its first entry's date is saved for every
        // work type.
        entity.setXiaGouDate(netMessageList.get(0).getXiaGouDate());

        // Only workType 0 saves voyageId, the net/time list, the selected net and the sea and
        // weather fields. The other branches leave those fields of a reused entity unchanged.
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
                // The net position is saved 1-based. For example, a selected index of 2 is saved
                // as "3".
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
            // Every work type other than 0 and 17 is saved here, using voyageTv2.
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

        // Fills the header views first. initPageData may later overwrite the ship name and time
        // zone from the loaded entity.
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
            // In edit mode the operator list shrinks to the single stored operator, marked
            // selected, so recordPosition must be reset to 0 to match.
            recordEntities.clear();
            RecordEntity recordEntity = new RecordEntity(recordStr, true);
            recordEntities.add(recordEntity);
            recordAdapter = new RecordAdapter(R.layout.record_adapter_layout, recordEntities);
            recordRecy.setAdapter(recordAdapter);
            recordPosition = 0;

            // A non-null getY() switches the screen to modify-submit, hides the voyage button and
            // takes the time zone from the record.
            if (tsEntity.getY() != null) {
                submitLogBtn.setText(R.string.modify_submit);
                voyageBtn.setVisibility(View.GONE);
                // This must run before initPageData, which writes timezone into the time zone
                // views. Otherwise those views would show the previous zone.
                timezone = tsEntity.getTimeZone();
                timeZonePosition = TimeZoneHashMap.timeZoneHashMap(timezone);

            }
            // The work type cannot be changed while an existing record is shown, because the
            // stored fields follow that type's branch.
            workTypeSp.setEnabled(false);

            initPageData(tsEntity);
        } else {
            workTypeSp.setEnabled(true);
            voyageBtn.setVisibility(View.VISIBLE);
            // The draft and prefill lookups are skipped when the caller passes isFirstComing=true.
            if (!getIntent().getBooleanExtra("isFirstComing", false)) {
                //最近一条暂存的数据
                QueryBuilder<TunaSeineEntity> query = tunaSeineEntityDao.queryBuilder()
                        .where(TunaSeineEntityDao.Properties.ShipId.eq(shipId))
                        .where(TunaSeineEntityDao.Properties.T.eq(false))
                        .orderDesc(TunaSeineEntityDao.Properties.Id)
                        .limit(1);


                // This is the newest unsubmitted draft (T == false) for this ship, chosen by
                // highest Id.
                List<TunaSeineEntity> list = query.list();
                if (list.size() > 0) {
                    temporaryDataEntity = list.get(0);
                    LogUtils.e(temporaryDataEntity.getWorkType());
                    // Only drafts of work type 0 restore the operator list and recordPosition. For
                    // other types the current operator list is kept.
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
                        // This throws if the stored position is not a decimal integer.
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
                    // With no draft, only the sea and weather fields and the catch type are copied
                    // from the newest submitted record (T == true) of this ship. Nets, times and
                    // positions stay empty.
                    List<TunaSeineEntity> list1 = query1.list();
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
        // The location strings have the form "<lon>,<lat>". Each half has the form
        // "hemisphere#degree#minute#second", for example "1#120#30#15". The split(",")[1] calls
        // throw if there is no comma. Mode 0 fills the set and haul views, mode 4 fills the
        // transfer views, and any other mode fills the encircling views.
        if (i == 0) {  //镶嵌航次
            String xiaGouLocation = netMessageEntity.getXiaGouLocation().split(",")[0];
            String xiaGouLocation1 = netMessageEntity.getXiaGouLocation().split(",")[1];

            String qiGouLocation = netMessageEntity.getQiGouLocation().split(",")[0];
            String qiGouLocation1 = netMessageEntity.getQiGouLocation().split(",")[1];

            //投网位置
            if (xiaGouLocation.length() >= 4) {
                // Each half needs four '#'-separated fields. String.split drops trailing empty
                // fields, so an empty field is written as "x" and turned back into empty text
                // below.
                String hemisphere = xiaGouLocation.split("#")[0];
                String degree = xiaGouLocation.split("#")[1];
                String minute = xiaGouLocation.split("#")[2];
                String second = xiaGouLocation.split("#")[3];

                degree = "x".equals(degree) ? "" : degree;
                minute = "x".equals(minute) ? "" : minute;
                second = "x".equals(second) ? "" : second;

                // Hemisphere "1" means east here (north for the latitude half). Any other value
                // falls back to west (south), and the position flag follows as 1 or 0.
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
                // The haul longitude fills the Et2 fields and the haul latitude fills the Et1
                // fields, which is the reverse of the numbering.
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

            // In transfer mode only the set location is read. The haul location is never parsed
            // here.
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
            // In encircling mode only the set location is read, into the "Now" views.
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
        // The stored work type is also used as the spinner index. setPageData takes its type from
        // shared preferences instead, so the two must agree.
        int workType = effectiveEntity.getWorkType();
        workTypeSp.setSelection(workType);
        // The old list is cleared and then replaced by a new list parsed from JSON. Anything still
        // holding the old list sees it empty.
        netMessageList.clear();
        netMessageList = new Gson().fromJson(effectiveEntity.getNetData(), new TypeToken<List<NetMessageEntity>>() {
        }.getType());
        switch (workType) {
            case 0: //镶嵌航次
                // The parsed entries are copied into the existing netTimeEntities list, which is
                // then given to a new adapter.
                if (netTimeEntities != null) {
                    netTimeEntities.clear();
                }
                List<NetTimeEntity> netTimeEntityList = new Gson().fromJson(effectiveEntity.getNetTimeList(), new TypeToken<List<NetTimeEntity>>() {
                }.getType());
                for (int i = 0; i < netTimeEntityList.size(); i++) {
                    NetTimeEntity netTimeEntity = new NetTimeEntity(netTimeEntityList.get(i).netTimes, netTimeEntityList.get(i).isSelected, netTimeEntityList.get(i).isCanDelete);
                    netTimeEntities.add(netTimeEntity);
                    LogUtils.e(new Gson().toJson(netTimeEntities));
                    // netListPosition becomes the index of the last entry marked selected. If none
                    // is selected, it keeps its previous value.
                    if (netTimeEntityList.get(i).isSelected) {
                        netListPosition = i;
                    }
                }
                // netListPosition must also be a valid index into netMessageList. The net data
                // shown is the entry for the selected net.
                netTimeAdapter = new NetTimeAdapter(this, R.layout.net_time_adapter_layout, netTimeEntities);
                netRecy.setAdapter(netTimeAdapter);
                // The list scrolls to the selected net before clickNetTime runs, so the selection
                // is visible when it runs.
                netRecy.scrollToPosition(netListPosition);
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
                // Transfer and encircling records only use the first net entry. The modes 4 and 1
                // passed here choose the matching views.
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



}
