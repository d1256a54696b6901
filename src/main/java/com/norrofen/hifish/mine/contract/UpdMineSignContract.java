/*
 * Declares the contract for changing the user's personal signature. The presenter's updSign takes
 * a string map, and the model returns an Observable of ResultEntity. The view declares
 * onUpdMineSignSuccess for that ResultEntity and onFailure for a message.
 */
package com.norrofen.hifish.mine.contract;

import com.norrofen.hifish.base.entity.ResultEntity;
import com.norrofen.hifish.mine.model.UpdMineSignModel;
import com.hao.base.base.mvp.BasePresenter;
import com.hao.base.base.mvp.IBaseModel;
import com.hao.base.base.mvp.IBaseView;

import io.reactivex.Observable;

import java.util.HashMap;

/**
 * 说明：修改个性签名
 */

public class UpdMineSignContract {
    public interface IUpdMineSignView extends IBaseView {
        void onUpdMineSignSuccess(ResultEntity resultEntity);

        void onFailure(String msg);
    }

    public interface IUpdMineSignModel extends IBaseModel {
        Observable<ResultEntity> updSign(HashMap<String, String> options);
    }

    public static abstract class UpdMineSignPresenter extends BasePresenter<IUpdMineSignModel, IUpdMineSignView> {
        @Override
        public IUpdMineSignModel getmModel() {
            // Each call constructs a new UpdMineSignModel; nothing is cached here.
            return new UpdMineSignModel();
        }

        public abstract void updSign(HashMap<String, String> options);
    }
}
