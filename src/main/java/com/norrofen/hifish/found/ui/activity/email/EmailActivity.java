/*
 * Shows the box's email web page in a JS-bridge WebView and connects it to Android file picking,
 * downloading, uploading and red-dot events. initView starts a background port check, and its
 * result reaches the main-thread handler as message 0 or 1. The handler then sets the cache mode,
 * loads the page and registers every bridge handler and the download listener. The page's
 * "uploadFile" call opens the system picker, and onActivityResult uploads the chosen file and
 * reports it back through the page's "msgData" handler. Request code 1 is instead answered to the
 * pending file-chooser callback held by mOpenFileWebChromeClient.
 */
package com.norrofen.hifish.found.ui.activity.email;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.UriUtils;
import com.norrofen.hifish.R;
import com.norrofen.hifish.base.constants.Constants;
import com.norrofen.hifish.base.entity.ResultEntity;
import com.norrofen.hifish.base.service.NetService;
import com.norrofen.hifish.base.utils.StatusBarUtil;
import com.norrofen.hifish.chat.utils.OpenFileUtils;
import com.norrofen.hifish.chat.utils.PathUtils;
import com.norrofen.hifish.found.SpecGroupManage;
import com.norrofen.hifish.found.entity.CleanRedPointEntity;
import com.norrofen.hifish.found.entity.NewRedPointEntity;
import com.norrofen.hifish.utils.MediaUtility;
import com.norrofen.hifish.utils.OpenFileWebChromeClient;
import com.norrofen.hifish.utils.PortTestUtils;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.hao.base.base.mvp.BaseMvpActivity;
import com.hao.base.base.mvp.BasePresenter;
import com.hao.base.net.RetrofitUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

public class EmailActivity extends BaseMvpActivity {
    private BridgeWebView emailWv;
    /**
     * Kept as a field so onActivityResult can reach its pending mFilePathCallbacks when a chooser
     * result arrives.
     */
    private OpenFileWebChromeClient mOpenFileWebChromeClient;
    @Override
    protected int bindLayoutId() {
        return R.layout.email_webview_layout;
    }

