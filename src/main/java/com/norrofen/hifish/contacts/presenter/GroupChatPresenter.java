/*
 * Loads one group's details for the group chat view. getGroup subscribes to the model request on
 * the RxJava IO scheduler and delivers the GroupResponseEntity, or the error text, on the Android
 * main thread.
 */
package com.norrofen.hifish.contacts.presenter;

import com.norrofen.hifish.contacts.contract.GroupChatContract;
import com.norrofen.hifish.contacts.entity.GroupResponseEntity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class GroupChatPresenter extends GroupChatContract.GroupChatPresenter {

    @Override
    public  void getGroup(String phone){
        // The argument, named phone here, is passed unchanged as the model's groupId.
        mModel.getGroup(phone)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<GroupResponseEntity>() {
                    @Override
                    public void accept(GroupResponseEntity entity)throws Exception {
                        mView.ongetGroupSuccess(entity);
                    }

                } , new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable)throws Exception {
                        mView.onFailure(throwable.toString());
                    }
                });
    }
}
