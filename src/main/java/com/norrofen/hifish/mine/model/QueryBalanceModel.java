/*
 * Queries the balance by forwarding the caller's map unchanged to queryBalance on a NetService
 * aimed at the release base URL. The Observable of ResponseEntity is returned for the caller to
 * subscribe to and handle.
 */
package com.norrofen.hifish.mine.model;

import com.norrofen.hifish.base.constants.Constants;
import com.norrofen.hifish.base.entity.ResponseEntity;
import com.norrofen.hifish.base.service.NetService;
import com.norrofen.hifish.mine.contract.QueryBalanceContract;
import com.hao.base.net.RetrofitUtils;

import io.reactivex.Observable;

import java.util.HashMap;

public class QueryBalanceModel implements QueryBalanceContract.IQueryBalanceModel {
    @Override
    public Observable<ResponseEntity> queryBalanace(HashMap<String, String> map) {
        return RetrofitUtils.getInstanse().createApi(Constants.BASE_RELEASE_URL, NetService.class).queryBalance(map);
    }
}