    @Override
    protected void initView() {
        StatusBarUtil.setStatusBarColor(this, R.color.tabSelected);
        emailWv = findViewById(R.id.email_Mv);
        mOpenFileWebChromeClient = new OpenFileWebChromeClient(EmailActivity.this);
        emailWv.getSettings().setJavaScriptEnabled(true);
        emailWv.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        emailWv.getSettings().setDomStorageEnabled(true);
        emailWv.getSettings().setDatabaseEnabled(true);
        emailWv.setWebChromeClient(mOpenFileWebChromeClient);

        // checkPort runs on this thread so the main thread does not wait; the handler receives 0
        // when the port answers and 1 when it does not.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // the box's HTTP port answering stands for the ping (no ping command needed)
                boolean available = PortTestUtils.checkPort(Constants.BOX_URL, 10000);
                if (available) {
                    handler.sendEmptyMessage(0);
                } else {
                    handler.sendEmptyMessage(1);
                }
            }
        }).start();
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    public void showProgressBar() {
    }

    @Override
    public void hideProgress() {

    }

    @Override
    public BasePresenter initPresenter() {
        return null;
    }

    /**
     * Created with the constructing thread's looper, so the page load and all bridge registrations
     * run on the main thread whatever thread sent the message.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // A reachable box means pages load with the normal network and cache rules.
                    emailWv.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
                    break;
                case 1:
                    // An unreachable box means cached copies are used first and the network is
                    // tried only on a cache miss.
                    emailWv.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
                    break;
            }
            String language = SpecGroupManage.getInstance().getLanguage(EmailActivity.this);
            emailWv.loadUrl(Constants.BOX_URL + "c/gf?path=email/emailpad/dist/index.html&l=" + language);

            emailWv.registerHandler("finish", new BridgeHandler() {
                @Override
                public void handler(String data, CallBackFunction function) {
                    finish();
                }
            });
            emailWv.registerHandler("haveNewEmail", new BridgeHandler() {
                @Override
                public void handler(String data, CallBackFunction function) {
                    //0 没有邮件  1有邮件
                    if (data.contains("0")) {
                        EventBus.getDefault().post(new CleanRedPointEntity(7));
                    } else if (data.contains("1")) {
                        // Posts NewRedPointEntity(7), the counterpart of CleanRedPointEntity(7)
                        // above, so listeners show the email red dot again.
                        EventBus.getDefault().post(new NewRedPointEntity(7));
                    }
                }
            });
            // Downloads that the page starts through a normal link go to whatever app handles
            // ACTION_VIEW for that URL; with no such app the failure is only logged.
            emailWv.setDownloadListener(new DownloadListener() {
                @Override
                public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                    LogUtils.e(url);
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        LogUtils.e(e.toString());
                    }
                }
            });
            // Drops anything still queued on this handler so no later message runs this
            // load-and-register setup again.
            handler.removeCallbacksAndMessages(null);


            emailWv.registerHandler("uploadFile", new BridgeHandler() {
                @Override
                public void handler(String data, CallBackFunction function) {
                    // Any openable file type can be picked; request code 2 sends the choice to the
                    // upload branch of onActivityResult.
                    Intent getIntent = new Intent(Intent.ACTION_GET_CONTENT);
                    getIntent.setType("*/*");
                    getIntent.addCategory(Intent.CATEGORY_OPENABLE);
                    startActivityForResult(getIntent, 2);
                }
            });


            emailWv.registerHandler("downloadFile", new BridgeHandler() {
                @Override
                public void handler(String data, CallBackFunction function) {
                    // data is the file's path on the box, passed straight to getEmailFile.
                    LogUtils.e("url--->" + data);
                    RetrofitUtils.getInstanse().createApi(Constants.BOX_URL, NetService.class)
                            .getEmailFile(data)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Consumer<Response<ResponseBody>>() {
                                @Override
                                public void accept(Response<ResponseBody> responseBodyResponse) throws Exception {
                                    // The saved name is the text after the last "/", e.g.
                                    // "att/2/report.pdf" gives "report.pdf"; data without a "/" is
                                    // used whole.
                                    String name = data.substring(data.lastIndexOf("/") + 1);
                                    // Files go into a Harbor_email_file folder at the root of
                                    // external storage, created on first use; a file with the same
                                    // name is overwritten.
                                    String s = Environment.getExternalStorageDirectory() + "/Harbor_email_file";
                                    // The whole body is read into memory before anything is
                                    // written to disk.
                                    byte[] bytes = responseBodyResponse.body().bytes();
                                    File file1 = new File(s);
                                    if (!file1.exists()) {
                                        file1.mkdirs();
                                    }
                                    s = s+"/"+name;
                                    LogUtils.e(s);
                                    final File file = new File(s);
                                    FileOutputStream fos = new FileOutputStream(file);
                                    try {
                                        fos.write(bytes, 0, bytes.length);
                                        fos.flush();
                                    } finally {
                                        // The stream is closed even when write or flush throws,
                                        // and the exception then continues on to the error
                                        // consumer.
                                        fos.close();
                                    }
                                    //打开文件
                                    Intent intent = OpenFileUtils.openFile(file.getAbsolutePath());
                                    if (intent != null) {
                                        startActivity(Intent.createChooser(intent, "选择打开方式"));
                                    }

                                }
                            }, new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {
                                    LogUtils.e(throwable.toString());
                                    ToastUtils.showShort("下载失败");
                                }
                            });
                }
            });

        }
    };

    @Override
    public boolean getIsFullScreen() {
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key steps back through the page's history first and only closes the activity
        // when there is none.
        if (keyCode == KeyEvent.KEYCODE_BACK && emailWv.canGoBack()) {
            emailWv.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Request code 1 answers the WebView's file chooser: the picked content URI is turned into
        // a file path and passed on as a file URI, and a cancel or unresolvable path passes null.
        if (requestCode == 1) {
            if (mOpenFileWebChromeClient.mFilePathCallbacks != null) {
                Uri result = (intent == null || resultCode != RESULT_OK) ? null : intent.getData();
                if (result != null) {
                    String path = MediaUtility.getPath(getApplicationContext(), result);
                    if (!TextUtils.isEmpty(path)) {
                        Uri uri = Uri.fromFile(new File(path));
                        mOpenFileWebChromeClient.mFilePathCallbacks.onReceiveValue(new Uri[]{uri});
                    } else {
                        mOpenFileWebChromeClient.mFilePathCallbacks.onReceiveValue(null);
                    }
                } else {
                    mOpenFileWebChromeClient.mFilePathCallbacks.onReceiveValue(null);
                }
            }
            // Cleared after every code-1 result so the next chooser starts with its own callback.
            mOpenFileWebChromeClient.mFilePathCallbacks = null;
        } else if (requestCode == 2) {
            if (resultCode == RESULT_OK) {
                // Reached only with RESULT_OK, the result of the picker opened by the page's
                // "uploadFile" call.
                Uri uri = intent.getData();
                if (uri != null){
                    String filepath = null;
                    try {
                        // uri2File is tried first; if it throws, PathUtils.getPath is tried, and
                        // if that also fails filepath stays null and nothing is uploaded.
                        filepath = UriUtils.uri2File(uri).getAbsolutePath();
                    } catch (Exception e) {
                        e.printStackTrace();
                        try {
                            filepath = PathUtils.getPath(this, uri);
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }
                    if (filepath != null) {
                        File file = new File(filepath);
                        if (file.exists()) {
                            String upLoadFileName = file.getName();
                            // Name and size are read before the upload so they can be reported
                            // once the server answers.
                            long size = file.length();
                            // Sent as a multipart form with the file in a part named "file" and a
                            // wildcard media type.
                            MultipartBody requestBody = new MultipartBody.Builder().setType(MultipartBody.FORM)
                                    .addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("*/*"), file)).build();
                            RetrofitUtils.getInstanse().createApi(Constants.BOX_URL, NetService.class)
                                    .sendEmailFile(requestBody).subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new Consumer<ResultEntity>() {
                                        @Override
                                        public void accept(ResultEntity resultEntity) throws Exception {
                                            // Tells the page what was attached as "name@@@size",
                                            // e.g. "report.pdf@@@2048"; the page's reply is
                                            // ignored.
                                            emailWv.callHandler("msgData", upLoadFileName+"@@@"+size, new CallBackFunction() {
                                                @Override
                                                public void onCallBack(String data) {
                                                }
                                            });
                                        }
                                    }, new Consumer<Throwable>() {
                                        @Override
                                        public void accept(Throwable throwable) throws Exception {
                                            // Upload failures are only logged and shown as an
                                            // "upload failed" toast, and the page gets no
                                            // "msgData" call.
                                            LogUtils.e(throwable.toString());
                                            ToastUtils.showShort("上传失败");
                                        }
                                    });
                        }
                    }
                }
            }
        }
    }
}
