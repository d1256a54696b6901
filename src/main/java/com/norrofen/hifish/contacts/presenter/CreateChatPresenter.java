/*
 * Drives the chat screen: each method forwards its arguments to the CreateChatModel call of the
 * same purpose and subscribes to the result. The request runs on the RxJava IO scheduler, and the
 * view is called back on the Android main thread. Success goes to a callback specific to the call.
 * Failure goes to a matching failure callback with throwable.toString(), in most cases followed by
 * a one-letter tag. sendTextMeaaage is the only method that changes its input before sending. The
 * pairs sendFile/sendFile2 and getFile/getFile2 hit the same endpoint but report through different
 * callbacks.
 */
package com.norrofen.hifish.contacts.presenter;

import com.norrofen.hifish.base.entity.ResultEntity;
import com.norrofen.hifish.contacts.contract.CreateChatContract;
import com.norrofen.hifish.contacts.entity.CreateChatEntity;
import com.norrofen.hifish.contacts.entity.ReceiveMsgEntity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Response;

public class CreateChatPresenter extends CreateChatContract.CreateChatPresenter {
    @Override
    public void createChat(HashMap<String,String> params){
        // The failure text gets "a" appended. The other methods use "b" to "f", which shows in the
        // message which call failed. createSpecialGroup also uses "a", sendFile and sendFile2 both
        // use "d", getFile and getFile2 both use "e", and sendImgFile and chatToHXB add no letter.
        mModel.createChat(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CreateChatEntity>() {
                    @Override
                    public void accept(CreateChatEntity entity)throws Exception {
                        mView.onCreateChatSuccess(entity);
                    }

                } , new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable)throws Exception {
                        mView.onCreateChatFailure(throwable.toString()+"a");
                    }
                });
    }

    @Override
    public void sendTextMeaaage(HashMap<String,String>params){
        // Appends "#1" to the "i" entry: for example "1700" becomes "1700#1". If "i" is absent,
        // string concatenation turns null into "null#1".
        String arrive_time=params.get("i")+"#1";
        // The caller's HashMap is changed in place. Passing the same map again makes the value
        // grow, for example "1700#1#1".
        params.put("i",arrive_time);
        mModel.sendTextMessage(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CreateChatEntity>() {
                    @Override
                    public void accept(CreateChatEntity entity)throws Exception {
                        mView.onSendTextSuccess(entity);
                    }

                } , new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable)throws Exception {
                        mView.onSendTextFailure(throwable.toString()+"b");
                    }
                });
    }

    @Override
    public void getMessage(HashMap<String,String> params){
        // The model method is receiveMsg, which calls the NetService getMessage endpoint. Results
        // go to onReceiveSuccess and errors to onReceiveFailure with a "c" tag.
        mModel.receiveMsg(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ReceiveMsgEntity>() {
                    @Override
                    public void accept(ReceiveMsgEntity entity)throws Exception {
                        mView.onReceiveSuccess(entity);
                    }

                } , new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable)throws Exception {
                        mView.onReceiveFailure(throwable.toString()+"c");
                    }
                });
    }

    @Override
    public void sendFile(RequestBody requestBody){
        // sendFile and sendFile2 upload through the same model sendFile endpoint. They differ only
        // in callbacks: this method calls onSendFileSuccess and onSendFileFailure.
        mModel.sendFile(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ResultEntity>() {
                    @Override
                    public void accept(ResultEntity entity)throws Exception {
                        mView.onSendFileSuccess(entity);
                    }

                } , new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable)throws Exception {
                        mView.onSendFileFailure(throwable.toString()+"d");
                    }
                });
    }

    @Override
    public void sendFile2(RequestBody requestBody){
        // This upload reports through onSendFileSuccess2 and onSendFileFailure2, so the view can
        // handle a second upload separately from sendFile.
        mModel.sendFile(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ResultEntity>() {
                    @Override
                    public void accept(ResultEntity entity)throws Exception {
                        mView.onSendFileSuccess2(entity);

                    }

                } , new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable)throws Exception {
                        mView.onSendFileFailure2(throwable.toString()+"d");
                    }
                });
    }


    @Override
    public void sendImgFile(RequestBody requestBody){
        // Images go to the model's sendImgFile endpoint. Unlike most failures in this class, the
        // error text gets no tag letter.
        mModel.sendImgFile(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ResultEntity>() {
                    @Override
                    public void accept(ResultEntity entity)throws Exception {
                        mView.onSendImgFileSuccess(entity);
                    }

                } , new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable)throws Exception {
                        mView.onSendImgFileFailure(throwable.toString());
                    }
                });
    }

    @Override
    public void getFile(HashMap<String,String> params){
        // The raw ResponseBody is passed to the view as is, and reading the downloaded bytes is
        // left to ongetFileSuccess.
        mModel.getFile(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ResponseBody>() {
                    @Override
                    public void accept(ResponseBody body)throws Exception {
                        mView.ongetFileSuccess(body);
                    }

                } , new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable)throws Exception {
                        mView.ongetFileFailure(throwable.toString()+"e");
                    }
                });
    }


    @Override
    public void getFile2(HashMap<String,String> params){
        // The download is the same getFile endpoint, but success goes to ongetFileSuccess2.
        // Failure goes to the same ongetFileFailure with the same "e" tag as getFile.
        mModel.getFile2(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ResponseBody>() {
                    @Override
                    public void accept(ResponseBody body)throws Exception {
                        mView.ongetFileSuccess2(body);
                    }

                } , new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable)throws Exception {
                        mView.ongetFileFailure(throwable.toString()+"e");
                    }
                });
    }


    @Override
    public void getImgFile(HashMap<String,String> params){
        // The view receives the whole retrofit2 Response, so it can check the status and headers
        // before reading the image body.
        mModel.getImgFile(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Response<ResponseBody>>() {
                    @Override
                    public void accept(Response<ResponseBody> body)throws Exception {
                        mView.ongetImgFileSuccess(body);
                    }

                } , new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable)throws Exception {
                        mView.ongetImgFileFailure(throwable.toString()+"f");
                    }
                });
    }


    @Override
    public void createSpecialGroup(HashMap<String,String> params){
        // Goes through the same createChat endpoint as createChat but reports to
        // onCreateSpecialGroupSuccess. Failure text carries the "a" tag, like createChat.
        mModel.createSpecialGroup(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CreateChatEntity>() {
                    @Override
                    public void accept(CreateChatEntity entity)throws Exception {
                        mView.onCreateSpecialGroupSuccess(entity);
                    }

                } , new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable)throws Exception {
                        mView.onCreateSpecialGroupFailure(throwable.toString()+"a");
                    }
                });
    }


    @Override
    public  void chatToHXB(String requestContent){
        // The content string goes to the host at Constants.BOX_URL. The failure text gets no tag
        // letter.
        mModel.chatToHXB(requestContent)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ResultEntity>() {
                    @Override
                    public void accept(ResultEntity entity)throws Exception {
                        mView.onchatToHXBSuccess(entity);
                    }

                } , new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable)throws Exception {
                        mView.onchatToHXBFailure(throwable.toString());
                    }
                });
    }
}
