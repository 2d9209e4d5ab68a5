package app.crash;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen density helpers.
 */
public class DensityUtil {

    /** Sets the density so that the screen is designWidth dp wide. */
    public static void adaptDensity(Context context, int designWidth) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // E.g. 1080 px wide with designWidth 360 gives density 3.0 and densityDpi 480 (160 * 3).
        metrics.density = metrics.widthPixels / (float) designWidth;
        // Matching the density means text ignores the user's font scale.
        metrics.scaledDensity = metrics.density;
        metrics.densityDpi = (int) (DisplayMetrics.DENSITY_DEFAULT * metrics.density);
    }

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 rounds to nearest for positive values, e.g. 10 dp at 2.75 gives 27.5 + 0.5,
        // which is 28 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
