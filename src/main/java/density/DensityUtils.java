/*
 * Converts dp to pixels as dp times display density plus 0.5, cast to int, so positive values
 * round to nearest: 10dp at density 1.75 gives 17.5 + 0.5, which is 18.
 */
package density;

import android.content.Context;
import android.content.res.Resources;

/**
 * dp to pixel conversion with the display's density.
 */
public class DensityUtils {
    /**
     * Reads the system Resources, so it needs no Context; dpToPx only forwards here.
     */
    public static int dp2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static int dpToPx(float dp) {
        return dp2px(dp);
    }

    /**
     * The same formula, but it uses the density of the given context's resources.
     */
    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
