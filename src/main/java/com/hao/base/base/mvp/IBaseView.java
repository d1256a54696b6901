package com.hao.base.base.mvp;

/**
 * View side of an MVP contract: every screen shows and hides its own progress indicator.
 */
public interface IBaseView {
    void showProgressBar();

    void hideProgress();
}
