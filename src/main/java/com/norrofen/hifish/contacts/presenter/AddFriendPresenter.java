/*
 * Connects the add-friend view to its model. Each method subscribes to a model Observable with the
 * request running on the RxJava IO scheduler and the result delivered on the Android main thread.
 * Successes go to a view callback specific to the call, and errors go to the view's shared
 * onFailure.
 */
package com.norrofen.hifish.contacts.presenter;

import com.norrofen.hifish.contacts.contract.AddNewFriendContract;
import com.norrofen.hifish.contacts.entity.AddRequestEntity;
import com.norrofen.hifish.contacts.entity.SearchFriendEntity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

public class AddFriendPresenter extends AddNewFriendContract.AddNewFriendPresenter {
    @Override
    public void searchContacts(HashMap<String,String> params){
        // subscribeOn keeps the network request off the main thread, and observeOn brings the
        // result back to the main thread so the view callback can touch UI widgets.
        mModel.searchContacts(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<SearchFriendEntity>() {
                    @Override
                    public void accept(SearchFriendEntity entity)throws Exception {
                        mView.onSearchSuccess(entity);
                    }
                } , new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable)throws Exception {
                        // The error reaches the view only as throwable.toString(), the exception
                        // class name plus its message. Callers that need the exception type or
                        // cause cannot get it from here.
                        mView.onFailure(throwable.toString());
                    }
                });
    }

    @Override
    public void sendAddRequest(HashMap<String,String> params){
        mModel.sendAddRequest(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<AddRequestEntity>() {
                    @Override
                    public void accept(AddRequestEntity entity)throws Exception {
                        mView.onReqSuccess(entity);
                    }
                } , new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable)throws Exception {
                        // This is the same onFailure that searchContacts uses, so the text alone
                        // does not show which of the two requests failed.
                        mView.onFailure(throwable.toString());
                    }
                });
    }
}
