/*
 * Sends the acceptance of a pending friend request. The params map goes unchanged to the
 * NetService accept endpoint at Constants.BASE_RELEASE_URL, and the returned Observable is
 * subscribed to by MakeSureAddFriendPresenter.
 */
package com.norrofen.hifish.contacts.model;

import com.norrofen.hifish.base.constants.Constants;
import com.norrofen.hifish.base.entity.ResponseEntity;
import com.norrofen.hifish.base.service.NetService;
import com.norrofen.hifish.contacts.contract.MakeSureAddFriendContract;
import com.hao.base.net.RetrofitUtils;

import io.reactivex.Observable;

import java.util.HashMap;

public class MakeSureAddFriendModel implements MakeSureAddFriendContract.IMakeSureAddFriendModel{
    @Override
    public Observable<ResponseEntity>accept(HashMap<String,String> params){
        return RetrofitUtils.getInstanse().createApi(Constants.BASE_RELEASE_URL,NetService.class)
                .accept(params);
    }
}
