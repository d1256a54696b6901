/*
 * Declares the three roles for loading apps: the view receives results, the model returns RxJava
 * Observables built from a HashMap of request parameters, and the abstract presenter offers one
 * method per model call with the same parameters. Two calls yield a parsed ResponseEntity, while
 * getAppDetails yields the raw Retrofit response instead.
 */
package com.norrofen.hifish.found.contract;

import com.norrofen.hifish.base.entity.ResponseEntity;
import com.norrofen.hifish.found.model.FountModel;
import com.hao.base.base.mvp.BasePresenter;
import com.hao.base.base.mvp.IBaseModel;
import com.hao.base.base.mvp.IBaseView;

import io.reactivex.Observable;

import java.util.HashMap;

import okhttp3.ResponseBody;

import retrofit2.Response;

public class FoundContract {

    public interface IFoundView extends IBaseView {
        void onFailure(String errorMsg);

        void onGetAppListSuccess(ResponseEntity responseEntity);

        void onGetAppSuccess(ResponseEntity responseEntity);

        /**
         * Receives the whole Retrofit Response, so the status and headers stay available and the
         * body is left undecoded.
         */
        void onGetAppDetailsSuccess(Response<ResponseBody> responseResponse);
    }

    public interface IFoundModel extends IBaseModel {
        Observable<ResponseEntity> getAppList(HashMap<String, String> params);

        Observable<ResponseEntity> getApp(HashMap<String, String> params);

        Observable<Response<ResponseBody>> getAppDetails(HashMap<String, String> params);
    }

    public abstract static class FoundPresenter extends BasePresenter<IFoundModel, IFoundView> {

        @Override
        public IFoundModel getmModel() {
            // A new FountModel is created on each call.
            return new FountModel();
        }

        public abstract void getAppList(HashMap<String, String> params);

        public abstract void getApp(HashMap<String, String> params);

        public abstract void getAppDetails(HashMap<String, String> params);

    }
}
