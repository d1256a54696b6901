/*
 * Lays out the chat screen's MVP contract. The model exposes each chat operation as an RxJava
 * Observable. These cover creating chats and special groups, sending text, uploading files and
 * images, downloading files and images, the chatToHXB call and receiving messages. The view has
 * success and failure callbacks for most operations. The abstract presenter declares the actions a
 * subclass must implement between model and view, and returns a CreateChatModel as its model.
 */
package com.norrofen.hifish.contacts.contract;

import com.norrofen.hifish.base.entity.ResultEntity;
import com.norrofen.hifish.contacts.entity.CreateChatEntity;
import com.norrofen.hifish.contacts.entity.ReceiveMsgEntity;
import com.norrofen.hifish.contacts.model.CreateChatModel;
import com.hao.base.base.mvp.BasePresenter;
import com.hao.base.base.mvp.IBaseModel;
import com.hao.base.base.mvp.IBaseView;

import io.reactivex.Observable;

import java.text.ParseException;
import java.util.HashMap;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Response;

public class CreateChatContract {
    public interface ICreateChatView extends IBaseView{
        void onCreateChatSuccess(CreateChatEntity createChatEntity);
        void onCreateChatFailure(String err);
        void onCreateSpecialGroupSuccess(CreateChatEntity createChatEntity);
        void onCreateSpecialGroupFailure(String err);
        /**
         * Declares the checked ParseException, so any code that calls this callback must catch it
         * or declare it in turn.
         */
        void onSendTextSuccess(CreateChatEntity createChatEntity) throws ParseException;
        void onSendTextFailure(String err);
        void onSendFileSuccess(ResultEntity resultEntity);
        void onSendFileSuccess2(ResultEntity resultEntity);
        void onSendFileFailure2(String err);
        void onSendFileFailure(String err);
        void onSendImgFileSuccess(ResultEntity resultEntity);
        void onSendImgFileFailure(String err);
        /**
         * The OkHttp ResponseBody is a one-shot stream over the response, so the receiver can read
         * it only once and must close it.
         */
        void ongetFileSuccess(ResponseBody file);
        void ongetFileFailure(String err);
        void ongetFileSuccess2(ResponseBody file);
        /**
         * Unlike the plain body callbacks, this one gets the Retrofit Response wrapper, so the
         * status code and headers are available alongside the body.
         */
        void ongetImgFileSuccess(Response<ResponseBody> file);
        void ongetImgFileFailure(String err);
        void onchatToHXBSuccess(ResultEntity file);
        void onchatToHXBFailure(String err);

        void onReceiveSuccess(ReceiveMsgEntity receiveMsgEntity);
        void onReceiveFailure(String err);
    }

    /**
     * File and image uploads take a complete OkHttp RequestBody built by the caller, so its
     * content type and encoding are fixed before the call. Downloads come back as raw response
     * bodies rather than parsed entities.
     */
    public interface ICreateChatModel extends IBaseModel{
        //创建聊天
        Observable<CreateChatEntity> createChat(HashMap<String, String> params);
        //创建特殊群聊
        Observable<CreateChatEntity> createSpecialGroup(HashMap<String,String> params);
        //发送消息
        Observable<CreateChatEntity> sendTextMessage(HashMap<String,String> params);
        //发送文件
        Observable<ResultEntity> sendFile (RequestBody params);
        //发送图片
        Observable<ResultEntity> sendImgFile(RequestBody params);
        //获取文件
        Observable<ResponseBody> getFile(HashMap<String,String> params);
        Observable<ResponseBody> getFile2(HashMap<String,String> params);
        //获取图片
        Observable<Response<ResponseBody>> getImgFile(HashMap<String,String> params);
        Observable<ResultEntity> chatToHXB(String Id);
        //接收消息
        Observable<ReceiveMsgEntity> receiveMsg(HashMap<String, String> params);

    }

    /**
     * Some action names differ from the model's: sendTextMeaaage pairs with sendTextMessage, and
     * getMessage pairs with receiveMsg. Callers must use the presenter's spellings.
     */
    public static abstract class CreateChatPresenter extends BasePresenter<ICreateChatModel, ICreateChatView>{
        //创建聊天
        public abstract void createChat(HashMap<String, String> params);
        //创建特殊群聊
        public abstract void createSpecialGroup(HashMap<String,String> params);
        //发送消息
        public abstract void sendTextMeaaage(HashMap<String,String> params);
        //发送文件
        public abstract void sendFile(RequestBody params);
        //发送图片
        public abstract void sendImgFile(RequestBody params);
        //获取文件
        public abstract void getFile(HashMap<String,String> params);
        public abstract void getFile2(HashMap<String,String> params);
        //获取图片
        public abstract void getImgFile(HashMap<String,String> params);
        /**
         * Creates a new CreateChatModel on every call.
         */
        @Override
        public ICreateChatModel getmModel() {
            return new CreateChatModel();
        }
        public abstract void chatToHXB(String Id);
        //接收消息
        public abstract void getMessage(HashMap<String,String> params);
        //发送文件
        public abstract void sendFile2(RequestBody params);
    }
}
