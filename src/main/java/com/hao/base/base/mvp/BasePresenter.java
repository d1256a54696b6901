package com.hao.base.base.mvp;

/**
 * Presenter of an MVP contract. The screen attaches itself as the view when it is created (the
 * model is made then by {@link #getmModel()}) and detaches when it is destroyed, so callbacks that
 * arrive later find {@code mView} null.
 */
public abstract class BasePresenter<M extends IBaseModel, V extends IBaseView> {
    protected M mModel;
    protected V mView;

    /** Makes the model this presenter works with. */
    public abstract M getmModel();

    public void attachView(V view) {
        mView = view;
        mModel = getmModel();
    }

    public void detachView() {
        mView = null;
    }
}
