/*
 * Implements the settings screen: it reads the logged-in user's values from shared preferences,
 * wires each row to onClick, and sends each click to another screen, a confirmation dialog or a
 * network action. The presenter handles device-type lookup, restart, version check, APK download
 * and device check, and its results come back through the view callbacks further down. Ship info
 * and key refresh call Retrofit directly with RxJava. Background threads report to the UI thread
 * through mHandler with message codes 1, 2 and 3. onDestroy clears and nulls mHandler, so
 * background work that finishes late returns early.
 */
package com.norrofen.hifish.mine.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.CloseUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.norrofen.hifish.R;
import com.norrofen.hifish.app.MyApplication;
import com.norrofen.hifish.base.constants.Constants;
import com.norrofen.hifish.base.entity.ResponseEntity;
import com.norrofen.hifish.base.service.NetService;
import com.norrofen.hifish.base.utils.DataCleanManager;
import com.norrofen.hifish.base.widget.LoadingDialog;
import com.norrofen.hifish.chat.entity.MsgIndexEntity;
import com.norrofen.hifish.contacts.widget.CommonDialog;
import com.norrofen.hifish.contacts.widget.SetFleetLocationDialog;
import com.norrofen.hifish.db.AESKeyEntityDao;
import com.norrofen.hifish.db.MsgIndexEntityDao;
import com.norrofen.hifish.db.ShipVoEntityDao;
import com.norrofen.hifish.found.entity.AESKeyEntity;
import com.norrofen.hifish.found.entity.ShipVO;
import com.norrofen.hifish.found.entity.ShipVoEntity;
import com.norrofen.hifish.found.view.AboutShipDialog;
import com.norrofen.hifish.mine.contract.SettingContract;
import com.norrofen.hifish.mine.entity.ExitLoginEntity;
import com.norrofen.hifish.mine.presenter.SettingPresenter;
import com.norrofen.hifish.tcp.SocketClient;
import com.norrofen.hifish.ui.LoginActivity;
import com.norrofen.hifish.utils.MD5Util;
import com.norrofen.hifish.utils.PortTestUtils;
import com.github.jokar.multilanguages.library.MultiLanguage;
import com.hao.base.base.mvp.BaseMvpActivity;
import com.hao.base.base.mvp.BasePresenter;
import com.hao.base.net.RetrofitUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

/**
 * 设置界面
 */
