/*
 * Builds a yes/no confirmation dialog entirely in code and passes the button press to a listener
 * set by the screen. The constructor only stores the question type and the warning flag. onCreate
 * removes the title bar and calls init. init picks the text through getMessage, adds the optional
 * red warning line, lays out the two buttons and widens the window. onClick maps each button to
 * doConfirm or doCancel, so setClickListener must have run before a button can be pressed.
 */
package com.norrofen.hifish.found.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norrofen.hifish.R;
import com.norrofen.hifish.base.constants.Constants;

/**
 * Confirmation dialog of the log and voyage screens. type picks the question: 0 submit, 1 submit
 * the changes of a log, 2 send an already submitted log again, 3 delete a record. When
 * timeLargeNow is true the start time lies after the current time, and a warning line is added.
 * The screen decides what happens through ClickListenerInterface and dismisses the dialog itself.
 */
public class SubmitDialog extends Dialog implements View.OnClickListener {

    private Context context;
    /**
     * Read once, by getMessage during onCreate, to choose the question text.
     */
    private int type;
    /**
     * Read only in init; true adds the red warning line under the question.
     */
    private boolean timeLargeNow;
    private Button cancelBtn;
    private Button confirmBtn;
    private ClickListenerInterface clickListenerInterface;

    public interface ClickListenerInterface {
        void doConfirm();

        void doCancel();
    }

    public SubmitDialog(@NonNull Context context, int type) {
        // Delegates with timeLargeNow false, so no warning line is shown.
        this(context, type, false);
    }

    public SubmitDialog(@NonNull Context context, int type, boolean timeLargeNow) {
        super(context);
        this.context = context;
        this.type = type;
        this.timeLargeNow = timeLargeNow;
    }

    public void setClickListener(ClickListenerInterface clickListenerInterface) {
        this.clickListenerInterface = clickListenerInterface;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate and setContentView, because a window feature can only be
        // requested before any content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        init();
    }

    private void init() {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // 20 dp converted to pixels, e.g. 40 px at density 2; the root uses half of it as its
        // bottom padding.
        int padding = dp(dm, 20);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setPadding(padding, padding, padding, padding / 2);

        TextView messageTv = new TextView(context);
        messageTv.setTextColor(Color.BLACK);
        messageTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        messageTv.setText(getMessage());
        root.addView(messageTv, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        if (timeLargeNow) {
            TextView warnTv = new TextView(context);
            warnTv.setTextColor(Color.RED);
            warnTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            warnTv.setPadding(0, padding / 2, 0, 0);
            // The language comes from the global Constants.IS_ENGLISH flag, not from the app
            // resources.
            warnTv.setText(Constants.IS_ENGLISH ? "The start time is later than the current time."
                    : "开始时间晚于当前时间。");
            root.addView(warnTv, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        // Gravity.END packs cancel and then confirm against the end side of the row.
        buttons.setGravity(Gravity.END);
        buttons.setPadding(0, padding, 0, 0);
        cancelBtn = new Button(context);
        cancelBtn.setText(R.string.cancel);
        confirmBtn = new Button(context);
        confirmBtn.setText(R.string.ensure);
        buttons.addView(cancelBtn, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        buttons.addView(confirmBtn, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        setContentView(root);
        // The dialog takes 80% of the screen width.
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
        // For example, a 1080 px wide screen gives an 864 px wide dialog; the height is left as
        // the window sets it.
        layoutParams.width = (int) (dm.widthPixels * 0.8);
        dialogWindow.setAttributes(layoutParams);

        // Both buttons share this dialog as their listener; onClick tells them apart by object
        // identity.
        cancelBtn.setOnClickListener(this);
        confirmBtn.setOnClickListener(this);
    }

    private CharSequence getMessage() {
        // Type 3 takes its text from string resources, while 0, 1 and 2 choose between two
        // literals by Constants.IS_ENGLISH; any other value, such as 7 or -1, falls through to the
        // plain submit question.
        switch (type) {
            case 1:
                return Constants.IS_ENGLISH ? "Submit the changes to this log?" : "确定提交对该日志的修改吗？";
            case 2:
                return Constants.IS_ENGLISH ? "This log was submitted before. Send it again?" : "该日志已提交过，确定再次发送吗？";
            case 3:
                return context.getString(R.string.isdeletethisrecord);
            case 0:
            default:
                return Constants.IS_ENGLISH ? "Submit now?" : "确定提交吗？";
        }
    }

    private static int dp(DisplayMetrics dm, int value) {
        // Adding 0.5 before the cast rounds to the nearest pixel, e.g. 20 dp at density 2.625 is
        // 52.5 and becomes 53.
        return (int) (value * dm.density + 0.5f);
    }

    /**
     * The screens set the listener right after show(), before any button can be pressed.
     */
    @Override
    public void onClick(View v) {
        // Neither branch dismisses the dialog; the listener decides whether and when to close it.
        if (v == confirmBtn) {
            clickListenerInterface.doConfirm();
        } else if (v == cancelBtn) {
            clickListenerInterface.doCancel();
        }
    }
}
