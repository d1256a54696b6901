package com.norrofen.hifish.found.ui.activity.norrofen;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.norrofen.hifish.R;
import com.norrofen.hifish.base.entity.ResponseEntity;
import com.norrofen.hifish.base.service.NetService;
import com.norrofen.hifish.base.utils.NumberUtil;
import com.norrofen.hifish.contacts.widget.CommonDialog;
import com.norrofen.hifish.db.AESKeyEntityDao;
import com.norrofen.hifish.db.TunaSeineEntityDao;
import com.norrofen.hifish.db.VoyageNumEntityDao;
import com.norrofen.hifish.found.contract.NorroFenContract.SubmitLogContract;
import com.norrofen.hifish.found.entity.AESKeyEntity;
import com.norrofen.hifish.found.entity.norroFen.ErrorMsg;
import com.norrofen.hifish.found.entity.norroFen.GetLocationFromCore;
import com.norrofen.hifish.found.entity.norroFen.TunaSeineEntity;
import com.norrofen.hifish.found.entity.norroFen.VoyageIndexEntity;
import com.norrofen.hifish.found.entity.norroFen.VoyageNumEntity;
import com.norrofen.hifish.found.presenter.NorroFenPresenter.SubmitLogPresenter;
import com.norrofen.hifish.found.view.AddFishDialog4;
import com.norrofen.hifish.ui.LoginActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hao.base.base.mvp.BaseMvpActivity;
import com.hao.base.net.RetrofitUtils;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import java.util.ArrayList;
import java.util.List;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.greendao.query.QueryBuilder;

