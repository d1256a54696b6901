// Stand-in for AndroidAutoSize (me.jessyan.autosize), which no registry serves: screen-width based
// density adaptation.
package me.jessyan.autosize;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;

import me.jessyan.autosize.utils.LogUtils;

/**
 * Sets the density of the activity's and the application's DisplayMetrics so that the screen
 * width equals the design width in dp given in the manifest as
 * {@code <meta-data android:name="design_width_in_dp" android:value="..."/>} inside
 * {@code <application>}. Without that meta-data nothing is changed.
 */
public final class AutoSize {

    private static final String KEY_DESIGN_WIDTH = "design_width_in_dp";

    /** Design width read from the manifest; 0 when not read yet, -1 when there is none. */
    private static int designWidthInDp;

    private AutoSize() {
    }

    /** Applies the design-width density to the activity and to the whole application. */
    public static void autoConvertDensityOfGlobal(Activity activity) {
        int designWidth = designWidth(activity);
        if (designWidth <= 0) {
            return;
        }
        DisplayMetrics system = Resources.getSystem().getDisplayMetrics();
        DisplayMetrics activityMetrics = activity.getResources().getDisplayMetrics();
        float targetDensity = activityMetrics.widthPixels / (float) designWidth;
        float fontScale = system.density > 0 ? system.scaledDensity / system.density : 1f;
        float targetScaledDensity = targetDensity * fontScale;
        int targetDensityDpi = (int) (targetDensity * DisplayMetrics.DENSITY_DEFAULT);
        apply(activityMetrics, targetDensity, targetDensityDpi, targetScaledDensity);
        apply(activity.getApplication().getResources().getDisplayMetrics(),
                targetDensity, targetDensityDpi, targetScaledDensity);
    }

    private static void apply(DisplayMetrics metrics, float density, int densityDpi, float scaledDensity) {
        metrics.density = density;
        metrics.densityDpi = densityDpi;
        metrics.scaledDensity = scaledDensity;
    }

    private static synchronized int designWidth(Context context) {
        if (designWidthInDp == 0) {
            designWidthInDp = -1;
            try {
                ApplicationInfo info = context.getPackageManager()
                        .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                Bundle metaData = info.metaData;
                if (metaData != null && metaData.get(KEY_DESIGN_WIDTH) != null) {
                    designWidthInDp = Integer.parseInt(String.valueOf(metaData.get(KEY_DESIGN_WIDTH)).trim());
                }
            } catch (PackageManager.NameNotFoundException | NumberFormatException e) {
                LogUtils.e("AutoSize: no usable " + KEY_DESIGN_WIDTH + " meta-data: " + e);
            }
        }
        return designWidthInDp;
    }
}
