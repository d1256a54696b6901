/*
 * Binds PersonEntity records to RecyclerView rows through BaseQuickAdapter, showing the header
 * letter and name and hiding the letter when it repeats the previous item's.
 */
package com.norrofen.hifish.contacts.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norrofen.hifish.R;
import com.norrofen.hifish.contacts.entity.PersonEntity;

import java.util.List;

public class ContactsListAdapter extends BaseQuickAdapter<PersonEntity,BaseViewHolder> {

    /**
     * Reassigned on every convert call, so they only hold the views of the row bound last.
     */
    private TextView tvWord;
    private TextView tvName;


    public ContactsListAdapter(int layoutResId, @Nullable List<PersonEntity> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PersonEntity item) {
        tvWord = helper.getView(R.id.tv_word);
        tvName = helper.getView(R.id.tv_name);

        int position = helper.getAdapterPosition();
        String headerWord = item.getHeaderWord();
        tvWord.setText(item.getHeaderWord());
        tvName.setText(item.getName());

        if (position == 0) {
            tvWord.setVisibility(View.VISIBLE);
        } else {
            // compare with the previous item's header letter
            String preHeaderWord = position > 0 && position <= getData().size()
                    ? getData().get(position - 1).getHeaderWord() : null;
            // When position is outside 1..size, including a negative one, the previous word is
            // null, equals fails and the letter shows. Otherwise A, A, B gives visible, gone,
            // visible.
            if (headerWord.equals(preHeaderWord)){
                tvWord.setVisibility(View.GONE);
            } else {
                tvWord.setVisibility(View.VISIBLE);
            }
        }
    }
}
