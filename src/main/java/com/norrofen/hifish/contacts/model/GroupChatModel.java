/*
 * Fetches one group chat's details. It builds a NetService for Constants.BASE_RELEASE_URL through
 * RetrofitUtils, passes the group id to getGroupChat, and returns the Observable for
 * GroupChatPresenter to subscribe to.
 */
package com.norrofen.hifish.contacts.model;

import com.norrofen.hifish.base.constants.Constants;
import com.norrofen.hifish.base.service.NetService;
import com.norrofen.hifish.contacts.contract.GroupChatContract;
import com.norrofen.hifish.contacts.entity.GroupResponseEntity;
import com.hao.base.net.RetrofitUtils;

import io.reactivex.Observable;

public class GroupChatModel implements GroupChatContract.IGroupChatModel{
    @Override
    public Observable<GroupResponseEntity> getGroup(String groupId){
        return  RetrofitUtils.getInstanse().createApi(Constants.BASE_RELEASE_URL,
                NetService.class).getGroupChat(groupId);
    }
}
