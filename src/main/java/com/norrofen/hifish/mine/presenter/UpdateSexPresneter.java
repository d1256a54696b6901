/*
 * Pushes the options map through the model's sex update and reports back to the view. The request
 * is subscribed on RxJava's io scheduler, and the result is observed on the main thread. Success
 * goes to the view's onSuccess and an error to onFailure.
 */
package com.norrofen.hifish.mine.presenter;

import com.norrofen.hifish.base.entity.ResultEntity;
import com.norrofen.hifish.mine.contract.UpdateSexContract;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

/**
 * Updates the user's sex. The class keeps the contract's spelling, UpdateSexPresneter.
 */
public class UpdateSexPresneter extends UpdateSexContract.UpdateSexPresneter {
    @Override
    public void updSex(HashMap<String, String> options) {
        mModel.updSex(options)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ResultEntity>() {
                    @Override
                    public void accept(ResultEntity entity) throws Exception {
                        mView.onSuccess(entity);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // The view gets the throwable's toString, meaning the class name plus any
                        // message, rather than the exception object.
                        mView.onFailure(throwable.toString());
                    }
                });
    }
}
