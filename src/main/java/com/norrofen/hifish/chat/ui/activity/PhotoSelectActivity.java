/*
 * Previews one image whose path arrives in the "filePath" intent extra and lets the user choose
 * whether to send it as the original. Tapping the check icon toggles isTrueImg. The send button
 * posts an ImageEntity with the path and that flag through EventBus and then closes, while cancel
 * and back close without posting anything.
 */
package com.norrofen.hifish.chat.ui.activity;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.norrofen.hifish.R;
import com.norrofen.hifish.base.utils.StatusBarUtil;
import com.norrofen.hifish.chat.entity.ImageEntity;
import com.hao.base.base.mvp.BaseMvpActivity;
import com.hao.base.base.mvp.BasePresenter;

import org.greenrobot.eventbus.EventBus;

import uk.co.senab.photoview.PhotoView;

public class PhotoSelectActivity extends BaseMvpActivity {

    private PhotoView photoView;
    private Button sendImgBtn;
    private String filePath;
    private View cancelBtn;
    private View backBtn;
    /**
     * Starts false; the check icon flips it, and it is sent along with the path.
     */
    public boolean isTrueImg = false;
    private ImageView imageView;

    @Override
    protected void initData() {
        super.initData();
        //获取传递的图片路径
        filePath = getIntent().getStringExtra("filePath");
        //取消按钮
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //原图选择
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The icon changes together with the flag, so true_is shows while it is true and
                // true_not while it is false.
                if (isTrueImg){
                    isTrueImg = false;
                    imageView.setImageResource(R.drawable.true_not);
                }else {
                    isTrueImg = true;
                    imageView.setImageResource(R.drawable.true_is);
                }

            }
        });
        //发送图片
        sendImgBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A plain post reaches only subscribers registered at this moment, so the
                // receiving screen must already be listening before this activity finishes.
                EventBus.getDefault().post(new ImageEntity(filePath,isTrueImg));
                finish();
            }
        });
        //图片预览
        if (filePath != null){
            Drawable d = Drawable.createFromPath(filePath);
            photoView.setImageDrawable(d);
        }
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * initData sets listeners on these views, so initView must have run first.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    protected void initView() {
        StatusBarUtil.setStatusBarColor(this,R.color.tabSelected);
        imageView = findViewById(R.id.true_img);
        photoView = findViewById(R.id.photo_view);
        sendImgBtn = findViewById(R.id.sendImg_btn);
        cancelBtn = findViewById(R.id.cancel_btn);
        backBtn = findViewById(R.id.back_btn);
    }

    @Override
    protected int bindLayoutId() {
        return R.layout.activity_photo_select;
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
}
