/*
 * Hands dpToPx straight to DensityUtil.dp2px and returns its result unchanged.
 */
package core.common.app.util;

import app.util.DensityUtil;

public class DensityUtils {

    public static float dpToPx(float dp) {
        return DensityUtil.dp2px(dp);
    }
}
