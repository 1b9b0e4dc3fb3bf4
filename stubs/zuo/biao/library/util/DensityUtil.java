/* Stand-in for the ZBLibrary density helper (not served by any registry): only the members this app calls. */
package zuo.biao.library.util;

import android.content.Context;

public class DensityUtil {

    private DensityUtil() {
    }

    /**
     * Screen width in pixels.
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
