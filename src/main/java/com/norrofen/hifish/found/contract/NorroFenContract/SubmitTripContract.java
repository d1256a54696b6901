/*
 * Declares the view, model and abstract presenter for submitting a trip: the model returns an
 * Observable of ResponseEntity, and the view offers onSubmitSuccess for that entity and
 * onSubmitFail for an error message.
 */
package com.norrofen.hifish.found.contract.NorroFenContract;

import com.norrofen.hifish.base.entity.ResponseEntity;
import com.norrofen.hifish.found.model.NorroFenModel.SubmitTripModel;
import com.hao.base.base.mvp.BasePresenter;
import com.hao.base.base.mvp.IBaseModel;
import com.hao.base.base.mvp.IBaseView;

import io.reactivex.Observable;

import java.util.HashMap;

public class SubmitTripContract {

    public interface ISubmitTripView extends IBaseView {
        void onSubmitSuccess(ResponseEntity responseEntity);

        void onSubmitFail(String errorMsg);
    }

    public interface ISubmitTripModel extends IBaseModel {
        /**
         * logType is passed beside the params map, and the presenter method has the same
         * signature.
         */
        Observable<ResponseEntity> submitTrip(String logType,HashMap<String, String> params);
    }

    public abstract static class SubmitTripPresenter extends BasePresenter<ISubmitTripModel, ISubmitTripView> {
        @Override
        public ISubmitTripModel getmModel() {
            return new SubmitTripModel();
        }

        public abstract void submitTrip(String logType,HashMap<String, String> params);
    }

}
