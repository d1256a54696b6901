/*
 * Shows a paged, searchable list of files fetched from the box server and lets the user pick one
 * to send. initData wires up the search box and loads page one. getFileList is the single request
 * path, used by the search watcher and by the footer's previous and next buttons, and each
 * successful response rebuilds the adapter and the footer. The callbacks share three fields:
 * hashMap holds the last request's parameters, pageSize the current page number as text, and
 * pageNum the total page count from the server. Confirming a file in the dialog posts it as a
 * sticky EventBus event and closes the activity, and a touch outside a focused EditText hides the
 * keyboard.
 */
package com.norrofen.hifish.chat.ui.activity;

import android.os.IBinder;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norrofen.hifish.R;
import com.norrofen.hifish.base.constants.Constants;
import com.norrofen.hifish.base.service.NetService;
import com.norrofen.hifish.chat.adapter.FileTransferStationAdapter;
import com.norrofen.hifish.chat.entity.FileDetailsEntity;
import com.norrofen.hifish.chat.entity.FileListEntity;
import com.norrofen.hifish.contacts.widget.CommonDialog;
import com.hao.base.base.mvp.BaseMvpActivity;
import com.hao.base.base.mvp.BasePresenter;
import com.hao.base.net.RetrofitUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class FileTransferStationActivity extends BaseMvpActivity implements View.OnClickListener {

    private View backBtn;
    /**
     * Parameters of the most recent request; the paging buttons read its "fileName" so that moving
     * between pages keeps the current search.
     */
    private HashMap<String,String> hashMap;
    private RecyclerView fileRecy;
    private FileListEntity list;
    private List<FileDetailsEntity> data;
    private LinearLayout fileLinear;
    private EditText selectFileEt;
    private EditText pageSizeEt;
    /**
     * Current page number as a decimal string, starting at "1". The footer buttons raise or lower
     * it, a new search resets it, and a failed request restores it from the footer text.
     */
    private String pageSize = "1";
    private View lastPageBtn;
    private View nextPageBtn;
    /**
     * Total page count as text from the last successful response; the next button compares
     * pageSize against it.
     */
    private String pageNum;
    private View hasNotRela;
    //点选文件位置
    private int filePosition;
    private CommonDialog commonDialog;
    /**
     * Kept so that a newer request or onDestroy can cancel the one still in flight.
     */
    private Disposable fileListDisposable;

    @Override
    protected void initData() {
        backBtn.setOnClickListener(this);
        selectFileEt.clearFocus();
        selectFileEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A non-empty query has every space removed, e.g. "my report.pdf" becomes
                // "myreport.pdf", and starts over at page 1. Clearing the box reloads the
                // unfiltered list at whatever page pageSize holds, which is "1" after any search.
                if (s.length() > 0){
                    HashMap<String, String> map = new HashMap<>();
                    String fileName = selectFileEt.getText().toString();
                    fileName = fileName.replace(" ","");
                    map.put("fileName",fileName);
                    pageSize = "1";
                    map.put("page","1");
                    getFileList(map);
                }else {
                    getFileList(null);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Initial unfiltered load at page "1".
        getFileList(null);
    }

    /**
     * Stores the request parameters in hashMap, cancels any previous request, then fetches on the
     * io scheduler and handles the result on the main thread. A null map means no search, so
     * fileName is sent as "-1" together with the current page.
     */
    private void getFileList(HashMap<String,String> map) {
        if (map != null){
            hashMap = map;
        }else {
            hashMap = new HashMap<>();
            hashMap.put("fileName", "-1");
            hashMap.put("page", pageSize);
        }
        // Disposing the earlier subscription stops its callbacks from running, so a slower older
        // response cannot replace the list of a newer search or page.
        if (fileListDisposable != null) {
            fileListDisposable.dispose();
        }
        RetrofitUtils.getInstanse();
        fileListDisposable = RetrofitUtils.getInstanse().createApi(Constants.BOX_URL, NetService.class)
                .getFileList(hashMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<FileListEntity>() {
                               @Override
                               public void accept(FileListEntity fileListEntity) throws Exception {
                                   // Only a non-null response with resultCode 0 and at least one
                                   // item rebuilds the list. An OK response with no items leaves
                                   // the screen as it was, while any other result hides the list
                                   // and shows the empty view.
                                   if (fileListEntity != null && fileListEntity.resultCode == 0) {
                                       if (fileListEntity.data != null && fileListEntity.data.size() > 0) {
                                           hasNotRela.setVisibility(View.GONE);
                                           fileRecy.setVisibility(View.VISIBLE);
                                           data = fileListEntity.data;
                                           // A new layout manager, adapter and footer are created
                                           // for each response, so the listeners below capture
                                           // this response's data and page count.
                                           fileRecy.setLayoutManager(new LinearLayoutManager(FileTransferStationActivity.this));
                                           FileTransferStationAdapter mFileTransferStationAdapter = new FileTransferStationAdapter(R.layout.filelist_layout, data);
                                           fileRecy.setAdapter(mFileTransferStationAdapter);
                                           View view = LayoutInflater.from(FileTransferStationActivity.this).inflate(R.layout.pagenum, null, true);

                                           pageSizeEt = view.findViewById(R.id.pageSize_et);
                                           lastPageBtn = view.findViewById(R.id.lastPage_btn);
                                           nextPageBtn = view.findViewById(R.id.nextPage_btn);
                                           pageNum = fileListEntity.pageNum;

                                           // The footer shows "current/total", e.g. "2/5"; the
                                           // failure handler parses the part before the slash back
                                           // into pageSize.
                                           pageSizeEt.setText(pageSize + "/" + pageNum);

                                           lastPageBtn.setOnClickListener(new View.OnClickListener() {
                                               @Override
                                               public void onClick(View v) {
                                                   //判断当前页数
                                                   if (Integer.parseInt(pageSize) > 1) {
                                                       int temp;
                                                       temp = Integer.parseInt(pageSize) - 1;
                                                       pageSize = String.valueOf(temp);
                                                       HashMap<String, String> map = new HashMap<>();
                                                       map.put("fileName", hashMap.get("fileName"));
                                                       map.put("page", pageSize);
                                                       getFileList(map);
                                                   }else {
                                                       ToastUtils.showLong(getString(R.string.alreadyfirst));
                                                   }
                                               }
                                           });


                                           nextPageBtn.setOnClickListener(new View.OnClickListener() {
                                               @Override
                                               public void onClick(View v) {
                                                   // Both values are parsed as integers, so "10"
                                                   // against "9" compares by number rather than as
                                                   // text. On the last page a toast is shown instead of
                                                   // sending a request.
                                                   if (Integer.parseInt(pageSize) < Integer.parseInt(pageNum)) {
                                                       int temp;
                                                       temp = Integer.parseInt(pageSize) + 1;
                                                       pageSize = String.valueOf(temp);
                                                       HashMap<String, String> map = new HashMap<>();
                                                       map.put("fileName", hashMap.get("fileName"));
                                                       map.put("page", pageSize);
                                                       getFileList(map);
                                                   }else {
                                                       ToastUtils.showLong(getString(R.string.alreadylast));
                                                   }
                                               }
                                           });
                                           mFileTransferStationAdapter.addFooterView(view);
                                           mFileTransferStationAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                                               @Override
                                               public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                                                   // The tapped position is stored in a field because
                                                   // the ensure listener reads it later, when the
                                                   // dialog is confirmed.
                                                   filePosition = position;
                                                   commonDialog = new CommonDialog(FileTransferStationActivity.this);
                                                   commonDialog.setTitle(getString(R.string.prompt));
                                                   commonDialog.setEnsure(getString(R.string.ensure));
                                                   commonDialog.setContent(getString(R.string.isusefile) + data.get(position).fileName + getString(R.string.sendtoother));
                                                   commonDialog.setOnEnsureClickListener(new View.OnClickListener() {
                                                       @Override
                                                       public void onClick(View v) {
                                                           commonDialog.dismiss();
                                                           // A sticky post keeps the entity available to
                                                           // subscribers that register after this activity
                                                           // finishes. data is read at confirm time, so it is
                                                           // the list of the latest response.
                                                           EventBus.getDefault().postSticky(data.get(filePosition));
                                                           FileTransferStationActivity.this.finish();
                                                       }
                                                   });
                                                   commonDialog.show();
                                               }
                                           });

                                       }
                                   } else {
                                       fileRecy.setVisibility(View.GONE);
                                       hasNotRela.setVisibility(View.VISIBLE);
                                   }
                               }
                           },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                // the list and its footer stay, at the page they show
                                ToastUtils.showLong(getString(R.string.load_failed));
                                // A paging button may already have moved pageSize. Reading it back
                                // from the footer, e.g. "3/7" gives "3", keeps it equal to the
                                // page still on screen. Before any successful load pageSizeEt is
                                // null and pageSize stays as it is.
                                if (pageSizeEt != null) {
                                    pageSize = pageSizeEt.getText().toString().split("/")[0];
                                }
                            }
                        });
    }

    @Override
    protected void onDestroy() {
        // Cancels a pending request so that its callback does not touch the views of a destroyed
        // activity.
        if (fileListDisposable != null) {
            fileListDisposable.dispose();
        }
        super.onDestroy();
    }

    @Override
    protected void initView() {
        fileLinear = findViewById(R.id.file_linear);
        // Colors the status bar and pushes the root layout down by the status bar height so that
        // content is not drawn under it.
        BarUtils.setStatusBarColor(this, getResources().getColor(R.color.tabSelected), false);
        BarUtils.addMarginTopEqualStatusBarHeight(fileLinear);
        fileRecy = findViewById(R.id.file_recy);
        backBtn = findViewById(R.id.back_btn);
        selectFileEt = findViewById(R.id.selectFile_et);
        hasNotRela = findViewById(R.id.hasNot_rela);
    }

    @Override
    protected int bindLayoutId() {
        return R.layout.activity_file_transfer_station;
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

    @Override
    public boolean getIsFullScreen() {
        return false;
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.back_btn){
            finish();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Checked only on the first touch of a gesture. The event is always passed on to super, so
        // the tap still reaches its target.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            // Returns true only when v is a non-null EditText, so v is non-null when
            // getWindowToken is called.
            if (isShouldHideKeyboard(v, ev)) {
                hideKeyboard(v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    // 判断当前点击位置是否在EditText 上，不是-》隐藏输入法，return true
    private boolean isShouldHideKeyboard(View v, MotionEvent event) {
        // Compares the touch with the EditText's bounds, taken from its window location. The
        // checks are strict, so the edges count as outside. For example, a field at (20,100) sized
        // 300x50 keeps the keyboard only for 20<x<320 and 100<y<150. A focused view that is not an
        // EditText, or no focus at all, returns false.
        if (v != null && (v instanceof EditText)) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0],
                    top = l[1],
                    bottom = top + v.getHeight(),
                    right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点击的是输入框区域，保留点击EditText的事件
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    // 关闭键盘
    private void hideKeyboard(IBinder token) {
        // A null token is skipped. HIDE_NOT_ALWAYS leaves open a keyboard that was shown
        // explicitly.
        if (token != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
