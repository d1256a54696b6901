/*
 * Registers a new user after checking that a reachable box approves the device, and offers a QR
 * scan for box and ship binding. A register click validates the form and joins the checked job
 * codes. A worker thread then probes the box port and posts the outcome to the main-thread
 * handler. The handler fetches the box id and its audit status, and may ask the release server for
 * a status. Once approved, it sends the phone, box id, job string and SHA-1 password to the
 * presenter. The presenter answers through onRegisitSuccess or onRegisitFailure. The phone,
 * password, job string and dialog phase are held in fields so that the later handler steps can
 * read them.
 */
package com.norrofen.hifish.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.norrofen.hifish.R;
import com.norrofen.hifish.base.constants.Constants;
import com.norrofen.hifish.base.entity.ResponseEntity;
import com.norrofen.hifish.base.entity.ResultEntity;
import com.norrofen.hifish.base.service.NetService;
import com.norrofen.hifish.base.utils.EncryptionUtil;
import com.norrofen.hifish.base.widget.LoadingDialog;
import com.norrofen.hifish.contacts.widget.CommonDialog;
import com.norrofen.hifish.mine.contract.RegisitContract;
import com.norrofen.hifish.mine.presenter.RegisitPresenter;
import com.norrofen.hifish.utils.PortTestUtils;
import com.norrofen.hifish.zxing.app.CaptureActivity;
import com.hao.base.base.mvp.BaseMvpActivity;
import com.hao.base.base.mvp.BasePresenter;
import com.hao.base.net.RetrofitUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 用户注册
 */
