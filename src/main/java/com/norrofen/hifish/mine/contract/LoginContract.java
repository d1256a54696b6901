/*
 * Defines the login screen's contract. Each of the five presenter requests (login, message limit
 * count, ship information, application authority and AES key) mirrors a model method that returns
 * an Observable of ResponseEntity, and the view declares a callback for each result. Four of the
 * requests take a string map of parameters, while getAESKey takes none.
 */
package com.norrofen.hifish.mine.contract;

import com.norrofen.hifish.base.entity.ResponseEntity;
import com.norrofen.hifish.mine.model.LoginModel;
import com.hao.base.base.mvp.BasePresenter;
import com.hao.base.base.mvp.IBaseModel;
import com.hao.base.base.mvp.IBaseView;

import io.reactivex.Observable;

import java.util.HashMap;

public class LoginContract {
    public interface ILoginView extends IBaseView {
        /**
         * Success and failure callbacks come in pairs only for login, ship information and the AES
         * key. The message count and authority requests each have a success callback only.
         */
        void onLoginSuccess(ResponseEntity headerForm);

        void onLoginFailure(String msg);

        void onGetMsgCountSuccess(ResponseEntity headerForm);

        void onGetShipMsgSuccess(ResponseEntity headerForm);

        void onGetShipMsgFailure(String msg);

        void onGetAuthoritySuccess(ResponseEntity headerForm);

        /**
         * The AES key callbacks are spelled onGetAESKeySuccess and onGetAesKeyFailure, with
         * different casing, and must be implemented exactly as declared.
         */
        void onGetAESKeySuccess(ResponseEntity headerForm);

        void onGetAesKeyFailure(String msg);

    }

    public interface ILoginModel extends IBaseModel {
        Observable<ResponseEntity> login(HashMap<String, String> options);

        Observable<ResponseEntity> getLimitMsgCount(HashMap<String, String> options);

        Observable<ResponseEntity> getShipInformation(HashMap<String, String> options);

        Observable<ResponseEntity> getApplicationAuthority(HashMap<String, String> options);

        Observable<ResponseEntity> getAESKey();
    }

    public static abstract class LoginPresenter extends BasePresenter<ILoginModel, ILoginView> {
        @Override
        public ILoginModel getmModel() {
            // Returns a new LoginModel on each call.
            return new LoginModel();
        }

        public abstract void login(HashMap<String, String> options);

        public abstract void getLimitMsgCount(HashMap<String, String> options);

        public abstract void getShipInformation(HashMap<String, String> options);

        public abstract void getApplicationAuthority(HashMap<String, String> options);

        public abstract void getAESKey();
    }
}
