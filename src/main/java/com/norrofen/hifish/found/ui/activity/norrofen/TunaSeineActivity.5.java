package com.norrofen.hifish.found.ui.activity.norrofen;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import com.norrofen.hifish.R;
import com.norrofen.hifish.db.TunaSeineEntityDao;
import com.norrofen.hifish.found.adapter.NorroFenAdapter.ShipCangAdapter;
import com.norrofen.hifish.found.contract.NorroFenContract.SubmitLogContract;
import com.norrofen.hifish.found.entity.norroFen.CatchVO;
import com.norrofen.hifish.found.entity.norroFen.DisCardFishEntity;
import com.norrofen.hifish.found.entity.norroFen.DiscardVO;
import com.norrofen.hifish.found.entity.norroFen.FishEntity;
import com.norrofen.hifish.found.entity.norroFen.NetMessageEntity;
import com.norrofen.hifish.found.entity.norroFen.ShipCangEntity;
import com.norrofen.hifish.found.entity.norroFen.TunaSeineEntity;
import com.norrofen.hifish.found.presenter.NorroFenPresenter.SubmitLogPresenter;
import com.norrofen.hifish.found.utils.ChangeTimeZone;
import com.norrofen.hifish.utils.DateChangeUtils;
import com.hao.base.base.mvp.BaseMvpActivity;
import java.util.ArrayList;
import java.util.HashMap;

public class TunaSeineActivity extends BaseMvpActivity<SubmitLogContract.ISubmitLogModel, SubmitLogContract.SubmitLogPresenter> implements SubmitLogContract.ISubmitLogView, View.OnClickListener {


    private ImageView jingDuImg;
    private EditText degreeEts;
    private EditText minuteEts;
    private EditText secondsEts;
    private ImageView weiDuImg;
    private EditText degreeEt;
    private EditText minuteEt;
    private EditText secondsEt;
    private TextView timeTv1;
    private TextView hourTv1;
    private TextView timeTv2;
    private TextView hourTv2;
    private ImageView jingDuImg1;
    private EditText degreeEt2;
    private EditText minuteEt2;
    private EditText secondsEt2;
    private ImageView weiDuImg1;
    private EditText degreeEt1;
    private EditText minuteEt1;
    private EditText secondsEt1;
    private RadioGroup radioGroup;
    private RadioGroup yuhuoRadio;
    private Spinner weiCatchSpinner;
    private EditText beiZhuEt1;
    private Spinner shipCangSpinner;
    private RecyclerView shipCangRecy;
    private EditText beiZhuEt2;
    private TextView timeTvTwo;
    private TextView hourTvTwo;
    private EditText beiZhuEt3;
    private TextView timeTvThree;
    private TextView hourTvThree;
    private TextView zzOverTimeTv;
    private TextView zzOverHourTv;
    private EditText jianyuCatchNumEt;
    private EditText huangqi1CatchNumEt;
    private EditText huangqi2CatchNumEt;
    private EditText damu1CatchNumEt;
    private EditText damu2CatchNumEt;


    private int btnNum;
    private ShipCangAdapter shipCangAdapter;
    private ArrayList<ShipCangEntity> shipCangEntities;

    private HashMap<String, String> fishWeightMap = new HashMap<>();
    private HashMap<String, String> fishUnitMap = new HashMap<>();
    private ArrayList<HashMap<String, String>> disHashMaps;
    private ArrayList<FishEntity> fishEntities;
    private ArrayList<CatchVO> fishCatchVos;
    private ArrayList<DiscardVO> fishDiscardVos;
    private ArrayList<DisCardFishEntity> disCardFishEntities;
    private ArrayList<HashMap<String, String>> disHashMaps1;

    private ArrayList<TunaSeineEntity> highSeaList;
    private TunaSeineEntityDao tunaSeineEntityDao;
    private TunaSeineEntity temporaryDataEntity;
    private TunaSeineEntity tsEntity;

