/*
 * Declares the view, model and abstract presenter for submitting and revising logs, reading or
 * converting a location, fetching an AES key and calling submitToVms. Model methods return
 * Observables of ResponseEntity. The view has success callbacks for these results and failure
 * callbacks for logging, both location lookups, the AES key and the vms submission. Presenter
 * methods mirror the model's, except that reviseLog adds a logType.
 */
package com.norrofen.hifish.found.contract.NorroFenContract;

import com.norrofen.hifish.base.entity.ResponseEntity;
import com.norrofen.hifish.found.model.NorroFenModel.SubmitLogModel;
import com.hao.base.base.mvp.BasePresenter;
import com.hao.base.base.mvp.IBaseModel;
import com.hao.base.base.mvp.IBaseView;

import io.reactivex.Observable;

import java.util.HashMap;

public class SubmitLogContract {
    public interface ISubmitLogView extends IBaseView {
        void onSubmitLogSuccess(ResponseEntity responseEntity);//提交日志成功时

        void onLogFailure(String errorMsg);//提交日志失败时

        void onGetLocation(ResponseEntity responseEntity);//获取当前位置成功时

        void onGetLocationFailure(String errorMsg);

        void onGetTrueLocation(ResponseEntity responseEntity);//获取当前位置成功时

        void onGetTrueLocationFailure(String errorMsg);

        void onGetAESKeySuccess(ResponseEntity responseEntity);//获取AesKey成功时

        void onGetAESKeyFailure(String errorMsg);

        void onReviseLogSuccess(ResponseEntity responseEntity);

        void onSubmitToVmsSuccess(ResponseEntity responseEntity);

        void onLogToVmsFailure(String errorMsg);//提交日志失败时
    }

    public interface ISubmitLogModel extends IBaseModel {
        Observable<ResponseEntity> submitLog(String fishingType, String activityType, String currentTime, HashMap<String, String> params);//提交日志

        Observable<ResponseEntity> getLocation();//获取当前位置

        Observable<ResponseEntity> getAESKey(HashMap<String, String> params);//获取AesKey

        /**
         * Overloads getLocation by its single string argument, so Java picks this version whenever
         * a string is passed and the no-argument one otherwise.
         */
        Observable<ResponseEntity> getLocation(String lat);//转换坐标

        /**
         * Takes the trip id as its own argument beside the params map.
         */
        Observable<ResponseEntity> reviseLog(String tripId, HashMap<String, String> params);//修改日志信息
        Observable<ResponseEntity> submitToVms(HashMap<String, String> params);//提交日志到vms
    }

    public abstract static class SubmitLogPresenter extends BasePresenter<ISubmitLogModel, ISubmitLogView> {

        @Override
        public ISubmitLogModel getmModel() {
            // Each call builds a new SubmitLogModel.
            return new SubmitLogModel();
        }

        public abstract void submitLog(String fishingType, String activityType, String currentTime, HashMap<String, String> params);//提交日志

        public abstract void getLocation();

        public abstract void getLocation(String lat);//转换坐标

        public abstract void getAESKey(HashMap<String, String> params);

        /**
         * The model's reviseLog has no logType parameter, so this value can only be used inside
         * the presenter subclass before the model is called.
         */
        public abstract void reviseLog(String logType, String tripId, HashMap<String, String> params);//修改日志信息
        public abstract void submitToVMS(HashMap<String, String> params);//提交日志信息
    }
}
