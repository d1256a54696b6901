/*
 * Binds PersonEntity records to selectable contact rows through BaseAdapter, with header-letter
 * and asset head-picture handling. Each row adds a tick image that mirrors the entity's isSelected
 * flag. Tapping it flips the flag in the shared list, swaps the image at once, and posts an
 * IsSelectedEntity carrying the row position on the default EventBus, so subscribers learn which
 * position changed. The caller's list is held by reference, so flags toggled here are visible to
 * whoever owns it.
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
import com.norrofen.hifish.contacts.entity.IsSelectedEntity;
import com.norrofen.hifish.contacts.entity.PersonEntity;
import com.norrofen.hifish.contacts.widget.RoundAngleImageView;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ContactsAdapter2 extends BaseAdapter {
	private List<PersonEntity> list;
	private LayoutInflater inflater;

	public ContactsAdapter2(Context context, final List<PersonEntity> list){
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
		// The position serves as the id, so ids follow list slots rather than contacts.
		return position;
	}

	@Override
	public View getView(int mPosition, View contentView, ViewGroup parent) {
		ViewHolder holder = null;
		if (contentView == null) {
			holder = new ViewHolder();
			contentView = inflater.inflate(R.layout.contacts_list_item2, null);
			holder.tv_word = (TextView) contentView.findViewById(R.id.tv_word);
			holder.tv_name = (TextView) contentView.findViewById(R.id.tv_name);
			holder.tv_head=(RoundAngleImageView)contentView.findViewById(R.id.tv_head);
			// img_selected is the tappable tick image for this row.
			holder.img_selected =(ImageView)contentView.findViewById(R.id.img_selected);
			contentView.setTag(holder);
		} else {
			holder = (ViewHolder) contentView.getTag();
		}

		String headerWord = list.get(mPosition).getHeaderWord();
		holder.tv_word.setText(headerWord);

		String name = list.get(mPosition).getName();
		// The name is shown as it is, with no remark or placeholder text.
		holder.tv_name.setText(name);

		 // The tick image is set on every bind, so a recycled view shows this row's state and not
		 // the one it showed before.
		 if(list.get(mPosition).isSelected == true){
			 holder.img_selected.setImageResource(R.drawable.contacts_selected);
		 }else if(list.get(mPosition).isSelected == false){
			 holder.img_selected.setImageResource(R.drawable.contacts_noselected);
		 }

		final ViewHolder clickHolder = holder;
		// A new listener replaces the old one on each bind, so a recycled view always toggles the
		// row it now shows; mPosition is captured from this call.
		holder.img_selected.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(list.get(mPosition).isSelected == true){
					list.get(mPosition).isSelected = false;
					clickHolder.img_selected.setImageResource(R.drawable.contacts_noselected);
				}else{
					list.get(mPosition).isSelected = true;
					clickHolder.img_selected.setImageResource(R.drawable.contacts_selected);
				}
				// Posted after the flag flips, so the flag already holds its new value when
				// subscribers receive the event.
				EventBus.getDefault().post(new IsSelectedEntity(mPosition));
			}
		});

		if(list.get(mPosition).getHeadPic() != null&&!list.get(mPosition).getHeadPic().equals("")){
			AssetManager assetMg = ChatAdapter.getAssetMg();
			InputStream inputStream = null;
			try {
				// The head picture id plus ".png" is tried first, then "0.png". A null or empty id
				// shows the default head picture.
				inputStream = assetMg.open(list.get(mPosition).getHeadPic() + ".png");
			} catch (IOException e) {
				e.printStackTrace();
				try {
					inputStream = assetMg.open("0.png");
				} catch (IOException ioException) {
					ioException.printStackTrace();
				}
			}
			Drawable drawable = Drawable.createFromStream(inputStream, null);
			// The stream is closed right after decoding, since the Drawable no longer reads from
			// it.
			CloseUtils.closeIO(inputStream);
			holder.tv_head.setImageDrawable(drawable);
		} else {
			holder.tv_head.setImageResource(R.drawable.headpic_zero);
		}

//		获取当前item首字母
		if (mPosition == 0){
			holder.tv_word.setVisibility(View.VISIBLE);
		} else {
			// The letter is hidden when this row's header word equals the previous row's, so A, A,
			// B gives visible, gone, visible. A reused view may come in hidden, so both cases are
			// set.
			String preHeaderWord = list.get(mPosition - 1).getHeaderWord();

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
	 * Caches the four child views of one row.
	 */
	private class ViewHolder{
		private TextView tv_word;
		private TextView tv_name;
		private ImageView tv_head;
		private ImageView img_selected;
	}
}
