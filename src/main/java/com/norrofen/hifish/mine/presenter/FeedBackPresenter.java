/*
 * Wraps one model request in the RxJava thread pattern used by the presenters here. The request
 * runs on the IO scheduler, and the outcome, either the ResultEntity or the error text, is
 * delivered to the inherited view on the Android main thread.
 */
package com.norrofen.hifish.mine.presenter;

import com.norrofen.hifish.base.entity.ResultEntity;
import com.norrofen.hifish.mine.contract.FeedBackContract;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

/**
 * Sends the user's feedback and reports the result to the view on the main thread.
 */
public class FeedBackPresenter extends FeedBackContract.FeedBackPresenter {
    @Override
    public void subFeed(HashMap<String, String> options) {
        mModel.subFeed(options)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ResultEntity>() {
                    @Override
                    public void accept(ResultEntity entity) throws Exception {
                        mView.onFeedBackSuccess(entity);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // toString gives the exception class name followed by its message.
                        mView.onFailure(throwable.toString());
                    }
                });
    }
}
