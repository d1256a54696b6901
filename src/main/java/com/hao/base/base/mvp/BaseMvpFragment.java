package com.hao.base.base.mvp;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Fragment with a presenter. The presenter from {@link #initPresenter()} (null means none) is
 * created and attached in onCreate, before any view exists; onCreateView inflates
 * {@link #setLayoutId()} and calls {@link #initView(View)} and {@link #initData()}. The presenter is
 * detached in onDestroy.
 */
public abstract class BaseMvpFragment<M extends IBaseModel, P extends BasePresenter>
        extends Fragment implements IBaseView {
    protected P presenter;

    @SuppressWarnings("unchecked")
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = (P) initPresenter();
        if (presenter != null) {
            presenter.attachView(this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(setLayoutId(), container, false);
        initView(root);
        initData();
        return root;
    }

    /** Layout resource of the fragment. */
    protected abstract int setLayoutId();

    /** Makes the presenter of this fragment, or returns null when it has none. */
    public abstract BasePresenter initPresenter();

    /** Finds the views in the inflated layout; runs before {@link #initData()}. */
    protected void initView(View root) {
    }

    /** Loads the data and sets the listeners. */
    protected void initData() {
    }

    @Override
    public void onDestroy() {
        if (presenter != null) {
            presenter.detachView();
        }
        super.onDestroy();
    }
}
