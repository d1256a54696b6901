/*
 * Declares the contract for a balance query. The presenter takes a string map of options, and the
 * model returns an Observable of ResponseEntity. The view declares onQuerySuccess for the returned
 * ResponseEntity and onFailure for a message.
 */
package com.norrofen.hifish.mine.contract;

import com.norrofen.hifish.base.entity.ResponseEntity;
import com.norrofen.hifish.mine.model.QueryBalanceModel;
import com.hao.base.base.mvp.BasePresenter;
import com.hao.base.base.mvp.IBaseModel;
import com.hao.base.base.mvp.IBaseView;

import io.reactivex.Observable;

import java.util.HashMap;

/**
 * 说明：余额查询
 */

public class QueryBalanceContract {

    public interface IQueryBalanceView extends IBaseView {
        void onQuerySuccess(ResponseEntity balance);
        void onFailure(String msg);
    }

    public interface IQueryBalanceModel extends IBaseModel {
        /**
         * The model method is spelled queryBalanace and the presenter method queryBalance. Both
         * names have to be used exactly as written when implementing or calling them.
         */
        Observable<ResponseEntity> queryBalanace(HashMap<String , String > options);
    }

    public static abstract class QueryBalancePresenter extends BasePresenter<IQueryBalanceModel , IQueryBalanceView>{
        @Override
        public IQueryBalanceModel getmModel() {
            return new QueryBalanceModel();
        }

        public abstract void queryBalance(HashMap<String , String> options);
    }
}
