/*
 * Declares the contract for updating the user's head picture. The presenter's updHead takes a
 * string map, and the model's updHead returns an Observable of ResultEntity. The view declares
 * onUpdateSuccess for that ResultEntity and onFailure for a message.
 */
package com.norrofen.hifish.mine.contract;

import com.norrofen.hifish.base.entity.ResultEntity;
import com.norrofen.hifish.mine.model.UpdateHeadPicModel;
import com.hao.base.base.mvp.BasePresenter;
import com.hao.base.base.mvp.IBaseModel;
import com.hao.base.base.mvp.IBaseView;

import io.reactivex.Observable;

import java.util.HashMap;

public class UpdateHeadPicContract {
    public interface IUpdateHeadPicView extends IBaseView {
        void onUpdateSuccess(ResultEntity resultEntity);

        void onFailure(String msg);
    }

    public interface IUpdateHeadPicModel extends IBaseModel {
        Observable<ResultEntity> updHead(HashMap<String, String> options);
    }

    public static abstract class UpdateHeadPicPresenter extends BasePresenter<IUpdateHeadPicModel, IUpdateHeadPicView> {
        @Override
        public IUpdateHeadPicModel getmModel() {
            // Returns a new UpdateHeadPicModel on every call.
            return new UpdateHeadPicModel();
        }

        public abstract void updHead(HashMap<String, String> options);
    }
}
