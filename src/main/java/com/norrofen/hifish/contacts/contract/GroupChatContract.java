/*
 * Group chat details contract. The model loads a group by id as an Observable of
 * GroupResponseEntity, and the view gets either that entity or an error string. The abstract
 * presenter declares getGroup and supplies a GroupChatModel.
 */
package com.norrofen.hifish.contacts.contract;

import com.norrofen.hifish.contacts.entity.GroupResponseEntity;
import com.norrofen.hifish.contacts.model.GroupChatModel;
import com.hao.base.base.mvp.BasePresenter;
import com.hao.base.base.mvp.IBaseModel;
import com.hao.base.base.mvp.IBaseView;

import io.reactivex.Observable;

public class GroupChatContract {
    public interface IGroupChatView extends IBaseView{
        void ongetGroupSuccess(GroupResponseEntity groupResponseEntity);
        void onFailure(String err);
    }

    public interface IGroupChatModel extends IBaseModel {
        Observable<GroupResponseEntity> getGroup(String Id);

    }

    public static abstract class GroupChatPresenter extends BasePresenter<IGroupChatModel, IGroupChatView>{
        public abstract void getGroup(String Id);
        /**
         * Returns a new GroupChatModel per call.
         */
        @Override
        public IGroupChatModel getmModel() {
            return new GroupChatModel();
        }

    }
}
