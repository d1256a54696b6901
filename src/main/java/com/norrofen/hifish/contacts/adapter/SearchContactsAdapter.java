/*
 * Binds PersonEntity search results to rows through BaseQuickAdapter. Each bind sets the name and,
 * when a head picture id exists, an image read from the app's assets.
 */
package com.norrofen.hifish.contacts.adapter;

import android.content.res.AssetManager;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;

import com.blankj.utilcode.util.CloseUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norrofen.hifish.R;
import com.norrofen.hifish.contacts.entity.PersonEntity;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class SearchContactsAdapter extends BaseQuickAdapter<PersonEntity,BaseViewHolder> {
    public SearchContactsAdapter(int layoutResId, @Nullable List<PersonEntity> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PersonEntity item) {
        // For id "8" the asset "8.png" is opened, falling back to "0.png" if that throws. A null
        // or empty id sets no image at all, so tv_head keeps whatever it last showed.
        if(item.getHeadPic() != null&&!item.getHeadPic().equals("")){
            AssetManager assetMg = ChatAdapter.getAssetMg();
            InputStream inputStream = null;
            try {
                inputStream = assetMg.open(item.getHeadPic() + ".png");
            } catch (IOException e) {
                e.printStackTrace();
                try {
                    inputStream = assetMg.open("0.png");
                } catch (IOException ioException) {
                    ioException.printStackTrace();
                }
            }
            Drawable drawable = Drawable.createFromStream(inputStream, null);
            CloseUtils.closeIO(inputStream);
            helper.setImageDrawable(R.id.tv_head,drawable);
        }
        // The name is set on every bind, outside the image check.
        helper.setText(R.id.tv_name,item.getName());
    }
}
