package com.hao.base.base.mvp;

import java.lang.reflect.Proxy;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Presenter of an MVP contract. The screen attaches itself as the view when it is created (the
 * model is made then by {@link #getmModel()}) and detaches when it is destroyed; replies that
 * arrive later reach a view that does nothing.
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

    @SuppressWarnings("unchecked")
    public void detachView() {
        mView = (V) Proxy.newProxyInstance(mView.getClass().getClassLoader(), allInterfaces(mView.getClass()),
                (proxy, method, args) -> null);
    }

    private static Class<?>[] allInterfaces(Class<?> type) {
        Set<Class<?>> interfaces = new LinkedHashSet<>();
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            Collections.addAll(interfaces, c.getInterfaces());
        }
        return interfaces.toArray(new Class<?>[0]);
    }
}
