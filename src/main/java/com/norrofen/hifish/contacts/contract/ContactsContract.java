/*
 * Describes the contacts screen's MVP contract. The model fetches a user's contact list, creates a
 * group chat from a parameter map and runs the fetchFriend request, each as an RxJava Observable.
 * The view has a success callback for each of these and a failure callback for the contact list.
 * The abstract presenter declares the matching actions and provides a ContactsModel.
 */
package com.norrofen.hifish.contacts.contract;

import com.norrofen.hifish.base.entity.ResultEntity;
import com.norrofen.hifish.contacts.entity.ContactsEntity;
import com.norrofen.hifish.contacts.entity.CreateChatEntity;
import com.norrofen.hifish.contacts.model.ContactsModel;
import com.hao.base.base.mvp.BasePresenter;
import com.hao.base.base.mvp.IBaseModel;
import com.hao.base.base.mvp.IBaseView;

import io.reactivex.Observable;

import java.util.HashMap;

/**
 * 联系人
 */
public class ContactsContract {
    public interface IContactsView extends IBaseView{
        void onContactsSuccess(ContactsEntity contactsEntity);
        void onContactsFailure(String err);
        void onSendSucess(CreateChatEntity createChatEntity);//新建群聊
        void onfetchFriendSucess(ResultEntity resultEntity);
    }
    public interface IContactsModel extends IBaseModel {
        Observable<ContactsEntity> getContacts(String userId);
        Observable<CreateChatEntity> sendGroupChat(HashMap<String, String> params);
        Observable<ResultEntity> fetchFriend(HashMap<String, String> params);
    }

    public static abstract class ContactsPresenter extends BasePresenter<IContactsModel, IContactsView>{
        /**
         * The presenter takes an extra boolean flag, but the model's getContacts takes only the
         * user id, so the flag cannot be passed on to that call.
         */
        public abstract void getContacts(String userId, boolean isFrist);
        //新建群聊
        public abstract void sendGroupChat(HashMap<String, String> params);
        public abstract void fetchFriend(HashMap<String, String> params);
        /**
         * Returns a fresh ContactsModel on every call.
         */
        @Override
        public IContactsModel getmModel() {
            return new ContactsModel();
        }
    }
}
