/*
 * Groups the view, model and presenter types for submitting feedback. The presenter's subFeed
 * takes the form fields as a string map, and the model's subFeed returns an Observable of
 * ResultEntity. The view declares onFeedBackSuccess for that result and onFailure for a message.
 */
package com.norrofen.hifish.mine.contract;

import com.norrofen.hifish.base.entity.ResultEntity;
import com.norrofen.hifish.mine.model.FeedBackModel;
import com.hao.base.base.mvp.BasePresenter;
import com.hao.base.base.mvp.IBaseModel;
import com.hao.base.base.mvp.IBaseView;

import io.reactivex.Observable;

import java.util.HashMap;

public class FeedBackContract {
    public interface IFeedBackView extends IBaseView {
        void onFeedBackSuccess(ResultEntity resultEntity);

        void onFailure(String msg);
    }

    public interface IFeedBackModel extends IBaseModel {
        Observable<ResultEntity> subFeed(HashMap<String, String> options);
    }

    public static abstract class FeedBackPresenter extends BasePresenter<IFeedBackModel, IFeedBackView> {
        @Override
        public IFeedBackModel getmModel() {
            // Builds a new FeedBackModel on every call; no instance is cached here.
            return new FeedBackModel();
        }

        public abstract void subFeed(HashMap<String, String> options);
    }
}
