/*
 * Returns the screen width exactly as DeviceUtils.getScreenWidth reports it.
 */
package core.common.app.util;

import app.util.DeviceUtils;

public class ScreenUtils {

    public static int getScreenWidth() {
        return DeviceUtils.getScreenWidth();
    }
}
