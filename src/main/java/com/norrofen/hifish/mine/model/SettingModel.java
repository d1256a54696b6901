/*
 * Gathers five device and update requests, each building its NetService through RetrofitUtils per
 * call. Four of them go to the box URL. Restart sends a content string, and the version update
 * sends a version string with an int code.
 */
package com.norrofen.hifish.mine.model;

import com.norrofen.hifish.base.constants.Constants;
import com.norrofen.hifish.base.entity.ResponseEntity;
import com.norrofen.hifish.base.service.NetService;
import com.norrofen.hifish.mine.contract.SettingContract;
import com.hao.base.net.RetrofitUtils;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

public class SettingModel implements SettingContract.ISettingModel {

    @Override
    public Observable<ResponseEntity> toRestart(String content) {
        return RetrofitUtils.getInstanse().createApi(Constants.BOX_URL, NetService.class).toRestart(content);
    }

    @Override
    public Observable<ResponseEntity> versionUpdate(String version, int code) {
        return RetrofitUtils.getInstanse().createApi(Constants.BOX_URL, NetService.class).versionUpdate(version, code);
    }

    /**
     * Returns the raw ResponseBody instead of a parsed entity, so the caller must read the
     * downloaded bytes itself.
     */
    @Override
    public Observable<ResponseBody> downloadAPK() {
        return RetrofitUtils.getInstanse().createApi(Constants.BOX_URL, NetService.class).downloadAPK();
    }

    @Override
    public Observable<ResponseEntity> getDeviceIp() {
        return RetrofitUtils.getInstanse().createApi(Constants.BOX_URL, NetService.class).getDeviceIp();
    }

    /**
     * The only call here aimed at the release base URL; it emits a plain String rather than a
     * ResponseEntity.
     */
    @Override
    public Observable<String> checkDevice() {
        return RetrofitUtils.getInstanse().createApi(Constants.BASE_RELEASE_URL, NetService.class).checkDevice();
    }
}
