/*
 * Sends the user's acceptance of a friend request and reports the outcome to the view. The model
 * Observable runs on the RxJava IO scheduler, and onAcceptSuccess or onFailure is called on the
 * Android main thread.
 */
package com.norrofen.hifish.contacts.presenter;

import com.norrofen.hifish.base.entity.ResponseEntity;
import com.norrofen.hifish.contacts.contract.MakeSureAddFriendContract;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

public class MakeSureAddFriendPresenter extends MakeSureAddFriendContract.MakeSureAddFriendPresenter {
    @Override
    public void accept(HashMap<String,String> params){
        mModel.accept(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ResponseEntity>() {
                    // This accept belongs to the RxJava Consumer and receives the server's
                    // ResponseEntity. The presenter's own accept(HashMap) only starts the request.
                    @Override
                    public void accept(ResponseEntity entity)throws Exception {
                        mView.onAcceptSuccess(entity);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable)throws Exception {
                        mView.onFailure(throwable.toString());
                    }
                });
    }
}