public class TunaSeineActivity extends BaseMvpActivity<SubmitLogContract.ISubmitLogModel, SubmitLogContract.SubmitLogPresenter> implements SubmitLogContract.ISubmitLogView, View.OnClickListener {
    private AddFishDialog4 dialog;
    private Button submitLogBtn;
    private int jingDuPosition = 0;
    private int weiDuPosition = 0;
    private int jingDuPosition1 = 0;
    private int weiDuPosition1 = 0;
    private int jingDuPosition2 = 0;
    private int weiDuPosition2 = 0;
    private int ZZjingDuPosition = 0;
    private int ZZweiDuPosition = 0;
    private ArrayList<TunaSeineEntity> highSeaList;
    private int logStatus;
    private VoyageNumEntityDao voyageNumEntityDao;
    private int recordPosition;
    private String index;
    private VoyageNumEntity voyageNumEntity;
    private TunaSeineEntity recordTsEntity;
    private int updateKeyPosition;
    private ImageView ZZWeiDuImg;
    private ImageView ZZjingDuImg;
    private AESKeyEntityDao aesKeyEntityDao;
    private int btnNum;
    private EditText degreeEt;
    private EditText degreeEt1;
    private EditText degreeEt2;
    private EditText degreeEtNow;
    private EditText degreeEtThree;
    private EditText degreeEts;
    private EditText degreeEtsNow;
    private EditText degreeEtsThree;
    private TunaSeineEntity entity;
    private Gson gson;
    private ImageView jingDuImg;
    private ImageView jingDuImg1;
    private ImageView jingDuImg2;
    private String latitude;
    private String longitude;
    private EditText minuteEt;
    private EditText minuteEt1;
    private EditText minuteEt2;
    private EditText minuteEtNow;
    private EditText minuteEtThree;
    private EditText minuteEts;
    private EditText minuteEtsNow;
    private EditText minuteEtsThree;
    private EditText secondsEt;
    private EditText secondsEt1;
    private EditText secondsEt2;
    private EditText secondsEtNow;
    private EditText secondsEtThree;
    private EditText secondsEts;
    private EditText secondsEtsNow;
    private EditText secondsEtsThree;
    private String shipId;
    private TunaSeineEntityDao tunaSeineEntityDao;
    private String uid;
    private ImageView weiDuImg;
    private ImageView weiDuImg1;
    private ImageView weiDuImg2;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void submitSuccess(ResponseEntity entity) {
        hideProgress();
        if (entity.r.equals("0")) {
            ToastUtils.showLong(R.string.submit_success);
            //删除暂存数据
            QueryBuilder<TunaSeineEntity> logTemporaryBuild = tunaSeineEntityDao.queryBuilder();
            logTemporaryBuild.where(TunaSeineEntityDao.Properties.ShipId.eq(shipId));
            logTemporaryBuild.where(TunaSeineEntityDao.Properties.T.eq(false));
            List<TunaSeineEntity> logsTemporary = logTemporaryBuild.list();
            for (int i = 0; i < logsTemporary.size(); i++) {
                tunaSeineEntityDao.deleteInTx(logsTemporary.get(i));
            }
            LogUtils.e(entity.m);
            LogUtils.e(entity.a);
            int logIndex = NumberUtil.trans62ToInt(entity.a);
            QueryBuilder<TunaSeineEntity> queryBuilder = tunaSeineEntityDao.queryBuilder();
            queryBuilder.where(TunaSeineEntityDao.Properties.Uid.eq(uid), TunaSeineEntityDao.Properties.LogIndex.eq(logIndex)).limit(1);
            List<TunaSeineEntity> tsEntityOfQueryblder = queryBuilder.list();
            if (tsEntityOfQueryblder.size() > 0) {
                TunaSeineEntity tsEntity = tsEntityOfQueryblder.get(0);
                if (btnNum == -1) {
                    tsEntity.setStatus("已发送");
                    tsEntity.setY(entity.m);
                    tsEntity.setLogData(System.currentTimeMillis());
                    tunaSeineEntityDao.update(tsEntity);
                    submitLogBtn.setText(getString(R.string.submit_over));
                } else if (btnNum == -2) {
                    tsEntity.setStatus("已发送");
                    tunaSeineEntityDao.update(tsEntity);
                    submitLogBtn.setText(getString(R.string.modify_over));
                } else {
                    if (highSeaList.size() > recordPosition) {
                        tsEntity.setStatus("已发送");
                        highSeaList.set(recordPosition, this.entity);
                    }
                    tsEntity.setLogData(System.currentTimeMillis());
                    tsEntity.setStatus("已发送");
                    tsEntity.setSendNum(tsEntity.getSendNum() - 1);
                    tsEntity.setY(entity.m);
                    tunaSeineEntityDao.update(tsEntity);
                    submitLogBtn.setText(getString(R.string.submit_over));
                    if (voyageNumEntity != null) {

                        List<VoyageIndexEntity> countryIndex = GsonUtils.fromJson(voyageNumEntity.getCountryIndex(), new TypeToken<List<VoyageIndexEntity>>() {
                        }.getType());

                        for (int i = 0; i < countryIndex.size(); i++) {
                            if (countryIndex.get(i).getCountryIndex().equals(index)) {
                                countryIndex.set(i, new VoyageIndexEntity(index, "1"));

                            }
                        }
                        String index = GsonUtils.toJson(countryIndex);

                        voyageNumEntity.setCountryIndex(index);
                        voyageNumEntityDao.insertOrReplace(voyageNumEntity);
                    }

                }
                submitLogBtn.setClickable(false);
                submitLogBtn.setBackground(getResources().getDrawable(R.drawable.regisitok_button_shape));
            }
            if (recordTsEntity != null) {
                recordTsEntity = null;
            }

        } else if (entity.r.equals("-1")) {
            CommonDialog commonDialog = new CommonDialog(this);
            commonDialog.setTitle(R.string.warning);
            commonDialog.setEnsure(getResources().getString(R.string.ensure));
            commonDialog.setContent(getResources().getString(R.string.your_account_has_landed_elsewhere_please_re_login));
            commonDialog.setOnEnsureClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TunaSeineActivity.this.exitApp();
                    TunaSeineActivity.this.startActivity(new Intent(TunaSeineActivity.this, LoginActivity.class));
                }
            });
            commonDialog.show();
        } else if (entity.r.equals("2")) {
            if (!TextUtils.isEmpty(entity.m)) {
                ToastUtils.showLong(entity.m + ",请联系管理员");
            }
            if (entity.m.contains("密钥和船舶不对应")) {
                //异步更新密钥
                updateKeyPosition = 1;
                showProgressBar();
                RetrofitUtils.getInstanse().createApi("http://192.168.1.172:8087/", NetService.class)
                        .updateAESKey()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<ResponseEntity>() {
                            @Override
                            public void accept(ResponseEntity entity) throws Exception {
                                hideProgress();
                                if ("0".equals(entity.r)) {
                                    String aesId = entity.l.split("##")[1];
                                    String aesKey = entity.l.split("##")[0];
                                    String ownId = SPUtils.getInstance().getString("ownId");
                                    AESKeyEntity aesKeyEntity = new AESKeyEntity();
                                    aesKeyEntity.setAESId(aesId);
                                    aesKeyEntity.setAESKey(aesKey);
                                    aesKeyEntity.setOwnId(ownId);
                                    aesKeyEntityDao.insertOrReplace(aesKeyEntity);
                                    LogUtils.e("获取密钥成功，密钥为" + aesId);

                                }
                                finish();
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                LogUtils.e(throwable.toString());
                                hideProgress();
                                finish();
                            }
                        });
            } else {
                finish();
            }
        } else {

            ToastUtils.showLong("系统异常");
            finish();
        }
    }

    @Override
    public void onGetLocation(ResponseEntity response) {
        if (response.resultCode == 0) {
            String resultString = response.resultString;
            if (!TextUtils.isEmpty(resultString)) {
                GetLocationFromCore getLocationFromCore = gson.fromJson(resultString, GetLocationFromCore.class);
                latitude = getLocationFromCore.getLat();
                longitude = getLocationFromCore.getLon();
                getLocationFromCore.getDeviceType();
                getLocationFromCore.getCreateTime();
                if (btnNum == 100) {
                    btnNum = -100;
                    submitData(logStatus);
                }
                if (!TextUtils.isEmpty(latitude)) {
                    if (latitude.startsWith("北")) {
                        switch (btnNum) {
                            case 0:
                                weiDuImg.setImageResource(R.drawable.beiwei);
                                weiDuPosition = 1;
                                break;
                            case 1:
                                weiDuImg1.setImageResource(R.drawable.beiwei);
                                weiDuPosition1 = 1;
                                break;
                            case 2:
                                weiDuImg2.setImageResource(R.drawable.beiwei);
                                weiDuPosition2 = 1;
                                break;
                            case 3:
                                ZZWeiDuImg.setImageResource(R.drawable.beiwei);
                                ZZweiDuPosition = 1;
                                break;
                        }
                    } else {
                        switch (btnNum) {
                            case 0:
                                weiDuImg.setImageResource(R.drawable.nanwei);
                                weiDuPosition = 0;
                                break;
                            case 1:
                                weiDuImg1.setImageResource(R.drawable.nanwei);
                                weiDuPosition1 = 0;
                                break;
                            case 2:
                                weiDuImg2.setImageResource(R.drawable.nanwei);
                                weiDuPosition2 = 0;
                                break;
                            case 3:
                                ZZWeiDuImg.setImageResource(R.drawable.nanwei);
                                ZZweiDuPosition = 0;
                                break;

                        }
                    }
                    String[] split = latitude.split("#");
                    if (split.length == 4) {
                        switch (btnNum) {
                            case 0:
                                degreeEts.setText(split[1]);
                                minuteEts.setText(split[2]);
                                secondsEts.setText(split[3]);
                                break;
                            case 1:
                                degreeEt1.setText(split[1]);
                                minuteEt1.setText(split[2]);
                                secondsEt1.setText(split[3]);
                                break;
                            case 2:
                                degreeEtsNow.setText(split[1]);
                                minuteEtsNow.setText(split[2]);
                                secondsEtsNow.setText(split[3]);
                                break;
                            case 3:
                                degreeEtsThree.setText(split[1]);
                                minuteEtsThree.setText(split[2]);
                                secondsEtsThree.setText(split[3]);
                                break;
                        }

                    }


                }
                if (!TextUtils.isEmpty(longitude)) {
                    if (longitude.startsWith("东")) {
                        switch (btnNum) {
                            case 0:
                                jingDuImg.setImageResource(R.drawable.dongjing);
                                jingDuPosition = 1;
                                break;
                            case 1:
                                jingDuImg1.setImageResource(R.drawable.dongjing);
                                jingDuPosition1 = 1;
                                break;
                            case 2:
                                jingDuImg2.setImageResource(R.drawable.dongjing);
                                jingDuPosition2 = 1;
                                break;
                            case 3:
                                ZZjingDuImg.setImageResource(R.drawable.dongjing);
                                ZZjingDuPosition = 1;
                                break;
                        }
                    } else {
                        switch (btnNum) {
                            case 0:
                                jingDuImg.setImageResource(R.drawable.xijing);
                                jingDuPosition = 0;
                                break;
                            case 1:
                                jingDuImg1.setImageResource(R.drawable.xijing);
                                jingDuPosition1 = 0;
                                break;
                            case 2:
                                jingDuImg2.setImageResource(R.drawable.xijing);
                                jingDuPosition2 = 0;
                                break;
                            case 3:
                                ZZjingDuImg.setImageResource(R.drawable.xijing);
                                ZZjingDuPosition = 0;
                                break;

                        }
                    }
                    String[] split = longitude.split("#");
                    if (split.length >= 4) {
                        switch (btnNum) {
                            case 0:
                                degreeEt.setText(split[1]);
                                minuteEt.setText(split[2]);
                                secondsEt.setText(split[3]);
                                break;
                            case 1:
                                degreeEt2.setText(split[1]);
                                minuteEt2.setText(split[2]);
                                secondsEt2.setText(split[3]);
                                break;
                            case 2:
                                degreeEtNow.setText(split[1]);
                                minuteEtNow.setText(split[2]);
                                secondsEtNow.setText(split[3]);
                                break;
                            case 3:
                                degreeEtThree.setText(split[1]);
                                minuteEtThree.setText(split[2]);
                                secondsEtThree.setText(split[3]);
                                break;

                        }

                    }


                }
            }

        } else if (response.resultCode == -1) {
            if (btnNum == 100) {
                btnNum = -100;
                submitData(logStatus);
            } else {
                switch (btnNum) {
                    case 0:
                        degreeEt.setText("");
                        minuteEt.setText("");
                        secondsEt.setText("");
                        degreeEts.setText("");
                        minuteEts.setText("");
                        secondsEts.setText("");
                        break;
                    case 1:
                        degreeEt1.setText("");
                        minuteEt1.setText("");
                        secondsEt1.setText("");
                        degreeEt2.setText("");
                        minuteEt2.setText("");
                        secondsEt2.setText("");
                        break;
                    case 2:
                        degreeEtNow.setText("");
                        minuteEtNow.setText("");
                        secondsEtNow.setText("");
                        degreeEtsNow.setText("");
                        minuteEtsNow.setText("");
                        secondsEtsNow.setText("");
                        break;
                }
            }


            ToastUtils.showShort(R.string.get_location_failure);
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void errorMsg(ErrorMsg errorMsg) {
        String error = errorMsg.error;
        hideProgress();
        //删除暂存数据
        List<TunaSeineEntity> logsTemporary = tunaSeineEntityDao.queryBuilder()
                .where(TunaSeineEntityDao.Properties.Uid.eq(uid), TunaSeineEntityDao.Properties.T.eq(false))
                .list();
        for (int i = 0; i < logsTemporary.size(); i++) {
            tunaSeineEntityDao.deleteInTx(logsTemporary.get(i));
        }
        if (error.contains("Socket")) {
            ToastUtils.showLong(getString(R.string.checknetstatue));
        } else if (error.contains("Connect")) {
            ToastUtils.showLong(getString(R.string.reconnectnet));
        } else {
            ToastUtils.showLong(R.string.systemexception);
        }
        finish();
    }

    @Override
    public void onGetLocationFailure(String errorMsg) {
        hideProgress();
        ToastUtils.showShort(R.string.get_location_failure);
    }

    @Override
    public void onGetTrueLocation(ResponseEntity response) {

    }

    @Override
    public void onGetTrueLocationFailure(String errorMsg) {

    }

    @Override
    public void onSubmitLogSuccess(ResponseEntity response) {

    }

    @Override
    public void onSubmitToVmsSuccess(ResponseEntity response) {

    }

    @Override
    public void onLogFailure(String errorMsg) {

    }

    @Override
    public void onLogToVmsFailure(String errorMsg) {

    }

    @Override
    public void onReviseLogSuccess(ResponseEntity response) {


    }

    @Override
    public boolean getIsFullScreen() {
        return false;
    }


    @Override
    public void onGetAESKeySuccess(ResponseEntity response) {

    }

    @Override
    public void onGetAESKeyFailure(String errorMsg) {

    }
}
