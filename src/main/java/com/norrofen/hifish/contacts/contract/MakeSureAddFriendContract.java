/*
 * Contract for accepting a friend request. The model sends a parameter map and emits a
 * ResponseEntity, and the view gets that result or an error string. The abstract presenter
 * declares accept and creates a MakeSureAddFriendModel.
 */
package com.norrofen.hifish.contacts.contract;

import com.norrofen.hifish.base.entity.ResponseEntity;
import com.norrofen.hifish.contacts.model.MakeSureAddFriendModel;
import com.hao.base.base.mvp.BasePresenter;
import com.hao.base.base.mvp.IBaseModel;
import com.hao.base.base.mvp.IBaseView;

import io.reactivex.Observable;

import java.util.HashMap;

public class MakeSureAddFriendContract {
    public interface IMakeSureAddFriendView extends IBaseView{
        void onAcceptSuccess(ResponseEntity res);
        void onFailure(String err);
    }

    public interface IMakeSureAddFriendModel extends IBaseModel {
        Observable<ResponseEntity> accept(HashMap<String, String> params);

    }

    public static abstract class MakeSureAddFriendPresenter extends BasePresenter<IMakeSureAddFriendModel, IMakeSureAddFriendView>{
        public abstract void accept(HashMap<String, String> params);
        /**
         * Each call creates a new MakeSureAddFriendModel instance.
         */
        @Override
        public IMakeSureAddFriendModel getmModel() {
            return new MakeSureAddFriendModel();
        }

    }
}
