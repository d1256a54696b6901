/*
 * Forwards the options map to the model's nickname call and hands the ResultEntity or the error to
 * the view. The call is subscribed on the io scheduler and observed on the main thread, so the
 * view can update the screen directly.
 */
package com.norrofen.hifish.mine.presenter;

import com.norrofen.hifish.base.entity.ResultEntity;
import com.norrofen.hifish.mine.contract.UpdateNickNameContract;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

/**
 * Updates the user's nickname.
 */
public class UpdateNickNamePresenter extends UpdateNickNameContract.UpdateNickNamePresenter {
    @Override
    public void updNick(HashMap<String, String> options) {
        mModel.updNick(options)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ResultEntity>() {
                    @Override
                    public void accept(ResultEntity entity) throws Exception {
                        mView.onUpdateSuccess(entity);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Only the toString text of the throwable, its class name and any message,
                        // reaches the view.
                        mView.onFailure(throwable.toString());
                    }
                });
    }
}
