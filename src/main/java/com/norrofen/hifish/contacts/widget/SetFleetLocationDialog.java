/*
 * Builds the whole dialog in code, restores the last choice from preferences, checks the input on
 * confirm and then hands the terminal update to a background thread. submit stores the hour and
 * minute before any network call but stores the on/off flag only after setFleetOne reports
 * success. setFleetOne posts the login form, pulls the cookie out of the reply with getCookie and
 * then posts the settings form, using post for both requests. The outcome returns to the main
 * thread through mMainHandler, which closes the loading dialog and then either dismisses this
 * dialog on success or leaves it open on failure.
 */
package com.norrofen.hifish.contacts.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.norrofen.hifish.R;
import com.norrofen.hifish.base.constants.Constants;
import com.norrofen.hifish.base.widget.LoadingDialog;
import com.norrofen.hifish.found.utils.NumRangeInputFilter;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * FleetOne position-report setting (Settings "baowei"): report on/off and the report interval
 * (hour, minute). The choice is kept in SP "isallow" / "hour_fleet" / "minute_fleet" and pushed to
 * the FleetOne terminal's web form the same way FleetOneLocationActivity does it: post the login
 * form (Constants.POST_LOGIN_PARAMS) to Constants.POST_REQUEST_URL, read the session cookie from
 * the reply's Set-Cookie meta tag, then post the settings form with that cookie. The view is
 * built in code.
 */
public class SetFleetLocationDialog extends Dialog {

    /**
     * Only the yes button is kept as a field; submit treats any state other than this one being
     * checked as reporting disabled.
     */
    private final RadioButton mAllowRb;
    private final EditText mHourEt;
    private final EditText mMinuteEt;
    private final TextView mCancelBtn;
    /**
     * Bound to the main looper so the worker thread started in submit can post the loader close,
     * the toasts and dismiss back to the UI thread.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    /**
     * Created lazily in submit and set back to null once closed, so each confirm shows a fresh
     * instance.
     */
    private LoadingDialog mLoadingDialog;

