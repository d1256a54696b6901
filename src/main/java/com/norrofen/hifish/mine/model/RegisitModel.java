/*
 * Registers an account by passing the caller's form map unchanged to regisit on a NetService for
 * the release base URL. The caller gets back the Observable of ResponseEntity.
 */
package com.norrofen.hifish.mine.model;

import com.norrofen.hifish.base.constants.Constants;
import com.norrofen.hifish.base.entity.ResponseEntity;
import com.norrofen.hifish.base.service.NetService;
import com.norrofen.hifish.mine.contract.RegisitContract;
import com.hao.base.net.RetrofitUtils;

import io.reactivex.Observable;

import java.util.HashMap;

public class RegisitModel implements RegisitContract.IRegisitModel {
    @Override
    public Observable<ResponseEntity> regisit(HashMap<String, String> map) {
        return RetrofitUtils.getInstanse().createApi(Constants.BASE_RELEASE_URL, NetService.class).regisit(map);
    }
}
