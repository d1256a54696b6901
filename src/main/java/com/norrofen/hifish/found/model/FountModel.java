/*
 * Turns each request into a Retrofit NetService call and hands back its Observable. The list and
 * details requests use the base release host, and getApp uses BOX_URL.
 */
package com.norrofen.hifish.found.model;

import com.norrofen.hifish.base.constants.Constants;
import com.norrofen.hifish.base.entity.ResponseEntity;
import com.norrofen.hifish.base.service.NetService;
import com.norrofen.hifish.found.contract.FoundContract;
import com.hao.base.net.RetrofitUtils;

import io.reactivex.Observable;

import java.util.HashMap;

import okhttp3.ResponseBody;

import retrofit2.Response;

public class FountModel implements FoundContract.IFoundModel {

    //获取列表
    @Override
    public Observable<ResponseEntity> getAppList(HashMap<String, String> mDataMap) {
        return RetrofitUtils.getInstanse().createApi(Constants.BASE_RELEASE_URL, NetService.class).getAppList(mDataMap);
    }

    //获取相关信息
    @Override
    public Observable<Response<ResponseBody>> getAppDetails(HashMap<String, String> mDataMap) {
        // Returns the raw HTTP response rather than a parsed ResponseEntity, so the caller reads
        // the status and body itself.
        return RetrofitUtils.getInstanse().createApi(Constants.BASE_RELEASE_URL, NetService.class).getappDetails(mDataMap);
    }

    @Override
    public Observable<ResponseEntity> getApp(HashMap<String, String> params) {
        return RetrofitUtils.getInstanse().createApi(Constants.BOX_URL, NetService.class).getApp(params);

    }
}
