/*
 * Lets the user choose one or more job positions from a fixed list of seven and saves the chosen
 * codes to the server. initView finds the views. initData wires the clicks, calls initJob to show
 * the saved "job" value as readable names, then builds the list and adapter. Tapping a row toggles
 * its selection. The finish button joins the selected codes, posts them with the stored token
 * through NetService.modifyPosition, and on a "0" result stores the new code string under "job"
 * and runs initJob again to refresh the label.
 */
package com.norrofen.hifish.mine.ui.activity;

import android.annotation.SuppressLint;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norrofen.hifish.R;
import com.norrofen.hifish.base.constants.Constants;
import com.norrofen.hifish.base.entity.ResultEntity;
import com.norrofen.hifish.base.service.NetService;
import com.norrofen.hifish.base.widget.LoadingDialog;
import com.norrofen.hifish.mine.adapter.PositionAdapter;
import com.norrofen.hifish.mine.entity.PositionEntity;
import com.hao.base.base.mvp.BaseMvpActivity;
import com.hao.base.base.mvp.BasePresenter;
import com.hao.base.net.RetrofitUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;

public class ModifyPositionActivity extends BaseMvpActivity implements View.OnClickListener {
    private LinearLayout modifyLinner;
    private View backBtn;
    private RecyclerView modifyPositionRecy;
    /**
     * Seven fixed entries in display order, each with a display name, a numeric code string and a
     * selection flag. The adapter shares this list, so the flag toggles show once the adapter is
     * notified.
     */
    private ArrayList<PositionEntity> positionEntities;
    private PositionAdapter positionAdapter;
    /**
     * Null while no dialog is showing; hideProgress closes it and sets it back to null, so a
     * second hide does nothing.
     */
    private LoadingDialog loadingDialog;
    /**
     * The submit button; its text turns white on the first row tap.
     */
    private TextView finishUpdSex;
    private TextView tv;