    public SetFleetLocationDialog(Context context) {
        super(context);
        // Must come before setContentView; it removes the platform title bar, so the only title is
        // the text view built below.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        // These 8dp corners stay visible only because the window background is made transparent at
        // the end of the constructor.
        background.setCornerRadius(dp(8));
        root.setBackground(background);

        TextView titleTv = new TextView(context);
        titleTv.setText("FleetOne");
        titleTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        titleTv.setTextColor(Color.BLACK);
        titleTv.setTypeface(Typeface.DEFAULT_BOLD);
        titleTv.setGravity(Gravity.CENTER);
        titleTv.setPadding(dp(20), dp(18), dp(20), dp(8));
        root.addView(titleTv, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        RadioGroup radioGroup = new RadioGroup(context);
        radioGroup.setOrientation(RadioGroup.HORIZONTAL);
        radioGroup.setGravity(Gravity.CENTER);
        mAllowRb = new RadioButton(context);
        // RadioGroup.check selects by id, so each code-built button gets a unique generated id.
        mAllowRb.setId(View.generateViewId());
        mAllowRb.setText(context.getString(R.string.yes));
        RadioButton refuseRb = new RadioButton(context);
        refuseRb.setId(View.generateViewId());
        refuseRb.setText(context.getString(R.string.no));
        radioGroup.addView(mAllowRb);
        radioGroup.addView(refuseRb);
        root.addView(radioGroup, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout timeRow = new LinearLayout(context);
        timeRow.setOrientation(LinearLayout.HORIZONTAL);
        timeRow.setGravity(Gravity.CENTER);
        timeRow.setPadding(dp(20), dp(8), dp(20), dp(14));
        // The hint shows the accepted range; the field itself is limited by the filter set on the
        // next line.
        mHourEt = numberInput(context, "0-23");
        mHourEt.setFilters(new InputFilter[]{new NumRangeInputFilter(0, 23, 2)});
        mMinuteEt = numberInput(context, "0-59");
        mMinuteEt.setFilters(new InputFilter[]{new NumRangeInputFilter(0, 59, 2)});
        TextView colon = new TextView(context);
        colon.setText(" : ");
        colon.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        timeRow.addView(mHourEt, new LinearLayout.LayoutParams(dp(70), ViewGroup.LayoutParams.WRAP_CONTENT));
        timeRow.addView(colon);
        timeRow.addView(mMinuteEt, new LinearLayout.LayoutParams(dp(70), ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(timeRow, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        View line = new View(context);
        line.setBackgroundColor(Color.parseColor("#DDDDDD"));
        // One-pixel-high separator between the inputs and the button row.
        root.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        mCancelBtn = button(context, context.getString(R.string.cancel), Color.parseColor("#666666"));
        TextView ensureBtn = button(context, context.getString(R.string.ensure), Color.parseColor("#2F8CEB"));
        // Both buttons take weight 1 with zero width, so they split the row evenly on either side
        // of the 1 px divider.
        buttons.addView(mCancelBtn, new LinearLayout.LayoutParams(0, dp(48), 1));
        View divider = new View(context);
        divider.setBackgroundColor(Color.parseColor("#DDDDDD"));
        buttons.addView(divider, new LinearLayout.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT));
        buttons.addView(ensureBtn, new LinearLayout.LayoutParams(0, dp(48), 1));
        root.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // Restore the last choice; hour and minute only when reporting was enabled.
        if ("1".equals(SPUtils.getInstance().getString("isallow", "0"))) {
            // Hour and minute are only refilled in this branch, so they stay empty when reporting
            // was last saved as disabled.
            radioGroup.check(mAllowRb.getId());
            mHourEt.setText(SPUtils.getInstance().getString("hour_fleet", ""));
            mMinuteEt.setText(SPUtils.getInstance().getString("minute_fleet", ""));
        } else {
            radioGroup.check(refuseRb.getId());
        }

        // Default cancel just dismisses; setOnCancelClickListener replaces this listener entirely.
        mCancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        ensureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });

        setContentView(root);
        Window window = getWindow();
        if (window != null) {
            // Without a transparent window background the default one would cover the rounded
            // corners of root.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        Window window = getWindow();
        if (window != null) {
            // Width is 85% of the screen, e.g. a 1080 px wide screen gives 918 px; height wraps
            // the content.
            int width = (int) (getContext().getResources().getDisplayMetrics().widthPixels * 0.85f);
            window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Replaces the default dismiss handler, so the caller's listener has to dismiss the dialog
     * itself if it should close.
     */
    public void setOnCancelClickListener(View.OnClickListener listener) {
        mCancelBtn.setOnClickListener(listener);
    }

    private void submit() {
        // Kept as the string "1" or "0" because that is the form later stored under isallow.
        final String isAllow = mAllowRb.isChecked() ? "1" : "0";
        boolean enableInterval = false;
        String hour = "";
        String minute = "";
        if ("1".equals(isAllow)) {
            enableInterval = true;
            hour = mHourEt.getText().toString();
            minute = mMinuteEt.getText().toString();
            // An empty hour stops here, before anything is stored or sent; an empty minute is
            // defaulted instead.
            if (TextUtils.isEmpty(hour)) {
                ToastUtils.showShort("请填写报位时间");
                return;
            }
            // The hour is saved now even if the network update fails later; only isallow waits for
            // success.
            SPUtils.getInstance().put("hour_fleet", hour);
            if (TextUtils.isEmpty(minute)) {
                // A blank minute becomes "00", e.g. hour 6 with no minute sends
                // intv_hour=6&intv_min=00.
                minute = "00";
            }
            SPUtils.getInstance().put("minute_fleet", minute);
        }
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(getContext(), getContext().getString(R.string.modifying));
        }
        mLoadingDialog.show();
        // Final copies so the anonymous Runnable can capture the values chosen above.
        final boolean interval = enableInterval;
        final String h = hour;
        final String m = minute;
        // The two HTTP posts run on a plain thread because HttpURLConnection work is not allowed
        // on the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final boolean ok = setFleetOne(interval, h, m);
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Null-checked because the field is cleared right after closing.
                        if (mLoadingDialog != null) {
                            mLoadingDialog.close();
                            mLoadingDialog = null;
                        }
                        if (ok) {
                            // Written only on success, so after a failure the dialog reopens with
                            // the previous on/off choice.
                            SPUtils.getInstance().put("isallow", isAllow);
                            ToastUtils.showShort(getContext().getString(R.string.baowei_success));
                            dismiss();
                        } else {
                            ToastUtils.showShort(getContext().getString(R.string.baowei_failure));
                        }
                    }
                });
            }
        }).start();
    }

    /** Runs off the main thread; true when the terminal accepted the settings form. */
    private boolean setFleetOne(boolean enableInterval, String hour, String minute) {
        try {
            // An empty cookie makes post send no Cookie header for the login request.
            String loginPage = post(Constants.POST_REQUEST_URL, Constants.POST_LOGIN_PARAMS, "");
            if (loginPage == null) {
                return false;
            }
            // A login reply without the Set-Cookie meta tag ends the attempt as a failure before
            // the settings form is sent.
            String cookie = getCookie(loginPage);
            if (cookie == null) {
                return false;
            }
            StringBuilder form = new StringBuilder();
            form.append(Constants.POST_SET_DEFAULT);
            // The same fixed terminal fields as FleetOneLocationActivity sends.
            form.append("radio_io_control=0&srv_ip1=203&srv_ip2=0&srv_ip3=113&srv_ip4=10&srv_port=25923&cln_port=9002&hex_key=YOUR_HEX_KEY&radio_rem_ctrl=0&apn_radio=V2&apn_text=mcn.bgan.inmarsat.com&usernamePdp=&passwordPdp=&rep_type=1&radio_enab_dist=0&submit=应用");
            // Separates the fixed fields from the optional interval fields.
            form.append("&");
            // When reporting is disabled the interval fields are left out entirely, so the form
            // simply ends with "&".
            if (enableInterval) {
                form.append("radio_enab_intv=1&intv_hour=").append(hour)
                        .append("&intv_min=").append(minute).append("&");
            }
            // Success here only means an HTTP 200 reply; its body is not inspected.
            return post(Constants.POST_REQUEST_URL, form.toString(), cookie) != null;
        } catch (Exception e) {
            // Any exception, including timeouts and I/O errors thrown by post, is logged and
            // reported as failure.
            LogUtils.e("FleetOne setting failed: " + e);
            return false;
        }
    }

    /** Content of the last &lt;meta http-equiv="Set-Cookie" content="..."&gt; tag, or null. */
    private static String getCookie(String page) {
        // For a page holding <meta http-equiv="Set-Cookie" content="sid=abc"> the result is
        // "sid=abc".
        String meta = "<meta http-equiv=\"Set-Cookie\" content=\"";
        // lastIndexOf means the last such tag wins when the page has more than one.
        int start = page.lastIndexOf(meta);
        if (start < 0) {
            return null;
        }
        start += meta.length();
        // The search starts after the tag's prefix, so the value runs up to the first closing
        // quote-bracket that follows and can never contain one.
        int end = page.indexOf("\">", start);
        if (end < 0) {
            return null;
        }
        return page.substring(start, end);
    }

    /** Posts a url-encoded form; returns the reply body on HTTP 200, otherwise null. */
    private static String post(String requestUrl, String params, String cookie) throws IOException {
        HttpURLConnection conn = null;
        BufferedReader reader = null;
        try {
            conn = (HttpURLConnection) new URL(requestUrl).openConnection();
            // Connect and read are each capped at 5 s; hitting either limit throws an IOException
            // up to setFleetOne.
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(5000);
            // A null or empty cookie leaves the header out, as for the login post.
            if (!TextUtils.isEmpty(cookie)) {
                conn.setRequestProperty("Cookie", cookie);
            }
            conn.setDoOutput(true);
            conn.setDoInput(true);
            conn.setRequestMethod("POST");
            conn.setUseCaches(false);
            conn.setInstanceFollowRedirects(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            DataOutputStream writer = new DataOutputStream(conn.getOutputStream());
            // params is written exactly as given, as UTF-8 bytes; no URL encoding is applied here.
            writer.write(params.getBytes("UTF-8"));
            writer.flush();
            writer.close();
            // Any status other than 200 returns null without reading the body.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
            StringBuilder body = new StringBuilder();
            String line;
            // readLine drops line breaks, so the lines are joined with no separator, e.g. lines
            // "a" and "b" give "ab".
            while ((line = reader.readLine()) != null) {
                body.append(line);
            }
            return body.toString();
        } finally {
            // Runs on success, null return and exception alike; a failing close is ignored so it
            // cannot hide the result.
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException ignored) {
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * Digit keyboard, centred single-line text; the range filter is added by the caller.
     */
    private EditText numberInput(Context context, String hint) {
        EditText editText = new EditText(context);
        editText.setHint(hint);
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        editText.setGravity(Gravity.CENTER);
        editText.setSingleLine(true);
        return editText;
    }

    /**
     * A plain TextView made clickable to act as a flat dialog button.
     */
    private TextView button(Context context, String text, int color) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        button.setTextColor(color);
        button.setGravity(Gravity.CENTER);
        button.setClickable(true);
        return button;
    }

    /**
     * Rounds to the nearest pixel, e.g. dp(70) at density 2.625 is 183.75 + 0.5, which truncates
     * to 184 px.
     */
    private int dp(float value) {
        return (int) (value * getContext().getResources().getDisplayMetrics().density + 0.5f);
    }
}
