package com.norrofen.hifish.found.ui.activity.norrofen;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norrofen.hifish.R;
import com.norrofen.hifish.contacts.widget.CommonDialog;
import com.norrofen.hifish.db.VoyageNumEntityDao;
import com.norrofen.hifish.found.adapter.NorroFenAdapter.NetTimeAdapter;
import com.norrofen.hifish.found.adapter.NorroFenAdapter.VoyageAdapter;
import com.norrofen.hifish.found.contract.NorroFenContract.SubmitLogContract;
import com.norrofen.hifish.found.entity.norroFen.CalDayEntity;
import com.norrofen.hifish.found.entity.norroFen.CatchVO;
import com.norrofen.hifish.found.entity.norroFen.DisCardFishEntity;
import com.norrofen.hifish.found.entity.norroFen.DiscardVO;
import com.norrofen.hifish.found.entity.norroFen.FishEntity;
import com.norrofen.hifish.found.entity.norroFen.NetMessageEntity;
import com.norrofen.hifish.found.entity.norroFen.NetTimeEntity;
import com.norrofen.hifish.found.entity.norroFen.TunaSeineEntity;
import com.norrofen.hifish.found.entity.norroFen.VoyageEntity;
import com.norrofen.hifish.found.entity.norroFen.VoyageNumEntity;
import com.norrofen.hifish.found.presenter.NorroFenPresenter.SubmitLogPresenter;
import com.norrofen.hifish.found.utils.ChangeTimeZone;
import com.norrofen.hifish.found.utils.NumberChange;
import com.norrofen.hifish.found.view.AddDeleteFishDialog;
import com.norrofen.hifish.found.view.AddFishDialog4;
import com.norrofen.hifish.found.view.CalendarPopWindow;
import com.norrofen.hifish.utils.DateChangeUtils;
import com.hao.base.base.mvp.BaseMvpActivity;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.wasabeef.recyclerview.adapters.SlideInLeftAnimationAdapter;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * Log screen with up to eight nets, four date/hour groups, a transfer date and time, and catch and
 * discard lists. Each catch and discard row is kept in several parallel lists.
 */
public class TunaSeineActivity extends BaseMvpActivity<SubmitLogContract.ISubmitLogModel, SubmitLogContract.SubmitLogPresenter> implements SubmitLogContract.ISubmitLogView,View.OnClickListener {
    private AddDeleteFishDialog disCatchdialog;
    private TextView zzOverTimeTv,zzOverHourTv;
    private ImageView ZZjingDuImg,ZZWeiDuImg;
    private int ZZjingDuPosition,ZZweiDuPosition;
    private Button voyageBtn,voyageBtn2,voyageBtn3;
    private TunaSeineEntity entity;
    private String shipId;
    private TextView voyageTv,voyageTv2,voyageTv3,
            hourTvThree,
            timeTvThree,
            hourTvTwo,
            timeTvTwo, hourTv1, timeTv1, hourTv2, timeTv2;
    private ArrayList<String> fishName;
    private ArrayList<NetMessageEntity> netMessageList;
    private ArrayList<HashMap<String,String>> hashMaps;
    private ArrayList<HashMap<String,String>> disHashMaps;
    private ArrayList<HashMap<String,String>> disHashMaps1;
    private ArrayList<HashMap<String,String>> hashMaps1;
    private HashMap<String,String> fishNameMap=new HashMap<>();
    private HashMap<String,String> fishUnitMap=new HashMap<>();
    private HashMap<String,String> discardReasonMap=new HashMap<>();
    private ArrayList<FishEntity> fishEntities;
    private ArrayList<CatchVO> fishCatchVos;
    private ArrayList<DiscardVO> fishDiscardVos;
    private ArrayList<DisCardFishEntity> disCardFishEntities;
    private RecyclerView netRecy;
    private NetTimeAdapter netTimeAdapter;
    private ArrayList<NetTimeEntity> netTimeEntities;
    private ImageView jingDuImg,weiDuImg,jingDuImg1,jingDuImg2,weiDuImg1,weiDuImg2;
    private CalendarPopWindow calendarPopWindow;
    private int jingDuPosition,weiDuPosition,jingDuPosition1,weiDuPosition1,jingDuPosition2,weiDuPosition2;
    private int netListPosition;
    private AddFishDialog4 dialog;
    private ArrayAdapter<String> disCardTypeAadapter;
    private int warnNum;
    private VoyageNumEntityDao voyageNumEntityDao;
    private List<VoyageEntity> voyageEntities;
    private PopupWindow popupwindow;
    private int timeZonePosition;
    private int LouWangStatus=0;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                // Saves the entered data when leaving with the back button.
                saveData();
                break;

