/*
 * Shows one or more local image files in a swipeable pager and lets the user save the visible one
 * to the gallery or ask for the full-size original. initData reads a "##"-joined path list, an
 * optional start index and a message id from the launching Intent, then looks up the matching
 * ChatEntity and ImageDownloadDetailsEntity and wires the pager and buttons. MyAdapter builds a
 * PhotoView for each path and loads it with Picasso. The adapter and the page listener both update
 * theSavePath, which the save button hands to saveImageToGallery. Loading the original marks the
 * chat row as in progress, queues a download on a shared thread pool and closes the screen.
 */
package com.norrofen.hifish.chat.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.CloseUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.UriUtils;
import com.blankj.utilcode.util.Utils;
import com.norrofen.hifish.R;
import com.norrofen.hifish.app.MyApplication;
import com.norrofen.hifish.chat.entity.ImageDownloadDetailsEntity;
import com.norrofen.hifish.chat.thread.DownloadTruelyImageRuanble;
import com.norrofen.hifish.chat.thread.ThreadPoolUtils;
import com.norrofen.hifish.chat.widget.HackyViewPager;
import com.norrofen.hifish.chat.widget.PhotoView;
import com.norrofen.hifish.contacts.entity.ChatEntity;
import com.norrofen.hifish.contacts.widget.CommonDialog;
import com.norrofen.hifish.db.ChatEntityDao;
import com.norrofen.hifish.db.ImageDownloadDetailsEntityDao;
import com.hao.base.base.BaseActivity;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.ExecutorService;

import org.greenrobot.greendao.query.QueryBuilder;

import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * 图片查看activity
 *
 */

public class PhotoViewActiviy extends BaseActivity {

    private HackyViewPager viewPager;
    /**
     * Image file paths split from the imgPath extra; its length is the page count MyAdapter
     * reports.
     */
    private String[] photoId;
    /**
     * Path of the image the save button writes out. It is set from the start index, the single
     * path or the selected page, and is null until one of these happens.
     */
    private String theSavePath;
    private View backBtn;
    private Long messageId;
    private ChatEntityDao chatEntityDao;
    private ChatEntity chatEntity;
    /**
     * Download record for this message; its truely range is passed to the original-image download
     * task.
     */
    private ImageDownloadDetailsEntity unique;
    private Button checkTruelyButton;
    private String imgPath;
    private CommonDialog commonDialog;
    private ExecutorService threadPool;
    private long imageMessageId;
    private String fileContent;
    private String range;
    private String nextFile;
    private String onlyfilePath;
    private List<ChatEntity> list;
    private View photoViewLinear;
    private View saveToThePhotoBtn;
    /**
     * Start page index from the Intent. 3000 marks "no start index", and MyAdapter resets it to
     * 3000 once it has been used.
     */
    private int pos;

    @Override
    public boolean getIsFullScreen() {
        return false;
    }

    @Override
    protected int bindLayoutId() {
        return R.layout.activity_photo_view_activiy;
    }

