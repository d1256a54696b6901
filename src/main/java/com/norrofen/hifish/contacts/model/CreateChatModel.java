/*
 * Wraps every network call the chat screen needs: creating chats, sending and polling text
 * messages, uploading and downloading files and images, and posting content to a second host. Each
 * method gets a NetService from RetrofitUtils for a base URL and returns the endpoint's Observable
 * without changing the arguments or the result. All methods use Constants.BASE_RELEASE_URL except
 * chatToHXB. CreateChatPresenter subscribes to these Observables and routes each outcome to its
 * own view callback.
 */
package com.norrofen.hifish.contacts.model;

import com.norrofen.hifish.base.constants.Constants;
import com.norrofen.hifish.base.entity.ResultEntity;
import com.norrofen.hifish.base.service.NetService;
import com.norrofen.hifish.contacts.contract.CreateChatContract;
import com.norrofen.hifish.contacts.entity.CreateChatEntity;
import com.norrofen.hifish.contacts.entity.ReceiveMsgEntity;
import com.hao.base.net.RetrofitUtils;

import io.reactivex.Observable;

import java.util.HashMap;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Response;

public class CreateChatModel implements CreateChatContract.ICreateChatModel {
    @Override
    public Observable<CreateChatEntity>createChat(HashMap<String,String> params){
        return RetrofitUtils.getInstanse().createApi(Constants.BASE_RELEASE_URL,
                NetService.class).createChat(params);
    }

    @Override
    public Observable<CreateChatEntity>sendTextMessage(HashMap<String,String> params){
        return RetrofitUtils.getInstanse().createApi(Constants.BASE_RELEASE_URL,
                NetService.class).sendTextMessage(params);
    }

    @Override
    public Observable<ReceiveMsgEntity>receiveMsg(HashMap<String,String> params){
        return  RetrofitUtils.getInstanse().createApi(Constants.BASE_RELEASE_URL,
                NetService.class).getMessage(params);
    }

    @Override
    public Observable<ResultEntity>sendFile(RequestBody requestBody){
        return  RetrofitUtils.getInstanse().createApi(Constants.BASE_RELEASE_URL,
                NetService.class).sendFile(requestBody);
    }


    @Override
    public Observable<ResultEntity>sendImgFile(RequestBody requestBody){
        return  RetrofitUtils.getInstanse().createApi(Constants.BASE_RELEASE_URL,
                NetService.class).sendImgFile(requestBody);
    }

    @Override
    public  Observable<ResponseBody>getFile(HashMap<String,String> params){
        return RetrofitUtils.getInstanse().createApi(Constants.BASE_RELEASE_URL,
                NetService.class).getFile(params);
    }

    @Override
    public  Observable<ResponseBody>getFile2(HashMap<String,String> params){
        // getFile2 calls the same NetService getFile endpoint with the same params as getFile. The
        // two are told apart only by the presenter, which reports getFile2 results through
        // ongetFileSuccess2.
        return RetrofitUtils.getInstanse().createApi(Constants.BASE_RELEASE_URL,
                NetService.class).getFile(params);
    }


    /**
     * The body comes wrapped in a retrofit2 Response, so the caller also sees the HTTP status and
     * headers, not only the bytes.
     */
    @Override
    public Observable<Response<ResponseBody>> getImgFile(HashMap<String,String> params){
        return RetrofitUtils.getInstanse().createApi(Constants.BASE_RELEASE_URL,
                NetService.class).getImgFile(params);
    }


    @Override
    public Observable<CreateChatEntity>createSpecialGroup(HashMap<String,String> params){
        // A special group is created through the same createChat endpoint as an ordinary chat, so
        // any difference between them lies only in the params map.
        return RetrofitUtils.getInstanse().createApi(Constants.BASE_RELEASE_URL,
                NetService.class).createChat(params);
    }


    @Override
    public Observable<ResultEntity>chatToHXB(String content){
        // This is the only call here that targets Constants.BOX_URL instead of
        // Constants.BASE_RELEASE_URL. It sends a single content string rather than a params map.
        return RetrofitUtils.getInstanse().createApi(Constants.BOX_URL,
                NetService.class).chatToHXB(content);
    }
}
