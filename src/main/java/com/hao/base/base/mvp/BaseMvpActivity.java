package com.hao.base.base.mvp;

import android.os.Bundle;

import com.hao.base.base.BaseActivity;

/**
 * Screen with a presenter. The presenter from {@link #initPresenter()} (null means the screen has
 * none) is created and attached before the layout is set up, so initView/initData may use it; it is
 * detached in onDestroy.
 */
public abstract class BaseMvpActivity<M extends IBaseModel, P extends BasePresenter>
        extends BaseActivity implements IBaseView {
    protected P presenter;

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        presenter = (P) initPresenter();
        if (presenter != null) {
            presenter.attachView(this);
        }
        super.onCreate(savedInstanceState);
    }

    /** Makes the presenter of this screen, or returns null when it has none. */
    public abstract BasePresenter initPresenter();

    @Override
    protected void onDestroy() {
        if (presenter != null) {
            presenter.detachView();
        }
        super.onDestroy();
    }
}
