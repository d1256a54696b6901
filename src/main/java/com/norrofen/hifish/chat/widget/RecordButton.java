/*
 * A press-and-hold voice recording button that shows a progress dialog while the finger is down.
 * On press it calls ready and start on the RecordStrategy set through setAudioRecord, then starts
 * a timer thread. Every 100 ms that thread adds 0.1 s to recodeTime and samples the amplitude, and
 * it posts to recordHandler, which updates the volume image and the countdown on the main thread.
 * Dragging up marks the take as cancelled, and dragging back clears that mark. On release or
 * cancel the recorder is stopped, and the file is either deleted or passed with its length to the
 * RecordListener. recordState, recodeTime, voiceValue and isCanceled are shared between the touch
 * thread and the timer thread.
 */
package com.norrofen.hifish.chat.widget;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.norrofen.hifish.R;

public class RecordButton extends Button {
    /**
     * Upper limit in seconds, checked against recodeTime; the last 10 seconds before it show a
     * countdown.
     */
    private static final int MAX_RECORD_TIME = 60;
    private static final int MIN_RECORD_TIME = 1;
    /**
     * RECORD_OFF is also passed as flag 0 to showVoiceDialog, which selects its default (idle)
     * layout.
     */
    private static final int RECORD_OFF = 0;
    private static final int RECORD_ON = 1;
    private Context mContext;
    private Dialog mRecordDialog;
    private Thread mRecordThread;

    private ImageView dialogImg;
    private ImageView dialogImgSize;
    private TextView dialogTextView;
    private TextView dialogTextTime;
    /**
     * The timer thread loops only while this is RECORD_ON; release sets it back so that the loop
     * ends.
     */
    private int recordState = RECORD_OFF;
    /**
     * Seconds recorded so far, reset to 0 when each timer thread starts and raised by 0.1 per 100
     * ms tick.
     */
    private float recodeTime = 0.0f;
    /**
     * Last amplitude read from the recorder, mapped to one of the volume images by setDialogImage.
     */
    private double voiceValue = 0.0;
    /**
     * Set by an upward drag; while true the timer skips amplitude reads and dialog updates, and
     * release deletes the file.
     */
    private boolean isCanceled = false;
    /**
     * Y of the press, the reference point for measuring the drag distance in ACTION_MOVE.
     */
    private float downY;
    private RecordStrategy mAudioRecorder;
    private RecordListener listener;

    public RecordButton(Context context) {
        super(context);
        init(context);
    }

    public RecordButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Called on release with the recorder's file path and the length in seconds, only for a take
     * that is kept.
     */
    public interface RecordListener {
        void recordEnd(String url, float length);
    }

    public void setAudioRecord(RecordStrategy audioRecorder) {
        this.mAudioRecorder = audioRecorder;
    }

    public void setRecordListener(RecordListener listener) {
        this.listener = listener;
    }

