/*
 * Declares the registration contract. The presenter's regisit accepts an options map, the model's
 * regisit returns an Observable of ResponseEntity, and the view declares onRegisitSuccess and
 * onRegisitFailure callbacks.
 */
package com.norrofen.hifish.mine.contract;

import com.norrofen.hifish.base.entity.ResponseEntity;
import com.norrofen.hifish.mine.model.RegisitModel;
import com.hao.base.base.mvp.BasePresenter;
import com.hao.base.base.mvp.IBaseModel;
import com.hao.base.base.mvp.IBaseView;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

/**
 * 说明：注册
 */

public class RegisitContract {
    public interface IRegisitView extends IBaseView {
        void onRegisitSuccess(ResponseEntity headerForm);

        void onRegisitFailure(String msg);
    }

    public interface IRegisitModel extends IBaseModel {
        Observable<ResponseEntity> regisit(HashMap<String, String> options);
    }

    public static abstract class RegisitPresenter extends BasePresenter<IRegisitModel, IRegisitView> {
        @Override
        public IRegisitModel getmModel() {
            // Returns a new RegisitModel instance on every call.
            return new RegisitModel();
        }

        /**
         * Declared with Map, while IRegisitModel.regisit is declared with HashMap.
         */
        public abstract void regisit(Map<String, String> options);
    }
}