public class RegisitActivity extends BaseMvpActivity<RegisitContract.IRegisitModel, RegisitContract.RegisitPresenter> implements RegisitContract.IRegisitView, View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    private Button regisitBtn;
    /**
     * Dialog phase read by showProgressBar: 1 is the network check started from onClick, and 2 is
     * the registration request started by handler message 2.
     */
    private Integer position = 1;
    private EditText phoneNumEt;
    private EditText pwdNumEt;
    private EditText surePwdEt;
    private CheckBox cbCaptain;
    private CheckBox cbLunji;
    private CheckBox cbDafu;
    private CheckBox cbErfu;
    private CheckBox cbDaguan;
    private CheckBox cbDianjiyuan;
    private CheckBox cbChuanyuan;
    /**
     * Captured in onClick and read later by handler message 2, so these fields must be set before
     * the port check starts.
     */
    private String phoneNum;
    private String surePwd;
    /**
     * Job codes currently checked, kept in check order by onCheckedChanged; onClick joins them
     * into jobStr.
     */
    private List<String> jobList;
    private String jobStr;
    private RelativeLayout saoyisao;
    /**
     * Request code passed to the scanner activity and matched in onActivityResult.
     */
    private static final int REQUEST_QRCODE = 1;
    private LoadingDialog loadingDialog;
    private CommonDialog commonDialog;
    /**
     * Collects the box-id and status subscriptions so that onDestroy can dispose them together.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    @Override
    public BasePresenter initPresenter() {
        return new RegisitPresenter();
    }

    @Override
    public boolean getIsFullScreen() {
        return false;
    }

    /**
     * Picks the dialog text from position and stores the dialog so that hideProgress can close it;
     * any position other than 1 or 2 shows nothing.
     */
    @Override
    public void showProgressBar() {
        if (position == 1) {
            loadingDialog = new LoadingDialog(this,getString(R.string.check_network));
            loadingDialog.show();
        } else if (position == 2) {
            loadingDialog = new LoadingDialog(this,getString(R.string.registering));
            loadingDialog.show();
        }
    }

    /**
     * Created when the activity is constructed, so it is bound to the main looper; pingRunnanle
     * posts to it from its worker thread. Message 0 means the box port did not answer. Message 1
     * starts the status checks. Message 2 carries a box id in its data and sends the registration
     * request.
     */
    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);

            if (msg.what == 0) {
                hideProgress();
                ToastUtils.showShort(getString(R.string.connnet_is_close));
                LogUtils.e("未连接航行宝或网络不可用");
            } else if (msg.what == 1) {
                // Asks the box for its id and audit state. A response r of "0" means success; n
                // then holds the box id and d holds the status.
                disposables.add(RetrofitUtils.getInstanse().createApi(Constants.BOX_URL, NetService.class)
                        .getHXBId()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new io.reactivex.functions.Consumer<ResultEntity>() {
                            @Override
                            public void accept(ResultEntity resultEntity) throws Exception {
                                if ("0".equals(resultEntity.r)) {
                                    String boxid = resultEntity.n;
                                    String staTus = resultEntity.d;

                                    // For status "1", message 2 is only queued, so the
                                    // hideProgress call below closes the check dialog before
                                    // message 2 opens the registering dialog and replaces
                                    // loadingDialog.
                                    if ("1".equals(staTus)) {
                                        LogUtils.e("审核通过");
                                        Message message = new Message();
                                        Bundle bundle = new Bundle();
                                        bundle.putString("boxid", boxid);
                                        message.setData(bundle);
                                        message.what = 2;
                                        handler.sendMessage(message);
                                        hideProgress();
                                    } else if ("2".equals(staTus)) {
                                        ToastUtils.showShort(R.string.auditfailure);
                                        hideProgress();
                                    } else if ("-1".equals(staTus) || "0".equals(staTus)) {
                                        disposables.add(RetrofitUtils.getInstanse().createApi(Constants.BASE_RELEASE_URL, NetService.class)
                                                .queryStatus(boxid)
                                                .subscribeOn(Schedulers.io())
                                                .observeOn(AndroidSchedulers.mainThread())
                                                .subscribe(new io.reactivex.functions.Consumer<ResponseEntity>() {
                                                    @Override
                                                    public void accept(ResponseEntity responseEntity) throws Exception {
                                                        // The check dialog is closed before any branch, so
                                                        // message 2 can open a fresh dialog.
                                                        hideProgress();
                                                        if (responseEntity.r.equals("2")) {
                                                            ToastUtils.showShort(R.string.underreview);
                                                        } else if (responseEntity.r.equals("-1")) {
                                                            ToastUtils.showShort(R.string.exception);
                                                        } else {
                                                            Message message = new Message();
                                                            Bundle bundle = new Bundle();
                                                            bundle.putString("boxid", boxid);
                                                            message.setData(bundle);
                                                            message.what = 2;
                                                            handler.sendMessage(message);

                                                            // 回传审核状态
                                                            RetrofitUtils.getInstanse().createApi(Constants.BOX_URL, NetService.class)
                                                                    .statusToBox(responseEntity.r)
                                                                    .subscribeOn(Schedulers.io())
                                                                    .observeOn(AndroidSchedulers.mainThread())
                                                                    .subscribe(new io.reactivex.functions.Consumer<ResponseEntity>() {
                                                                        @Override
                                                                        public void accept(ResponseEntity resultEntity) throws Exception {

                                                                        }
                                                                    }, new io.reactivex.functions.Consumer<Throwable>() {
                                                                        @Override
                                                                        public void accept(Throwable throwable) throws Exception {

                                                                        }
                                                                    });
                                                        }
                                                    }
                                                }, new io.reactivex.functions.Consumer<Throwable>() {
                                                    @Override
                                                    public void accept(Throwable throwable) throws Exception {
                                                        LogUtils.e(throwable.toString());
                                                        ToastUtils.showShort(R.string.exception);
                                                        hideProgress();
                                                    }
                                                }));
                                    }
                                } else {
                                    hideProgress();
                                    ToastUtils.showShort(getString(R.string.connnet_is_close));
                                }
                            }
                        }, new io.reactivex.functions.Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                hideProgress();
                                ToastUtils.showShort(getString(R.string.connnet_is_close));
                            }
                        }));

            } else if (msg.what == 2) {
                // Switches to phase 2 so that showProgressBar shows the registering text. The map
                // keys m, b, f and p carry the phone, box id, job string and SHA-1 of the
                // confirmed password.
                String boxId = msg.getData().getString("boxid");
                position = 2;
                showProgressBar();
                Map<String, String> map = new HashMap<>();
                map.put("m", phoneNum);
                map.put("b", boxId);
                map.put("f", jobStr);
                map.put("p", EncryptionUtil.getSha1(surePwd));
                RegisitActivity.this.presenter.regisit(map);
            }
        }
    };

    /**
     * Null-checks the dialog and clears the field, so repeated calls, such as the one from
     * onDestroy, do nothing.
     */
    @Override
    public void hideProgress() {
        if (null != loadingDialog) {
            loadingDialog.close();
            loadingDialog=null;
        }
    }

    /**
     * Result code "0" saves the phone as userName, drops any stored "pwd" value and closes the
     * screen. "-3" clears the phone field, and "-2" only shows a toast.
     */
    @Override
    public void onRegisitSuccess(ResponseEntity simpleEntity) {
        hideProgress();
        if ("0".equals(simpleEntity.r)) {
            ToastUtils.showLong(getString(R.string.registration_success));
            SPUtils.getInstance().put("userName", phoneNumEt.getText().toString());
            SPUtils.getInstance().remove("pwd");
            finish();
        } else if (simpleEntity.r.equals("-3")) {
            ToastUtils.showLong(getString(R.string.no_ship_bound));
            phoneNumEt.setText("");
        } else if (simpleEntity.r.equals("-2")) {
            ToastUtils.showLong(getString(R.string.Phone_already_exists));
        }
    }

    @Override
    public void onRegisitFailure(String reason) {
        hideProgress();
        ToastUtils.showLong(reason);
    }

    @Override
    protected int bindLayoutId() {
        return R.layout.activity_regisit;
    }

    /**
     * Registers this activity as the listener for every job checkbox and for the scan row. It also
     * creates jobList before any checkbox can fire.
     */
    @Override
    protected void initView() {
        ToastUtils.getDefaultMaker().setTextColor(ColorUtils.getColor(R.color.white));
        BarUtils.setStatusBarColor(this, getResources().getColor(R.color.solidColor), false);
        regisitBtn = (Button) findViewById(R.id.regisit_btn);
        phoneNumEt = (EditText) findViewById(R.id.phonenum_et);
        pwdNumEt = (EditText) findViewById(R.id.pwdnum_et);
        surePwdEt = (EditText) findViewById(R.id.surepwd_et);
        cbCaptain = (CheckBox) findViewById(R.id.captain);
        cbLunji = (CheckBox) findViewById(R.id.lunji);
        cbDafu = (CheckBox) findViewById(R.id.dafu);
        cbErfu = (CheckBox) findViewById(R.id.erfu);
        cbDaguan = (CheckBox) findViewById(R.id.daguan);
        cbDianjiyuan = (CheckBox) findViewById(R.id.dianjiyuan);
        cbChuanyuan = (CheckBox) findViewById(R.id.chuanyuan);
        saoyisao = (RelativeLayout) findViewById(R.id.saoyisao_rel);

        cbCaptain.setOnCheckedChangeListener(this);
        cbLunji.setOnCheckedChangeListener(this);
        cbDafu.setOnCheckedChangeListener(this);
        cbErfu.setOnCheckedChangeListener(this);
        cbDaguan.setOnCheckedChangeListener(this);
        cbDianjiyuan.setOnCheckedChangeListener(this);
        cbChuanyuan.setOnCheckedChangeListener(this);
        saoyisao.setOnClickListener(this);

        jobList = new ArrayList<>();
    }


    @Override
    protected void initData() {
        super.initData();
        regisitBtn.setTextColor(getResources().getColor(R.color.black));
        regisitBtn.setBackground(getResources().getDrawable(R.drawable.login_button_shape2));
        regisitBtn.setOnClickListener(this);
    }

    /**
     * The checks run in order and stop at the first failure. The phone must be exactly 11
     * characters, both passwords at least 6, the two passwords equal, and at least one job
     * checked. For example, with "2" and "8" checked, jobStr becomes "2,8," with a trailing comma.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.regisit_btn:
                phoneNum = phoneNumEt.getText().toString();
                String pwd = pwdNumEt.getText().toString();
                surePwd = surePwdEt.getText().toString();

                int phoneLenth = phoneNum.length();
                int pwdLenth = pwd.length();
                int surePwdLenth = surePwd.length();
                if (phoneLenth != 11) {
                    ToastUtils.showShort(getString(R.string.phone_not_correct));
                    return;
                } else if (pwdLenth < 6 || surePwdLenth < 6) {
                    ToastUtils.showShort(getString(R.string.password_lenth));
                    return;
                } else if (!pwd.equals(surePwd)) {
                    ToastUtils.showShort(getString(R.string.password_same));
                    return;
                } else if (null == jobList || jobList.size() == 0) {
                    ToastUtils.showShort(getString(R.string.select_job));
                    return;
                }

                StringBuffer jobStrBuf = new StringBuffer();
                Iterator<String> jobIt = jobList.iterator();
                while (jobIt.hasNext()) {
                    String str = jobIt.next();
                    jobStrBuf.append(str + ",");
                }

                jobStr = jobStrBuf.toString();
                // Sets phase 1 before showing the dialog. The port probe blocks for up to its
                // 10000 timeout, so it runs on a new thread rather than the main thread.
                position = 1;
                showProgressBar();
                new Thread(new pingRunnanle()).start();

                break;
            case R.id.saoyisao_rel:
                requestPermission();
                break;
        }
    }

    /**
     * Runs off the main thread and reports only through handler messages 0 and 1.
     */
    class pingRunnanle implements Runnable {

        @Override
        public void run() {
            // the box is reachable when its HTTP port answers (no ping command needed)
            if (!PortTestUtils.checkPort(Constants.BOX_URL, 10000)) {
                handler.sendEmptyMessage(0);
            } else {
                handler.sendEmptyMessage(1);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Cancels the collected subscriptions and drops queued handler messages, so no queued step can
     * start registration after the screen is gone.
     */
    @Override
    protected void onDestroy() {
        disposables.dispose();
        handler.removeCallbacksAndMessages(null);
        hideProgress();
        super.onDestroy();
    }

    /**
     * Maps each checkbox id to its job code. Checking adds the code; unchecking removes the first
     * equal entry. For example, checking then unchecking the dafu box adds and then removes "8".
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        String job = "-1";
        switch (buttonView.getId()) {
            case R.id.captain:
                job = "2";
                break;
            case R.id.lunji:
                job = "3";
                break;
            case R.id.dafu:
                job = "8";
                break;
            case R.id.erfu:
                job = "10";
                break;
            case R.id.daguan:
                job = "9";
                break;
            case R.id.dianjiyuan:
                job = "11";
                break;
            case R.id.chuanyuan:
                job = "4";
                break;
        }

        if (isChecked) {
            jobList.add(job);
        } else {
            jobList.remove(job);
        }
    }

    /**
     * On RESULT_OK, scan text containing "http" opens BoxShipBindingActivity with the text as its
     * url extra, and any other text is only toasted. Result code 300 toasts the LOCAL_PHOTO_RESULT
     * extra.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_QRCODE) {
            if (resultCode == Activity.RESULT_OK) {
                String result = data.getStringExtra("SCAN_RESULT");
                if (result.contains("http") || result.contains("https")) {
                    startActivity(new Intent(RegisitActivity.this, BoxShipBindingActivity.class).putExtra("url", result));
                } else {
                    ToastUtils.showShort(result);
                }
            } else if (resultCode == 300) {
                String photo = data.getStringExtra("LOCAL_PHOTO_RESULT");
                ToastUtils.showShort(photo);
            }
        }
    }

    /**
     * Opens the scanner straight away only when camera permission is already held. Otherwise it
     * requests the permission with code 1, and onRequestPermissionsResult opens the scanner if the
     * request is granted.
     */
    private void requestPermission() {
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            //判断是否需要 向用户解释，为什么要申请该权限
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.CAMERA)) {

            }

            //请求权限
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.CAMERA},
                    1);
        } else {
            startActivityForResult(new Intent(this, CaptureActivity.class), REQUEST_QRCODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case 1:
                //如果请求被取消，那么结果数组就是空的
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startActivityForResult(new Intent(this, CaptureActivity.class), REQUEST_QRCODE);
                } else {
                    ToastUtils.showShort("请开启权限");
                }
                break;
        }
    }

}
