/*
 * Lets the user pick one of two sexes from a list and submit it to the server. initData builds the
 * two-entry list, shows it, and wires a tap handler that keeps one entry selected. onClick on the
 * finish text sends the chosen code and the stored token through the presenter. onSuccess then
 * saves the code, broadcasts it on EventBus and closes the screen. The sex field carries the code
 * from onClick to onSuccess, so onSuccess depends on a submission having set it first.
 */
package com.norrofen.hifish.mine.ui.activity;

import android.support.v7.widget.LinearLayoutManager;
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
import com.norrofen.hifish.mine.adapter.SexSelectedAdapter;
import com.norrofen.hifish.mine.contract.UpdateSexContract;
import com.norrofen.hifish.mine.entity.NotifySexEntity;
import com.norrofen.hifish.mine.entity.SexSelectedEntity;
import com.norrofen.hifish.mine.presenter.UpdateSexPresneter;
import com.hao.base.base.mvp.BaseMvpActivity;
import com.hao.base.base.mvp.BasePresenter;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class SetSexActivity extends BaseMvpActivity<UpdateSexContract.IUpdateSexModel, UpdateSexContract.UpdateSexPresneter> implements UpdateSexContract.IUpdateSexView, View.OnClickListener {

    private LinearLayout setSexLinear;
    private RecyclerView sexRecy;
    private ArrayList<SexSelectedEntity> sexSelectedEntities;
    private SexSelectedAdapter sexSelectedAdapter;
    private View backBtn;
    private TextView finishUpdSex;
    /**
     * Code of the submitted choice as a string, "1" or "0"; written in onClick and read back in
     * onSuccess.
     */
    private String sex;
    /**
     * Becomes true on the first tap of any row and is never reset; it gates submission in onClick.
     */
    private boolean isSelected;

    @Override
    protected int bindLayoutId() {
        return R.layout.activity_set_sex;
    }

    @Override
    protected void initView() {
        setSexLinear = (LinearLayout) findViewById(R.id.setSex_linear);
        // The status bar is colored first, then the root layout gets a top margin equal to the
        // status bar height so content sits below it.
        BarUtils.setStatusBarColor(this, getResources().getColor(R.color.tabSelected), false);
        BarUtils.addMarginTopEqualStatusBarHeight(setSexLinear);
        sexRecy = (RecyclerView) findViewById(R.id.sex_recy);
        backBtn = findViewById(R.id.back_btn);
        finishUpdSex = (TextView) findViewById(R.id.finishUpdSex_tv);

    }

    @Override
    protected void initData() {
        super.initData();

        sexSelectedEntities = new ArrayList<>();
        // Male carries code 1 and female code 0; these codes are what is sent as "g", stored under
        // "sex" and posted on EventBus.
        sexSelectedEntities.add(new SexSelectedEntity(getString(R.string.male), 1, false));
        sexSelectedEntities.add(new SexSelectedEntity(getString(R.string.female), 0, false));

        sexRecy.setLayoutManager(new LinearLayoutManager(this));
        sexSelectedAdapter = new SexSelectedAdapter(R.layout.sex_selected_item, sexSelectedEntities);
        sexRecy.setAdapter(sexSelectedAdapter);

        sexSelectedAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Any tap enables submission and turns the finish text white as the cue that it is
                // now active.
                isSelected = true;
                finishUpdSex.setTextColor(getResources().getColor(R.color.white));
                // Keeps exactly one entry selected: tapping position 1 after position 0 sets index
                // 0 to false and index 1 to true.
                for (int i = 0; i < sexSelectedEntities.size(); i++) {
                    if (i == position) {
                        sexSelectedEntities.get(position).isSelected = true;
                    } else {
                        sexSelectedEntities.get(i).isSelected = false;
                    }
                }
                // A full refresh is used because up to two rows change on each tap.
                sexSelectedAdapter.notifyDataSetChanged();
            }
        });
        backBtn.setOnClickListener(this);
        finishUpdSex.setOnClickListener(this);
    }

    @Override
    public boolean getIsFullScreen() {
        return false;
    }

    @Override
    public BasePresenter initPresenter() {
        return new UpdateSexPresneter();
    }

    @Override
    public void showProgressBar() {
    }

    @Override
    public void hideProgress() {
    }

    /**
     * Failures are ignored here, so the screen stays open with no message.
     */
    @Override
    public void onFailure(String msg) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.finishUpdSex_tv:
                if (isSelected) {
                    HashMap<String, String> updateSexParams = new HashMap<>();
                    // The tap handler leaves one entry selected, so this loop puts a single code
                    // under "g" and records it in sex.
                    for (int i = 0; i < sexSelectedEntities.size(); i++) {
                        if (sexSelectedEntities.get(i).isSelected) {
                            sex = sexSelectedEntities.get(i).sexNum + "";
                            updateSexParams.put("g", sex);
                        }
                    }
                    updateSexParams.put("t", SPUtils.getInstance().getString("token"));
                    presenter.updSex(updateSexParams);
                } else {
                    // With no tap yet, only a toast is shown and no request is made.
                    ToastUtils.showShort(getString(R.string.firstselectsex));
                }
                break;
        }
    }

    @Override
    public void onSuccess(ResultEntity model) {
        ToastUtils.showShort(getString(R.string.updatesuccess));
        // Saves and broadcasts the code kept from onClick so other screens can show the new value
        // before this one closes.
        SPUtils.getInstance().put("sex",sex);
        EventBus.getDefault().post(new NotifySexEntity(sex));
        finish();
    }
}
