/*
 * Joins the view, model and presenter for fetching new messages. The presenter's getMessage takes
 * request parameters, the model turns a parameter map into an Observable of ReceiveMsgEntity, and
 * the view receives either that entity or a failure string.
 */
package com.norrofen.hifish.chat.contract;

import com.norrofen.hifish.chat.model.ReceiveNewMsgModel;
import com.norrofen.hifish.contacts.entity.ReceiveMsgEntity;
import com.hao.base.base.mvp.BasePresenter;
import com.hao.base.base.mvp.IBaseModel;
import com.hao.base.base.mvp.IBaseView;

import io.reactivex.Observable;

import java.util.HashMap;

public class ReceiveNewMsgContract {
    //view inteface
    public interface IReceiveNewMsgView extends IBaseView {
        //消息提示
        void onFailure(String str);

        //接收消息
        void onReceiveSuccess(ReceiveMsgEntity receiveMsgEntity);

    }

    //model inteface
    public interface IReceiveNewMsgModel extends IBaseModel {
        Observable<ReceiveMsgEntity> receiveMsg(HashMap<String, String> objectHashMap);
    }

    //presenter inteface
    public static abstract class ReceiveNewMsgPresenter extends BasePresenter<IReceiveNewMsgModel, IReceiveNewMsgView> {
        @Override
        public IReceiveNewMsgModel getmModel() {
            // A new ReceiveNewMsgModel is built on every call to this method; nothing here keeps
            // or reuses an instance.
            return new ReceiveNewMsgModel();
        }

        public abstract void getMessage(HashMap<String, String> stringStringHashMap);
    }

}
