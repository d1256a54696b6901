/*
 * Passes the options map to the contract's model and reports the outcome to its view. The request
 * is subscribed on RxJava's io scheduler, and its result or error is observed on the Android main
 * thread, so both view callbacks may touch the screen.
 */
package com.norrofen.hifish.mine.presenter;

import com.norrofen.hifish.base.entity.ResultEntity;
import com.norrofen.hifish.mine.contract.UpdMineSignContract;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

/**
 * Updates the user's signature.
 */
public class UpdMineSignPresenter extends UpdMineSignContract.UpdMineSignPresenter {
    @Override
    public void updSign(HashMap<String, String> options) {
        mModel.updSign(options)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ResultEntity>() {
                    @Override
                    public void accept(ResultEntity entity) throws Exception {
                        mView.onUpdMineSignSuccess(entity);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // The view receives only the throwable's toString text: the exception
                        // class name, followed by its message when it has one.
                        mView.onFailure(throwable.toString());
                    }
                });
    }
}
