/*
 * Stand-in for the banner ad service, which can't be had here. initBanner shows no ad and leaves
 * the container as it is.
 */
package dalribex.librarybaiduad;

import android.app.Activity;

public class AdUtil {

    public static void initBanner(Activity activity, int containerId, String placeId) {
    }
}
