/*
 * Time helpers. Age and time formatting are passed to DateUtils, while parseDate parses text
 * itself with a fixed pattern.
 */
package core.common.app.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.util.DateUtils;

public class TimeUtils {

    public static int getAge(String birthday) {
        return DateUtils.getAge(birthday);
    }

    /**
     * A "yyyy-MM-dd HH:mm:ss" time, or null if the text isn't one.
     */
    public static Date parseDate(String text) {
        // Null input gives null instead of an exception from the formatter.
        if (text == null) {
            return null;
        }
        try {
            // A new formatter is built on each call because SimpleDateFormat is not thread-safe.
            // parse(String) reads from the start and ignores trailing text after a full match.
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    public static String formatTime(long millis) {
        return DateUtils.formatTime(millis);
    }
}
