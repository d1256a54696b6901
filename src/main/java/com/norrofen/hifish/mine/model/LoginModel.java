/*
 * Backs the login flow with five remote calls, each building its NetService through RetrofitUtils
 * at call time and returning the Observable untouched for the caller to subscribe to. The login,
 * authority, message-limit and ship-information requests forward the caller's map to the release
 * base URL. Every call yields a ResponseEntity.
 */
package com.norrofen.hifish.mine.model;

import com.norrofen.hifish.base.constants.Constants;
import com.norrofen.hifish.base.entity.ResponseEntity;
import com.norrofen.hifish.base.service.NetService;
import com.norrofen.hifish.mine.contract.LoginContract;
import com.hao.base.net.RetrofitUtils;

import io.reactivex.Observable;

import java.util.HashMap;

public class LoginModel implements LoginContract.ILoginModel {
    @Override
    public Observable<ResponseEntity> login(HashMap<String, String> map) {
        return RetrofitUtils.getInstanse().createApi(Constants.BASE_RELEASE_URL, NetService.class).login(map);
    }

    @Override
    public Observable<ResponseEntity> getAESKey() {
        // Unlike the other four calls, the key request takes no parameters and goes to the box URL
        // rather than the release base URL.
        return RetrofitUtils.getInstanse().createApi(Constants.BOX_URL, NetService.class).getAESKey();
    }

    @Override
    public Observable<ResponseEntity> getApplicationAuthority(HashMap<String, String> map) {
        return RetrofitUtils.getInstanse().createApi(Constants.BASE_RELEASE_URL, NetService.class).getAuthority(map);
    }

    @Override
    public Observable<ResponseEntity> getLimitMsgCount(HashMap<String, String> map) {
        return RetrofitUtils.getInstanse().createApi(Constants.BASE_RELEASE_URL, NetService.class).getMsgNum(map);
    }

    @Override
    public Observable<ResponseEntity> getShipInformation(HashMap<String, String> map) {
        return RetrofitUtils.getInstanse().createApi(Constants.BASE_RELEASE_URL, NetService.class).getShipInformation(map);
    }
}
