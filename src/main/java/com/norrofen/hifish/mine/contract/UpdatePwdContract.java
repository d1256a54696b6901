/*
 * Declares the password-change contract. The presenter's updPwd takes a string map, and the
 * model's updPwd returns an Observable of ResultEntity. The view declares onUpdatePwdSuccess for
 * that ResultEntity and onFailure for a message.
 */
package com.norrofen.hifish.mine.contract;

import com.norrofen.hifish.base.entity.ResultEntity;
import com.norrofen.hifish.mine.model.UpdatePwdModel;
import com.hao.base.base.mvp.BasePresenter;
import com.hao.base.base.mvp.IBaseModel;
import com.hao.base.base.mvp.IBaseView;

import io.reactivex.Observable;

import java.util.HashMap;

public class UpdatePwdContract {
    public interface IUpdatePwdView extends IBaseView {
        void onUpdatePwdSuccess(ResultEntity resultEntity);

        void onFailure(String msg);
    }

    public interface IUpdatePwdModel extends IBaseModel {
        Observable<ResultEntity> updPwd(HashMap<String, String> options);

    }

    public static abstract class UpdatePwdPresenter extends BasePresenter<IUpdatePwdModel, IUpdatePwdView> {
        @Override
        public IUpdatePwdModel getmModel() {
            // A new UpdatePwdModel is created on every call.
            return new UpdatePwdModel();
        }

        public abstract void updPwd(HashMap<String, String> options);
    }
}
