/*
 * Runs the registration request on the IO scheduler and reports the ResponseEntity, or the error
 * text, to the inherited view on the Android main thread.
 */
package com.norrofen.hifish.mine.presenter;

import com.norrofen.hifish.base.entity.ResponseEntity;
import com.norrofen.hifish.mine.contract.RegisitContract;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

/**
 * Registers a new user. The screen builds a Map; the model takes a HashMap, so the entries are
 * copied into one.
 */
public class RegisitPresenter extends RegisitContract.RegisitPresenter {
    @Override
    public void regisit(Map<String, String> options) {
        // new HashMap<>(options) builds a new map holding the same entries, so later changes the
        // screen makes to its own map do not reach the request; a null map throws
        // NullPointerException here.
        mModel.regisit(new HashMap<>(options))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ResponseEntity>() {
                    @Override
                    public void accept(ResponseEntity entity) throws Exception {
                        mView.onRegisitSuccess(entity);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.onRegisitFailure(throwable.toString());
                    }
                });
    }
}
