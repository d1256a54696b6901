/*
 * Sends a trip submission through NetService on the base release host, passing the access token
 * alongside the data map and returning the Observable for the caller to subscribe to.
 */
package com.norrofen.hifish.found.model.NorroFenModel;

import com.norrofen.hifish.base.constants.Constants;
import com.norrofen.hifish.base.entity.ResponseEntity;
import com.norrofen.hifish.base.service.NetService;
import com.norrofen.hifish.found.contract.NorroFenContract.SubmitTripContract;
import com.hao.base.net.RetrofitUtils;

import io.reactivex.Observable;

import java.util.HashMap;

public class SubmitTripModel implements SubmitTripContract.ISubmitTripModel {


    @Override
    public Observable<ResponseEntity> submitTrip(String accessToken, HashMap<String, String> mDataMap) {
        return RetrofitUtils.getInstanse().createApi(Constants.BASE_RELEASE_URL, NetService.class).submitTrip(accessToken, mDataMap);
    }
}
