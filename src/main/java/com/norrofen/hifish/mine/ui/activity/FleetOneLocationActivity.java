/*
 * Sets up position reporting on a FleetOne terminal through its web form. The user either turns
 * reporting off or turns it on with an interval in hours and minutes. submit checks and saves the
 * interval, shows a loading dialog and starts a worker thread. That thread logs in, takes the
 * session cookie from the login page, and posts the settings form with it. Every path through
 * setFleetOne sends message 0 to mHandler, which closes the dialog on the main thread. The isallow
 * preference changes only after the settings post returns a page.
 */
package com.norrofen.hifish.mine.ui.activity;

import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.norrofen.hifish.R;
import com.norrofen.hifish.base.constants.Constants;
import com.norrofen.hifish.base.widget.LoadingDialog;
import com.norrofen.hifish.found.utils.NumRangeInputFilter;
import com.hao.base.base.BaseActivity;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;

/**
 * Description: FleetOne 定位设置
 */
public class FleetOneLocationActivity extends BaseActivity {
    EditText hourEt;
    EditText minuteEt;
    RadioGroup radioGroup;
    RadioButton allowRadioBt;
    RadioButton refuseRadioBt;
    View setLanguageLinear;
    View backBtn;
    /**
     * "1" means reporting on and "0" off; it is loaded from preferences in initData, changed by
     * the radio group and read by submit.
     */
    private String isAllow = "0";

