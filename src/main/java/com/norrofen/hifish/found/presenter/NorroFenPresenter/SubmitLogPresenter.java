/*
 * Every method relays one model call: the stream runs on the io scheduler, the result comes back
 * on the main thread, and success and failure each go to a view callback. Failures are split by
 * request: submitting and revising share onLogFailure, while each position lookup, the AES key
 * request and the VMS forward has its own failure callback. The view can therefore tell which step
 * failed. The methods share no state, and each call makes its own subscription.
 */
package com.norrofen.hifish.found.presenter.NorroFenPresenter;

import com.norrofen.hifish.base.entity.ResponseEntity;
import com.norrofen.hifish.found.contract.NorroFenContract.SubmitLogContract;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

/**
 * Submits, revises and forwards fishing logs and fetches the position and AES key they need.
 * Extends the contract presenter by its qualified name, since both classes are called
 * SubmitLogPresenter.
 */
public class SubmitLogPresenter extends SubmitLogContract.SubmitLogPresenter {
    @Override
    public void submitLog(String fishingType, String activityType, String currentTime, HashMap<String, String> params) {
        // All four arguments reach the model unchanged; fishingType, activityType and currentTime
        // travel beside the map rather than inside it.
        mModel.submitLog(fishingType, activityType, currentTime, params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ResponseEntity>() {
                    @Override
                    public void accept(ResponseEntity entity) throws Exception {
                        mView.onSubmitLogSuccess(entity);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.onLogFailure(throwable.toString());
                    }
                });
    }

    /**
     * The current position (POST c/gn) is reported through the onGetTrueLocation callbacks.
     */
    @Override
    public void getLocation() {
        // This overload uses its own success and failure pair, separate from getLocation(String),
        // so both can be in flight at once and the view can still tell their results apart.
        mModel.getLocation()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ResponseEntity>() {
                    @Override
                    public void accept(ResponseEntity entity) throws Exception {
                        mView.onGetTrueLocation(entity);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.onGetTrueLocationFailure(throwable.toString());
                    }
                });
    }

    /**
     * The position recorded at the given time (POST c/g) is reported through the onGetLocation
     * callbacks.
     */
    @Override
    public void getLocation(String lat) {
        // lat is handed to the model unchanged; the result goes only to the onGetLocation pair and
        // never to the onGetTrueLocation pair.
        mModel.getLocation(lat)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ResponseEntity>() {
                    @Override
                    public void accept(ResponseEntity entity) throws Exception {
                        mView.onGetLocation(entity);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.onGetLocationFailure(throwable.toString());
                    }
                });
    }

    @Override
    public void getAESKey(HashMap<String, String> params) {
        // The params map is passed through unchanged, and the view receives the whole
        // ResponseEntity rather than a key string.
        mModel.getAESKey(params)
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

    /**
     * The request (POST a/u) carries one field beside the map, "t", the log type as in
     * submitTrip, so logType is what the model gets; tripId has no field of its own there. The
     * view has no revise-specific failure callback, so failures go to onLogFailure.
     */
    @Override
    public void reviseLog(String logType, String tripId, HashMap<String, String> params) {
        // Success goes to onReviseLogSuccess, which is separate from onSubmitLogSuccess, so the
        // view can tell an edit from a new submission even though both report failure through one
        // callback.
        mModel.reviseLog(logType, params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ResponseEntity>() {
                    @Override
                    public void accept(ResponseEntity entity) throws Exception {
                        mView.onReviseLogSuccess(entity);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.onLogFailure(throwable.toString());
                    }
                });
    }

    @Override
    public void submitToVMS(HashMap<String, String> params) {
        // The model method is spelled submitToVms while this override is submitToVMS; each name
        // has to match its own declaration.
        mModel.submitToVms(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ResponseEntity>() {
                    @Override
                    public void accept(ResponseEntity entity) throws Exception {
                        mView.onSubmitToVmsSuccess(entity);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Failures here go to onLogToVmsFailure rather than onLogFailure, so a
                        // failed forward can be reported apart from a failed log submission.
                        mView.onLogToVmsFailure(throwable.toString());
                    }
                });
    }
}
