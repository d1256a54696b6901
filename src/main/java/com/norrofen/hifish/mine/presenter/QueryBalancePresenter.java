/*
 * Runs the balance query on the IO scheduler and passes the ResponseEntity, or the error as text,
 * to the inherited view on the Android main thread.
 */
package com.norrofen.hifish.mine.presenter;

import com.norrofen.hifish.base.entity.ResponseEntity;
import com.norrofen.hifish.mine.contract.QueryBalanceContract;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

/**
 * Queries the account balance (the model spells its method queryBalanace).
 */
public class QueryBalancePresenter extends QueryBalanceContract.QueryBalancePresenter {
    @Override
    public void queryBalance(HashMap<String, String> options) {
        // The options map goes to the model as given; the presenter adds nothing and checks
        // nothing.
        mModel.queryBalanace(options)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ResponseEntity>() {
                    @Override
                    public void accept(ResponseEntity entity) throws Exception {
                        mView.onQuerySuccess(entity);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Only the error's toString text reaches the view, not the Throwable
                        // itself.
                        mView.onFailure(throwable.toString());
                    }
                });
    }
}
