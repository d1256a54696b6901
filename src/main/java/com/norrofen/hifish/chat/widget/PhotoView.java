package com.norrofen.hifish.chat.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Zoomable image page of the photo viewer (PhotoViewActiviy): pinch/double-tap zoom and pan come
 * from the photoview library's PhotoView (an ImageView that carries a PhotoViewAttacher and
 * routes setScaleType to it). Being an IPhotoView, it also accepts the extra PhotoViewAttacher
 * that PhotoViewActiviy puts on each page after a swipe.
 */
public class PhotoView extends uk.co.senab.photoview.PhotoView {

    public PhotoView(Context context) {
        super(context);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PhotoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
