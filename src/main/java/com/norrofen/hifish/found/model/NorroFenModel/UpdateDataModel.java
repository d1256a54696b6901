/*
 * Wraps the data-sync requests as NetService Observables, each built from the parameter map passed
 * in where there is one. All of them target the base release host except the key request, which
 * goes to BOX_URL.
 */
package com.norrofen.hifish.found.model.NorroFenModel;

import com.norrofen.hifish.base.constants.Constants;
import com.norrofen.hifish.base.entity.ResponseEntity;
import com.norrofen.hifish.base.service.NetService;
import com.norrofen.hifish.found.contract.NorroFenContract.UpdateDataContract;
import com.hao.base.net.RetrofitUtils;

import io.reactivex.Observable;

import java.util.HashMap;

public class UpdateDataModel implements UpdateDataContract.IUpdateDataModel {

    @Override
    public Observable<ResponseEntity> updateData(HashMap<String, String> mDataMap) {
        return RetrofitUtils.getInstanse().createApi(Constants.BASE_RELEASE_URL, NetService.class).updateData(mDataMap);
    }

    @Override
    public Observable<ResponseEntity> getAESKey() {
        // Uses BOX_URL, whereas SubmitLogModel's key request goes to the base release host, so the
        // two models fetch the key from different hosts.
        return RetrofitUtils.getInstanse().createApi(Constants.BOX_URL, NetService.class).getAESKey();
    }

    @Override
    public Observable<ResponseEntity> getPort(HashMap<String, String> params) {
        return RetrofitUtils.getInstanse().createApi(Constants.BASE_RELEASE_URL, NetService.class).getPort(params);
    }

    @Override
    public Observable<ResponseEntity> reportAddress(HashMap<String, String> params) {
        // The model method reportAddress maps onto the service method getRecordAddress, so
        // searching for one name will not find the other.
        return RetrofitUtils.getInstanse().createApi(Constants.BASE_RELEASE_URL, NetService.class).getRecordAddress(params);
    }

    @Override
    public Observable<ResponseEntity> getShipInformation(HashMap<String, String> params) {
        return RetrofitUtils.getInstanse().createApi(Constants.BASE_RELEASE_URL, NetService.class).getShipInformation(params);
    }

    @Override
    public Observable<ResponseEntity> getLogIndex(HashMap<String, String> params) {
        return RetrofitUtils.getInstanse().createApi(Constants.BASE_RELEASE_URL, NetService.class).getLogIndex(params);
    }


}
