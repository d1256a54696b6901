/*
 * Builds NetService calls for log revision, location lookup and key retrieval and returns them as
 * Observables. Log revision and the key request get their host from getUrl, while location calls
 * use BOX_URL.
 */
package com.norrofen.hifish.found.model.NorroFenModel;

import com.norrofen.hifish.base.constants.Constants;
import com.norrofen.hifish.base.entity.ResponseEntity;
import com.norrofen.hifish.base.service.NetService;
import com.norrofen.hifish.found.contract.NorroFenContract.SubmitLogContract;
import com.hao.base.net.RetrofitUtils;

import io.reactivex.Observable;

import java.util.HashMap;

public class SubmitLogModel implements SubmitLogContract.ISubmitLogModel {

    /**
     * The single place that picks the host for the base-host calls here, so changing it moves
     * reviseLog and getAESKey together.
     */
    private String getUrl() {
        return Constants.BASE_RELEASE_URL;
    }

    @Override
    public Observable<ResponseEntity> submitLog(String accessTokenValue, String logType, String logData, HashMap<String, String> mDataMap) {
        return null;
    }

    @Override
    public Observable<ResponseEntity> submitToVms(HashMap<String, String> map) {
        return null;
    }

    @Override
    public Observable<ResponseEntity> reviseLog(String accessToken, HashMap<String, String> paramMap) {
        // The access token is passed as its own argument, separate from the parameter map.
        return RetrofitUtils.getInstanse().createApi(getUrl(), NetService.class).reviseLog(accessToken, paramMap);
    }



    @Override
    public Observable<ResponseEntity> getLocation(String params) {
        // This string overload calls the service's getLocation with the given parameter. The
        // no-argument overload below calls getTrueLocation instead, and both use BOX_URL.
        return RetrofitUtils.getInstanse().createApi(Constants.BOX_URL, NetService.class).getLocation(params);

    }
    @Override
    public Observable<ResponseEntity> getLocation() {
        return RetrofitUtils.getInstanse().createApi(Constants.BOX_URL, NetService.class).getTrueLocation();

    }

    @Override
    public Observable<ResponseEntity> getAESKey(HashMap<String, String> params) {
        return RetrofitUtils.getInstanse().createApi(getUrl(), NetService.class).getAESKey();
    }
}
