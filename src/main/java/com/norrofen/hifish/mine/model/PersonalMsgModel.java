/*
 * Fetches personal profile data by sending the caller's map to getPslMsg on the release base URL.
 * The Observable emits PersonalMsgEntity directly rather than a generic ResponseEntity, so the
 * response is read straight into that entity's fields.
 */
package com.norrofen.hifish.mine.model;

import com.norrofen.hifish.base.constants.Constants;
import com.norrofen.hifish.base.service.NetService;
import com.norrofen.hifish.mine.contract.PersonalMsgContract;
import com.norrofen.hifish.mine.entity.PersonalMsgEntity;
import com.hao.base.net.RetrofitUtils;

import io.reactivex.Observable;

import java.util.HashMap;

public class PersonalMsgModel implements PersonalMsgContract.IPersonalMsgModel {
    @Override
    public Observable<PersonalMsgEntity> getPslMsg(HashMap<String, String> map) {
        return RetrofitUtils.getInstanse().createApi(Constants.BASE_RELEASE_URL, NetService.class).getPslMsg(map);
    }
}
