package com.norrofen.hifish.appcentre;

import android.graphics.BitmapFactory;
import android.net.Uri;
import android.widget.ImageView;

import com.blankj.utilcode.util.UriUtils;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowView;

import java.io.File;

/**
 * Robolectric's images in legacy graphics mode can't be decoded from a content Uri (the app's icons
 * are shown through utilcode's file provider): an ImageView given such a Uri shows the file it
 * stands for, decoded with BitmapFactory.
 */
@Implements(ImageView.class)
public class FileImages extends ShadowView {
    @RealObject
    private ImageView image;

    @Implementation
    protected void setImageURI(Uri uri) {
        File file = uri == null ? null : UriUtils.uri2File(uri);
        image.setImageBitmap(file == null ? null : BitmapFactory.decodeFile(file.getPath()));
    }
}
