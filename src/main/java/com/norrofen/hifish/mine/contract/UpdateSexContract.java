/*
 * Declares the contract for updating the user's sex. The presenter's updSex takes a string map,
 * and the model's updSex returns an Observable of ResultEntity. The view declares onSuccess for
 * that ResultEntity and onFailure for a message.
 */
package com.norrofen.hifish.mine.contract;

import com.norrofen.hifish.base.entity.ResultEntity;
import com.norrofen.hifish.mine.model.UpdateSexModel;
import com.hao.base.base.mvp.BasePresenter;
import com.hao.base.base.mvp.IBaseModel;
import com.hao.base.base.mvp.IBaseView;

import io.reactivex.Observable;

import java.util.HashMap;

/**
 * 说明：更新用户性别
 */

public class UpdateSexContract {
    public interface IUpdateSexView extends IBaseView {
        void onSuccess(ResultEntity result);

        void onFailure(String msg);
    }

    public interface IUpdateSexModel extends IBaseModel {
        Observable<ResultEntity> updSex(HashMap<String, String> options);
    }

    /**
     * The class is declared as UpdateSexPresneter, and subclasses must use that spelling.
     */
    public static abstract class UpdateSexPresneter extends BasePresenter<IUpdateSexModel, IUpdateSexView> {
        @Override
        public IUpdateSexModel getmModel() {
            // Returns a new UpdateSexModel on every call.
            return new UpdateSexModel();
        }

        public abstract void updSex(HashMap<String, String> options);
    }

}
