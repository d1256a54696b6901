/*
 * A single relay method: submitTrip hands the log type and parameter map to the inherited model
 * and runs the request on the io scheduler. The outcome is delivered on the main thread, to
 * onSubmitSuccess or to onSubmitFail with the error's text.
 */
package com.norrofen.hifish.found.presenter.NorroFenPresenter;

import com.norrofen.hifish.base.entity.ResponseEntity;
import com.norrofen.hifish.found.contract.NorroFenContract.SubmitTripContract;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

/**
 * Submits a trip record. Extends the contract presenter by its qualified name, since both
 * classes are called SubmitTripPresenter.
 */
public class SubmitTripPresenter extends SubmitTripContract.SubmitTripPresenter {
    @Override
    public void submitTrip(String logType, HashMap<String, String> params) {
        // logType is passed to the model beside params; this method does not put it into the map.
        mModel.submitTrip(logType, params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ResponseEntity>() {
                    @Override
                    public void accept(ResponseEntity entity) throws Exception {
                        mView.onSubmitSuccess(entity);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.onSubmitFail(throwable.toString());
                    }
                });
    }
}