    @Override
    protected void initData() {
        // 输入报位时间的限制
        hourEt.setFilters(new InputFilter[]{new NumRangeInputFilter(0, 23, 2)});
        minuteEt.setFilters(new InputFilter[]{new NumRangeInputFilter(0, 59, 2)});
        //获取上次设置的 是否允许报位
        isAllow = SPUtils.getInstance().getString("isallow", "0");
        // The saved interval is restored only when reporting was last saved as on; otherwise both
        // fields stay empty and "don't report" is checked.
        if ("1".equals(isAllow)) {
            radioGroup.check(R.id.btn_1);
            hourEt.setText(SPUtils.getInstance().getString("hour_fleet", ""));
            minuteEt.setText(SPUtils.getInstance().getString("minute_fleet", ""));
        } else {
            radioGroup.check(R.id.btn_2);
        }
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.btn_1:
                        // 报位
                        isAllow = "1";
                        break;
                    case R.id.btn_2:
                        //不报位
                        isAllow = "0";
                        break;
                    default:
                        break;
                }
            }
        });
        // 返回按钮
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initView() {
        setLanguageLinear = findViewById(R.id.modify_linner);
        //沉浸式状态栏适配，传入绑定这个布局的xml对应的activity
        BarUtils.setStatusBarColor(this, getResources().getColor(R.color.tabSelected), false);
        //设置顶部距离
        BarUtils.addMarginTopEqualStatusBarHeight(setLanguageLinear);
        hourEt = findViewById(R.id.hour_tv);
        minuteEt = findViewById(R.id.minute_et);
        radioGroup = findViewById(R.id.baowei_radio);
        allowRadioBt = findViewById(R.id.btn_1);
        refuseRadioBt = findViewById(R.id.btn_2);
        backBtn = findViewById(R.id.back_btn);
    }

    @Override
    protected int bindLayoutId() {
        return R.layout.activity_fleetone_location_layout;
    }

    @Override
    public boolean getIsFullScreen() {
        return false;
    }

    private LoadingDialog loadingDialog;

    /**
     * The dialog is created lazily; hideProgress nulls it, so the next call builds a new one.
     */
    public void showProgressBar() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this, getString(R.string.modifying));
        }
        loadingDialog.show();
    }


    public void hideProgress() {
        if (loadingDialog != null) {
            loadingDialog.close();
            loadingDialog = null;
        }
    }

    public void submit(View v) {
        //设置是否报位的相关信息
        boolean enableInterval = false;
        String hour = "";
        String minute = "";
        if ("1".equals(isAllow)) {
            enableInterval = true;
            hour = hourEt.getText().toString();
            minute = minuteEt.getText().toString();
            // Hour is required and minute defaults to "00"; for example, hour 6 with an empty
            // minute saves "6" and "00".
            if (TextUtils.isEmpty(hour)) {
                ToastUtils.showShort("请填写报位时间");
                return;
            }
            // The hour and minute are saved before any network call, so they persist even when the
            // terminal update later fails.
            SPUtils.getInstance().put("hour_fleet", hour);
            if (TextUtils.isEmpty(minute)) {
                minute = "00";
            }
            SPUtils.getInstance().put("minute_fleet", minute);
        }
        showProgressBar();
        // The requests run off the main thread because Android forbids network I/O on the UI
        // thread.
        new baoweiThread(enableInterval, hour, minute).start();
    }

    /**
     * Holds the values captured when submit is tapped, so later edits to the fields do not change
     * the request.
     */
    class baoweiThread extends Thread {
        boolean enableInterval;
        String hour;
        String minute;

        baoweiThread(boolean enableInterval, String hour, String minute) {
            this.enableInterval = enableInterval;
            this.hour = hour;
            this.minute = minute;
        }

        @Override
        public void run() {
            super.run();
            setFleetOne(enableInterval, hour, minute);
        }
    }


    public void setFleetOne(boolean enableInterval, String hour, String minute) {
        try {
            // The first post logs in with fixed parameters and an empty cookie; a non-200 reply
            // returns null and goes to the login-failure branch.
            String code = this.post(Constants.POST_REQUEST_URL, Constants.POST_LOGIN_PARAMS, "UTF-8", true, "");
            if (code != null) {
                String getcode = getLoginRequestInfo(code);
                StringBuffer s = new StringBuffer();
                s.append(Constants.POST_SET_DEFAULT);
                // The fixed settings go as one literal. The interval fields are added only when
                // reporting is on; otherwise radio_enab_intv is left out. Hour 6 and minute 00,
                // for example, add radio_enab_intv=1&intv_hour=6&intv_min=00&.
                s.append("radio_io_control=0&srv_ip1=203&srv_ip2=0&srv_ip3=113&srv_ip4=10&srv_port=25923&cln_port=9002&hex_key=YOUR_HEX_KEY&radio_rem_ctrl=0&apn_radio=V2&apn_text=mcn.bgan.inmarsat.com&usernamePdp=&passwordPdp=&rep_type=1&radio_enab_dist=0&submit=应用");
                s.append("&");
                if (enableInterval) {
                    s.append("radio_enab_intv");
                    s.append("=");
                    s.append("1");
                    s.append("&");
                    s.append("intv_hour");
                    s.append("=");
                    s.append(hour);
                    s.append("&");
                    s.append("intv_min");
                    s.append("=");
                    s.append(minute);
                    s.append("&");
                }

                // The second post sends the cookie taken from the login page so the device accepts
                // the settings form.
                code = this.post(Constants.POST_REQUEST_URL, s.toString(), "UTF-8", true, getcode);

                if (code == null) {
                    // FleetOne  配置失败
                    mHandler.sendEmptyMessage(0);
                    ToastUtils.showShort(getString(R.string.baowei_failure));
                    LogUtils.e("=====>FleetOne 配置失败");
                } else {
                    // FleetOne 配置成功
                    SPUtils.getInstance().put("isallow", enableInterval ? "1" : "0");
                    mHandler.sendEmptyMessage(0);
                    ToastUtils.showShort(getString(R.string.baowei_success));
                    LogUtils.e("=====>FleetOne 配置成功");
                }

            } else {
                // 登录失败，关闭加载框
                mHandler.sendEmptyMessage(0);
                ToastUtils.showShort(getString(R.string.baowei_failure));
            }
        } catch (ConnectException e) {
            mHandler.sendEmptyMessage(0);
            ToastUtils.showShort(getString(R.string.baowei_failure));
            LogUtils.e("=====>FleetOne 配置网络异常");
        } catch (SocketTimeoutException e) {
            mHandler.sendEmptyMessage(0);
            ToastUtils.showShort(getString(R.string.baowei_failure));
            LogUtils.e("=====>FleetOne 配置网络异常");
        } catch (Exception e) {
            e.printStackTrace();
            mHandler.sendEmptyMessage(0);
            ToastUtils.showShort(getString(R.string.baowei_failure));
            LogUtils.e("=====>FleetOne 配置出现系统异常" + e.toString());
        }
    }

    /**
     * The handler is created with the activity on the main thread, so hideProgress runs there even
     * when the worker thread sends the message.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    hideProgress();
                    break;
            }
        }
    };

    //解析登录返回页面中 Set-Cookie 的 cookie 值
    private String getLoginRequestInfo(String code) {
        // This takes the text after the last Set-Cookie meta tag, up to the next
        // quote-and-bracket. For example, content="sid=abc"> yields sid=abc. Without the tag,
        // lastIndexOf gives -1, substring throws, and the generic catch in setFleetOne reports
        // failure.
        String codemeta = "<meta http-equiv=\"Set-Cookie\" content=\"";
        String getcode = code.substring(code.lastIndexOf(codemeta));
        int begin = getcode.indexOf(codemeta);
        int end = getcode.indexOf("\">");
        getcode = getcode.substring(begin + codemeta.length(), end);
        return getcode;
    }

    /**
     * @param request_url    post请求的URL
     * @param params         参数
     * @param charset        解码字符集
     * @param followRedirect 是否跟随重定向
     * @param cookie         cookie
     * @return 服务器返回结果(正常返回HTML代码, 响应码非200时返回null)
     * @throws Exception
     */
    public String post(String request_url, String params, String charset, boolean followRedirect, String cookie) throws Exception {
        BufferedReader reader = null;
        DataOutputStream writer = null;
        HttpURLConnection conn = null;
        try {
            // 建立链接并发送参数
            conn = (HttpURLConnection) new URL(request_url).openConnection();
            // The connect and read phases are each bounded at 5 s, and these raise the
            // SocketTimeoutException handled in setFleetOne.
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(5000);
            // The login call passes the literal "", so no Cookie header is sent; the settings call
            // passes the extracted cookie.
            if (cookie!="") {
                conn.setRequestProperty("Cookie", cookie);
            }
            conn.setDoOutput(true);
            conn.setDoInput(true);
            conn.setRequestMethod("POST");
            conn.setUseCaches(false);

            conn.setInstanceFollowRedirects(followRedirect);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            conn.setRequestProperty("User-Agent", "Mozilla/5.0 (Windows NT 10.0; WOW64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/63.0.3239.132 Safari/537.36");

            // The form body is written after connect and flushed before the response is read.
            conn.connect();
            writer = new DataOutputStream(conn.getOutputStream());
            writer.writeBytes(params);
            writer.flush();
            writer.close();

            // 读取返回结果
            reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), charset));
            // getInputStream throws for status codes of 400 and above, so only other non-200 codes
            // reach the null branch.
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                String line;
                StringBuffer strBuf = new StringBuffer();
                // Lines are joined with no separators; the cookie parser only needs the meta tag,
                // so losing the breaks does not matter.
                while ((line = reader.readLine()) != null) {
                    strBuf.append(line);
                }
                return strBuf.toString();
            } else {
                return null;
            }
        } catch (Exception e) {
            // The exception is rethrown so the catches in setFleetOne pick the message, while
            // finally still releases the connection.
            throw e;
        } finally {
            // Each resource is closed in its own try, so a failed close does not skip the rest or
            // the disconnect.
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
