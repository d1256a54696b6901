/*
 * Loads the contact list and runs two other contact actions for the contacts view. getContacts
 * picks its source from the isConnected flag. When online, or when no cached copy exists, it
 * requests the list over the network on the IO scheduler. Otherwise it reads a JSON copy from the
 * greenDAO ContactsListEntity table on the calling thread. sendGroupChat and fetchFriend always go
 * to the network, and every error from all three methods lands in onContactsFailure.
 */
package com.norrofen.hifish.contacts.presenter;

import com.blankj.utilcode.util.SPUtils;
import com.norrofen.hifish.app.MyApplication;
import com.norrofen.hifish.base.entity.ResultEntity;
import com.norrofen.hifish.contacts.contract.ContactsContract;
import com.norrofen.hifish.contacts.entity.ContactsEntity;
import com.norrofen.hifish.contacts.entity.ContactsListEntity;
import com.norrofen.hifish.contacts.entity.CreateChatEntity;
import com.norrofen.hifish.db.ContactsListEntityDao;
import com.google.gson.Gson;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;

public class ContactsPresenter extends ContactsContract.ContactsPresenter {
    @Override
    public void getContacts(String ownId,boolean  isConnected){
        // isConnected is taken on trust from the caller; no connectivity check is made here.
        if(isConnected){
            mModel.getContacts(ownId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<ContactsEntity>() {
                        @Override
                        public void accept(ContactsEntity entity)throws Exception {
                            mView.onContactsSuccess(entity);
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable)throws Exception {
                            mView.onContactsFailure(throwable.toString());
                        }
                    });
        }else{
            // offline: fall back to the contacts JSON cached in the local database
            String phone= SPUtils.getInstance().getString("ownId");
            // The lookup key is the "ownId" value stored in SPUtils, not the ownId argument. The
            // argument is used only if the code below falls back to the network. The query returns
            // every cached row for that owner.
            List<ContactsListEntity> list=MyApplication.getDaoInstant().getContactsListEntityDao().queryBuilder()
                    .where(ContactsListEntityDao.Properties.OwnId.eq(phone))
                    .list();
            if (list.size()>0){
                // Only the first matching row is used. Its getS() string is treated as a whole
                // ContactsEntity serialized as JSON.
                String name=list.get(0).getS();
                Gson gson=new Gson();
                // The query and this parse run on the caller's thread, and onContactsSuccess is
                // called synchronously. If the JSON is malformed, Gson throws here to the caller
                // instead of the error reaching onContactsFailure.
                ContactsEntity entity=gson.fromJson(name,ContactsEntity.class);
                mView.onContactsSuccess(entity);
            }else{
                // With no cached row, the network request is still made even though isConnected
                // was false. Either way the view ends up with onContactsSuccess or
                // onContactsFailure.
                mModel.getContacts(ownId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<ContactsEntity>() {
                            @Override
                            public void accept(ContactsEntity entity)throws Exception {
                                mView.onContactsSuccess(entity);
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable)throws Exception {
                                mView.onContactsFailure(throwable.toString());
                            }
                        });
            }
        }
    }

    @Override
    public  void sendGroupChat(HashMap<String,String> params) {
        // Success goes to onSendSucess, while failure goes to onContactsFailure, the same callback
        // getContacts and fetchFriend use.
        mModel.sendGroupChat(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CreateChatEntity>() {
                    @Override
                    public void accept(CreateChatEntity entity)throws Exception {
                        mView.onSendSucess(entity);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable)throws Exception {
                        mView.onContactsFailure(throwable.toString());
                    }
                });
    }

    @Override
    public void fetchFriend(HashMap<String,String> params){
        // The result reaches the view as a plain ResultEntity through onfetchFriendSucess. Errors
        // share onContactsFailure with the other two methods.
        mModel.fetchFriend(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ResultEntity>() {
                    @Override
                    public void accept(ResultEntity entity)throws Exception {
                        mView.onfetchFriendSucess(entity);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable)throws Exception {
                        mView.onContactsFailure(throwable.toString());
                    }
                });
    }
}
