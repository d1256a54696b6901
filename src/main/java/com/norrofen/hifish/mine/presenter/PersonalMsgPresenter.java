/*
 * Runs the model's personal-information request on the IO scheduler and hands the typed
 * PersonalMsgEntity, or the error text, to the inherited view on the Android main thread.
 */
package com.norrofen.hifish.mine.presenter;

import com.norrofen.hifish.mine.contract.PersonalMsgContract;
import com.norrofen.hifish.mine.entity.PersonalMsgEntity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

/**
 * Fetches the user's personal information.
 */
public class PersonalMsgPresenter extends PersonalMsgContract.PersonalMsgPresenter {
    @Override
    public void getPslMsg(HashMap<String, String> options) {
        mModel.getPslMsg(options)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<PersonalMsgEntity>() {
                    @Override
                    public void accept(PersonalMsgEntity entity) throws Exception {
                        // The view receives the parsed entity directly rather than a generic
                        // ResponseEntity.
                        mView.onSuccess(entity);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // toString yields the exception class name and its message.
                        mView.onFailure(throwable.toString());
                    }
                });
    }
}