    @Override
    protected void initData() {
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(0, R.anim.activity_zoom_close);
            }
        });
        Intent intent = getIntent();
        imgPath = intent.getStringExtra("imgPath");
        // A missing "pos" extra yields the 3000 sentinel, so setCurrentItem is skipped and the
        // pager opens at page 0.
        pos = intent.getIntExtra("pos", 3000);
        messageId = intent.getLongExtra("messageId", 0);
        if (messageId != null && messageId != 0) {
            if (chatEntityDao == null) {
                chatEntityDao = MyApplication.getDaoInstant().getChatEntityDao();
            }
            // The first row with this message id, if any, becomes chatEntity; the original-image
            // button depends on it.
            list = chatEntityDao.queryBuilder().where(ChatEntityDao.Properties.MessageId.eq(messageId)).list();
            if (list != null && list.size() > 0) {
                chatEntity = list.get(0);
            }
        }
        // unique() gives the single download record stored for this message id; it is only read
        // later, when the original is requested.
        QueryBuilder<ImageDownloadDetailsEntity> selectByPrimaryKey = MyApplication.getDaoInstant().getImageDownloadDetailsEntityDao().queryBuilder().where(ImageDownloadDetailsEntityDao.Properties.MessageId.eq
                (messageId));
        unique = selectByPrimaryKey.unique();
        // Example: imgPath "a.jpg##b.jpg" with pos 1 gives photoId [a.jpg, b.jpg], sets
        // theSavePath to b.jpg and opens the pager on page 1. With a single path and no pos,
        // theSavePath is that path.
        String[] split = imgPath.split("##");
        LogUtils.e(imgPath);
        photoId = new String[split.length];
        for (int i = 0; i < split.length; i++) {
            photoId[i] = split[i];
        }
        // theSavePath is set here only from a start index or when there is a single path. Otherwise
        // it stays null, and the save button does nothing, until a page is selected.
        if (pos != 3000) {
            theSavePath = photoId[pos];
        }
        if (photoId.length == 1) {
            theSavePath = photoId[0];
        }
        int startPos = pos;
        viewPager.setAdapter(new MyAdapter(this));
        if (startPos != 3000) {
            viewPager.setCurrentItem(startPos);
        }
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int position) {
                // The selected page's path becomes the save target.
                theSavePath = photoId[position];
                // Every PhotoView the pager currently holds, including neighbours kept off screen,
                // gets a new PhotoViewAttacher set to CENTER_INSIDE scaling.
                int childCount = viewPager.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    View view = viewPager.getChildAt(i);
                    if (view != null) {
                        try {
                            if (view instanceof PhotoView) {
                                PhotoView photoView = (PhotoView) view;
                                PhotoViewAttacher photo = new PhotoViewAttacher(photoView);
                                photo.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
        // speakTime on the chat row holds the original-image state. 1 shows the button. 3 means a
        // download was started earlier and only shows a toast. 2 or any other value hides the
        // button, and without a chat row it stays hidden.
        if (chatEntity != null) {
            float ra = chatEntity.getSpeakTime();
            if (ra == 1) {
                checkTruelyButton.setVisibility(View.VISIBLE);
            } else if (ra == 2) {
                checkTruelyButton.setVisibility(View.GONE);
            } else if (ra == 3) {
                ToastUtils.showLong("原图正在后台加载中,请稍后查看");
                checkTruelyButton.setVisibility(View.GONE);
            } else {
                checkTruelyButton.setVisibility(View.GONE);
            }
        } else {
            checkTruelyButton.setVisibility(View.GONE);
        }
        checkTruelyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The warning dialog only opens when a chat row exists and its message id is below
                // the current time in milliseconds.
                if (chatEntity != null && chatEntity.getMessageId() < System.currentTimeMillis()) {
                    imageMessageId = chatEntity.getMessageId();
                    fileContent = chatEntity.getChatText();
                    nextFile = chatEntity.getNextFile();
                    onlyfilePath = chatEntity.getFilePath();
                    commonDialog = new CommonDialog(PhotoViewActiviy.this);
                    commonDialog.setTitle("警告");
                    commonDialog.setEnsure("确定");
                    commonDialog.setContent("查看原图操作可能会消耗较大流量,请谨慎操作,是否继续加载原图?");
                    commonDialog.setOnEnsureClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view1) {
                            commonDialog.dismiss();
                            // The state is set to 3 and saved before the download is queued, so
                            // reopening this screen shows the in-progress toast instead of the
                            // button.
                            chatEntity.setSpeakTime((float) 3.0);
                            chatEntityDao.update(chatEntity);
                            ToastUtils.showLong("原图开始在后台加载,请勿关闭软件或切断网络");
                            ThreadPoolUtils.getInstance();
                            // A null next-file value is sent to the download task as "-1".
                            if (nextFile==null){
                                nextFile="-1";
                            }
                            if (threadPool == null) {
                                threadPool = ThreadPoolUtils.getInstance();
                            }
                            if (fileContent != null) {
                                // The third "##" part of the chat text is the value handed to the
                                // download task; for example, "p##q##r" passes "r". Text with
                                // fewer than three parts queues nothing, but the screen still
                                // closes.
                                String[] split = fileContent.split("##");
                                if (split.length > 2) {
                                    threadPool.execute(new DownloadTruelyImageRuanble(split[2], imageMessageId
                                            , unique.getTruelyRange(), nextFile, onlyfilePath));

                                }
                            }
                            PhotoViewActiviy.this.finish();
                            overridePendingTransition(0, R.anim.activity_zoom_close);
                        }
                    });
                    commonDialog.setOnCancelClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            commonDialog.dismiss();
                        }
                    });
                    commonDialog.show();
                }
            }
        });
        saveToThePhotoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (theSavePath != null) {
                    // The saved bitmap is decoded again from the file at theSavePath, not taken
                    // from the PhotoView.
                    saveImageToGallery(ImageUtils.getBitmap(FileUtils.getFileByPath(theSavePath)));
                }
            }
        });
    }

    /**
     * Pager adapter with one page per entry in photoId; pages are created on demand and removed
     * from the container when the pager destroys them.
     */
    public class MyAdapter extends PagerAdapter {

        public Context mContext;

        /**
         * 配置参数1 : 根据传过来的Context设置viewpage的item页面
         *
         * @param mContext
         */
        public MyAdapter(Context mContext) {
            super();
            this.mContext = mContext;
        }

        @Override
        public int getCount() {
            return photoId.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        /**
         * 配置参数2 : 在这里设置每一个item显示的内容
         *
         * @param container viewpage的容器(即viewpage本身)
         * @param position  需要加载的页面的下标
         */
        @Override
        public View instantiateItem(ViewGroup container, int position) {
            PhotoView photoView = new PhotoView(container.getContext());
            container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // Every page loads photoId[position]. The first page built while pos still holds a
            // start index sets theSavePath to photoId[pos], then pos is reset to 3000.
            if (pos != 3000) {
                if (pos != 3000) {
                    theSavePath = photoId[pos];
                }
                Picasso.with(Utils.getApp().getApplicationContext()).load(UriUtils.file2Uri(FileUtils.getFileByPath
                        (photoId[position]))).into(photoView);
                pos = 3000;
            } else {
                if (pos != 3000) {
                    theSavePath = photoId[pos];
                }
                Picasso.with(Utils.getApp().getApplicationContext()).load(UriUtils.file2Uri(FileUtils.getFileByPath
                        (photoId[position]))).into(photoView);
            }
            // CENTER_INSIDE keeps the whole image in view and never enlarges it beyond its own
            // size.
            photoView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            return photoView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // instantiateItem returns the view itself as the page key, which is why
            // isViewFromObject compares them directly and the object can be removed here as a
            // view.
            container.removeView((View) object);
        }

    }

    @Override
    protected void initView() {
        // initData uses the views bound here, so this has to run before it.
        photoViewLinear = findViewById(R.id.photoView_linear);
        BarUtils.setStatusBarColor(this, getResources().getColor(R.color.tabSelected), false);
        BarUtils.addMarginTopEqualStatusBarHeight(photoViewLinear);
        viewPager = (HackyViewPager) findViewById(R.id.view_pager);
        backBtn = findViewById(R.id.back_btn);
        checkTruelyButton = (Button) findViewById(R.id.check_truely_button);
        saveToThePhotoBtn = findViewById(R.id.saveToThePhoto_btn);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Releasing the back key closes the screen with the same zoom-out animation as the back
        // button.
        if (keyCode == KeyEvent.KEYCODE_BACK &&
                event.getAction() == KeyEvent.ACTION_UP) {
            finish();
            overridePendingTransition(0, R.anim.activity_zoom_close);
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Writes the bitmap as a JPEG at quality 100 into the public DCIM folder, then inserts it into
     * MediaStore and broadcasts a media scan for the file. If external storage isn't mounted, it
     * shows a toast and returns. A null bitmap returns silently, and a write failure returns
     * before the gallery steps.
     */
    public void saveImageToGallery(Bitmap bitmap) {
// 首先保存图片
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            ToastUtils.showShort("sdcard未使用");
            return;
        }
        if (bitmap == null) {
            return;
        }
        File appDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        appDir = appDir.getAbsoluteFile();
        if (!appDir.exists()) {
            appDir.mkdir();
        }
        // The name is the current time in milliseconds plus ".jpg", so saves made in different
        // milliseconds get distinct files.
        String fileName = System.currentTimeMillis() + ".jpg";
        File file = new File(appDir, fileName);
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return;
        } catch (IOException e) {
            e.printStackTrace();
            return;
        } finally {
            // closeIO also runs after the explicit close, which covers the paths where an
            // exception skipped it.
            CloseUtils.closeIO(fos);
        }
// 其次把文件插入到系统图库
        try {
            // insertImage adds its own gallery entry from the file path. If it throws
            // FileNotFoundException, the stack trace is printed and the scan broadcast and success
            // toast still follow.
            MediaStore.Images.Media.insertImage(getApplication().getContentResolver(),
                    file.getAbsolutePath(), fileName, null);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
// 最后通知图库更新
        getApplication().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        ToastUtils.showLong("图片保存成功,保存至"+appDir+"/"+fileName);
    }
}
