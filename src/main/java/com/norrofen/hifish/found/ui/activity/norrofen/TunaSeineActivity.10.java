package com.norrofen.hifish.found.ui.activity.norrofen;

import android.os.IBinder;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.norrofen.hifish.R;
import com.norrofen.hifish.app.MyApplication;
import com.norrofen.hifish.base.constants.Constants;
import com.norrofen.hifish.base.utils.NumberUtil;
import com.norrofen.hifish.base.widget.LoadingDialog;
import com.norrofen.hifish.db.LogIndexTableDao;
import com.norrofen.hifish.db.TunaSeineEntityDao;
import com.norrofen.hifish.db.UpdataFishEntityDao;
import com.norrofen.hifish.found.contract.NorroFenContract.SubmitLogContract;
import com.norrofen.hifish.found.entity.norroFen.CatchVO;
import com.norrofen.hifish.found.entity.norroFen.DisCardFishEntity;
import com.norrofen.hifish.found.entity.norroFen.DiscardVO;
import com.norrofen.hifish.found.entity.norroFen.FishEntity;
import com.norrofen.hifish.found.entity.norroFen.LogIndexTable;
import com.norrofen.hifish.found.entity.norroFen.NetMessageEntity;
import com.norrofen.hifish.found.entity.norroFen.ShipCangEntity;
import com.norrofen.hifish.found.entity.norroFen.TunaSeineEntity;
import com.norrofen.hifish.found.entity.norroFen.UpdataFishEntity;
import com.norrofen.hifish.found.presenter.NorroFenPresenter.SubmitLogPresenter;
import com.norrofen.hifish.found.thread.SendNorroFenRunable;
import com.norrofen.hifish.utils.DateChangeUtils;
import com.hao.base.base.mvp.BaseMvpActivity;
import com.hao.base.base.mvp.BasePresenter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.greendao.query.QueryBuilder;

public class TunaSeineActivity extends BaseMvpActivity<SubmitLogContract.ISubmitLogModel, SubmitLogContract.SubmitLogPresenter> implements SubmitLogContract.ISubmitLogView, View.OnClickListener {



    private int btnNum;
    private int updateKeyPosition = 0;
    private LogIndexTableDao logIndexTableDao;
    private TunaSeineEntityDao tunaSeineEntityDao;
    private UpdataFishEntityDao updataFishEntityDao;
    private Integer logIndex;
    private LoadingDialog loadingDialog;
    private HashMap<String, String> countryMap;//国家和IP地址对应map
    private HashMap<String, Integer> countryMap2; //国家和Protocol对应map
    private String countryIp, uid, token;
    private HashMap<String, String> saveLogMap;
    private ExecutorService threadPool;
    private ArrayList<FishEntity> fishEntities;
    private TunaSeineEntity entity, tsEntity, recordTsEntity;
    private boolean timeLargeNow;//开始时间是否大于当前时间
    private ArrayList<String> fishName;
    private List<UpdataFishEntity> fishNameList; //渔获种类
    private String shipId;
    private TextView voyageTv;//补照一（渔捞日志）使用船期
    private TextView voyageTv2;//补照四（揖网海钓作业记录卡）使用船期
    private TextView voyageTv3;//补照5（延绳钓捕鱼记录卡）使用船期
    private ArrayList<ShipCangEntity> shipCangEntities;
    private ArrayList<DisCardFishEntity> disCardFishEntities;
    private HashMap<String, String> fishNameMap = new HashMap<>();//渔获种类和鱼ID对应map
    private HashMap<String, String> discardReasonMap = new HashMap<>();//弃鱼原因记录
    private HashMap<String, String> weiCatchMap = new HashMap<>();//渔获留底方式Map

    private ArrayList<NetMessageEntity> netMessageList;
    private ArrayList<DiscardVO> fishDiscardVos;
    private ArrayList<CatchVO> fishCatchVos;

