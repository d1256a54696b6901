package com.norrofen.hifish.found.ui.activity.norrofen;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norrofen.hifish.R;
import com.norrofen.hifish.contacts.widget.CommonDialog;
import com.norrofen.hifish.found.adapter.NorroFenAdapter.NetTimeAdapter;
import com.norrofen.hifish.found.adapter.NorroFenAdapter.RecordAdapter;
import com.norrofen.hifish.found.contract.NorroFenContract.SubmitLogContract;
import com.norrofen.hifish.found.entity.norroFen.CatchVO;
import com.norrofen.hifish.found.entity.norroFen.DeleteNetEntity;
import com.norrofen.hifish.found.entity.norroFen.DisCardFishEntity;
import com.norrofen.hifish.found.entity.norroFen.DiscardVO;
import com.norrofen.hifish.found.entity.norroFen.FishEntity;
import com.norrofen.hifish.found.entity.norroFen.NetMessageEntity;
import com.norrofen.hifish.found.entity.norroFen.NetTimeEntity;
import com.norrofen.hifish.found.entity.norroFen.RecordEntity;
import com.norrofen.hifish.found.entity.norroFen.ShipCangEntity;
import com.norrofen.hifish.found.entity.norroFen.TunaSeineEntity;
import com.google.gson.Gson;
import com.hao.base.base.mvp.BaseMvpActivity;
import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class TunaSeineActivity extends BaseMvpActivity<SubmitLogContract.ISubmitLogModel, SubmitLogContract.SubmitLogPresenter> implements SubmitLogContract.ISubmitLogView,View.OnClickListener {

    private RecordAdapter recordAdapter;
    private ArrayList<RecordEntity> recordEntities;
    private ArrayList<NetTimeEntity> netTimeEntities;
    private RecyclerView recordRecy,netRecy;
    private NetTimeAdapter netTimeAdapter;
    private LinearLayoutManager linearLayoutManager4;
    private Button submitLogBtn;
    private EditText degreeEt,minuteEt,secondsEt,degreeEt1,minuteEt1,secondsEt1,degreeEt2,minuteEt2,secondsEt2,degreeEts,minuteEts,secondsEts,degreeEtThree,minuteEtThree,secondsEtThree,
            degreeEtsThree,minuteEtsThree,secondsEtsThree,degreeEtNow,minuteEtNow,secondsEtNow,degreeEtsNow,minuteEtsNow,secondsEtsNow;
    private EditText beiZhuEt1,beiZhuEt2,beiZhuEt3;
    private TextView timeTv1,hourTv1,timeTv2,hourTv2,timeTvTwo,hourTvTwo,timeTvThree,hourTvThree,zzOverTimeTv,zzOverHourTv;
    private RadioGroup radioGroup;
    private String yuhuoRadioStatus = "N";
    private Spinner weiCatchSpinner;
    private EditText jianyuCatchNumEt,huangqi1CatchNumEt,huangqi2CatchNumEt,damu1CatchNumEt,damu2CatchNumEt;
    private int recordPosition,jingDuPosition,weiDuPosition,ZZjingDuPosition,ZZweiDuPosition,jingDuPosition1,weiDuPosition1,jingDuPosition2,weiDuPosition2;
    /**
     * Zero-based index of the selected net tab. saveNetData uses it to decide where the form is
     * stored.
     */
    private int netListPosition;
    /**
     * Only 0 and 1 are assigned here, by the radio group. saveNetData copies the value into the
     * net entity.
     */
    private int LouWangStatus = 0;

    private TunaSeineEntity entity;
    private ArrayList<ShipCangEntity> shipCangEntities;
    private ArrayList<TunaSeineEntity> highSeaList;
    private ArrayList<NetMessageEntity> netMessageList;
    private Gson gson;
    private ArrayList<FishEntity> fishEntities;
    private ArrayList<HashMap<String, String>> hashMaps;
    private ArrayList<HashMap<String, String>> hashMaps1;
    private ArrayList<HashMap<String, String>> disHashMaps;
    private ArrayList<HashMap<String, String>> disHashMaps1;
    private ArrayList<DisCardFishEntity> disCardFishEntities;
    private ArrayList<CatchVO> fishCatchVos;
    private ArrayList<DiscardVO> fishDiscardVos;

    /**
     * radio_btn1 sets LouWangStatus to 1, then clears and locks the five catch fields. radio_btn2
     * sets it back to 0 and unlocks them, but text that was cleared is not restored.
     */
    private void setRadioGroup(){
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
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
        // Adds the first net tab on every call, so this method must run only once per list.
        netTimeEntities.add(new NetTimeEntity("第一网次",true,false));
        linearLayoutManager4 = new LinearLayoutManager(this);
        // The net tabs scroll horizontally.
        linearLayoutManager4.setOrientation(LinearLayoutManager.HORIZONTAL);//设置 recyclerview 布局方式为横向布局
        netRecy.setLayoutManager(linearLayoutManager4);
        netTimeAdapter = new NetTimeAdapter(this, R.layout.net_time_adapter_layout, netTimeEntities);
        netRecy.setAdapter(netTimeAdapter);
    }

    private void setRecordAdapter(){
        // The span count equals the record count, so all records sit in one row. recordEntities
        // must not be empty, because GridLayoutManager rejects a span count below 1.
        recordRecy.setLayoutManager(new GridLayoutManager(this, recordEntities.size()));
        recordAdapter = new RecordAdapter(R.layout.record_adapter_layout, recordEntities);
        recordRecy.setAdapter(recordAdapter);
        // The first record starts as the current one. saveHighData writes to this index.
        recordPosition = 0;
    }

    private void clickNetTime(){
        netTimeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Saves the form before netListPosition changes, so the edits go to the tab being
                // left, not the tab being opened.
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

                // Fills the form from a saved entry when one exists. Otherwise the form is cleared
                // for a net that has no data yet.
                if (netMessageList.size()>position){
                    NetMessageEntity messageEntity = netMessageList.get(position);
                    initNetData(messageEntity,0);
                }else {
                    cleanData();
                }
            }
        });

        netTimeAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                CommonDialog commonDialog = new CommonDialog(TunaSeineActivity.this);
                commonDialog.setContent(getString(R.string.confirmdeletion));
                commonDialog.setOnEnsureClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Before the delete event is posted, the current form is saved into the
                        // last tab's slot, or appended if that slot does not exist yet. The event
                        // carries the tapped position, not netListPosition.
                        netListPosition = netTimeEntities.size()-1;
                        saveNetData();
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
                // Saves the form under the old recordPosition before it is replaced by the tapped
                // position.
                saveHighData();
                // A position past the end of highSeaList is a record not yet saved, so submitting
                // stays enabled.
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

                // Loads the form only for a saved record. For a new record, the form keeps
                // whatever was last shown.
                if (highSeaList.size()>position){
                    TunaSeineEntity seineEntity = highSeaList.get(position);
                    initPageData(seineEntity);
                }
            }
        });
    }

    /**
     * Stores the form into netMessageList, and the layout used depends on the saved
     * "workTypePosition_5" value. Value 0 keeps one entry per net tab, indexed by netListPosition.
     * Value 17 and every other value replace the whole list with a single entry.
     */
    private void saveNetData(){
        int page = SPUtils.getInstance().getInt("workTypePosition_5");
        if (page == 0){
            NetMessageEntity netMessageEntity = new NetMessageEntity();
            //下网坐标
            String degree = degreeEt.getText().toString();
                // An empty field becomes "x" so each "#"-joined point always has four parts. For
                // example, jingDuPosition 0 with degree "120", minute "" and seconds "30" gives
                // "0#120#x#30".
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

            // netListPosition is zero-based, and the stored net number is one-based. For example,
            // the first tab is saved as "1".
            netMessageEntity.setNetPosition((netListPosition+1)+"");
            // The date text has its "-" removed and the hour text has its ":" removed, and the two
            // are joined. For example, an hour of "08:30" contributes "0830".
            netMessageEntity.setXiaGouDate(timeTv1.getText().toString().replace("-","")+hourTv1.getText().toString().replace(":",""));
            String xiagouPoint1 = jingDuPosition+"#"+degree+"#"+minute+"#"+seconds;
            String xiagouPoint2 = weiDuPosition+"#"+degrees+"#"+minutes+"#"+secondss;
            netMessageEntity.setXiaGouLocation(xiagouPoint1+","+xiagouPoint2);
            netMessageEntity.setQiGouDate(timeTv2.getText().toString().replace("-","")+hourTv2.getText().toString().replace(":",""));
            String qigouPoint1 = jingDuPosition1+"#"+degree1+"#"+minute1+"#"+seconds3;
            String qigouPoint2 = weiDuPosition1+"#"+degrees2+"#"+minutes3+"#"+secondss3;
            netMessageEntity.setQiGouLocation(qigouPoint1+","+qigouPoint2);
            String shipcang = "";
            for (int i = 0;i<shipCangEntities.size();i++){
                shipcang += ","+shipCangEntities.get(i).shipCangName;
            }
            // Each name is prepended with a comma, so the first character is dropped. For example,
            // names A and B build ",A,B", which becomes "A,B". An empty list gives "".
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
            // The catch and discard lists and maps are stored as JSON strings inside the entity,
            // not as objects.
            Gson gson = new Gson();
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
            // An existing slot is overwritten. Otherwise the entry is appended, so it lands at
            // index size() even when netListPosition is larger.
            if (netMessageList.size()>netListPosition) {
                netMessageList.set(netListPosition,netMessageEntity);
            }else {
                netMessageList.add(netMessageEntity);
            }
        }else if (page == 17) {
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

            // This mode keeps only one net, so any earlier entries are dropped.
            if (netMessageList != null) {
                netMessageList.clear();
            } else {
                netMessageList = new ArrayList<>();
            }
            netMessageList.add(netMessageEntity);
        }else {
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

            // This mode keeps only one net, so any earlier entries are dropped.
            if (netMessageList != null) {
                netMessageList.clear();
            } else {
                netMessageList = new ArrayList<>();
            }
            netMessageList.add(netMessageEntity);
        }

        LogUtils.e(new Gson().toJson(netMessageList));
    }

    /**
     * Saves the net data first, then builds a record from the page with setPageData and places it
     * at recordPosition.
     */
    private void saveHighData(){
        saveNetData();
        TunaSeineEntity seineEntity = new TunaSeineEntity();
        seineEntity = setPageData(false,seineEntity);

        if (highSeaList.size()>recordPosition){
            // A record with status "已发送" is never overwritten. Edits made to it on the page are
            // discarded here.
            if (highSeaList.get(recordPosition).getStatus() == null || !"已发送".equals(highSeaList.get(recordPosition).getStatus())){
                highSeaList.set(recordPosition,seineEntity);
            }
        }else {
            // Fills any gap up to recordPosition with the same entity instance. For example, with
            // size 1 and recordPosition 3, indices 1, 2 and 3 all refer to one object.
            for (int i = highSeaList.size();i<(recordPosition+1);i++){
                highSeaList.add(seineEntity);
            }
        }
    }
}
