/*
 * Supplies the two network calls behind adding a friend: a contact search and a friend request.
 * Each method asks RetrofitUtils for a NetService bound to Constants.BASE_RELEASE_URL and returns
 * that endpoint's Observable as is. AddFriendPresenter does the subscribing and thread switching,
 * and it receives the results.
 */
package com.norrofen.hifish.contacts.model;

import com.norrofen.hifish.base.constants.Constants;
import com.norrofen.hifish.base.service.NetService;
import com.norrofen.hifish.contacts.contract.AddNewFriendContract;
import com.norrofen.hifish.contacts.entity.AddRequestEntity;
import com.norrofen.hifish.contacts.entity.SearchFriendEntity;
import com.hao.base.net.RetrofitUtils;

import io.reactivex.Observable;

import java.util.HashMap;

public class AddNewFriendModel implements AddNewFriendContract.IAddNewFriendModel {
    @Override
    public Observable<SearchFriendEntity>searchContacts(HashMap<String,String> params){
        return RetrofitUtils.getInstanse().createApi(Constants.BASE_RELEASE_URL,
                NetService.class).searchContacts(params);
    }

    @Override
    public  Observable<AddRequestEntity>sendAddRequest(HashMap<String,String> params){
        return RetrofitUtils.getInstanse().createApi(Constants.BASE_RELEASE_URL,
                NetService.class).sendAddRequest(params);
    }
}
