/*
 * Declares the contract for changing the user's nickname. The presenter's updNick takes a string
 * map, and the model returns an Observable of ResultEntity. The view declares onUpdateSuccess for
 * that ResultEntity and onFailure for a message.
 */
package com.norrofen.hifish.mine.contract;

import com.norrofen.hifish.base.entity.ResultEntity;
import com.norrofen.hifish.mine.model.UpdateNickNameModel;
import com.hao.base.base.mvp.BasePresenter;
import com.hao.base.base.mvp.IBaseModel;
import com.hao.base.base.mvp.IBaseView;

import io.reactivex.Observable;

import java.util.HashMap;

/**
 * 说明：修改用户昵称
 */

public class UpdateNickNameContract {
    public interface IUpdateNickNameView extends IBaseView {
        void onUpdateSuccess(ResultEntity resultEntity);

        void onFailure(String msg);
    }

    public interface IUpdateNickNameModel extends IBaseModel {
        Observable<ResultEntity> updNick(HashMap<String, String> options);
    }

    public static abstract class UpdateNickNamePresenter extends BasePresenter<IUpdateNickNameModel, IUpdateNickNameView> {
        @Override
        public IUpdateNickNameModel getmModel() {
            // Constructs a new UpdateNickNameModel on each call, so repeated calls do not return
            // the same model.
            return new UpdateNickNameModel();
        }

        public abstract void updNick(HashMap<String, String> options);
    }
}