    @Override
    protected void initView() {
        modifyLinner = findViewById(R.id.modify_linner);
        BarUtils.setStatusBarColor(this, getResources().getColor(R.color.tabSelected), false);
        BarUtils.addMarginTopEqualStatusBarHeight(modifyLinner);
        tv = findViewById(R.id.textview);
        modifyPositionRecy = findViewById(R.id.position_recy);
        backBtn = findViewById(R.id.back_btn);
        finishUpdSex = findViewById(R.id.finishUpdSex_tv);
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void initData() {
        super.initData();
        backBtn.setOnClickListener(this);
        finishUpdSex.setOnClickListener(this);
        // initJob only reads the saved preference and writes tv, so it can run before the list
        // exists. Every entry below starts unselected, so saved positions are not pre-ticked in
        // the list.
        initJob();
        positionEntities = new ArrayList<>();
        // Each code here must also appear in initJob's switch; a code that is missing there would
        // still be sent but would not be shown in the current-position label.
        positionEntities.add(new PositionEntity(getString(R.string.captain), "2", false));
        positionEntities.add(new PositionEntity(getString(R.string.chief_officer), "8", false));
        positionEntities.add(new PositionEntity(getString(R.string.big_tube), "9", false));
        positionEntities.add(new PositionEntity(getString(R.string.chief_engineer), "3", false));
        positionEntities.add(new PositionEntity(getString(R.string.second_officer), "10", false));
        positionEntities.add(new PositionEntity(getString(R.string.electrician), "11", false));
        positionEntities.add(new PositionEntity(getString(R.string.crew), "4", false));
        modifyPositionRecy.setLayoutManager(new LinearLayoutManager(this));
        positionAdapter = new PositionAdapter(R.layout.sex_selected_item, positionEntities);
        modifyPositionRecy.setAdapter(positionAdapter);
        positionAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Runs on every tap, including one that clears the last selection; the submit step
                // checks for an empty selection separately.
                finishUpdSex.setTextColor(getResources().getColor(R.color.white));
                // Multi-select: each tap flips only this row's flag, and notifyDataSetChanged
                // rebinds every row to show the change.
                positionEntities.get(position).isSelected = !positionEntities.get(position).isSelected;
                positionAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Turns the saved comma-separated codes into names for the label, skipping unknown codes. For
     * example, "2,4," maps to the captain and crew strings, joined with commas, and the trailing
     * comma is trimmed. If the saved value is empty or holds no known code, tv keeps its current
     * text.
     */
    private void initJob() {
        String job = SPUtils.getInstance().getString("job");
        if (!TextUtils.isEmpty(job)) {
            StringBuilder str = new StringBuilder();
            // String.split drops trailing empty strings, so the trailing comma that the submit
            // step saves adds no extra element.
            String[] split = job.split(",");
            for (String s : split) {
                switch (s) {
                    case "2":
                        str.append(getString(R.string.captain));
                        str.append(",");
                        break;
                    case "8":
                        str.append(getString(R.string.chief_officer));
                        str.append(",");
                        break;
                    case "9":
                        str.append(getString(R.string.big_tube));
                        str.append(",");
                        break;
                    case "3":
                        str.append(getString(R.string.chief_engineer));
                        str.append(",");
                        break;
                    case "10":
                        str.append(getString(R.string.second_officer));
                        str.append(",");
                        break;
                    case "11":
                        str.append(getString(R.string.electrician));
                        str.append(",");
                        break;
                    case "4":
                        str.append(getString(R.string.crew));
                        str.append(",");
                        break;
                    default:
                        break;
                }
            }
            // Guards the trim, because substring(0, -1) would throw when no code matched.
            if (str.length() > 0) {
                tv.setText(getString(R.string.current_position) + str.substring(0, str.length() - 1));
            }
        }
    }

    @Override
    protected int bindLayoutId() {
        return R.layout.activity_modify_position_layout;
    }

    @Override
    public BasePresenter initPresenter() {
        // No presenter; the network call is made directly in onClick.
        return null;
    }

    @Override
    public void showProgressBar() {
        loadingDialog = new LoadingDialog(this, getString(R.string.updatingdata));
        loadingDialog.show();
    }

    @Override
    public void hideProgress() {
        if (loadingDialog != null) {
            loadingDialog.close();
            loadingDialog = null;
        }
    }

    @Override
    public boolean getIsFullScreen() {
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.finishUpdSex_tv:
                // Builds the code string in list order with a trailing comma. Selecting the
                // captain and chief officer rows gives "2,8,".
                StringBuilder str = new StringBuilder();
                final HashMap<String, String> params = new HashMap<>();
                for (int i = 0; i < positionEntities.size(); i++) {
                    if (positionEntities.get(i).isSelected) {
                        str.append(positionEntities.get(i).position);
                        str.append(",");
                    }
                }
                // An empty builder means no row is selected, so the request is not sent.
                if (str.toString().length() < 1) {
                    ToastUtils.showShort(R.string.selectjob);
                    return;
                }
                // "f" carries the codes, trailing comma included, and "t" carries the saved token.
                params.put("f", str.toString());
                params.put("t", SPUtils.getInstance().getString("token"));
                // Final copy so the success callback can save exactly what was sent.
                final String job = str.toString();
                showProgressBar();
                // The request runs on the io scheduler and both callbacks run on the main thread,
                // so they can touch views and the dialog.
                RetrofitUtils.getInstanse().createApi(Constants.BASE_RELEASE_URL, NetService.class)
                        .modifyPosition(params)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<ResultEntity>() {
                            @Override
                            public void accept(ResultEntity resultEntity) {
                                hideProgress();
                                // Only r equal to "0" counts as success. Any other result just
                                // closes the dialog, shows no message and leaves the saved job
                                // unchanged.
                                if ("0".equals(resultEntity.r)) {
                                    ToastUtils.showShort(getString(R.string.updatesuccess));
                                    // The saved value keeps the trailing comma, which initJob's
                                    // split tolerates.
                                    SPUtils.getInstance().put("job", job);
                                    initJob();
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) {
                                // On failure, closes the dialog, logs the error and shows the
                                // failure toast; the saved job is not changed.
                                hideProgress();
                                LogUtils.e(throwable.toString());
                                ToastUtils.showShort(getString(R.string.updatefailure));
                            }
                        });
                break;
            default:
                break;
        }
    }
}
