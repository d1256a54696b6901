/*
 * Login screen that checks the phone and password fields, sends a truncated SHA-1 of the password
 * through the presenter, and handles the presenter's callbacks. A successful login response is
 * split on "#" into session values stored in SPUtils. If the ship for the returned shipId is
 * already in the local database, the screen opens MainActivity directly; otherwise it first
 * fetches the ship information and stores it. Both the ship and key callbacks finish by opening
 * MainActivity even on failure, so a missing ship record does not block login. A language switch
 * persists a preference and relaunches the app.
 */
package com.norrofen.hifish.ui;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.Utils;
import com.norrofen.hifish.R;
import com.norrofen.hifish.app.MyApplication;
import com.norrofen.hifish.base.entity.ResponseEntity;
import com.norrofen.hifish.base.utils.EncryptionUtil;
import com.norrofen.hifish.base.widget.LoadingDialog;
import com.norrofen.hifish.chat.entity.MsgIndexEntity;
import com.norrofen.hifish.contacts.widget.CommonDialog;
import com.norrofen.hifish.db.AESKeyEntityDao;
import com.norrofen.hifish.db.ApplicationAuthorityEntityDao;
import com.norrofen.hifish.db.InformationEntityDao;
import com.norrofen.hifish.db.LimitMsgCountEntityDao;
import com.norrofen.hifish.db.MsgIndexEntityDao;
import com.norrofen.hifish.db.ShipVoEntityDao;
import com.norrofen.hifish.found.entity.AESKeyEntity;
import com.norrofen.hifish.found.entity.ShipVO;
import com.norrofen.hifish.found.entity.ShipVoEntity;
import com.norrofen.hifish.mine.contract.LoginContract;
import com.norrofen.hifish.mine.presenter.LoginPresenter;
import com.norrofen.hifish.tcp.ExecuteFeature;
import com.hao.base.base.mvp.BaseMvpActivity;
import com.hao.base.base.mvp.BasePresenter;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

public class LoginActivity extends BaseMvpActivity<LoginContract.ILoginModel, LoginContract.LoginPresenter> implements View.OnClickListener, LoginContract.ILoginView, CompoundButton.OnCheckedChangeListener {
    private EditText phoneEt;
    private EditText pwdEt;
    private Button loginBtn;
    private View toRegisitBtn;
    private LoadingDialog loadingDialog;
    private InformationEntityDao informationEntityDao;
    private AESKeyEntityDao aesKeyEntityDao;
    private ApplicationAuthorityEntityDao applicationAuthorityEntityDao;
    private LimitMsgCountEntityDao limitMsgCountEntityDao;
    private ShipVoEntityDao shipVoEntityDao;
    private MsgIndexEntityDao msgIndexEntityDao;
    /**
     * ownId, token and shipId are copied from SPUtils in onLoginSuccess so that
     * onGetShipMsgSuccess can key the saved ship row by them.
     */
    private String ownId;
    private String token;
    private String shipId;
    private ToggleButton btn;
    /**
     * Read from default shared preferences under "language"; changeLanguage writes 0 for "中文" and
     * 1 for any other choice.
     */
    private int language;
    private TextView btn1;
    private CommonDialog commonDialog;
    private int checkedChangeCount;
    private String userName;
    private String pwd;

    private String privateKeyStr;
    private String publicKeyStr;

    @Override
    protected int bindLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initView() {
        ToastUtils.getDefaultMaker().setTextColor(ColorUtils.getColor(R.color.white));
        BarUtils.setStatusBarColor(this, getResources().getColor(R.color.solidColor), false);
        phoneEt = (EditText) findViewById(R.id.phone_et);
        pwdEt = (EditText) findViewById(R.id.pwd_et);
        loginBtn = (Button) findViewById(R.id.login_btn);
        toRegisitBtn = findViewById(R.id.toRegisit_btn);
        btn = (ToggleButton) findViewById(R.id.changeLanguage_btn);
        btn1 = (TextView) findViewById(R.id.change);

        // DAOs come from the application's shared session; msgIndexEntityDao is fetched later,
        // only when a login response needs it.
        aesKeyEntityDao = MyApplication.getDaoInstant().getAESKeyEntityDao();
        applicationAuthorityEntityDao = MyApplication.getDaoInstant().getApplicationAuthorityEntityDao();
        limitMsgCountEntityDao = MyApplication.getDaoInstant().getLimitMsgCountEntityDao();
        informationEntityDao = MyApplication.getDaoInstant().getInformationEntityDao();

        shipVoEntityDao = MyApplication.getDaoInstant().getShipVoEntityDao();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen; because a login attempt removes "pwd", normally only
        // the user name is refilled afterwards.
        userName = SPUtils.getInstance().getString("userName");
        pwd = SPUtils.getInstance().getString("pwd");
        if (!TextUtils.isEmpty(userName)) {
            phoneEt.setText(userName);
        }
        if (!TextUtils.isEmpty(pwd)) {
            pwdEt.setText(pwd);
        }
    }