    private int jingDuPosition;
    private int weiDuPosition;
    private int jingDuPosition1;
    private int weiDuPosition1;
    private int timeZonePosition;


    private void initNetData(NetMessageEntity netMessageEntity, int type) {

        initLocation(netMessageEntity, type);

        initDateTime(netMessageEntity, type);

        // Type 0 fills the full form, type 4 fills the third group, and any other type fills only
        // the second remark and date.
        if (type == 0) {
            queryList(netMessageEntity);
            queryDeleteList(netMessageEntity);

            beiZhuEt1.setText(netMessageEntity.getRemark());
            // The stored type is used directly as a spinner index, so it must be within the
            // spinner's range.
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
            // Only "Y", "N" and "U" are mapped. Any other value, including null, leaves the
            // current selection unchanged.
            String yuhuoradioStatus = netMessageEntity.getYuhuoradioStatus();
            if ("Y".equals(yuhuoradioStatus)) {
                yuhuoRadio.check(R.id.yuhuo_radio_btn1);
            } else if ("N".equals(yuhuoradioStatus)) {
                yuhuoRadio.check(R.id.yuhuo_radio_btn2);
            } else if ("U".equals(yuhuoradioStatus)) {
                yuhuoRadio.check(R.id.yuhuo_radio_btn3);
            }

            // Cleared first so holds from a previous record do not remain. A fresh adapter is then
            // bound to the list.
            shipCangEntities.clear();
            String fishCang = netMessageEntity.getFishCang();
            // fishCang must not be null. An empty string adds no holds, and "a,b," gives two holds
            // because split drops trailing empty pieces.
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

    private void cleanData() {
        // Each hemisphere image must stay in step with its position field. East goes with 1 and
        // south goes with 0.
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
        // This runs after the first date and time labels are reset, so it reads their placeholder
        // text and sets btnNum to 0.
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

        // The backing lists and maps are emptied before the views are rebuilt, so no earlier rows
        // show through.
        fishEntities.clear();
        fishCatchVos.clear();
        fishUnitMap.clear();
        fishWeightMap.clear();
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
            // Each label falls back to its placeholder string when the conversion returns null.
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
        for (int i = 0; i < highSeaList.size(); i++) {
            // Returns true as soon as any single entry has a non-null status. An empty list gives
            // false.
            if (highSeaList.get(i).getStatus() != null) {
                return true;
            }
        }
        return false;
    }


    private void saveData() {
        // A draft is stored only when no existing entity is being edited and no entry has a
        // status. In every case the screen still finishes.
        if (tsEntity == null) {
            if (!isAllSubmit()) {
                //保存相关网络数据
                saveNetData();

                // The same draft object is reused, so repeated saves pass one entity to
                // insertOrReplace instead of a new one each time.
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
        // Saving runs after the default back handling.
        super.onBackPressed();
        saveData();
    }


    private void getLocationFromCore(int type, TextView dateTV, TextView hourTV) {
        // btnNum is set before the early return below, so it changes even when no location request
        // is sent.
        btnNum = type;
        String date = DateChangeUtils.changeDate2(dateTV.getText().toString() + " " + hourTV.getText().toString());
        // No location is requested when the combined date and time text does not yield a date.
        if (TextUtils.isEmpty(date)) {
            return;
        }

        // The position becomes an hour offset by subtracting 12, so position 0 gives -12, position
        // 12 gives 0 and position 20 gives +8.
        String newDate = ChangeTimeZone.CSTToUTC(date, timeZonePosition - 12);
        String trueDate = DateChangeUtils.changeDate2(newDate);
        presenter.getLocation(trueDate);
    }


    /**
     * Unlike the overload above, this sends the date exactly as given, with no time zone shift.
     */
    private void getLocationFromCore(int type, String date) {
        btnNum = type;
        presenter.getLocation(date);
    }


}
