/*
 * Declares the contract for fetching a user's personal information. The presenter's getPslMsg
 * takes a string map, and the model's getPslMsg returns an Observable that yields a
 * PersonalMsgEntity. The view declares onSuccess for that entity and onFailure for a message.
 */
package com.norrofen.hifish.mine.contract;

import com.norrofen.hifish.mine.entity.PersonalMsgEntity;
import com.norrofen.hifish.mine.model.PersonalMsgModel;
import com.hao.base.base.mvp.BasePresenter;
import com.hao.base.base.mvp.IBaseModel;
import com.hao.base.base.mvp.IBaseView;

import io.reactivex.Observable;

import java.util.HashMap;

/**
 * 说明：获取个人信息
 */

public class PersonalMsgContract {
    public interface IPersonalMsgView extends IBaseView {
        void onSuccess(PersonalMsgEntity user);

        void onFailure(String msg);
    }

    public interface IPersonalMsgModel extends IBaseModel {
        /**
         * Unlike the other contracts in this package, this stream carries the PersonalMsgEntity
         * itself rather than a ResultEntity or ResponseEntity.
         */
        Observable<PersonalMsgEntity> getPslMsg(HashMap<String, String> options);
    }

    public static abstract class PersonalMsgPresenter extends BasePresenter<IPersonalMsgModel, IPersonalMsgView> {
        @Override
        public IPersonalMsgModel getmModel() {
            // A new PersonalMsgModel is created each time this is called.
            return new PersonalMsgModel();
        }

        public abstract void getPslMsg(HashMap<String, String> options);
    }
}
