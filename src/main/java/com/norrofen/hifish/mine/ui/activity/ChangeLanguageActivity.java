/*
 * Lets the user pick a display language from a two-row list, confirm it in a dialog, then saves
 * the choice and relaunches the app. initView binds the views, and initData builds the rows and
 * wires the listeners that use them. The row list is shared state. The item-click handler marks
 * one row selected, and the confirm handler reads that row. isSelected keeps the finish button
 * from opening the dialog until a row has been tapped.
 */
package com.norrofen.hifish.mine.ui.activity;

import android.preference.PreferenceManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.Utils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norrofen.hifish.R;
import com.norrofen.hifish.contacts.widget.CommonDialog;
import com.norrofen.hifish.mine.adapter.SelectLanguageAdapter;
import com.norrofen.hifish.mine.entity.LanguageSelectEntity;
import com.hao.base.base.mvp.BaseMvpActivity;
import com.hao.base.base.mvp.BasePresenter;

import java.util.ArrayList;

/**
 * Description: 设置语言
 */
public class ChangeLanguageActivity extends BaseMvpActivity implements View.OnClickListener {

    private View setLanguageLinear;
    private RecyclerView languageRecy;
    private View backBtn;
    private TextView finishUpdSex;
    private SelectLanguageAdapter selectLanguageAdapter;
    /**
     * The isSelect flags on these entities are the only record of the picked language, and the
     * confirm dialog reads them.
     */
    private ArrayList<LanguageSelectEntity> languageSelectEntities;
    /**
     * Set on the first row tap and never cleared, so after any tap the finish button always opens
     * the dialog.
     */
    private boolean isSelected;
    private CommonDialog commonDialog;

    @Override
    protected void initView() {
        setLanguageLinear = findViewById(R.id.setLanguage_linear);
        //沉浸式状态栏适配
        BarUtils.setStatusBarColor(this, getResources().getColor(R.color.tabSelected), false);
        //设置顶部距离
        BarUtils.addMarginTopEqualStatusBarHeight(setLanguageLinear);

        //------------------   设置页面 布局 -------------------------------
        // recy 显示当前支持的语言
        languageRecy = (RecyclerView) findViewById(R.id.language_recy);
        // 返回按钮
        backBtn = findViewById(R.id.back_btn);
        finishUpdSex = findViewById(R.id.finishUpdSex_tv);
    }

    @Override
    protected void initData() {
        super.initData();

        //获取当前符合的语言
        languageSelectEntities = new ArrayList<LanguageSelectEntity>();
        // The row labels come from string resources, so their text follows the current locale; the
        // confirm handler reads only this label text.
        languageSelectEntities.add(new LanguageSelectEntity(getResources().getString(R.string.Chinese), 1, false));
        languageSelectEntities.add(new LanguageSelectEntity(getResources().getString(R.string.English), 0, false));


        languageRecy.setLayoutManager(new LinearLayoutManager(this));
        selectLanguageAdapter = new SelectLanguageAdapter(R.layout.language_selected_item, languageSelectEntities);
        languageRecy.setAdapter(selectLanguageAdapter);

        // 设置 点击事件
        selectLanguageAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The finish text turns white to show it is now active.
                isSelected = true;
                //更新完成按钮 的字体颜色
                finishUpdSex.setTextColor(getResources().getColor(R.color.white));
                // Every other row is cleared, so at most one entity is selected; tapping position
                // 1 sets row 0 false and row 1 true.
                for (int i = 0; i < languageSelectEntities.size(); i++) {
                    if (i == position) {
                        languageSelectEntities.get(position).isSelect = true;
                    } else {
                        languageSelectEntities.get(i).isSelect = false;
                    }
                }
                // A full refresh redraws both rows, so the previous row's mark goes away.
                selectLanguageAdapter.notifyDataSetChanged();
            }
        });

        backBtn.setOnClickListener(this);
        finishUpdSex.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                break;

            case R.id.finishUpdSex_tv:
                // With no row tapped yet, only a toast is shown and no dialog opens.
                if (isSelected) {
                    //  提示框
                    commonDialog = new CommonDialog(ChangeLanguageActivity.this);
                    commonDialog.setContent(getString(R.string.replace_language_text));
                    commonDialog.setCancel(getString(R.string.cancel));
                    commonDialog.setEnsure(getString(R.string.ensure));
                    commonDialog.setOnCancelClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            commonDialog.dismiss();
                        }
                    });
                    commonDialog.setOnEnsureClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            commonDialog.dismiss();
                            // The loop covers every row, but only the selected one triggers the
                            // writes and the relaunch.
                            for (int i = 0; i < languageSelectEntities.size(); i++) {
                                if (languageSelectEntities.get(i).isSelect) {
                                    String language = languageSelectEntities.get(i).language;
                                    // 改变进入应用时候的连接指令为 -1
                                    PreferenceManager.getDefaultSharedPreferences(Utils.getApp()).edit().putInt("logType", -1).commit();
                                    // Only a label exactly equal to 中文 stores language 0; any
                                    // other label stores 1.
                                    if (language.equals("中文")) {
                                        PreferenceManager.getDefaultSharedPreferences(Utils.getApp()).edit().putInt("language", 0).commit();
                                    } else {
                                        PreferenceManager.getDefaultSharedPreferences(Utils.getApp()).edit().putInt("language", 1).commit();
                                    }
                                    // 重启应用
                                    AppUtils.relaunchApp(true);
                                }
                            }
                        }
                    });
                    commonDialog.show();
                } else {
                    ToastUtils.showShort(getString(R.string.firstselectlanguage));
                }
                break;
        }
    }


    @Override
    protected int bindLayoutId() {
        return R.layout.activity_change_language_layout;
    }

    @Override
    public BasePresenter initPresenter() {
        // Without a presenter this screen makes no requests; all of its work is local preferences.
        return null;
    }

    /**
     * The progress hooks required by the base activity do nothing here.
     */
    @Override
    public void showProgressBar() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public boolean getIsFullScreen() {
        return false;
    }
}