public class SettingActivity
        extends BaseMvpActivity<SettingContract.ISettingModel, SettingContract.SettingPresenter>
        implements View.OnClickListener, SettingContract.ISettingView {
    private View backBtn;
    private Button exitLoginBtn;
    private View toUpdatePwdBtn;
    private View toProvicyBtn;
    private View toFeedBackBtn;
    /**
     * Login token read in initData and sent as parameter "t" when ship information is fetched.
     */
    private String token;
    private View clearCatchBtn;
    private TextView clearCatchTv;
    private CommonDialog commonDialog;
    private ImageView isNewMsgNotifyImg;
    private boolean isNewMsgNotify;
    private View selfCheckBtn;
    /**
     * Holds the latest self-check task so destroyAsyncTask can cancel it when the screen is
     * destroyed.
     */
    private AsyncTask<String, String, String> NetPing;
    /**
     * Read from preferences in initData and read again in Ping just before pingIp uses it.
     */
    private String deviceIp;
    /**
     * "-1" is the default when no type is stored, and it makes initData ask the presenter to look
     * the type up.
     */
    private String deviceType;
    private TextView weixingEquipTv;
    private View toRestartBtn;
    /**
     * Sent with the version check; stays 0 if the lookup in initData throws.
     */
    private int versionCode;
    private View versionUpdateBtn;
    /**
     * Replaced by a new dialog on every showProgressBar call; hideProgress closes whichever dialog
     * is current.
     */
    private LoadingDialog loadingDialog;
    /**
     * Set on the download thread to the path of the written APK, which is then passed to the
     * installer.
     */
    private String apkDir;
    private View aboutHiFishBtn;
    private View NewsTv;
    private AboutShipDialog aboutShipDialog;
    private ShipVoEntityDao shipVoEntityDao;
    private ImageView shipMsgImg;
    private View queryKaBalanceBtn;
    private View queryBalanceBtn;
    /**
     * Holds the downloaded response body so the writer thread started in downloadAPKSuccess can
     * reach it.
     */
    private byte[] bytes;
    /**
     * Current user id; it scopes the AES key query, the message-index update on logout and the
     * stored keys.
     */
    private String ownId;
    /**
     * Fetched lazily on the first refresh_key click; the mHandler callbacks for codes 1 and 2 use
     * it after that click has set it.
     */
    private AESKeyEntityDao aesKeyEntityDao;
    private View changeLanguageBtn;
    /**
     * Set to 1 only by refreshShipMsg, so the next progress dialog shows the loading text;
     * showProgressBar resets it to 0.
     */
    private int position;
    private View modifyPositionBtn;
    private View shipMsgBtn;
    private MsgIndexEntityDao msgIndexEntityDao;
    private View refreshKey;
    private View BaoWeiBtn;
    private LinearLayout settingLinear;

    @Override
    protected void initView() {
        // initData dereferences every view looked up here, so a missing id in the layout shows up
        // as a null pointer there.
        settingLinear = findViewById(R.id.setting_linear);
        // Colours the status bar with the selected-tab colour; false keeps the bar opaque rather
        // than adding a translucent overlay.
        BarUtils.setStatusBarColor(this, getResources().getColor(R.color.tabSelected), false);

        //增加marginTop，高度为状态栏高度
        BarUtils.addMarginTopEqualStatusBarHeight(settingLinear);
        backBtn = findViewById(R.id.back_btn);
        exitLoginBtn = findViewById(R.id.exit_login);
        toUpdatePwdBtn = findViewById(R.id.toUpdatePwd_btn);
        selfCheckBtn = findViewById(R.id.self_check_btn);
        toRestartBtn = findViewById(R.id.toRestart_btn);
        versionUpdateBtn = findViewById(R.id.versionUpdate);
        toProvicyBtn = findViewById(R.id.toProVicy_btn);
        toFeedBackBtn = findViewById(R.id.toFeedBack_btn);
        clearCatchBtn = findViewById(R.id.clearCatch_btn);
        clearCatchTv = findViewById(R.id.clearCatch_tv);
        weixingEquipTv = findViewById(R.id.weiXingEquip_tv);
        aboutHiFishBtn = findViewById(R.id.aboutHiFish);
        NewsTv = findViewById(R.id.news_rl);
        queryBalanceBtn = findViewById(R.id.toQueryBalance_btn);
        queryKaBalanceBtn = findViewById(R.id.toQueryKaBalance_btn);
        changeLanguageBtn = findViewById(R.id.toChangeLanguage_btn);
        modifyPositionBtn = findViewById(R.id.to_modify_position_btn);
        shipMsgBtn = findViewById(R.id.shipmsg);
        BaoWeiBtn = findViewById(R.id.baowei_btn);
        shipMsgImg = findViewById(R.id.about_ship_img);
        refreshKey = findViewById(R.id.refresh_key);
    }

    @Override
    protected void initData() {
        super.initData();
        isNewMsgNotify = SPUtils.getInstance().getBoolean("isNewMsgNotify", false);

        // Kept in the field so the click handlers and anonymous callbacks can read it without
        // going back to preferences.
        String ownId = SPUtils.getInstance().getString("ownId");
        this.ownId = ownId;
        token = SPUtils.getInstance().getString("token");

        exitLoginBtn.setOnClickListener(this);
        backBtn.setOnClickListener(this);
        toUpdatePwdBtn.setOnClickListener(this);
        toProvicyBtn.setOnClickListener(this);
        toFeedBackBtn.setOnClickListener(this);
        clearCatchBtn.setOnClickListener(this);
        toRestartBtn.setOnClickListener(this);
        selfCheckBtn.setOnClickListener(this);
        versionUpdateBtn.setOnClickListener(this);
        aboutHiFishBtn.setOnClickListener(this);
        queryBalanceBtn.setOnClickListener(this);
        queryKaBalanceBtn.setOnClickListener(this);
        NewsTv.setOnClickListener(this);
        changeLanguageBtn.setOnClickListener(this);
        modifyPositionBtn.setOnClickListener(this);
        shipMsgBtn.setOnClickListener(this);
        shipMsgImg.setOnClickListener(this);
        BaoWeiBtn.setOnClickListener(this);
        refreshKey.setOnClickListener(this);
        // The ship DAO is needed by both the shipmsg click and refreshShipMsg, so it is fetched
        // once here.
        shipVoEntityDao = MyApplication.getDaoInstant().getShipVoEntityDao();
        // If the version code cannot be read, the exception is only logged and the version check
        // later sends 0.
        try {
            versionCode = AppUtils.getAppVersionCode();

        } catch (Exception e) {
            e.printStackTrace();
        }
        deviceIp = SPUtils.getInstance().getString("deviceIp");
        deviceType = SPUtils.getInstance().getString("deviceType", "-1");
        // When no device type is stored yet, the presenter looks it up; onGetDeviceIpSuccess then
        // stores the type and sets the label.
        if ("-1".equals(deviceType)) {
            presenter.getDeviceIp();
        }
        // The label follows the stored type code; "-1" or any other value matches no case, so the
        // layout's text stays until the lookup callback replaces it.
        switch (deviceType) {
            case "0":
                weixingEquipTv.setText("fleetOne");
                break;
            case "1":
                weixingEquipTv.setText("Vsat");
                break;
            case "2":
                weixingEquipTv.setText("TianAoFleetOne");
                break;
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume so the size shown is current after returning from other screens; on
        // error the previous text stays.
        try {
            String totalCacheSize = DataCleanManager.getTotalCacheSize(this);
            clearCatchTv.setText(totalCacheSize);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected int bindLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    public boolean getIsFullScreen() {
        return false;
    }

    @Override
    public BasePresenter initPresenter() {
        return new SettingPresenter();
    }


    @Override
    public void showProgressBar() {

        // Example: refreshShipMsg sets position to 1, so this call shows the loading text and sets
        // it back to 0; a later self-check or version check then shows the testing text.
        if(position==1){
            loadingDialog = new LoadingDialog(this,getString(R.string.loading));
            position=0;
        }else {
            loadingDialog = new LoadingDialog(this,getString(R.string.testing));
        }
        loadingDialog.show();
    }

    @Override
    public void hideProgress() {
        // Callbacks can arrive before any dialog has been created, so the null check keeps them
        // from failing.
        if(loadingDialog != null) {
            loadingDialog.close();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.baowei_btn:
                // Cancelling this dialog also hides the soft keyboard, using the window token of
                // the clicked cancel view.
                SetFleetLocationDialog setFleetLocationDialog = new SetFleetLocationDialog(this);
                setFleetLocationDialog.setCanceledOnTouchOutside(false);
                setFleetLocationDialog.setOnCancelClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                setFleetLocationDialog.dismiss();
                                hideKeyboard(v.getWindowToken());
                            }
                        });
                setFleetLocationDialog.show();
                break;
            case R.id.shipmsg:
                // Looks up cached ship details for the ship id stored in preferences; the first
                // match is shown, and with no match the details are fetched from the server.
                List<ShipVoEntity> shipVoEntityList = shipVoEntityDao.queryBuilder().where(ShipVoEntityDao.Properties.ShipId.eq(
                        SPUtils.getInstance().getString("shipId")
                )).list();
                if(shipVoEntityList.size()>0){
                    ShipVoEntity ship = shipVoEntityList.get(0);
                    if(aboutShipDialog!=null){
                        aboutShipDialog=null;
                    }
                    aboutShipDialog = new AboutShipDialog(this,ship);
                    aboutShipDialog.show();
                }else {
                    refreshShipMsg();
                }

                break;
            case R.id.about_ship_img:
                // The image always fetches fresh details from the server, even when a cached row
                // exists.
                refreshShipMsg();
                break;
            case R.id.refresh_key:
                if(aesKeyEntityDao==null){
                    aesKeyEntityDao = MyApplication.getDaoInstant().getAESKeyEntityDao();
                }

                String CurrentAESId = null;
                // Newest key for this user, ordered by descending id and limited to one row, so
                // the list holds zero or one item and size() - 1 is index 0.
                List<AESKeyEntity> aesKeyEntities = aesKeyEntityDao.queryBuilder().where(AESKeyEntityDao.Properties.OwnId.eq(ownId)).orderDesc(AESKeyEntityDao.Properties.Id).limit(1).list();
                if(aesKeyEntities.size()>0){
                    CurrentAESId = aesKeyEntities.get(aesKeyEntities.size() - 1).getAESId();
                    String aesKey = aesKeyEntities.get(aesKeyEntities.size() - 1).getAESKey();
                }
                commonDialog = new CommonDialog(this);
                commonDialog.setTitle(getString(R.string.tips));
                commonDialog.setEnsure(getString(R.string.ensure));
                // With no stored key, only the refresh question is shown; otherwise the current
                // key id comes first, followed by a comma.
                if(TextUtils.isEmpty(CurrentAESId)){
                    commonDialog.setContent(getString(R.string.whetherrefreshkey));
                }else {
                    commonDialog.setContent(getString(R.string.currentkey)+CurrentAESId+","+getString(R.string.whetherrefreshkey));
                }

                commonDialog.setOnEnsureClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The port check cannot run on the main thread, where network access
                        // throws NetworkOnMainThreadException, so it runs on a new thread. A
                        // reachable box server leads to message 1 (key from the box), and an
                        // unreachable one leads to message 2 (key from the VMS service).
                        showProgressBar();
                        new Thread(){
                            @Override
                            public void run() {
                                super.run();
                                boolean netStatus = PortTestUtils.checkPort(Constants.BOX_URL,10000);
                                // mHandler is set to null on the UI thread in onDestroy; reading
                                // it once into a local makes the check and the send use the same
                                // value, and the thread stops if the screen is gone.
                                Handler handler = mHandler;
                                if (handler == null) {
                                    return;
                                }
                                if(netStatus){
                                    handler.sendEmptyMessage(1);
                                }else {
                                    handler.sendEmptyMessage(2);
                                }
                            }

                        }.start();

                        // The dialog closes right away; the thread reports later through the
                        // handler, and the progress dialog stays until that request ends.
                        commonDialog.dismiss();
                    }
                });
                commonDialog.show();
                break;
            case R.id.toChangeLanguage_btn:
                startActivity(ChangeLanguageActivity.class);
                break;
            case R.id.to_modify_position_btn:
                startActivity(ModifyPositionActivity.class);
                break;
            case R.id.toQueryKaBalance_btn:
                startActivity(QueryKaBalanceActivity.class);
                break;
            case R.id.aboutHiFish:
                startActivity(AboutHiFishActivity.class);
                break;
            case R.id.back_btn:
                finish();
                break;
            case R.id.exit_login:
                // Username, password and download address are read before the preferences are
                // cleared below, so they can be written back afterwards.
                String userName = SPUtils.getInstance().getString("userName");
                String pwd = SPUtils.getInstance().getString("pwd");
                String downloadIp = SPUtils.getInstance().getString("DOWNLOAD_IP",null);
                SocketClient.closeSocket();
                // The last message id seen, or "-1" if none is stored, is saved into the last
                // index record for this user so it survives logout.
                String messageId = SPUtils.getInstance().getString("MessageId", "-1");
                msgIndexEntityDao = MyApplication.getDaoInstant().getMsgIndexEntityDao();
                List<MsgIndexEntity> msgIndexEntities = msgIndexEntityDao.queryBuilder().where(MsgIndexEntityDao.Properties.UserId.eq(ownId)).list();
                if(msgIndexEntities!=null&&msgIndexEntities.size()>0){
                    msgIndexEntities.get(msgIndexEntities.size() - 1).lastIndex = messageId;
                    msgIndexEntityDao.update(msgIndexEntities.get(msgIndexEntities.size() - 1));
                }
                // The logout event is posted before preferences are cleared.
                EventBus.getDefault().post(new ExitLoginEntity());
                // Clearing removes token, ownId, deviceType and everything else, so the next
                // session looks up the device type again.
                SPUtils.getInstance().clear();
                SPUtils.getInstance().put("userName", userName);
                SPUtils.getInstance().put("pwd", pwd);
                // The download address was read with a null default, so it is written back only
                // when it was set before.
                if (downloadIp != null) {
                    SPUtils.getInstance().put("DOWNLOAD_IP",downloadIp);
                }
                startActivity(new Intent(this, LoginActivity.class));
                // Result code 666 tells the activity that started this screen that the user logged
                // out.
                setResult(666);
                finish();
                break;
            case R.id.toFeedBack_btn:
                startActivity(FeedBackActivity.class);
                break;
            case R.id.toProVicy_btn:
                startActivity(PrivacyActivity.class);
                break;
            case R.id.toUpdatePwd_btn:
                startActivity(UpdatePwdActivity.class);
                break;
            case R.id.toQueryBalance_btn:
                startActivity(QueryBalanceActivity.class);
                break;
            case R.id.toRestart_btn:
                commonDialog = new CommonDialog(this);
                commonDialog.setTitle(getString(R.string.tips));
                commonDialog.setEnsure(getString(R.string.ensure));
                commonDialog.setContent(getString(R.string.suretorestartsailboal));
                commonDialog.setOnEnsureClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The presenter sends the restart request; a successful reply arrives in
                        // ontoRestartSuccess.
                        presenter.toRestart(ownId);
                        commonDialog.dismiss();
                    }
                });
                commonDialog.show();
                break;
            case R.id.versionUpdate:
                // position is normally 0 here, so the testing text is shown; versionUpdateSuccess
                // hides the dialog when the reply arrives.
                showProgressBar();
                presenter.versionUpdate("yulao", versionCode);

                break;
            case R.id.clearCatch_btn:
                // The displayed size text is compared exactly with "0K"; any other text, including
                // an error leftover, opens the confirmation.
                if (clearCatchTv.getText().toString().equals("0K")) {
                    ToastUtils.showShort(getString(R.string.hasnotcatch));
                } else {
                    commonDialog = new CommonDialog(this);
                    commonDialog.setTitle(getString(R.string.tips));
                    commonDialog.setEnsure(getString(R.string.ensure));
                    commonDialog.setContent(getString(R.string.suretoclearcatch));
                    commonDialog.setOnEnsureClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            DataCleanManager.clearAllCache(SettingActivity.this);
                            try {
                                // The size is worked out again after clearing so the row shows
                                // what is left rather than assuming zero.
                                String totalCacheSize = DataCleanManager.getTotalCacheSize(SettingActivity.this);
                                clearCatchTv.setText(totalCacheSize);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            commonDialog.dismiss();
                        }
                    });
                    commonDialog.show();
                }
                break;
            case R.id.self_check_btn:
                // The self-check runs Ping on an AsyncTask; its result comes through message 3 or,
                // if the device answers the ping, through onCheckDeviceSuccess or
                // onCheckDeviceFailure.
                showProgressBar();
                NetPingAsyncTask();
                break;
        }
    }

    private void hideKeyboard(IBinder token) {
        // Hide keyboard.
        if (token != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            // HIDE_NOT_ALWAYS hides the keyboard unless it was opened explicitly by the user.
            imm.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 刷新船信息
     */
    private void refreshShipMsg() {
        // Setting position before showProgressBar makes the dialog show the loading text instead
        // of the testing text.
        position=1;
        showProgressBar();
        HashMap<String, String> params = new HashMap<>();
        params.put("t", token);
        // The request runs on the io scheduler and the callbacks run on the main thread, so they
        // can touch dialogs and views.
        RetrofitUtils.getInstanse().createApi(Constants.BASE_RELEASE_URL, NetService.class).getShipInformation(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ResponseEntity>() {
                    @Override
                    public void accept(ResponseEntity responseEntity) {
                        hideProgress();
                        // Only when the response's r field equals "0" is y parsed and stored; any
                        // other value just hides the progress dialog with no message.
                        if ("0".equals(responseEntity.r)) {
                            LogUtils.e(responseEntity.y);
                            ShipVO shipVO = GsonUtils.fromJson(responseEntity.y, ShipVO.class);//船信息实体
                            String shipName = shipVO.a;//船名
                            String engName = shipVO.b;//英文船名
                            String Nationality = shipVO.c;//国籍
                            String nationalityNum = shipVO.d;//旗帜号
                            String MMSI = shipVO.e;//MMSI
                            String callsign = shipVO.f;//呼号
                            String IMO = shipVO.g;
                            String registrationNum = shipVO.h;//海洋渔船登记号
                            String FFA = shipVO.i;//FFA
                            String WCPFC = shipVO.j;//WCPFC
                            String company = shipVO.k;//公司名称
                            String bulaoPremisssion = shipVO.l;//布劳准许证
                            String shipCountry = shipVO.m;//船旗国
                            ShipVoEntity shipVoEntity = new ShipVoEntity();
                            // The row is keyed to the ship id from preferences and the current
                            // user, which is what the shipmsg click later queries by.
                            shipVoEntity.setShipId(SPUtils.getInstance().getString("shipId"));
                            shipVoEntity.setUid(ownId);
                            shipVoEntity.setShipName(shipName);
                            shipVoEntity.setEngName(engName);
                            shipVoEntity.setNationality(Nationality);
                            shipVoEntity.setNationalityNum(nationalityNum);
                            shipVoEntity.setMmsi(MMSI);
                            shipVoEntity.setCallsign(callsign);
                            shipVoEntity.setIMO(IMO);
                            shipVoEntity.setRegistrationNum(registrationNum);
                            shipVoEntity.setFFA(FFA);
                            shipVoEntity.setWCPFC(WCPFC);
                            shipVoEntity.setCompany(company);
                            shipVoEntity.setBulaoPremisssion(bulaoPremisssion);
                            shipVoEntity.setShipCountry(shipCountry);
                            // insertOrReplace overwrites a row with the same primary key instead
                            // of failing, and the new dialog is built from this same entity.
                            shipVoEntityDao.insertOrReplace(shipVoEntity);
                            if(aboutShipDialog!=null){
                                aboutShipDialog=null;
                            }
                            aboutShipDialog = new AboutShipDialog(SettingActivity.this, shipVoEntity);
                            aboutShipDialog.show();
                        }
                    }
                },
                new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        hideProgress();
                        // Network or parsing errors end here: the dialog is hidden and a
                        // load-failed toast is shown.
                        ToastUtils.showShort(R.string.load_failed);
                    }
                });
    }

    @Override
    public void onFailure(String msgId) {
        // The dialog is hidden only if one has been created.
        if (loadingDialog != null) {
            hideProgress();
        }
    }

    /**
     *
     * @param obj  对象
     * @param fId 属性名称
     * @param value 属性值
     */
    public static void modify(Object obj,String fId,Object value)throws Exception{
        Class<?>c = obj.getClass();
        Field f = c.getDeclaredField(fId);
        f.setAccessible(true);
        f.set(obj, value);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with the chosen language so every resource string on this screen
        // resolves in that language.
        super.attachBaseContext(MultiLanguage.setLocal(newBase));
    }

    /**
     * 获取当前UTC日期字符串
     */
    public static String getUTCTimeStr() {
        StringBuffer UTCTimeBuffer = new StringBuffer();
        Calendar cal = Calendar.getInstance();
        // The time is shifted back by the zone and daylight offsets, so the local calendar fields
        // show the UTC date; at 05:00 in a UTC+8 zone it moves back 8 hours to 21:00 of the
        // previous day.
        cal.add(Calendar.MILLISECOND, -(cal.get(Calendar.DST_OFFSET) + cal.get(Calendar.ZONE_OFFSET)));
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH) + 1;
        int day = cal.get(Calendar.DAY_OF_MONTH);

        // Month and day are zero-padded to two digits and the year is not; month 3 and day 7 give
        // "-03-07" after the year.
        UTCTimeBuffer.append(year).append("-").append(month > 9 ? month : ("0" + month)).append("-").append(day > 9 ? day : ("0" + day));
        return UTCTimeBuffer.toString();
    }

    /**
     * Created with the no-arg Handler while the activity is built on the main thread, so
     * handleMessage runs there. Code 1 fetches a key from the box server, code 2 fetches one from
     * the VMS service, and code 3 shows msg.obj in a dialog.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // Reached when the box server port answered; the reply's l string holds key
                    // and id joined by "##".
                    RetrofitUtils.getInstanse().createApi(Constants.BOX_URL, NetService.class).updateAESKey()
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Consumer<ResponseEntity>() {
                                           @Override
                                           public void accept(ResponseEntity responseEntity) throws Exception {
                                               hideProgress();
                                               if ("0".equals(responseEntity.r)) {
                                                   // Example: an l value of "K##7" gives id "7" (part
                                                   // 1) and key "K" (part 0).
                                                   String AESId = responseEntity.l.split("##")[1];
                                                   String AESKey = responseEntity.l.split("##")[0];
                                                   // ownId is read from preferences again here; this
                                                   // local hides the field of the same name.
                                                   String ownId = SPUtils.getInstance().getString("ownId");
                                                   AESKeyEntity  aesKeyEntity = new AESKeyEntity();
                                                   aesKeyEntity.setAESId(AESId);
                                                   aesKeyEntity.setAESKey(AESKey);
                                                   aesKeyEntity.setOwnId(ownId);
                                                   aesKeyEntityDao.insertOrReplace(aesKeyEntity);
                                                   ToastUtils.showShort(getString(R.string.getkeysuccess)+AESId);
                                               } else {
                                                   ToastUtils.showShort(getString(R.string.getkeyfailure));
                                               }
                                           }
                                       },
                            new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {
                                    LogUtils.e(throwable.toString());
                                    ToastUtils.showShort(getString(R.string.getkeyfailure));
                                    hideProgress();
                                }
                            });
                    break;
                case 2:
                    // Fallback used when the box server port did not answer: the key is requested
                    // from the VMS service instead.
                    HashMap<String, String> params = new HashMap<>();
                    String server = "shipsCome";
                    String utcTimeStr = getUTCTimeStr();
                    // The password is a fixed prefix plus the current UTC date, MD5-hashed, so the
                    // value sent changes each day at UTC midnight.
                    String pass = "YOUR_VMS_PASSWORD" + utcTimeStr;
                    params.put("username", server);
                    params.put("password", MD5Util.MD5(pass));
                    params.put("shipName", SPUtils.getInstance().getString("shipName"));
                    RetrofitUtils.getInstanse().createApi(Constants.VMS_URL, NetService.class).updateAESKeyFromVMS(params)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Consumer<String>() {
                                           @Override
                                           public void accept(String str) throws Exception {
                                               hideProgress();
                                               // The reply is plain text; "12,abc" gives id "12"
                                               // and key "abc", while text with no comma is shown
                                               // as it is in a toast.
                                               String[] split = str.split(",");
                                               if(split.length>=2){
                                                   String AESId = split[0];
                                                   String AESKey = split[1];
                                                   AESKeyEntity aesKeyEntity = new AESKeyEntity();
                                                   aesKeyEntity.setAESId(AESId);
                                                   aesKeyEntity.setAESKey(AESKey);
                                                   aesKeyEntity.setOwnId(ownId);
                                                   aesKeyEntityDao.insertOrReplace(aesKeyEntity);
                                                   ToastUtils.showShort(getString(R.string.getkeysuccess)+AESId);
                                               }else {
                                                   ToastUtils.showShort(str);
                                               }

                                           }
                                       },
                            new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {
                                    LogUtils.e(throwable.toString());
                                    ToastUtils.showShort(getString(R.string.getkeyfailure));
                                    hideProgress();
                                }
                            });
                    break;
                case 3:
                    hideProgress();
                    commonDialog = new CommonDialog(SettingActivity.this);
                    commonDialog.setTitle(getString(R.string.tips));
                    // Passing null to setCancel is used for this message-only dialog;
                    // String.valueOf turns a null obj into the text "null".
                    commonDialog.setCancel(null);
                    commonDialog.setContent(String.valueOf(msg.obj));
                    commonDialog.show();
                    break;
            }

        }
    };

    @Override
    public void ontoRestartSuccess(ResponseEntity entity) {
        // After a successful restart request, a self-check is scheduled for 3 * 60 * 1000 = 180000
        // ms later; onDestroy's removeCallbacksAndMessages drops it if the screen closes first.
        if (entity.resultCode == 0) {
            ToastUtils.showLong(getString(R.string.notifysailboalrestart));
            if (mHandler != null) {
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // This delayed check shows no progress dialog, so the hideProgress call
                        // from message 3 just closes whatever dialog is current or does nothing
                        // when there is none.
                        NetPingAsyncTask();
                    }
                }, 3 * 60 * 1000);
            }
        }
    }

    @Override
    public void versionUpdateSuccess(ResponseEntity responseEntity) {
        hideProgress();
        // With resultCode 0, isUpdate 0 offers a download and isUpdate 1 reports that the app is
        // up to date; resultCode -1 reports no version, and any other code shows nothing.
        if (responseEntity.resultCode == 0) {
            if (responseEntity.isUpdate == 0) {
                commonDialog = new CommonDialog(this);
                commonDialog.setTitle(getString(R.string.tips));
                commonDialog.setEnsure(getString(R.string.ensure));
                commonDialog.setContent(getString(R.string.hasnewversion));
                commonDialog.setOnEnsureClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        presenter.downloadAPK();
                        commonDialog.dismiss();
                    }
                });
                commonDialog.show();
            } else if (responseEntity.isUpdate == 1) {
                ToastUtils.showLong(getString(R.string.alreadynews));
            }
        } else if (responseEntity.resultCode == -1) {
            ToastUtils.showLong(getString(R.string.hasnoversion));
        }
    }

    @Override
    public void downloadAPKSuccess(ResponseBody responseBody) {
        // Starting with an empty array means a failed read leaves bytes empty, and no writer
        // thread is started in that case.
        bytes = new byte[0];
        try {
            // The whole body is read into memory on the calling thread; only the file write and
            // the install run on the new thread.
            bytes = responseBody.bytes();
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    FileOutputStream fileOutputStream = null;
                    try {
                        // The target folder on external storage is created when missing, and each
                        // download overwrites the same file name there.
                        String apkDirPath = Environment.getExternalStorageDirectory() + "/Hi-Fish_apk";
                        File file = new File(apkDirPath);
                        if (!file.exists()) {
                            file.mkdirs();
                        }
                        apkDir = apkDirPath + "/Hi-Fish.apk";
                        File apkFile = new File(apkDir);
                        fileOutputStream = new FileOutputStream(apkFile);
                        fileOutputStream.write(bytes);
                        fileOutputStream.flush();
                        fileOutputStream.close();
                        // The installer is launched only after the file has been flushed and
                        // closed, so it reads the complete APK.
                        AppUtils.installApp(apkDir);
                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        CloseUtils.closeIO(fileOutputStream);
                    }

                }
            }.start();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onGetDeviceIpSuccess(ResponseEntity responseEntity) {
        // resultCode 0, 1 and 2 are stored as device type "0", "1" and "2", matching the cases in
        // initData; any other code stores nothing, so the lookup runs again on the next visit.
        if (responseEntity.resultCode == 0) {
            SPUtils.getInstance().put("deviceType", "0");
            String deviceIp = responseEntity.resultString;

            // For type 0 the label is set only when an address came back, while types 1 and 2 set
            // their label in either case.
            if (!TextUtils.isEmpty(deviceIp)) {
                SPUtils.getInstance().put("deviceIp", deviceIp);
                weixingEquipTv.setText("fleetOne");
            }
        } else if (responseEntity.resultCode == 1) {
            SPUtils.getInstance().put("deviceType", "1");
            String deviceIp = responseEntity.resultString;
            if (!TextUtils.isEmpty(deviceIp)) {
                SPUtils.getInstance().put("deviceIp", deviceIp);
            }
            weixingEquipTv.setText("VSAT");
        } else if (responseEntity.resultCode == 2) {
            SPUtils.getInstance().put("deviceType", "2");
            String deviceIp = responseEntity.resultString;
            if (!TextUtils.isEmpty(deviceIp)) {
                SPUtils.getInstance().put("deviceIp", deviceIp);
            }
            weixingEquipTv.setText("TianAoFleetOne");
        }
    }

    @Override
    public void onCheckDeviceSuccess(String str) {
        if (loadingDialog != null) {
            hideProgress();
        }
        // Only the reply "ss" produces the device-normal toast; any other reply just closes the
        // dialog.
        if ("ss".equals(str)) {
            ToastUtils.showLong(getString(R.string.divicenormal));

        }
    }

    @Override
    public void onCheckDeviceFailure(String str) {
        if (loadingDialog != null) {
            hideProgress();
        }
        // Any failure of the device check shows the service-connection error toast after the
        // dialog is hidden.
        ToastUtils.showLong(getString(R.string.serviceconnecterror));
    }

    private void NetPingAsyncTask() {
        // doInBackground runs Ping off the main thread and returns null, since results are
        // reported through the handler or the presenter.
        NetPing = new AsyncTask<String, String, String>() {
            @Override
            protected String doInBackground(String... strings) {
                Ping();
                return null;
            }
        };
        NetPing.execute();
    }

    /**
     * 要在子线程中发送Ping才有效
     */
    public void Ping() {
        // Every outcome except a successful ping reuses this one message as code 3 with a status
        // text; a successful ping hands over to presenter.checkDevice instead.
        Message message = new Message();
        boolean netStatus = PortTestUtils.checkPort(Constants.BOX_URL, 10000);
        Handler handler = mHandler;
        if (handler == null) {
            return;
        }
        message.what = 3;
        if (netStatus) {
            // Device address and type are read again because onGetDeviceIpSuccess may have stored
            // them after initData ran.
            deviceIp = SPUtils.getInstance().getString("deviceIp");
            deviceType = SPUtils.getInstance().getString("deviceType");
            if (!TextUtils.isEmpty(deviceIp)) {
                boolean availableByPing = pingIp();
                if (availableByPing) {
                    presenter.checkDevice();
                } else {
                    message.obj = getString(R.string.sailboalconnecrexception);
                    handler.sendMessage(message);
                }
            } else {
                // With no stored device address, only the box port check counts, and the
                // normal-connection text is shown.
                message.obj = getString(R.string.sailbaoconnectnormal);
                handler.sendMessage(message);
            }
        } else {
            message.obj = getString(R.string.padnetworkexception);
            handler.sendMessage(message);
        }
    }

    private boolean pingIp() {
        // i is declared outside the loop so that after it ends, i < 5 shows the loop broke on a
        // success.
        int i = 0;
        boolean netStatus = false;
        // Up to five ping attempts, stopping at the first success; a success on the third try
        // leaves i at 2 and returns true, and five failures leave i at 5 and return false.
        for (; i < 5; i++) {
            netStatus = NetworkUtils.isAvailableByPing(deviceIp);
            if (netStatus) {
                break;
            }
        }
        if (i < 5) {
            return true;
        } else {
            return false;
        }
    }

    private void destroyAsyncTask() {
        // cancel(true) also interrupts the running thread; the reference is cleared either way so
        // a later call starts fresh.
        if (NetPing != null && !NetPing.isCancelled()) {
            NetPing.cancel(true);
        }
        NetPing = null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending messages and the delayed self-check; setting mHandler to null then makes
        // background threads that check it return before sending anything.
        mHandler.removeCallbacksAndMessages(null);
        mHandler = null;
        destroyAsyncTask();
    }

}
