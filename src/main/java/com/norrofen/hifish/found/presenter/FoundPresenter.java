/*
 * Each public method is a one-shot relay. It starts the inherited model's stream with the caller's
 * parameter map; the first consumer passes the emitted value to a view callback named after the
 * request, and the second passes the error's text on. Each call makes its own subscription and the
 * methods share nothing but the inherited model and view, so the calls need no particular order.
 */
package com.norrofen.hifish.found.presenter;

import com.norrofen.hifish.base.entity.ResponseEntity;
import com.norrofen.hifish.found.contract.FoundContract;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

import okhttp3.ResponseBody;
import retrofit2.Response;

/**
 * Loads the app list, a single app and its details for the found screen. Requests run on the io
 * scheduler and every result reaches the view on the main thread; all three share onFailure.
 */
public class FoundPresenter extends FoundContract.FoundPresenter {
    @Override
    public void getAppList(HashMap<String, String> params) {
        // The params map goes to the model as is; this presenter adds nothing to it.
        mModel.getAppList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ResponseEntity>() {
                    @Override
                    public void accept(ResponseEntity entity) throws Exception {
                        mView.onGetAppListSuccess(entity);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // The view gets throwable.toString(), the exception's class name followed
                        // by its message, rather than the exception object itself.
                        mView.onFailure(throwable.toString());
                    }
                });
    }

    @Override
    public void getApp(HashMap<String, String> params) {
        mModel.getApp(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ResponseEntity>() {
                    @Override
                    public void accept(ResponseEntity entity) throws Exception {
                        mView.onGetAppSuccess(entity);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.onFailure(throwable.toString());
                    }
                });
    }

    @Override
    public void getAppDetails(HashMap<String, String> params) {
        // Unlike the other two requests, this one yields the Retrofit Response wrapping a
        // ResponseBody, so the view receives the HTTP response with its status and headers and an
        // undecoded body instead of a ResponseEntity.
        mModel.getAppDetails(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Response<ResponseBody>>() {
                    @Override
                    public void accept(Response<ResponseBody> entity) throws Exception {
                        mView.onGetAppDetailsSuccess(entity);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.onFailure(throwable.toString());
                    }
                });
    }
}
