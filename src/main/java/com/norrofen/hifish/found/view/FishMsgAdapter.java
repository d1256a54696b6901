package com.norrofen.hifish.found.view;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * Spinner adapter for the fish-name lists of the log screens. resource is the one-line item
 * layout (custom_spiner_text_item…); the screens set the drop-down layout themselves.
 */
public class FishMsgAdapter<T> extends ArrayAdapter<T> {

    public FishMsgAdapter(@NonNull Context context, @LayoutRes int resource, @NonNull List<T> objects) {
        super(context, resource, objects);
    }
}
