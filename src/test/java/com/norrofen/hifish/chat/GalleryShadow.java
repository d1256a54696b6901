package com.norrofen.hifish.chat;

import android.content.ContentResolver;
import android.provider.MediaStore;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

/**
 * The phone's gallery (the media store) for a test run: MediaStore.Images.Media.insertImage takes
 * the picture file the app saved and hands back its content address. Off a device the framework's
 * own insertImage cannot decode pictures.
 */
@Implements(MediaStore.Images.Media.class)
public class GalleryShadow {
    /** The files put into the gallery, in order. */
    static final List<String> PICTURES = new ArrayList<>();

    @Implementation
    protected static String insertImage(ContentResolver cr, String imagePath, String name, String description)
            throws FileNotFoundException {
        if (!new File(imagePath).isFile()) {
            throw new FileNotFoundException(imagePath);
        }
        PICTURES.add(imagePath);
        return "content://media/external/images/media/" + PICTURES.size();
    }
}
