package com.norrofen.hifish.zxing.app;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.EnumMap;
import java.util.Map;

/**
 * QR code scanner. The camera is a device, so this activity is its stand-in: instead of camera
 * frames it decodes a picture handed to it in the starting Intent, either as the Intent's data Uri
 * (file: or content:) or as a file path in the extra {@link #EXTRA_IMAGE_PATH}, with zxing.
 * Results, as the callers read them: RESULT_OK with the text under "SCAN_RESULT"; a picture without
 * a readable code gives result {@link #RESULT_LOCAL_PHOTO} with a message under
 * "LOCAL_PHOTO_RESULT"; with no picture the screen says so and back returns RESULT_CANCELED.
 */
public class CaptureActivity extends Activity {
    public static final String EXTRA_IMAGE_PATH = "IMAGE_PATH";
    public static final String SCAN_RESULT = "SCAN_RESULT";
    public static final String LOCAL_PHOTO_RESULT = "LOCAL_PHOTO_RESULT";
    public static final int RESULT_LOCAL_PHOTO = 300;
    /** Longest side the picture is scaled down to before decoding. */
    private static final int MAX_SIDE = 2048;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView messageTv = new TextView(this);
        messageTv.setGravity(Gravity.CENTER);
        messageTv.setPadding(40, 40, 40, 40);
        setContentView(messageTv);
        setResult(RESULT_CANCELED);

        Intent intent = getIntent();
        Uri uri = intent.getData();
        String path = intent.getStringExtra(EXTRA_IMAGE_PATH);
        if (uri == null && path == null) {
            messageTv.setText("No camera: start this screen with a picture to scan "
                    + "(Intent data Uri or extra \"" + EXTRA_IMAGE_PATH + "\").");
            return;
        }
        Bitmap bitmap;
        try {
            bitmap = readPicture(uri, path);
        } catch (IOException e) {
            bitmap = null;
        }
        String text = bitmap == null ? null : decode(bitmap);
        if (text != null) {
            setResult(RESULT_OK, new Intent().putExtra(SCAN_RESULT, text));
        } else {
            setResult(RESULT_LOCAL_PHOTO, new Intent().putExtra(LOCAL_PHOTO_RESULT,
                    bitmap == null ? "The picture cannot be read" : "No QR code found in the picture"));
        }
        finish();
    }

    private Bitmap readPicture(Uri uri, String path) throws IOException {
        InputStream in = uri != null ? getContentResolver().openInputStream(uri) : new FileInputStream(path);
        if (in == null) {
            return null;
        }
        byte[] bytes;
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            bytes = out.toByteArray();
        } finally {
            in.close();
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
        int sample = 1;
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
    }

    /** The text of the code in the picture, or null when none is found. */
    static String decode(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        try {
            Result result = new MultiFormatReader().decode(
                    new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels))), hints);
            return result.getText();
        } catch (ReaderException e) {
            return null;
        }
    }
}
