/*
 * Shows the version update layout and nothing else: no views are bound, no data is loaded,
 * initPresenter returns null and the progress callbacks do nothing.
 */
package com.norrofen.hifish.mine.ui.activity;

import com.norrofen.hifish.R;
import com.hao.base.base.mvp.BaseMvpActivity;
import com.hao.base.base.mvp.BasePresenter;

public class VersionUpdateActivity extends BaseMvpActivity {
    @Override
    protected int bindLayoutId() {
        return R.layout.activity_version_update;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    public boolean getIsFullScreen() {
        return false;
    }

    @Override
    public BasePresenter initPresenter() {
        return null;
    }

    @Override
    public void showProgressBar() {

    }

    @Override
    public void hideProgress() {

    }
}
