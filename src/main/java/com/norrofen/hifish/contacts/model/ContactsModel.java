/*
 * Supplies the contacts screen's network calls: the contact list for an owner id, creating a chat,
 * and fetching a friend. Each call gets a NetService for Constants.BASE_RELEASE_URL from
 * RetrofitUtils and hands back the endpoint's Observable for ContactsPresenter to subscribe to.
 */
package com.norrofen.hifish.contacts.model;

import com.norrofen.hifish.base.constants.Constants;
import com.norrofen.hifish.base.entity.ResultEntity;
import com.norrofen.hifish.base.service.NetService;
import com.norrofen.hifish.contacts.contract.ContactsContract;
import com.norrofen.hifish.contacts.entity.ContactsEntity;
import com.norrofen.hifish.contacts.entity.CreateChatEntity;
import com.hao.base.net.RetrofitUtils;

import io.reactivex.Observable;

import java.util.HashMap;

public class ContactsModel implements ContactsContract.IContactsModel {
    @Override
    public Observable<ContactsEntity> getContacts(String ownId){
        return RetrofitUtils.getInstanse().createApi(Constants.BASE_RELEASE_URL,NetService.class).getContacts(ownId);
    }

    @Override
    public Observable<CreateChatEntity>sendGroupChat(HashMap<String,String> params){
        // The NetService method called is createChat, the same one CreateChatModel.createChat and
        // createSpecialGroup use. Only the presenter callback that receives the result differs.
        return  RetrofitUtils.getInstanse().createApi(Constants.BASE_RELEASE_URL,NetService.class).createChat(params);
    }

    @Override
    public Observable<ResultEntity>fetchFriend(HashMap<String,String> params){
        return  RetrofitUtils.getInstanse().createApi(Constants.BASE_RELEASE_URL,NetService.class).fetchFriend(params);
    }
}
