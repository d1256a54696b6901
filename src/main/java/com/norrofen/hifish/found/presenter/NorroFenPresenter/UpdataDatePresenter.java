/*
 * Six relay methods cover the log index, the ship information, a data update, an address report,
 * the port list and the AES key. Each passes its arguments to the inherited model, subscribes on
 * the io scheduler, observes on the main thread and then calls a view method named for its result.
 * The methods share nothing, and each call makes its own subscription, so they can be issued in
 * any order and can overlap. The shared failure callback receives only the error text and does not
 * say which of the five requests failed.
 */
package com.norrofen.hifish.found.presenter.NorroFenPresenter;

import com.norrofen.hifish.base.entity.ResponseEntity;
import com.norrofen.hifish.found.contract.NorroFenContract.UpdateDataContract;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

/**
 * The concrete UpdateDataContract presenter (the views import it under this name). Every request
 * except the AES key reports failure through onUpdateDataFailure.
 */
public class UpdataDatePresenter extends UpdateDataContract.UpdateDataPresenter {
    @Override
    public void getLogIndex(HashMap<String, String> params) {
        // The parameter map goes to the model unchanged, and the index comes back wrapped in a
        // ResponseEntity for onGetLogIndex.
        mModel.getLogIndex(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ResponseEntity>() {
                    @Override
                    public void accept(ResponseEntity entity) throws Exception {
                        mView.onGetLogIndex(entity);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.onUpdateDataFailure(throwable.toString());
                    }
                });
    }

    @Override
    public void getShipInformation(HashMap<String, String> params) {
        // onGetShipInformation receives the whole entity; unpacking the ship record is left to the
        // view.
        mModel.getShipInformation(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ResponseEntity>() {
                    @Override
                    public void accept(ResponseEntity entity) throws Exception {
                        mView.onGetShipInformation(entity);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.onUpdateDataFailure(throwable.toString());
                    }
                });
    }

    @Override
    public void updateData(HashMap<String, String> params) {
        // updateData has its own success callback, but its failure reaches the same
        // onUpdateDataFailure as the other requests.
        mModel.updateData(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ResponseEntity>() {
                    @Override
                    public void accept(ResponseEntity entity) throws Exception {
                        mView.onUpdateDataSuccess(entity);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.onUpdateDataFailure(throwable.toString());
                    }
                });
    }

    @Override
    public void reportAddress(HashMap<String, String> params) {
        // Success reaches onReportAddressSuccess, but failure shares onUpdateDataFailure, so to
        // the view a failed report looks the same as a failed update.
        mModel.reportAddress(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ResponseEntity>() {
                    @Override
                    public void accept(ResponseEntity entity) throws Exception {
                        mView.onReportAddressSuccess(entity);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.onUpdateDataFailure(throwable.toString());
                    }
                });
    }

    @Override
    public void getPort(HashMap<String, String> params) {
        // The port list arrives at onGetPortSuccess as the raw ResponseEntity.
        mModel.getPort(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ResponseEntity>() {
                    @Override
                    public void accept(ResponseEntity entity) throws Exception {
                        mView.onGetPortSuccess(entity);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.onUpdateDataFailure(throwable.toString());
                    }
                });
    }

    @Override
    public void getAESKey() {
        // Unlike SubmitLogPresenter.getAESKey, this model call takes no parameter map, so the
        // request carries nothing from the caller.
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
                        mView.onGetAESKeyFailure(throwable.toString());
                    }
                });
    }
}