            case R.id.ease_tv_three:
                // Each toggle returns the new state, which must be stored back so the next tap
                // continues from it.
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
                // The last argument tells showDate which field receives the picked day.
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
                // Saves the net being edited before its fields are cleared for the new one.
                saveNetData();
                // At most eight nets. The count is read before adding, so a tap with eight nets
                // present only shows the toast.
                if(netTimeEntities.size()<8){
                    // Clears the flags on every existing net so only the newly added one is
                    // selected and deletable.
                    for (int i = 0; i < netTimeEntities.size(); i++) {
                        if(netTimeEntities.get(i).isSelected){
                            netTimeEntities.get(i).isSelected=false;
                        }
                        if(netTimeEntities.get(i).isCanDelete){
                            netTimeEntities.get(i).isCanDelete=false;
                        }
                    }
                    // The label number is the count after adding, so the third net gets
                    // NumberChange(3).
                    String num = NumberChange.NumberChange(netTimeEntities.size()+1);
                    netTimeEntities.add(new NetTimeEntity("第" + num + "网次",true,true));
                    netTimeAdapter.notifyDataSetChanged();
                    netRecy.scrollToPosition(netTimeEntities.size()-1);
                    cleanData();
                    // The new net's data will be stored at the index equal to the current size of
                    // netMessageList, just past the nets already saved.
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
                // 100 marks the transfer time; the four groups use 0–3.
                showTime(100,zzOverTimeTv,zzOverHourTv);
                break;

            //  取当前时间和位置填入第一组，并查询航次号
            case R.id.pushstart_Btn:
                String time = SPUtils.getInstance().getString("time");
                if (!TextUtils.isEmpty(time)) {
                    // The argument is timeZonePosition minus 12: position 12 passes 0, position 20
                    // passes 8.
                    String cstTime = ChangeTimeZone.UTCToCST(time, timeZonePosition - 12);
                    LogUtils.e(cstTime);
                    if (!"".equals(cstTime)&&cstTime!=null){
                        // Expects date and hour separated by one space; the two parts go to the
                        // date and hour views.
                        String times[] = cstTime.split(" ");
                        timeTv1.setText(times[0]);
                        hourTv1.setText(times[1]);
                    }
                }
                // Runs even when no time is stored, so the voyage lookup below then uses whatever
                // the first group already shows.
                getLocationFromCore(0,timeTv1,hourTv1);
                queryVoyageNum(timeTv1.getText().toString(),hourTv1.getText().toString(),1);
                break;

            //  取当前时间和位置填入第二组
            case R.id.pullover_Btn:
                // Same as the start button, but it fills the second group and does not look up a
                // voyage.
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
                // While LouWangStatus is 1 no catch can be added. return ends onClick just as
                // break would, since nothing follows the switch.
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
                        // Created before the warning so the same object is filled once the entry
                        // is finally confirmed.
                        CatchVO fishCatchVo=new CatchVO();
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

                            // Cancelling at any of the warnings closes both dialogs and drops the
                            // entry.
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
                                    // warnNum is set to 1 when the warning opens and grows by one
                                    // per confirmation. The catch is added only on the third
                                    // confirmation (1→2→3→4); the first two show the same warning
                                    // again.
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
                // While LouWangStatus is 1 no discard can be added either.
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
                        // An empty count returns without closing the dialog, so the entry can
                        // still be corrected.
                        if ("".equals(disCardNum) || disCardNum == null) {
                            return;
                        }
                        // The placeholder reason is stored as an empty reason.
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
                        discardVO.code=fishNameMap.get(disCardType);
                        // disHashMaps, disHashMaps1, disCardFishEntities and fishDiscardVos grow
                        // together, one entry per discard row.
                        disHashMaps.add(hashMap);

                        discardVO.species=disCardSpecies;
                        disHashMaps1.add(unitMap);
                        unitMap=disHashMaps1.get(disHashMaps1.size()-1);
                        discardVO.unit=unitMap.get(unit);
                        // The "other" reason maps to code 4. Any other reason is looked up by its
                        // text, and one not found leaves reason unset.
                        if (whyDisCard.equals(getString(R.string.otherreason))){
                            discardVO.reason="4";
                        }else {
                            for (Map.Entry<String, String> reasonEntry : discardReasonMap.entrySet()) {
                                if (reasonEntry.getKey().equals(whyDisCard)) {
                                    discardVO.reason = reasonEntry.getValue();
                                }
                            }
                        }

                        // Throws NumberFormatException when the count is not an integer.
                        discardVO.discardNo=Integer.parseInt(disCardNum);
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
                // Saves the current net before leaving so its input is kept.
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
        // position is the last argument given to CalendarPopWindow. 0 is the transfer date, and
        // 1–4 are the four date/hour groups, which then open the matching hour picker.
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
        // Dismisses the most recently created calendar, which is the one that posted this event.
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
        fishCatchVo.code=fishNameMap.get(fishName);
        // hashMaps, hashMaps1, fishCatchVos and fishEntities each grow by one here, so index i in
        // each refers to the same catch row.
        hashMaps.add(standardMap);
        fishCatchVo.species=fishWeight;
        hashMaps1.add(unitMap);
        // The unit code is looked up by the unit's display name in the map just added; a name not
        // in it leaves unit null.
        fishUnitMap=hashMaps1.get(hashMaps1.size()-1);
        fishCatchVo.unit=fishUnitMap.get(fishUnit);
        // Throws NumberFormatException when the amount is empty or not an integer.
        fishCatchVo.retNo= Integer.parseInt(fishAmount);
        fishCatchVos.add(fishCatchVo);
        fishEntities.add(fishEntity);
        hideKeyboard(view.getWindowToken());
        dialog.dismiss();
        initRecyView();
    }
    //  查询航次号
    private void queryVoyageNum(String time, String tv, int position) {
        // Removes '-' and ':' and joins date and hour into one digit string. BeginDate and
        // OverDate are compared to it as text, so the order holds only when both sides use the
        // same fixed-width digits.
        String s = time.replace("-", "") + tv.replace(":", "");
        QueryBuilder<VoyageNumEntity> voyageNumEntityQueryBuilder = voyageNumEntityDao.queryBuilder();
        // Chained conditions are ANDed. This selects voyages of this ship that began at or before
        // s and either end at or after s or have no end date.
        voyageNumEntityQueryBuilder.where(VoyageNumEntityDao.Properties.ShipId.eq(shipId),VoyageNumEntityDao.Properties.BeginDate.le(s));
        voyageNumEntityQueryBuilder.whereOr(VoyageNumEntityDao.Properties.OverDate.ge(s),VoyageNumEntityDao.Properties.OverDate.isNull());
        // Descending by voyage, so the first row is the highest matching voyage.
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
            // With no match the field shows the voyage_num string instead of keeping the previous
            // voyage.
            if (position==1){
                voyageTv.setText(getString(R.string.voyage_num));
            }else if (position==2){
                voyageTv2.setText(getString(R.string.voyage_num));
            }else if (position==3){
                voyageTv3.setText(getString(R.string.voyage_num));
            }
        }
    }
    private void initmPopupWindowView(int width,int height, final int position1) {
        // 获取自定义布局文件popview_item6.xml的视图
        LayoutInflater inflater = getLayoutInflater();
        View customView = inflater.inflate(R.layout.popview_item6, null, false);
        // 创建PopupWindow实例,宽度和高度
        popupwindow = new PopupWindow(customView, width, height);
        // 设置动画效果
        popupwindow.setAnimationStyle(R.style.popmenu_animation);
        // On older Android versions a background drawable is needed for setOutsideTouchable to
        // close the window on touches outside it.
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
                // Returning false lets the touch still reach the list items.
                return false;
            }
        });
        RecyclerView recyclerView = customView.findViewById(R.id.recycler_view);
        // Popup 1 reads the first group, 2 reads timeTvTwo and 3 reads timeTvThree. Any other
        // value leaves time empty.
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

}
