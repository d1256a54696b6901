/*
 * Declares the view, model and abstract presenter for refreshing data lists, reporting a service
 * address, and fetching a port, a log index, ship registration details and an AES key. Each model
 * method returns an Observable of ResponseEntity, and each result has its own success callback on
 * the view. Only the AES key has its own failure callback; the view's only other failure callback
 * is onUpdateDataFailure.
 */
package com.norrofen.hifish.found.contract.NorroFenContract;

import com.norrofen.hifish.base.entity.ResponseEntity;
import com.norrofen.hifish.found.model.NorroFenModel.UpdateDataModel;
import com.hao.base.base.mvp.BasePresenter;
import com.hao.base.base.mvp.IBaseModel;
import com.hao.base.base.mvp.IBaseView;

import io.reactivex.Observable;

import java.util.HashMap;

public class UpdateDataContract {
    public interface IUpdateDataView extends IBaseView {
        void onUpdateDataSuccess(ResponseEntity responseEntity);//更新数据列表成功时

        void onReportAddressSuccess(ResponseEntity responseEntity);//上传服务地址成功时

        void onGetPortSuccess(ResponseEntity responseEntity);//获取端口号成功时

        void onGetLogIndex(ResponseEntity responseEntity);

        void onGetShipInformation(ResponseEntity responseEntity);

        /**
         * Carries only an error message, so the arguments alone do not tell which request failed.
         */
        void onUpdateDataFailure(String errorMsg);

        void onGetAESKeySuccess(ResponseEntity responseEntity);//获取AesKey成功时

        void onGetAESKeyFailure(String errorMsg);
    }

    public interface IUpdateDataModel extends IBaseModel {
        Observable<ResponseEntity> getLogIndex(HashMap<String, String> params);//获取日志号，用于修改

        Observable<ResponseEntity> getShipInformation(HashMap<String, String> params);//获取船注册信息

        Observable<ResponseEntity> updateData(HashMap<String, String> params);//更新数据列表

        Observable<ResponseEntity> reportAddress(HashMap<String, String> params);//上传服务地址

        Observable<ResponseEntity> getPort(HashMap<String, String> params);//获取端口号

        /**
         * Takes no parameters, unlike the getAESKey in SubmitLogContract, which takes a params
         * map.
         */
        Observable<ResponseEntity> getAESKey();//获取AesKey

    }

    public abstract static class UpdateDataPresenter extends BasePresenter<IUpdateDataModel, IUpdateDataView> {

        @Override
        public IUpdateDataModel getmModel() {
            // A new UpdateDataModel is built on each call.
            return new UpdateDataModel();
        }

        public abstract void getLogIndex(HashMap<String, String> params);//获取日志号，用于修改

        public abstract void getShipInformation(HashMap<String, String> params);//获取船注册信息

        public abstract void updateData(HashMap<String, String> params);//更新数据列表

        public abstract void reportAddress(HashMap<String, String> params);//上传服务地址

        public abstract void getPort(HashMap<String, String> params);//获取端口号

        public abstract void getAESKey();//获取AesKey

    }
}
