package com.norrofen.hifish.found.ui.activity.norrofen;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.TextView;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norrofen.hifish.R;
import com.norrofen.hifish.db.UpdataFishEntityDao;
import com.norrofen.hifish.found.adapter.NorroFenAdapter.FishDiscardTypeAdapter;
import com.norrofen.hifish.found.adapter.NorroFenAdapter.FishTypeAdapter;
import com.norrofen.hifish.found.adapter.NorroFenAdapter.NetTimeAdapter;
import com.norrofen.hifish.found.adapter.NorroFenAdapter.ShipCangAdapter;
import com.norrofen.hifish.found.contract.NorroFenContract.SubmitLogContract;
import com.norrofen.hifish.found.entity.norroFen.CatchVO;
import com.norrofen.hifish.found.entity.norroFen.DeleteDiscardEntity;
import com.norrofen.hifish.found.entity.norroFen.DeleteFishEntity;
import com.norrofen.hifish.found.entity.norroFen.DeleteNetEntity;
import com.norrofen.hifish.found.entity.norroFen.DeleteShipCangEntity;
import com.norrofen.hifish.found.entity.norroFen.DisCardFishEntity;
import com.norrofen.hifish.found.entity.norroFen.DiscardVO;
import com.norrofen.hifish.found.entity.norroFen.FishEntity;
import com.norrofen.hifish.found.entity.norroFen.NetMessageEntity;
import com.norrofen.hifish.found.entity.norroFen.NetTimeEntity;
import com.norrofen.hifish.found.entity.norroFen.ShipCangEntity;
import com.norrofen.hifish.found.entity.norroFen.TunaSeineEntity;
import com.norrofen.hifish.found.utils.ChangeTimeZone;
import com.norrofen.hifish.found.view.AddDeleteFishDialog;
import com.norrofen.hifish.found.view.AddFishDialog4;
import com.norrofen.hifish.found.view.SubmitDialog;
import com.norrofen.hifish.found.widget.datepicker.TimePickerDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hao.base.base.mvp.BaseMvpActivity;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.wasabeef.recyclerview.adapters.SlideInLeftAnimationAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Screen for a tuna purse-seine log. For each net it keeps four lists aligned by index for catch
 * and for discards: display entities, submit VOs, spec maps and unit maps. Every edit or delete
 * must touch the same position in all four.
 */
public class TunaSeineActivity extends BaseMvpActivity<SubmitLogContract.ISubmitLogModel,SubmitLogContract.SubmitLogPresenter> implements SubmitLogContract.ISubmitLogView,View.OnClickListener{
    private ArrayAdapter<String> disCardTypeAadapter;//弃鱼种适配器

    private HashMap<String,String> fishNameMap=new HashMap<>();//填充以鱼名和简码对应的关系map
    private ArrayList<HashMap<String,String>> disHashMaps;//弃鱼规格退回
    private ArrayList<HashMap<String,String>> disHashMaps1;//弃鱼重量单位退回
    private HashMap<String,String>fishUnitMap=new HashMap<>();//单位名和简码对应的关系map
    private HashMap<String,String>discardReasonMap=new HashMap<>();//弃鱼原因和简码对应的关系map

    private UpdataFishEntityDao updataFishEntityDao;
    private ArrayList<FishEntity> fishEntities;//单次捕鱼的鱼信息
    private ArrayList<CatchVO>fishCatchVos;//填报提交的自定义鱼渔获

    private ArrayList<DisCardFishEntity> disCardFishEntities;//单次捕鱼的弃鱼信息
    private ArrayList<DiscardVO>fishDiscardVos;//填报提交的自定义鱼弃鱼

    private ArrayList<HashMap<String,String>> hashMaps;
    private ArrayList<HashMap<String,String>> hashMaps1;
    private TunaSeineEntity entity;
    private TunaSeineEntity tsEntity;
    private ArrayList<NetTimeEntity> netTimeEntities;
    private ArrayList<NetMessageEntity> netMessageList;
    private Gson gson;

    private String[] shipCangDataSore;
    private ShipCangAdapter shipCangAdapter;
    private ArrayList<ShipCangEntity> shipCangEntities;
    private AddFishDialog4 dialog;
    private AddDeleteFishDialog disCatchdialog;
    private SubmitDialog submitDialog;
    private TimePickerDialog timeDialog;
    /**
     * The stored time zone is an index shifted by 12, so the UTC offset is timeZonePosition - 12;
     * for example, 20 gives +8.
     */
    private int timeZonePosition;
    private ArrayList<String>fishName;

    private RecyclerView shipCangRecy;
    private RecyclerView fishRecy;
    private FishTypeAdapter fishTypeAdapter;

