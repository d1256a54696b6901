/*
 * Fetches new chat messages for the view. The model's request is subscribed on an IO thread, and
 * its result or failure is delivered on the Android main thread to the view's success or failure
 * callback. mModel and mView are not set here; they come from the contract's presenter base.
 */
package com.norrofen.hifish.chat.presenter;

import com.norrofen.hifish.chat.contract.ReceiveNewMsgContract;
import com.norrofen.hifish.contacts.entity.ReceiveMsgEntity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

public class ReceiveNewMsgPresenter extends ReceiveNewMsgContract.ReceiveNewMsgPresenter{
    @Override
    public void getMessage(HashMap<String, String> params) {
        mModel.receiveMsg(params)
                .subscribeOn(Schedulers.io())//请求在新的线程中执行
                .observeOn(AndroidSchedulers.mainThread())//请求完成后在主线程更显UI
                .subscribe(new Consumer<ReceiveMsgEntity>() {
                    @Override
                    public void accept(ReceiveMsgEntity str) throws Exception {
                        mView.onReceiveSuccess(str);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Only the throwable's toString text reaches the view, so the exception
                        // type and message arrive as one string and the stack trace is dropped.
                        mView.onFailure(throwable.toString());
                    }
                });
    }


}
