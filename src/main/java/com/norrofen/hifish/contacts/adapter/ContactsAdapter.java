/*
 * Binds a list of PersonEntity records to rows of an AdapterView through BaseAdapter. Each row
 * shows a header letter, a display name built from the name and remark, and a head picture read
 * from the app's assets. getView reuses recycled row views through a ViewHolder kept in the view's
 * tag. It hides the header letter when it matches the row before, so the letters act as section
 * titles only if the caller orders the list with equal header words next to each other.
 */
package com.norrofen.hifish.contacts.adapter;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.CloseUtils;
import com.norrofen.hifish.R;
import com.norrofen.hifish.contacts.entity.PersonEntity;
import com.norrofen.hifish.contacts.widget.RoundAngleImageView;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class ContactsAdapter extends BaseAdapter {
	/**
	 * Held by reference and not copied, so changes the caller makes to the list show up on the
	 * next redraw.
	 */
	private List<PersonEntity> list;
	private LayoutInflater inflater;

	public ContactsAdapter(Context context, List<PersonEntity> list){
		inflater = LayoutInflater.from(context);
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as its id, so an id follows the slot and not the contact when
		// the list changes.
		return position;
	}

	@Override
	public View getView(int position, View contentView, ViewGroup parent) {
		ViewHolder holder = null;
        if (contentView == null) {
            holder = new ViewHolder();
            contentView = inflater.inflate(R.layout.contacts_list_item, null);
            holder.tv_word = (TextView) contentView.findViewById(R.id.tv_word);
            holder.tv_name = (TextView) contentView.findViewById(R.id.tv_name);
            holder.tv_head=(RoundAngleImageView)contentView.findViewById(R.id.tv_head);
            // The holder rides in the view's tag, so a recycled view skips the findViewById
            // lookups.
            contentView.setTag(holder);
        } else {
            holder = (ViewHolder) contentView.getTag();
        }

        String headerWord = list.get(position).getHeaderWord();
        holder.tv_word.setText(headerWord);

		String name = list.get(position).getName();

		String remark = list.get(position).getRemark();

		// With remark "Boss" and name "Li" the row reads "Boss  ( Li )", and with no remark just
		// "Li". A null or empty name gives the fixed placeholder text whatever the remark is.
		if(name!=null&&name.length()>0){
			if(remark!=null&&remark!=""&&remark.length()>0){
				holder.tv_name.setText(remark+"  ( "+name+" )");
			}else {
				holder.tv_name.setText(name);
			}
		}else{
			holder.tv_name.setText("佚名");
		}

		//void setImageDrawable (Drawable drawable)  通过Drawable的方法，在内存中生成Drawable，然后直接设置到ImageView中
		//static Drawable createFromStream (InputStream is, String srcName)  从输入流中构造Drawable，适合读取大图片
		if(list.get(position).getHeadPic() != null&&!list.get(position).getHeadPic().equals("")){
			// Head picture id "12" opens "12.png", and if that throws, "0.png" is tried; both
			// exceptions are only printed.
			AssetManager assetMg = ChatAdapter.getAssetMg();
			InputStream inputStream = null;
			try {
				inputStream = assetMg.open(list.get(position).getHeadPic() + ".png");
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
			holder.tv_head.setImageDrawable(drawable);
		} else {
			// A null or empty id shows the bundled headpic_zero drawable, so a recycled row never
			// keeps the previous contact's image.
			holder.tv_head.setImageResource(R.drawable.headpic_zero);
		}

//		获取当前item首字母
        if (position == 0){
            holder.tv_word.setVisibility(View.VISIBLE);
        } else {
            // Header words A, A, B give visible, gone, visible. Both branches set visibility
            // because a recycled view may arrive hidden.
            String preHeaderWord = list.get(position - 1).getHeaderWord();

//			判断当前item的首字母和上一项item的首字母是否相同，如果相同，当前item的首字母就隐藏
            if (headerWord.equals(preHeaderWord)){
                holder.tv_word.setVisibility(View.GONE);
            } else {
                holder.tv_word.setVisibility(View.VISIBLE);
            }
        }
		return contentView;
	}

    /**
     * Caches the three child views of one row.
     */
    private class ViewHolder{
        private TextView tv_word;
        private TextView tv_name;
        private ImageView tv_head;
    }
}