    public RecordButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.mContext = context;
        this.setText(StringUtils.getString(R.string.presstospeak));
    }

    /**
     * Builds the dialog once and caches its views. Flag 1 shows the cancel prompt, flag 2 shows
     * the countdown, and any other value resets to the microphone with the lowest volume image.
     */
    private void showVoiceDialog(int flag) {
        if (mRecordDialog == null) {
            mRecordDialog = new Dialog(mContext, R.style.Dialogstyle);
            mRecordDialog.setContentView(R.layout.dialog_record);
            dialogImg = mRecordDialog.findViewById(R.id.record_dialog_img);
            dialogTextView = mRecordDialog.findViewById(R.id.record_dialog_txt);
            dialogImgSize = mRecordDialog.findViewById(R.id.record_dialog_img_size);
            dialogTextTime = mRecordDialog.findViewById(R.id.record_dialog_time);
        }
        switch (flag) {

            case 1:
                dialogImg.setVisibility(View.VISIBLE);
                dialogTextTime.setVisibility(View.GONE);
                dialogTextView.setText(StringUtils.getString(R.string.wantcancle));
                setText(StringUtils.getString(R.string.loosenend));
                break;
            case 2:
                dialogImg.setVisibility(View.GONE);
                dialogTextTime.setVisibility(View.VISIBLE);
                // Seconds left, rounded up; for example, recodeTime 52.3 gives (int)(7.7) + 1 = 8.
                dialogTextTime.setText(((int) (MAX_RECORD_TIME - recodeTime) + 1) + "");
                break;

            default:
                dialogImg.setVisibility(View.VISIBLE);
                dialogTextTime.setVisibility(View.GONE);
                dialogImg.setImageResource(R.drawable.im_microphone);

                dialogImgSize.setImageResource(R.drawable.chat_volume_00);
                dialogTextView.setText(StringUtils.getString(R.string.fingercancle));
                setText(StringUtils.getString(R.string.loosenend));
                break;
        }
        dialogTextView.setTextSize(14);

        if (mRecordDialog != null) {
            mRecordDialog.show();
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler recordHandler = new Handler() {
        public void handleMessage(Message msg) {
            setDialogImage();
            setDialogTime();
        }
    };

    /**
     * Shows a centred toast that uses the toast_warn layout as its view.
     */
    private void showWarnToast(String toast) {
        Toast mToast = new Toast(mContext);
        LayoutInflater inflate = (LayoutInflater)
                mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflate.inflate(R.layout.toast_warn, null);

        mToast.setView(v);
        mToast.setGravity(Gravity.CENTER, 0, 0);
        mToast.show();
    }

    /**
     * A new thread starts on each press; the reference is kept so that release can interrupt its
     * sleep.
     */
    private void callRecordTimeThread() {
        mRecordThread = new Thread(recordThread);
        mRecordThread.start();
    }

    private Runnable recordThread = new Runnable() {

        @Override
        public void run() {
            recodeTime = 0.0f;
            // An interrupt during sleep is caught, and the loop then rechecks recordState and
            // exits once it is off.
            while (recordState == RECORD_ON) {
                try {
                    Thread.sleep(100);
                    recodeTime += 0.1;
                    // During a cancel gesture time still advances, but no amplitude read or
                    // handler message happens.
                    if (!isCanceled) {
                        voiceValue = mAudioRecorder.getAmplitude();
                        recordHandler.sendEmptyMessage(1);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Maps the amplitude to 12 levels; for example, 4200 falls in [3000, 5000) and shows
     * chat_volume_03, while anything from 22000 up shows chat_volume_12.
     */
    private void setDialogImage() {
        if (voiceValue < 1000.0) {
            dialogImgSize.setImageResource(R.drawable.chat_volume_01);
        } else if (voiceValue >= 1000.0 && voiceValue < 3000.0) {
            dialogImgSize.setImageResource(R.drawable.chat_volume_02);
        } else if (voiceValue >= 3000.0 && voiceValue < 5000.0) {
            dialogImgSize.setImageResource(R.drawable.chat_volume_03);
        } else if (voiceValue >= 5000.0 && voiceValue < 7000.0) {
            dialogImgSize.setImageResource(R.drawable.chat_volume_04);
        } else if (voiceValue >= 7000.0 && voiceValue < 9000.0) {
            dialogImgSize.setImageResource(R.drawable.chat_volume_05);
        } else if (voiceValue >= 9000.0 && voiceValue < 13000.0) {
            dialogImgSize.setImageResource(R.drawable.chat_volume_06);
        } else if (voiceValue >= 13000.0 && voiceValue < 15000.0) {
            dialogImgSize.setImageResource(R.drawable.chat_volume_07);
        } else if (voiceValue >= 15000.0 && voiceValue < 17000.0) {
            dialogImgSize.setImageResource(R.drawable.chat_volume_08);
        } else if (voiceValue >= 17000.0 && voiceValue < 19000.0) {
            dialogImgSize.setImageResource(R.drawable.chat_volume_09);
        } else if (voiceValue >= 19000.0 && voiceValue < 20000.0) {
            dialogImgSize.setImageResource(R.drawable.chat_volume_10);
        } else if (voiceValue >= 20000.0 && voiceValue < 22000.0) {
            dialogImgSize.setImageResource(R.drawable.chat_volume_11);
        } else if (voiceValue >= 22000.0) {
            dialogImgSize.setImageResource(R.drawable.chat_volume_12);
        }
    }

    /**
     * From 50 s up to just under 60 s the countdown shows. At 60 s the dialog closes and a toast
     * is shown; after that isShowing is false, so the toast appears once even though recording
     * goes on until release.
     */
    private void setDialogTime() {
        if (recodeTime < MAX_RECORD_TIME && recodeTime >= (MAX_RECORD_TIME - 10) && mRecordDialog.isShowing()) {
            showVoiceDialog(2);
        }
        if (recodeTime >= MAX_RECORD_TIME && mRecordDialog.isShowing()) {
            mRecordDialog.dismiss();
            ToastUtils.showShort(StringUtils.getString(R.string.audiocantsend));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Log.d("RecordButton", "event.getAction():" + event.getAction());
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A second press while a take is running is ignored.
                if (recordState != RECORD_ON) {
                    showVoiceDialog(RECORD_OFF);
                    downY = event.getY();
                        // With no recorder the dialog still shows, but the state stays RECORD_OFF,
                        // so ACTION_UP only resets the text and closes the dialog.
                        if (mAudioRecorder != null) {
                            mAudioRecorder.ready();
                            recordState = RECORD_ON;
                            mAudioRecorder.start();
                            callRecordTimeThread();
                        }

                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                setText(StringUtils.getString(R.string.presstospeak));
                if (recordState == RECORD_ON) {
                    // Cleared first so that the timer loop stops before the recorder is stopped.
                    recordState = RECORD_OFF;
                    if (mRecordDialog.isShowing()) {
                        mRecordDialog.dismiss();
                    }
                    try {
                        // Blocks the calling thread for half a second before the recorder is
                        // stopped.
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    mAudioRecorder.stop();
                    // Wakes the timer thread from its sleep so that it sees RECORD_OFF at once.
                    mRecordThread.interrupt();
                    voiceValue = 0.0;
                    // A cancelled take (or gesture) deletes the file. A take under MIN_RECORD_TIME warns and
                    // deletes it, and one of MAX_RECORD_TIME or more (already refused by a toast) is
                    // deleted. Otherwise the listener gets the path and length in seconds.
                    if (isCanceled || event.getAction() == MotionEvent.ACTION_CANCEL) {
                        mAudioRecorder.deleteOldFile();
                    } else {
                        if (recodeTime < MIN_RECORD_TIME) {
                            showWarnToast(StringUtils.getString(R.string.timetoshort));
                            mAudioRecorder.deleteOldFile();
                        } else if (recodeTime >= MAX_RECORD_TIME) {
                            mAudioRecorder.deleteOldFile();
                        } else if (listener != null) {
                            listener.recordEnd(mAudioRecorder.getFilePath(), recodeTime);
                        }
                    }
                    // Cleared so that the next press starts out not cancelled.
                    isCanceled = false;
                } else if (mRecordDialog != null && mRecordDialog.isShowing()) {
                    mRecordDialog.dismiss();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float moveY = event.getY();
                // Y grows downward, so a positive difference means the finger moved up. Between 20
                // and 50 px the earlier state is kept. For example, with downY 300, a move to 240
                // cancels, to 285 restores, and to 270 changes nothing.
                if (downY - moveY > 50) {
                    isCanceled = true;
                    showVoiceDialog(1);
                }
                if (downY - moveY < 20) {
                    isCanceled = false;
                    showVoiceDialog(RECORD_OFF);
                }
                // Repeats the time checks of setDialogTime, since the handler is not posted while
                // the take is cancelled; at 60 s this path closes the dialog without a toast.
                if (recodeTime < MAX_RECORD_TIME && recodeTime >= (MAX_RECORD_TIME - 10) && mRecordDialog.isShowing()) {
                    showVoiceDialog(2);
                }
                if (recodeTime >= MAX_RECORD_TIME && mRecordDialog.isShowing()) {
                    mRecordDialog.dismiss();
                }
                break;
            default:
                break;
        }
        // Consumes every event, so that the move, up and cancel events of the gesture keep
        // reaching this view.
        return true;
    }
}
