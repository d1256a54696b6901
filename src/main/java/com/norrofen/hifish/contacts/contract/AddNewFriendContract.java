/*
 * Defines the add-friend screen's MVP contract. The view receives a search result, a sent-request
 * result or an error string. The model turns parameter maps into RxJava Observables for user
 * search and for sending a friend request. The abstract presenter, typed on both, declares the two
 * matching actions and supplies its model.
 */
package com.norrofen.hifish.contacts.contract;

import com.norrofen.hifish.contacts.entity.AddRequestEntity;
import com.norrofen.hifish.contacts.entity.SearchFriendEntity;
import com.norrofen.hifish.contacts.model.AddNewFriendModel;
import com.hao.base.base.mvp.BasePresenter;
import com.hao.base.base.mvp.IBaseModel;
import com.hao.base.base.mvp.IBaseView;

import io.reactivex.Observable;

import java.util.HashMap;

/**
 * 添加新朋友
 */
public class AddNewFriendContract {
    public interface IAddNewFriendView extends IBaseView{
        void onSearchSuccess(SearchFriendEntity searchFriendEntity);//搜索用户成功
        void onReqSuccess(AddRequestEntity addRequestEntity);//发送加好友请求成功
        /**
         * One failure callback serves both the search and the friend request.
         */
        void onFailure(String err);
    }
    public interface IAddNewFriendModel extends IBaseModel{
        Observable<SearchFriendEntity> searchContacts(HashMap<String, String> params);
        Observable<AddRequestEntity>sendAddRequest(HashMap<String, String> params);
    }
    public static abstract class AddNewFriendPresenter extends BasePresenter<IAddNewFriendModel, IAddNewFriendView>{
        //搜索用户
        public abstract void searchContacts(HashMap<String, String> params);
        //发送加好友请求
        public abstract void sendAddRequest(HashMap<String, String> params);

        /**
         * Each call builds a new AddNewFriendModel; nothing here keeps or reuses it.
         */
        @Override
        public IAddNewFriendModel getmModel() {
            return new AddNewFriendModel();
        }
    }
}
