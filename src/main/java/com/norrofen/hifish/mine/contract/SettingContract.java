/*
 * Declares the settings screen contract covering five model requests: downloading an APK as a raw
 * ResponseBody, checking the device (which yields a plain String), restarting with a reserve
 * string, fetching the device IP, and checking for a version update from a version string and an
 * int mark. Each presenter method has the same name and parameters as its model counterpart. The
 * view declares a success callback for each request, plus onFailure and a separate
 * onCheckDeviceFailure.
 */
package com.norrofen.hifish.mine.contract;

import com.norrofen.hifish.base.entity.ResponseEntity;
import com.norrofen.hifish.mine.model.SettingModel;
import com.hao.base.base.mvp.BasePresenter;
import com.hao.base.base.mvp.IBaseModel;
import com.hao.base.base.mvp.IBaseView;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

/**
 * 说明：设置界面的契约
 */
public class SettingContract {
    public interface ISettingView extends IBaseView {
        void downloadAPKSuccess(ResponseBody responseBody);

        void onFailure(String msg);

        void onCheckDeviceSuccess(String body);

        void onCheckDeviceFailure(String code);

        void ontoRestartSuccess(ResponseEntity body);

        void onGetDeviceIpSuccess(ResponseEntity responseBody);

        void versionUpdateSuccess(ResponseEntity responseBody);
    }

    public interface ISettingModel extends IBaseModel {
        /**
         * Returns the raw okhttp ResponseBody rather than a parsed entity, and downloadAPKSuccess
         * takes that same type.
         */
        Observable<ResponseBody> downloadAPK();

        /**
         * Emits a plain String, which matches onCheckDeviceSuccess(String). Its dedicated failure
         * callback also takes a String, named code.
         */
        Observable<String> checkDevice();

        Observable<ResponseEntity> toRestart(String reserve);

        Observable<ResponseEntity> getDeviceIp();

        /**
         * The only method here with an int parameter; mark is passed alongside the version string.
         */
        Observable<ResponseEntity> versionUpdate(String version, int mark);
    }

    public static abstract class SettingPresenter extends BasePresenter<ISettingModel , ISettingView>{
        @Override
        public ISettingModel getmModel() {
            // Creates a new SettingModel on every call.
            return new SettingModel();
        }

        public abstract void downloadAPK();

        public abstract void checkDevice();

        public abstract void toRestart(String reserve);

        public abstract void getDeviceIp();

        public abstract void versionUpdate(String version, int mark);
    }
}
