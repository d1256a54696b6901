/*
 * Hands the options map to the contract model's password call and forwards the ResultEntity or
 * error to the view. The work is subscribed on the io scheduler and observed on the main thread,
 * so the view's callbacks run where they can update widgets.
 */
package com.norrofen.hifish.mine.presenter;

import com.norrofen.hifish.base.entity.ResultEntity;
import com.norrofen.hifish.mine.contract.UpdatePwdContract;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

/**
 * The concrete UpdatePwdContract presenter (the screen imports it under this name); changes the
 * password.
 */
public class UpdataPwdPresenter extends UpdatePwdContract.UpdatePwdPresenter {
    @Override
    public void updPwd(HashMap<String, String> options) {
        mModel.updPwd(options)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ResultEntity>() {
                    @Override
                    public void accept(ResultEntity entity) throws Exception {
                        mView.onUpdatePwdSuccess(entity);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Errors reach the view as text alone, the class name plus any message, so
                        // the screen cannot tell failure kinds apart except by that string.
                        mView.onFailure(throwable.toString());
                    }
                });
    }
}
