/*
 * Supplies the data side of the receive-message contract. Each call builds a NetService client
 * against the release base URL through RetrofitUtils and returns its getMessage request as an
 * Observable, leaving the threading to the caller.
 */
package com.norrofen.hifish.chat.model;

import com.norrofen.hifish.base.constants.Constants;
import com.norrofen.hifish.base.service.NetService;
import com.norrofen.hifish.chat.contract.ReceiveNewMsgContract;
import com.norrofen.hifish.contacts.entity.ReceiveMsgEntity;
import com.hao.base.net.RetrofitUtils;

import io.reactivex.Observable;

import java.util.HashMap;

public class ReceiveNewMsgModel implements ReceiveNewMsgContract.IReceiveNewMsgModel {
    @Override
    public Observable<ReceiveMsgEntity> receiveMsg(HashMap<String, String> params) {
        return RetrofitUtils.getInstanse().createApi(Constants.BASE_RELEASE_URL, NetService.class).getMessage(params);
    }
}
