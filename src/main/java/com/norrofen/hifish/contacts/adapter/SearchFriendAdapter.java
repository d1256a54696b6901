/*
 * Binds SearchFriendEntity.DBean items to search result rows through BaseQuickAdapter. Each bind
 * puts getN() and getM() into the two text views. It always loads a head picture from the app's
 * assets, named by getL().
 */
package com.norrofen.hifish.contacts.adapter;

import android.content.res.AssetManager;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.widget.Button;
import android.widget.TextView;

import com.blankj.utilcode.util.CloseUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norrofen.hifish.R;
import com.norrofen.hifish.contacts.entity.SearchFriendEntity;
import com.norrofen.hifish.contacts.widget.RoundAngleImageView;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class SearchFriendAdapter extends BaseQuickAdapter<SearchFriendEntity.DBean,BaseViewHolder> {

    /**
     * Reassigned in every convert, so they refer only to the last bound row's views.
     */
    private RoundAngleImageView searchHeadImg;
    private TextView searchNameTv;
    private TextView searchPhoneTv;
    private Button searchIdBtn;

    public SearchFriendAdapter(int layoutResId, @Nullable List<SearchFriendEntity.DBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SearchFriendEntity.DBean item) {

        searchHeadImg = helper.getView(R.id.searchHead_img);
        searchNameTv = helper.getView(R.id.searchName_tv);
        searchPhoneTv = helper.getView(R.id.searchPhone_tv);


        searchNameTv.setText(item.getN());
        searchPhoneTv.setText(item.getM());

        // Appending "" turns getL() into text, so a value of 7 opens "7.png". There is no empty
        // check here, and the "0.png" fallback covers names with no matching asset.
        final String headPicId = item.getL()+"";
        AssetManager assetMg = ChatAdapter.getAssetMg();
        InputStream inputStream = null;
        try {
            inputStream = assetMg.open(headPicId + ".png");
        } catch (IOException e) {
            e.printStackTrace();
            try {
                inputStream = assetMg.open("0.png");
            } catch (IOException ioException) {
                ioException.printStackTrace();
            }
        }
        Drawable drawable = Drawable.createFromStream(inputStream, null);
        // The stream is closed once the Drawable has been built from it.
        CloseUtils.closeIO(inputStream);
        searchHeadImg.setImageDrawable(drawable);

    }
}
