/*
 * Changes the head picture: updHead forwards the caller's map to the service's updHeadPic call
 * against the release base URL. It hands back that call's Observable of ResultEntity.
 */
package com.norrofen.hifish.mine.model;

import com.norrofen.hifish.base.constants.Constants;
import com.norrofen.hifish.base.entity.ResultEntity;
import com.norrofen.hifish.base.service.NetService;
import com.norrofen.hifish.mine.contract.UpdateHeadPicContract;
import com.hao.base.net.RetrofitUtils;

import io.reactivex.Observable;

import java.util.HashMap;

public class UpdateHeadPicModel implements UpdateHeadPicContract.IUpdateHeadPicModel {
    @Override
    public Observable<ResultEntity> updHead(HashMap<String, String> map) {
        return RetrofitUtils.getInstanse().createApi(Constants.BASE_RELEASE_URL, NetService.class).updHeadPic(map);
    }
}
