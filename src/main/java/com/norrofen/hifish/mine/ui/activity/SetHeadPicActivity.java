/*
 * Lets the user pick one of a fixed set of head pictures and submit it. initData builds 60 entries
 * with ids "0" to "59" into a four-column grid, and tapping an item marks only that one selected
 * and turns the finish text white. Once something is picked, tapping finish sends the chosen id
 * under "p" and the stored token under "t" to the presenter's updHead. When the presenter reports
 * a result whose d is "0", the id is saved under "headPic" and posted on EventBus, and the screen
 * closes; the id is carried between these steps in the headPicId field.
 */
package com.norrofen.hifish.mine.ui.activity;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norrofen.hifish.R;
import com.norrofen.hifish.base.entity.ResultEntity;
import com.norrofen.hifish.mine.adapter.SelectHeadPicAdapter;
import com.norrofen.hifish.mine.contract.UpdateHeadPicContract;
import com.norrofen.hifish.mine.entity.SetHeadPicEntity;
import com.norrofen.hifish.mine.presenter.UpdateHeadPicPresenter;
import com.hao.base.base.mvp.BaseMvpActivity;
import com.hao.base.base.mvp.BasePresenter;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class SetHeadPicActivity extends BaseMvpActivity<UpdateHeadPicContract.IUpdateHeadPicModel, UpdateHeadPicContract.UpdateHeadPicPresenter> implements UpdateHeadPicContract.IUpdateHeadPicView, View.OnClickListener {
    private RecyclerView selectHeadPic;
    /**
     * Backing list of the grid adapter; the isSelected flags of its entries record which picture
     * is chosen, and both the click handler and the finish handler read them.
     */
    private ArrayList<SetHeadPicEntity> headPicEntities;
    private SelectHeadPicAdapter selectHeadPicAdapter;
    private LinearLayout setHeadpicLinear;
    private TextView finishUpdHeadTv;
    private View backBtn;
    /**
     * Becomes true on the first item tap and is never reset, since after any tap exactly one item
     * stays selected.
     */
    private boolean isHasSelected=false;
    /**
     * Written when finish is tapped and read again in onUpdateSuccess, so the saved and broadcast
     * id is the one chosen at submit time.
     */
    private String headPicId;


    @Override
    protected int bindLayoutId() {
        return R.layout.activity_set_head_pic;
    }

    @Override
    public boolean getIsFullScreen() {
        return false;
    }

    @Override
    protected void initView() {
        setHeadpicLinear = findViewById(R.id.setHeadPic_linearLayout);
        BarUtils.setStatusBarColor(SetHeadPicActivity.this,getResources().getColor(R.color.tabSelected),false);
        BarUtils.addMarginTopEqualStatusBarHeight(setHeadpicLinear);
        selectHeadPic = findViewById(R.id.selectHeadPic_recy);
        backBtn = findViewById(R.id.back_btn);
        finishUpdHeadTv = findViewById(R.id.finishUpdHead_tv);
    }

    @Override
    protected void initData() {
        super.initData();
        backBtn.setOnClickListener(this);
        headPicEntities = new ArrayList<>();
        // Ids run from "0" to "59" in list order, so each entry's id matches its position; the
        // entry at position 12 has id "12".
        headPicEntities.add(new SetHeadPicEntity("0",false));
        headPicEntities.add(new SetHeadPicEntity("1",false));
        headPicEntities.add(new SetHeadPicEntity("2",false));
        headPicEntities.add(new SetHeadPicEntity("3",false));
        headPicEntities.add(new SetHeadPicEntity("4",false));
        headPicEntities.add(new SetHeadPicEntity("5",false));
        headPicEntities.add(new SetHeadPicEntity("6",false));
        headPicEntities.add(new SetHeadPicEntity("7",false));
        headPicEntities.add(new SetHeadPicEntity("8",false));
        headPicEntities.add(new SetHeadPicEntity("9",false));
        headPicEntities.add(new SetHeadPicEntity("10",false));
        headPicEntities.add(new SetHeadPicEntity("11",false));
        headPicEntities.add(new SetHeadPicEntity("12",false));
        headPicEntities.add(new SetHeadPicEntity("13",false));
        headPicEntities.add(new SetHeadPicEntity("14",false));
        headPicEntities.add(new SetHeadPicEntity("15",false));
        headPicEntities.add(new SetHeadPicEntity("16",false));
        headPicEntities.add(new SetHeadPicEntity("17",false));
        headPicEntities.add(new SetHeadPicEntity("18",false));
        headPicEntities.add(new SetHeadPicEntity("19",false));
        headPicEntities.add(new SetHeadPicEntity("20",false));
        headPicEntities.add(new SetHeadPicEntity("21",false));
        headPicEntities.add(new SetHeadPicEntity("22",false));
        headPicEntities.add(new SetHeadPicEntity("23",false));
        headPicEntities.add(new SetHeadPicEntity("24",false));
        headPicEntities.add(new SetHeadPicEntity("25",false));
        headPicEntities.add(new SetHeadPicEntity("26",false));
        headPicEntities.add(new SetHeadPicEntity("27",false));
        headPicEntities.add(new SetHeadPicEntity("28",false));
        headPicEntities.add(new SetHeadPicEntity("29",false));
        headPicEntities.add(new SetHeadPicEntity("30",false));
        headPicEntities.add(new SetHeadPicEntity("31",false));
        headPicEntities.add(new SetHeadPicEntity("32",false));
        headPicEntities.add(new SetHeadPicEntity("33",false));
        headPicEntities.add(new SetHeadPicEntity("34",false));
        headPicEntities.add(new SetHeadPicEntity("35",false));
        headPicEntities.add(new SetHeadPicEntity("36",false));
        headPicEntities.add(new SetHeadPicEntity("37",false));
        headPicEntities.add(new SetHeadPicEntity("38",false));
        headPicEntities.add(new SetHeadPicEntity("39",false));
        headPicEntities.add(new SetHeadPicEntity("40",false));
        headPicEntities.add(new SetHeadPicEntity("41",false));
        headPicEntities.add(new SetHeadPicEntity("42",false));
        headPicEntities.add(new SetHeadPicEntity("43",false));
        headPicEntities.add(new SetHeadPicEntity("44",false));
        headPicEntities.add(new SetHeadPicEntity("45",false));
        headPicEntities.add(new SetHeadPicEntity("46",false));
        headPicEntities.add(new SetHeadPicEntity("47",false));
        headPicEntities.add(new SetHeadPicEntity("48",false));
        headPicEntities.add(new SetHeadPicEntity("49",false));
        headPicEntities.add(new SetHeadPicEntity("50",false));
        headPicEntities.add(new SetHeadPicEntity("51",false));
        headPicEntities.add(new SetHeadPicEntity("52",false));
        headPicEntities.add(new SetHeadPicEntity("53",false));
        headPicEntities.add(new SetHeadPicEntity("54",false));
        headPicEntities.add(new SetHeadPicEntity("55",false));
        headPicEntities.add(new SetHeadPicEntity("56",false));
        headPicEntities.add(new SetHeadPicEntity("57",false));
        headPicEntities.add(new SetHeadPicEntity("58",false));
        headPicEntities.add(new SetHeadPicEntity("59",false));
        // Four columns over 60 entries lay out as 15 rows.
        selectHeadPic.setLayoutManager(new GridLayoutManager(SetHeadPicActivity.this,4));
        selectHeadPicAdapter = new SelectHeadPicAdapter(R.layout.setheadpic_item_layout,headPicEntities,getBaseContext());
        selectHeadPic.setAdapter(selectHeadPicAdapter);
        selectHeadPicAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Enables submission and marks the finish text as active, whatever item was
                // tapped.
                isHasSelected = true;
                finishUpdHeadTv.setTextColor(getResources().getColor(R.color.white));
                // Walks the whole list so the previously chosen item is cleared; after tapping
                // position 5, only index 5 has isSelected true.
                for (int i=0;i<headPicEntities.size();i++){
                    if(i==position){
                        headPicEntities.get(position).isSelected=true;
                    }else {
                        headPicEntities.get(i).isSelected = false;
                    }
                }
                // Redraws every item because both the old and the new selection changed.
                selectHeadPicAdapter.notifyDataSetChanged();
            }
        });
        finishUpdHeadTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps on finish before any item is picked are ignored.
                if (isHasSelected){
                    HashMap<String,String> headMap = new HashMap<>();
                    // With single selection at most one entry matches, so "p" holds that entry's
                    // id; put overwrites the key, so if several were selected the last one would
                    // be sent.
                    for (int i=0;i<headPicEntities.size();i++){
                        if (headPicEntities.get(i).isSelected){
                            headPicId = headPicEntities.get(i).headPicId;
                            headMap.put("p",headPicId);
                        }
                    }
                    // The token is read from SPUtils at submit time.
                    headMap.put("t",SPUtils.getInstance().getString("token"));
                    presenter.updHead(headMap);
                }
            }
        });
    }

    @Override
    public BasePresenter initPresenter() {
        return new UpdateHeadPicPresenter();
    }

    @Override
    public void showProgressBar() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void onFailure(String error) {

    }

    @Override
    public void onUpdateSuccess(ResultEntity result) {
        // Only d equal to "0" counts as success; any other code leaves the screen open with no
        // message.
        if ("0".equals(result.d)){
            ToastUtils.showShort(getString(R.string.updatesuccess));
            // Stores the id locally before broadcasting it, so screens that react to the event and
            // read "headPic" see the new value.
            SPUtils.getInstance().put("headPic",headPicId);
            // Posts a new entity carrying the chosen id with isSelected false, so subscribers to
            // SetHeadPicEntity can refresh their picture.
            EventBus.getDefault().post(new SetHeadPicEntity(headPicId,false));
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back_btn:
                finish();
                break;
        }
    }
}