    @Override
    protected void initData() {
        super.initData();
        loginBtn.setOnClickListener(this);
        toRegisitBtn.setOnClickListener(this);

        // SPUtils.getString returns an empty string for a missing key, so the length checks below
        // see 0 rather than failing on null.
        String savedUserName = SPUtils.getInstance().getString("userName");
        String savedPwd = SPUtils.getInstance().getString("pwd");

        if (!TextUtils.isEmpty(savedUserName)) {
            phoneEt.setText(savedUserName);
        }

        if (!TextUtils.isEmpty(savedPwd)) {
            pwdEt.setText(savedPwd);
        }

        // Example: an 11-character phone with a 6-character password gets login_button_shape2,
        // while a 10-character phone gets regisitok_button_shape2. This only changes the look;
        // onClick does its own validation.
        if (savedUserName.length() == 11 && savedPwd.length() >= 6) {
            loginBtn.setTextColor(getResources().getColor(R.color.black));
            loginBtn.setBackground(getResources().getDrawable(R.drawable.login_button_shape2));
        } else {
            loginBtn.setTextColor(getResources().getColor(R.color.black));
            loginBtn.setBackground(getResources().getDrawable(R.drawable.regisitok_button_shape2));
        }
        phoneEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Both watchers read both fields, because either edit can cross the 11-character
                // phone or 6-character password limit.
                int phoneLength = phoneEt.getText().toString().length();
                int pwdLength = pwdEt.getText().toString().length();
                if (phoneLength == 11 && pwdLength >= 6) {
                    loginBtn.setTextColor(getResources().getColor(R.color.black));
                    loginBtn.setBackground(getResources().getDrawable(R.drawable.login_button_shape2));
                } else {
                    loginBtn.setTextColor(getResources().getColor(R.color.black));
                    loginBtn.setBackground(getResources().getDrawable(R.drawable.regisitok_button_shape2));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        pwdEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                int phoneLength = phoneEt.getText().toString().length();
                int pwdLength = pwdEt.getText().toString().length();
                if (phoneLength == 11 && pwdLength >= 6) {
                    loginBtn.setTextColor(getResources().getColor(R.color.black));
                    loginBtn.setBackground(getResources().getDrawable(R.drawable.login_button_shape2));
                } else {
                    loginBtn.setTextColor(getResources().getColor(R.color.black));
                    loginBtn.setBackground(getResources().getDrawable(R.drawable.regisitok_button_shape2));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // An IOException from the server address lookup is only printed, so the screen keeps
        // loading and login can still be tried.
        try {
            ExecuteFeature.getInstance().getServiceIp();
        } catch (IOException e) {
            e.printStackTrace();
        }
        btn1.setOnClickListener(this);
        language = PreferenceManager.getDefaultSharedPreferences(this).getInt("language", 0);
        LogUtils.e(language);

        // The label names the language the button will switch to: "English" while language is not
        // 1.
        if (language != 1) {
            btn1.setText("English");
        } else {
            btn1.setText("中文");
        }


    }

    @Override
    public BasePresenter initPresenter() {
        return new LoginPresenter();
    }

    @Override
    public void showProgressBar() {
        // A dialog is created only when none is held, so repeated calls do not stack dialogs;
        // hideProgress clears the field to allow a new one.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this, getString(R.string.loging));
            loadingDialog.show();
        }
    }

    @Override
    public void hideProgress() {
        if (loadingDialog != null) {
            loadingDialog.close();
            loadingDialog = null;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_btn:
                String phone = phoneEt.getText().toString();
                String pwd = pwdEt.getText().toString();
                // getText().toString() yields "" rather than null for an empty field, so the
                // length tests decide. Example: an empty field shows userorpwdnull, and a
                // 5-character password shows pwdlimitsix; break skips the request in both cases.
                if (phone == null || phone.length() <= 0 || pwd == null || pwd.length() <= 0) {
                    ToastUtils.showLong(getString(R.string.userorpwdnull));
                    break;
                } else if (pwd.length() < 6) {
                    ToastUtils.showLong(getString(R.string.pwdlimitsix));
                    break;
                }
                // Closes the dialog left from an earlier attempt before opening a new one, so the
                // single field always refers to the visible dialog.
                if (loadingDialog != null) {
                    loadingDialog.close();
                    loadingDialog = null;
                }
                loadingDialog = new LoadingDialog(LoginActivity.this, getString(R.string.loging));
                loadingDialog.show();

                DeviceUtils.getAndroidID();

                // The user name is kept for refilling the field, while any stored password is
                // removed before the request.
                SPUtils.getInstance().put("userName", phone);
                SPUtils.getInstance().remove("pwd");
                // The request carries only the first 15 characters of getSha1's result as "p";
                // substring needs that result to be at least 15 characters long.
                String sha1Pwd = EncryptionUtil.getSha1(pwd).substring(0, 15);

                HashMap<String, String> loginParamMap = new HashMap<>();
                // Keys "n" and "p" form the whole login payload passed to the presenter.
                loginParamMap.put("n", phone);
                loginParamMap.put("p", sha1Pwd);
                //发送登录信息
                presenter.login(loginParamMap);

                break;
            case R.id.toRegisit_btn:
                startActivity(new Intent(LoginActivity.this, RegisitActivity.class));
                break;
            case R.id.change:
                // Any value other than 1 offers English, and "eng" makes changeLanguage store
                // language 1.
                if (language != 1) {
                    changeLanguage("eng");
                } else {
                    changeLanguage("中文");
                }
                break;
        }
    }

    @Override
    public void onLoginSuccess(ResponseEntity responseEntity) {
        String result = responseEntity.r;
        LogUtils.e(result);
        // Special results are null, "-1" and "-11", each with its own message. Because null is
        // caught first, only an empty string reaches the fourth branch.
        if (result == null) {
            hideProgress();
            ToastUtils.showLong(getString(R.string.hasnotnumber));
        } else if ("-1".equals(result)) {
            hideProgress();
            ToastUtils.showLong(getString(R.string.userorpwdfailure));
        } else if ("-11".equals(result)) {
            hideProgress();
            ToastUtils.showLong(getString(R.string.numbertypeerror));
        } else if (result == null || result.isEmpty()) {
            hideProgress();
            ToastUtils.showLong(getString(R.string.unstable_network_connection));
        } else {
            LogUtils.e(result);
            SPUtils.getInstance().put("phone", phoneEt.getText().toString());
            // The success format is token#shipId#shipName#ownId#nickName#headPic#autograph with an
            // optional #job. Indices 0 to 6 are read unconditionally, and String.split drops
            // trailing empty fields. For example, "t#s#n#o#k#h#" yields six elements, so split[6]
            // throws.
            String[] split = result.split("#");
            SPUtils.getInstance().put("isLogin", true);
            SPUtils.getInstance().put("token", split[0]);
            SPUtils.getInstance().put("shipId", split[1]);
            SPUtils.getInstance().put("shipName", split[2]);
            SPUtils.getInstance().put("ownId", split[3]);
            SPUtils.getInstance().put("nickName", split[4]);
            SPUtils.getInstance().put("headPic", split[5]);
            SPUtils.getInstance().put("autograph", split[6]);

            // job is the optional eighth field, stored only when present and non-empty; otherwise
            // any earlier "job" value stays.
            if (split.length > 7 && !TextUtils.isEmpty(split[7])) {
                SPUtils.getInstance().put("job", split[7]);
            }


            // Reading the values back fills the fields that the ship-information callback uses to
            // build its entity.
            ownId = SPUtils.getInstance().getString("ownId");
            token = SPUtils.getInstance().getString("token");
            shipId = SPUtils.getInstance().getString("shipId");

            // With no cached row for this ship, the ship information is requested with the token
            // and the flow continues in onGetShipMsgSuccess or onGetShipMsgFailure. The dialog
            // from onClick is still held at this point, so showProgressBar keeps it rather than
            // opening a second one.
            List<ShipVoEntity> list = shipVoEntityDao.queryBuilder().where(ShipVoEntityDao.Properties.ShipId.eq(shipId)).list();
            if (list.size() < 1) {
                showProgressBar();
                HashMap<String, String> getShipMsgMap = new HashMap<>();
                getShipMsgMap.put("t", token);
                presenter.getShipInformation(getShipMsgMap);
            } else {
                startActivity(new Intent(this, MainActivity.class).putExtra("isLogin", true));
                finish();
            }

        }
        // This runs after every branch above, including the error results, whenever the response's
        // v is "1". In those cases ownId is whatever value SPUtils already held.
        if ("1".equals(responseEntity.v)) {
            //将当前用户最后一条消息索引重置为-1
            msgIndexEntityDao = MyApplication.getDaoInstant().getMsgIndexEntityDao();
            List<MsgIndexEntity> msgIndexEntities = msgIndexEntityDao.queryBuilder().where(MsgIndexEntityDao.Properties.UserId.eq(SPUtils.getInstance().getString("ownId"))).list();
            if (msgIndexEntities != null && msgIndexEntities.size() > 0) {
                // The query has no ordering, so the row taken as last is whichever one the
                // database returns last.
                msgIndexEntities.get(msgIndexEntities.size() - 1).msgIndex = -1;

                msgIndexEntityDao.update(msgIndexEntities.get(msgIndexEntities.size() - 1));

            }
        }

    }

    @Override
    public void onGetAESKeySuccess(ResponseEntity responseEntity) {
        hideProgress();
        if (responseEntity.resultCode == 0) {
            // resultString must look like "id##key"; without a "##", index 1 throws. Any
            // resultCode other than 0 or -1 only hides the dialog and stays on this screen.
            String aesId = responseEntity.resultString.split("##")[0];
            String aesKey = responseEntity.resultString.split("##")[1];
            String aesString = SPUtils.getInstance().getString("ownId");
            AESKeyEntity aesKeyEntity = new AESKeyEntity();
            aesKeyEntity.setAESId(aesId);
            aesKeyEntity.setAESKey(aesKey);
            aesKeyEntity.setOwnId(aesString);
            aesKeyEntityDao.insertOrReplace(aesKeyEntity);
            startActivity(new Intent(this, MainActivity.class).putExtra("isLogin", true));
            finish();
        } else if (responseEntity.resultCode == -1) {
            ToastUtils.showLong("没有密钥");
            startActivity(new Intent(this, MainActivity.class).putExtra("isLogin", true));
            finish();
        }
    }

    @Override
    public void onGetAuthoritySuccess(ResponseEntity responseEntity) {
        // Both result callbacks only log the response fields a and b.
        LogUtils.e(responseEntity.a);
    }

    @Override
    public void onGetMsgCountSuccess(ResponseEntity responseEntity) {
        LogUtils.e(responseEntity.a);
        LogUtils.e(responseEntity.b);
    }

    @Override
    public void onGetShipMsgSuccess(ResponseEntity responseEntity) {

        // A result of "0" means success, and y holds the ship as JSON; its fields a through m are
        // copied into the entity setters below.
        if ("0".equals(responseEntity.r)) {
            hideProgress();
            ShipVO shipVO = GsonUtils.fromJson(responseEntity.y, ShipVO.class);
            String shipName = shipVO.a;
            String engName = shipVO.b;
            String nationality = shipVO.c;
            String nationalityNum = shipVO.d;
            String mmsi = shipVO.e;
            String callsign = shipVO.f;
            String iMO = shipVO.g;
            String registrationNum = shipVO.h;
            String fFA = shipVO.i;
            String wCPFC = shipVO.j;
            String company = shipVO.k;
            String bulaoPremisssion = shipVO.l;
            String shipCountry = shipVO.m;

            ShipVoEntity shipVoEntity = new ShipVoEntity();
            // shipId and ownId come from the fields set in onLoginSuccess, so this callback
            // depends on that method having run first.
            shipVoEntity.setShipId(shipId);
            shipVoEntity.setUid(ownId);
            shipVoEntity.setShipName(shipName);
            shipVoEntity.setEngName(engName);
            shipVoEntity.setNationality(nationality);
            shipVoEntity.setNationalityNum(nationalityNum);
            shipVoEntity.setMmsi(mmsi);
            shipVoEntity.setCallsign(callsign);
            shipVoEntity.setIMO(iMO);
            shipVoEntity.setRegistrationNum(registrationNum);
            shipVoEntity.setFFA(fFA);
            shipVoEntity.setWCPFC(wCPFC);
            shipVoEntity.setCompany(company);
            shipVoEntity.setBulaoPremisssion(bulaoPremisssion);
            shipVoEntity.setShipCountry(shipCountry);

            // insertOrReplace overwrites an existing row with the same key, so a repeated fetch
            // refreshes the cached ship.
            shipVoEntityDao.insertOrReplace(shipVoEntity);

            startActivity(new Intent(this, MainActivity.class).putExtra("isLogin", true));
            finish();
        } else {
            // Like the success path, a failed fetch still opens MainActivity; only the toast
            // differs.
            hideProgress();
            ToastUtils.showLong("获取船舶信息失败");
            startActivity(new Intent(this, MainActivity.class).putExtra("isLogin", true));
            finish();
        }
    }

    @Override
    public void onGetShipMsgFailure(String error) {
        hideProgress();
        ToastUtils.showLong("获取船舶信息失败");
        startActivity(new Intent(this, MainActivity.class).putExtra("isLogin", true));
        finish();
    }

    @Override
    public void onGetAesKeyFailure(String error) {
        ToastUtils.showShort("没有密钥");
        startActivity(new Intent(this, MainActivity.class).putExtra("isLogin", true));
        finish();
    }

    @Override
    public void onLoginFailure(String error) {
        hideProgress();
        // The error text is matched on exception class names; timeouts and all other errors show
        // the same unstable-connection message.
        if (error.contains("ConnectException")) {
            ToastUtils.showLong(getString(R.string.network_not_connected));
        } else if (error.contains("SocketTimeoutException")) {
            ToastUtils.showLong(getString(R.string.unstable_network_connection));
        } else {
            ToastUtils.showLong(getString(R.string.unstable_network_connection));
        }
    }

    @Override
    public boolean getIsFullScreen() {
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closing the dialog here keeps it from outliving the activity window.
        hideProgress();
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes the activity first; the dialog is then closed with it.
        super.onBackPressed();
        hideProgress();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (checkedChangeCount == 0) {
            return;
        }
        checkedChangeCount++;
        if (buttonView.isChecked()) {
            // Any argument other than exactly "中文" makes changeLanguage store 1, so "英文" here and
            // "eng" in onClick select the same language.
            changeLanguage("英文");
        } else {
            changeLanguage("中文");
        }
    }

    /**
     * @param language 改变语言
     */
    private void changeLanguage(String language) {
        // A new dialog is built on each call and replaces the field; both listeners dismiss
        // whichever dialog the field holds at click time.
        commonDialog = new CommonDialog(this);
        commonDialog.setContent(getString(R.string.replace_language_text1));
        commonDialog.setCancel(getString(R.string.cancel1));
        commonDialog.setEnsure(getString(R.string.ensure1));
        commonDialog.setOnCancelClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commonDialog.dismiss();
            }
        });
        commonDialog.setOnEnsureClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commonDialog.dismiss();
                // commit() writes synchronously, so logType and language reach storage before
                // relaunchApp(true) restarts the process.
                PreferenceManager.getDefaultSharedPreferences(Utils.getApp()).edit().putInt("logType", -1).commit();
                if (language.equals("中文")) {
                    PreferenceManager.getDefaultSharedPreferences(Utils.getApp()).edit().putInt("language", 0).commit();
                } else {
                    PreferenceManager.getDefaultSharedPreferences(Utils.getApp()).edit().putInt("language", 1).commit();
                }
                AppUtils.relaunchApp(true);
            }
        });
        commonDialog.show();
    }
}