    private LinearLayoutManager linearLayoutManager;
    private LinearLayoutManager linearLayoutManager3;
    private RecyclerView fishDiscardRecy;
    private FishDiscardTypeAdapter fishDiscardTypeAdapter;
    private int netListPosition;
    private NetTimeAdapter netTimeAdapter;

    /**
     * number selects the follow-up after a time is picked. 100 only sets the text. 0, 2 and 3 also
     * run queryVoyageNum with types 1, 2 and 3. Any other value only runs the location lookup.
     */
    private void showTime(final int number,final TextView timeTv,final TextView hourTv){
        int hour = 12;
        int minute = 30;
        String hourText = hourTv.getText().toString();
        String voyTime = SPUtils.getInstance().getString("time");
        // While the hour view still shows the placeholder, the picker opens at the saved voyage
        // time in local time. If none is saved, it opens at 12:30.
        if(hourText.equals(getString(R.string.time))){
            if (!TextUtils.isEmpty(voyTime)) {
                String netStartTimeData = ChangeTimeZone.UTCToCST(voyTime, timeZonePosition - 12);
                // Expects "date HH:mm…" with a space before the time. A string without a space or
                // colon throws on the index, and a non-numeric part throws NumberFormatException.
                hour = Integer.parseInt(netStartTimeData.split(" ")[1].split(":")[0]);
                minute = Integer.parseInt(netStartTimeData.split(" ")[1].split(":")[1]);
            }

        }else {
            if (!TextUtils.isEmpty(hourText)) {
                // A value the user already picked is reopened as "HH:mm".
                hour = Integer.parseInt(hourText.split(":")[0]);
                minute = Integer.parseInt(hourText.split(":")[1]);
            }
        }
        timeDialog = new TimePickerDialog.Builder(this)
                .setOnTimeSelectedListener(new TimePickerDialog.OnTimeSelectedListener() {
                    @Override
                    public void onTimeSelected(int[] times) {
                        // Pads single digits, so 7:5 becomes "07:05"; 10 and above are left as
                        // they are.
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
        // Clears the old lists before they are replaced by the newly parsed ones, so rows from the
        // previous net are not mixed in. Gson returns null for a null or empty JSON string, and
        // the adapter then receives that null.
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
     * A new adapter is built on every call, so the listener always refers to the lists that were
     * just parsed.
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

                    // Only species still present in the local table may be edited. Stored names
                    // carry a "#" suffix, so the query matches "name#…".
                    List<?> updataEntityList = updataFishEntityDao.queryBuilder().where(UpdataFishEntityDao.Properties.FishName.like(disCardFish+"#"+"%")).list();
                    if (updataEntityList.size()>0){
                        disCatchdialog = new AddDeleteFishDialog(TunaSeineActivity.this,disCardTypeAadapter,fishName);
                        disCatchdialog.show();
                        disCatchdialog.setPage(entity);
                        disCatchdialog.setClickListener(new AddDeleteFishDialog.ClickListenerInterface() {
                            @Override
                            public void doConfirm(View view,String name, String number, String unit, String amount, String reason,
                                                  int reasonPossition,HashMap<String,String> standMap,HashMap<String,String> unitMap) {
                                // The visible row is updated directly, without notifying the
                                // adapter. A row scrolled off screen has no view here, and
                                // getViewByPosition returns null for it.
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
                                // this loop leaves discardType unset.
                                for (Map.Entry<String, String> a :
                                        fishNameMap.entrySet()) {
                                    String key=a.getKey();
                                    String value=a.getValue();
                                    if (key.equals(name)){
                                        fishCatchVo.discardType=value;
                                    }
                                }
                                // The row's spec and unit maps are replaced first, because the
                                // unit lookup below reads disHashMaps1 at this same position.
                                disHashMaps.set(position,standMap);
                                fishCatchVo.discardWeight=number;
                                disHashMaps1.set(position,unitMap);

                                for (Map.Entry<String, String> a :
                                        disHashMaps1.get(position).entrySet()) {
                                    String key=a.getKey();
                                    String value=a.getValue();
                                    if (key.equals(unit)){
                                        fishCatchVo.discardUnit=value;
                                    }
                                }
                                //填充弃鱼原因简码
                                if (reason.equals(getString(R.string.otherreason))){
                                    // The "other reason" text is sent as code "4" without a lookup
                                    // in discardReasonMap.
                                    fishCatchVo.discardReason="4";
                                }else {
                                    for (Map.Entry<String, String> a :
                                            discardReasonMap.entrySet()) {
                                        String key = a.getKey();
                                        String value = a.getValue();
                                        if (key.equals(reason)) {
                                            fishCatchVo.discardReason = value;
                                        }
                                    }
                                }

                                // An empty or non-numeric amount throws here. By then the row's
                                // views and maps have changed, but its entity and VO have not.
                                fishCatchVo.discardNum=Integer.parseInt(amount);
                                // The row is replaced with a new object rather than changed in
                                // place.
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
                    if (submitDialog!=null){
                        submitDialog = null;
                    }
                    submitDialog = new SubmitDialog(TunaSeineActivity.this,3);
                    submitDialog.show();
                    submitDialog.setClickListener(new SubmitDialog.ClickListenerInterface() {
                        @Override
                        public void doConfirm() {
                            // Deletion goes through EventBus. deleteDiscardFish removes the index
                            // from all four discard lists on the main thread.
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
            // Clears before replacing so that catch rows from the previously shown net do not
            // remain.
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
                    // Editing is allowed only while the species still exists locally as "name#…".
                    List<?> updataEntityList = updataFishEntityDao.queryBuilder().where(UpdataFishEntityDao.Properties.FishName.like(fish+"#"+"%")).list();
                    if (updataEntityList.size()>0){
                        dialog = new AddFishDialog4(TunaSeineActivity.this,fishName);
                        dialog.show();
                        dialog.setPage(fishEntities,position);
                        dialog.setClickListener(new AddFishDialog4.ClickListenerInterface() {
                            @Override
                            public void doConfirm(View view,String code, String number, String weight, String unit, String amount,HashMap<String, String> map, HashMap<String, String> map1) {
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
                                // from fishNameMap gives a null code.
                                fishCatchVo.code=fishNameMap.get(number);
                                // The dialog passes its maps in the reverse order: map1 is stored
                                // as the spec map and map as the unit map.
                                hashMaps.set(position,map1);
                                // The value shown in the weight column is what is submitted as
                                // species.
                                fishCatchVo.species=weight;
                                hashMaps1.set(position,map);
                                // fishUnitMap now points at this row's unit map, and the unit code
                                // is resolved from it. An unknown unit gives null.
                                fishUnitMap= hashMaps1.get(position);
                                fishCatchVo.unit=fishUnitMap.get(unit);
                                // An empty or non-numeric amount throws NumberFormatException
                                // after the views and maps above have already been changed.
                                fishCatchVo.retNo=Integer.parseInt(amount);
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
     * True when the compartment name at this index is already in the list, which prevents
     * duplicates. position must lie within shipCangDataSore.
     */
    private boolean checkShipCang(int position){
        for (int i=0;i< shipCangEntities.size();i++){
            if (shipCangEntities.get(i).shipCangName.equals(shipCangDataSore[position])){
                return true;

            }
        }
        return false;
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void deleteNet(DeleteNetEntity entity){
        // Only the index equal to entity.position matches, so one net and its message are removed
        // together, keeping both lists aligned.
        for (int i = 0; i< netTimeEntities.size(); i++){
            if (i==entity.position){
                netTimeEntities.remove(i);
                netMessageList.remove(i);
            }
        }
        // After a delete the last remaining net becomes the selected one. At least one net must
        // remain, or the lookups below use index -1.
        netListPosition=netTimeEntities.size()-1;
        // Only the last net can be deleted, and only while more than one remains.
        if (netMessageList.size()>1){
            netTimeEntities.get(netMessageList.size()-1).isCanDelete=true;
        }
        netTimeEntities.get(netMessageList.size()-1).isSelected = true;
        // Reloads the form from the newly selected net.
        initNetData(netMessageList.get(netListPosition),0);
        netTimeAdapter.notifyDataSetChanged();
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void deleteShipCang(DeleteShipCangEntity entity){
        for (int i = 0; i< shipCangEntities.size(); i++){
            if (i==entity.position){
                shipCangEntities.remove(i);
            }
        }
        shipCangAdapter.notifyDataSetChanged();
        // Each compartment cell takes 95 px, so 3 compartments give 285.
        int minimumWidth=shipCangEntities.size()*95;
        shipCangRecy.setMinimumWidth(minimumWidth);
    }
    /**
     * 以下代码为删除渔获
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void deleteFish(DeleteFishEntity entity){
        int position=entity.FishPosition;

        // The same index is removed from all four catch lists so that they stay aligned.
        fishCatchVos.remove(position);
        fishEntities.remove(position);
        hashMaps.remove(position);
        hashMaps1.remove(position);
        fishTypeAdapter.notifyDataSetChanged();
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void deleteDiscardFish(DeleteDiscardEntity entity){
        int position=entity.position;
        // The same index is removed from all four discard lists so that they stay aligned.
        fishDiscardVos.remove(position);
        disCardFishEntities.remove(position);
        disHashMaps1.remove(position);
        disHashMaps.remove(position);
        fishDiscardTypeAdapter.notifyDataSetChanged();
    }
    /**
     * Sticky, so an entity posted before this screen registered is still delivered on
     * registration.
     */
    @Subscribe(sticky = true,threadMode = ThreadMode.MAIN)
    public void getData(TunaSeineEntity entity){
        tsEntity=entity;
    }
}
