/*
 * Binds each SetHeadPicEntity to an avatar grid row. The picture is read from the app's assets as
 * a PNG named after headPicId, decoded into a Drawable and shown in the rounded image view. The
 * entity's isSelected flag sets the background of the selection marker. Assets are opened through
 * the AssetManager that ChatAdapter.getAssetMg returns, not through the context passed to the
 * constructor.
 */
package com.norrofen.hifish.mine.adapter;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.blankj.utilcode.util.CloseUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norrofen.hifish.R;
import com.norrofen.hifish.contacts.adapter.ChatAdapter;
import com.norrofen.hifish.contacts.widget.RoundAngleImageView;
import com.norrofen.hifish.mine.entity.SetHeadPicEntity;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class SelectHeadPicAdapter extends BaseQuickAdapter<SetHeadPicEntity, BaseViewHolder> {
    private RoundAngleImageView setHeadPicImg;
    private ImageView isSlectedImg;
    private Context context;

    public SelectHeadPicAdapter(int layoutResId, @Nullable List<SetHeadPicEntity> data, Context context) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, SetHeadPicEntity item) {
        setHeadPicImg = (RoundAngleImageView) helper.getView(R.id.setheadpic_img);
        isSlectedImg = (ImageView) helper.getView(R.id.isSelected_img);
        AssetManager am = ChatAdapter.getAssetMg();
        InputStream open = null;
        try {
            // The asset name is headPicId followed by ".png", so headPicId 3 opens "3.png". Any
            // IOException here, such as a missing asset, sends control to the fallback below.
            open = am.open(item.headPicId + ".png");
        } catch (IOException e) {
            e.printStackTrace();
            // fall back to the default avatar
            try {
                open = am.open("0.png");
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        }
        // Decoding comes after both open attempts, so whichever stream was opened becomes the
        // drawable. The stream is closed once decoding is done, because the Drawable no longer
        // needs it.
        Drawable drawable = Drawable.createFromStream(open, null);
        CloseUtils.closeIO(open);
        setHeadPicImg.setImageDrawable(drawable);
        // Here the selection mark is a background rather than an image source. Both branches set
        // it, so a reused row is always reset.
        if (item.isSelected) {
            isSlectedImg.setBackgroundResource(R.drawable.set_isselected);
        } else {
            isSlectedImg.setBackgroundResource(R.drawable.set_notselected);
        }
    }
}