    /**
     * Action codes: 0 saves and then resends pending records, 1 sends the current record as "未发送",
     * and 2 resends it. An empty country IP stops here with a toast, before anything is written to
     * the database.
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
            return;
        }
        switch (i){
            case 0://保存
                // The latest index row for this uid is found by highest Id. If the uid has no row
                // yet, case 0 neither saves nor sends anything.
                List<LogIndexTable> logIndexTables = logIndexTableDao.queryBuilder().where(LogIndexTableDao.Properties.Uid.eq(uid)).orderDesc(LogIndexTableDao.Properties.Id).limit(1).list();
                if (logIndexTables.size()>0){
                    logIndex = logIndexTables.get(0).getLogIndex();
                    // The next log index is the stored one plus one, for example 41 becomes 42. It
                    // is set on the entity and written back to the same row, so the following save
                    // continues from 42.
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
                            // The remaining count is lowered and persisted before the task is
                            // queued, so each later save sends the record once more. A record with
                            // SendNum 3 goes out on the next three saves, then drops out of the
                            // gt(0) filter.
                            recordTsEntity.setSendNum(recordTsEntity.getSendNum()-1);//发送一次则补发剩余次数-1
                            tunaSeineEntityDao.update(recordTsEntity);
                            // Each pending record is sent under its own log index, not the index
                            // of the record just saved.
                            threadPool.execute(new SendNorroFenRunable(entity.getLogType(),btnNum,countryIp,countryId,NumberUtil.transIntTo62(buLogIndex),token,saveLogMap));//发送记录到国家
                        }
                    }
                }
                break;
            case 1://提交未发送
                // -2 marks a submit of an unsent record and -1 marks a resend. The value is passed
                // to SendNorroFenRunable.
                btnNum = -2;
                entity.setStatus("未发送");
                Integer sendLogIndex = entity.getLogIndex();
                // The row is updated before the send task is queued, so the stored copy matches
                // what is sent.
                tunaSeineEntityDao.update(entity);
                threadPool.execute(new SendNorroFenRunable(entity.getLogType(),btnNum,countryIp,countryId,NumberUtil.transIntTo62(sendLogIndex),token,saveLogMap));//发送记录
                break;
            case 2://补发
                btnNum = -1;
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
        // 0 selects the longline log, 17 the longline record card, and any other value the
        // purse-seine card. Returns true when the form is invalid.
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

                // Only the first set is compared with the stored "time". If either value cannot be
                // parsed, timeLargeNow keeps its previous value.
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
                // The voyage check does not depend on j, so it has the same outcome on every pass.
                if (TextUtils.isEmpty(voyageTv.getText().toString()) || getString(R.string.voyage_num).equals(voyageTv.getText().toString())) {
                    ToastUtils.showLong(R.string.voyage_null);
                    return true;
                }
                // An "x" left in a coordinate string marks it as not filled in.
                if (xiaGou.contains("x") || qiGou.contains("x")) {
                    ToastUtils.showLong(getResources().getString(R.string.please_fillin_the_latitude_and_longitude));
                    return true;
                }
                // When LouWangStatus is 0, the set needs at least one catch entry: a fish list
                // other than "[]", or any of the five counts.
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
                // WeiCatchType 0 means no retention method was picked.
                if (wang == 0) {
                    ToastUtils.showLong(R.string.wangci_null);
                    return true;
                }
                // Placeholder label text still in a date means no time was chosen.
                if (startDateTime.contains("日期") || startDateTime.contains("时间") || startDateTime.contains("time") || startDateTime.contains("Date") ||
                        endDateTime.contains("日期") || endDateTime.contains("时间") || endDateTime.contains("time") || endDateTime.contains("Date")) {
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
            // Only the first set is checked, so netMessageList must not be empty here.
            if(netMessageList.get(0).getXiaGouLocation().contains("x")){
                ToastUtils.showLong(getResources().getString(R.string.please_fillin_the_latitude_and_longitude));
                return true;
            }
            String startDateTime = netMessageList.get(0).getXiaGouDate();
            String endDateTime = netMessageList.get(0).getQiGouDate();

            if(startDateTime.contains("日期") || startDateTime.contains("时间") || startDateTime.contains("time") || startDateTime.contains("Date") ||
                    endDateTime.contains("日期") || endDateTime.contains("时间") || endDateTime.contains("time") || endDateTime.contains("Date") ){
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

            // This card checks only the start time, not an end time.
            if(startDateTime.contains("日期") || startDateTime.contains("时间") || startDateTime.contains("time") || startDateTime.contains("Date")){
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
        // Keys: 1 gives fish names, 3 workTypes1, 5 cabins, 6 retention types, 7 discard reasons.
        // Returns null for key 1 when the ship has no fish rows, and for any other key.
        updataFishEntityDao  = MyApplication.getDaoInstant().getUpdataFishEntityDao();
        fishNameList = updataFishEntityDao.queryBuilder().where(UpdataFishEntityDao.Properties.ShipId.eq(shipId)).orderDesc(UpdataFishEntityDao.Properties.Time).list();
        if(workTypePosition ==1 ){
            if(fishNameList.size()>0){
                for(int i=0;i<fishNameList.size();i++){
                    // Only the part before "#" is shown and used as the map key. Rows are newest
                    // first, so for repeated names the oldest row's fishId is the one kept.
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
                // The label maps to its position as a string, so the third label maps to "2".
                weiCatchMap.put(catchTypes[m],m+"");
            }
            return  catchTypes;
        }else if(workTypePosition == 7){
            String[] disCardReason = getResources().getStringArray(R.array.disCardReasonTypes);
            for(int k=0;k<disCardReason.length;k++){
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
        // This toggles the hemisphere: 0 (west) switches to east and returns 1, and anything else
        // switches to west and returns 0.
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
        // Same toggle for latitude: 0 (south) switches to north and returns 1, and anything else
        // switches to south and returns 0.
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
            // While a view has focus, the result of hiding the keyboard is returned and
            // super.onTouchEvent is not called.
            return ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The sticky TunaSeineEntity is removed so the next subscriber does not receive this
        // record again.
        TunaSeineEntity stickyEvent = EventBus.getDefault().getStickyEvent(TunaSeineEntity.class);
        if (stickyEvent != null) {
            EventBus.getDefault().removeStickyEvent(stickyEvent);
        }
        if (tsEntity != null) {
            tsEntity = null;
        }
        // References and lists are released on stop, so they must be refilled before the next
        // submit.
        if (entity != null) {
            entity = null;
        }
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
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN is inspected, and every event still goes on to super.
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
        if(v != null && (v instanceof EditText)){
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0];
            int top = l[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            // The comparisons are strict, so a touch exactly on the EditText's edge counts as
            // outside and hides the keyboard.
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
        // The message is chosen only when the dialog is created. While an existing dialog is
        // reused, a change to updateKeyPosition does not change its text.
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
            // Clearing the field lets the next showProgressBar build a dialog with the current
            // message.
            loadingDialog = null;
        }
    }


}
