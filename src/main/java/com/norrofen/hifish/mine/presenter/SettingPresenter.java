/*
 * Issues the five independent requests of the settings screen. Each one runs on the IO scheduler
 * and reports back to the inherited view on the Android main thread. Each success callback
 * receives the model's value unchanged: a raw okhttp ResponseBody for the download, a String for
 * the device check and a ResponseEntity for the rest. No state is kept between calls.
 */
package com.norrofen.hifish.mine.presenter;

import com.norrofen.hifish.base.entity.ResponseEntity;
import com.norrofen.hifish.mine.contract.SettingContract;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import okhttp3.ResponseBody;

/**
 * Requests of the settings screen: APK download, device check, restart, device IP and version
 * check. checkDevice has its own failure callback; the others report through onFailure.
 */
public class SettingPresenter extends SettingContract.SettingPresenter {
    @Override
    public void downloadAPK() {
        // The ResponseBody is passed on unread, so the view receives the stream and is the one
        // that consumes it.
        mModel.downloadAPK()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ResponseBody>() {
                    @Override
                    public void accept(ResponseBody entity) throws Exception {
                        mView.downloadAPKSuccess(entity);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.onFailure(throwable.toString());
                    }
                });
    }

    @Override
    public void checkDevice() {
        mModel.checkDevice()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String entity) throws Exception {
                        mView.onCheckDeviceSuccess(entity);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Because the other four requests all share onFailure, the view cannot
                        // tell from that callback which of them failed.
                        mView.onCheckDeviceFailure(throwable.toString());
                    }
                });
    }

    @Override
    public void toRestart(String reserve) {
        // reserve is passed straight to the model; the presenter does not look at it.
        mModel.toRestart(reserve)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ResponseEntity>() {
                    @Override
                    public void accept(ResponseEntity entity) throws Exception {
                        mView.ontoRestartSuccess(entity);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.onFailure(throwable.toString());
                    }
                });
    }

    @Override
    public void getDeviceIp() {
        // Takes no arguments; the view receives the whole ResponseEntity in onGetDeviceIpSuccess.
        mModel.getDeviceIp()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ResponseEntity>() {
                    @Override
                    public void accept(ResponseEntity entity) throws Exception {
                        mView.onGetDeviceIpSuccess(entity);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.onFailure(throwable.toString());
                    }
                });
    }

    @Override
    public void versionUpdate(String version, int mark) {
        // version and mark are forwarded unchanged to the model.
        mModel.versionUpdate(version, mark)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ResponseEntity>() {
                    @Override
                    public void accept(ResponseEntity entity) throws Exception {
                        mView.versionUpdateSuccess(entity);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Errors reach the view only as toString text, through the shared
                        // onFailure.
                        mView.onFailure(throwable.toString());
                    }
                });
    }
}
