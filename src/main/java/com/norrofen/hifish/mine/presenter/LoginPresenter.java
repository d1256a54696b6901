/*
 * Issues five independent requests for the login screen, each through the inherited model, and
 * reports each result to its matching view callback. Every request makes its call on the IO
 * scheduler and returns to the Android main thread before touching the view. No state is shared
 * between the calls, and nothing here orders them; the screen decides which to call and when.
 */
package com.norrofen.hifish.mine.presenter;

import com.blankj.utilcode.util.LogUtils;
import com.norrofen.hifish.base.entity.ResponseEntity;
import com.norrofen.hifish.mine.contract.LoginContract;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

/**
 * Login, ship information, message limit, authority and AES key requests of the login screen.
 * getLimitMsgCount and getApplicationAuthority have no failure callback in the view, so their
 * errors are only logged.
 */
public class LoginPresenter extends LoginContract.LoginPresenter {
    @Override
    public void login(HashMap<String, String> options) {
        // On success the whole ResponseEntity goes to the view; the presenter does not inspect its
        // status.
        mModel.login(options)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ResponseEntity>() {
                    @Override
                    public void accept(ResponseEntity entity) throws Exception {
                        mView.onLoginSuccess(entity);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // The error reaches the view only as text: the class name plus the message
                        // from toString.
                        mView.onLoginFailure(throwable.toString());
                    }
                });
    }

    @Override
    public void getLimitMsgCount(HashMap<String, String> options) {
        // A failure of this request never reaches the view, so the screen gets no callback when it
        // fails.
        mModel.getLimitMsgCount(options)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ResponseEntity>() {
                    @Override
                    public void accept(ResponseEntity entity) throws Exception {
                        mView.onGetMsgCountSuccess(entity);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // LogUtils.e writes the error text to the log at error level.
                        LogUtils.e(throwable.toString());
                    }
                });
    }

    @Override
    public void getShipInformation(HashMap<String, String> options) {
        // Same pattern as login, with its own failure callback onGetShipMsgFailure.
        mModel.getShipInformation(options)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ResponseEntity>() {
                    @Override
                    public void accept(ResponseEntity entity) throws Exception {
                        mView.onGetShipMsgSuccess(entity);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.onGetShipMsgFailure(throwable.toString());
                    }
                });
    }

    @Override
    public void getApplicationAuthority(HashMap<String, String> options) {
        // As with getLimitMsgCount, a failure is only logged, so onGetAuthoritySuccess is the only
        // view call this request can make.
        mModel.getApplicationAuthority(options)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ResponseEntity>() {
                    @Override
                    public void accept(ResponseEntity entity) throws Exception {
                        mView.onGetAuthoritySuccess(entity);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogUtils.e(throwable.toString());
                    }
                });
    }

    @Override
    public void getAESKey() {
        // The only request here that takes no options map.
        mModel.getAESKey()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ResponseEntity>() {
                    @Override
                    public void accept(ResponseEntity entity) throws Exception {
                        mView.onGetAESKeySuccess(entity);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // The error text goes to onGetAesKeyFailure, just as the other reported
                        // failures go to their own callbacks.
                        mView.onGetAesKeyFailure(throwable.toString());
                    }
                });
    }
}
