/*
 * Returns a new DatePicker for the activity, with nothing configured on it.
 */
package app.util;

import android.app.Activity;

import com.melvovia.douyatang.widget.framework.picker.DatePicker;

public class PickerUtils {

    public static DatePicker createDatePicker(Activity activity) {
        return new DatePicker(activity);
    }
}
