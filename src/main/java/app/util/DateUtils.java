package app.util;

import android.text.TextUtils;

import com.melvovia.douyatang.module.db.UserBean;
import com.netease.nimlib.sdk.auth.LoginInfo;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import app.db.DbManager;

/**
 * Text helpers: dates and durations, counts and amounts, city names, phone numbers and the like.
 */
public class DateUtils {
    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    public static String formatTime(long millis) {
        return formatTime(millis, "yyyy-MM-dd HH:mm");
    }

    public static String formatTime(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }

    /**
     * The day alone, e.g. "2024-05-01".
     */
    public static String formatDate(long millis) {
        return formatTime(millis, "yyyy-MM-dd");
    }

    public static String format(String pattern) {
        return formatNow(pattern);
    }

    public static String formatNow(String pattern) {
        return formatTime(System.currentTimeMillis(), pattern);
    }

    public static String currentTime() {
        return formatNow("HH:mm");
    }

    /**
     * "mm:ss", e.g. 65000 ms gives "01:05".
     */
    public static String formatDuration(long millis) {
        long seconds = millis / 1000;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /**
     * Seconds with a double prime, e.g. 15 gives 15".
     */
    public static String formatSeconds(int seconds) {
        return seconds + "\"";
    }

    public static String formatMillis(long millis) {
        return formatSeconds((int) (millis / 1000));
    }

    /**
     * At most two decimals, no trailing zeros: 2.5 gives "2.5", 3.0 gives "3".
     */
    public static String formatNumber(double value) {
        return new DecimalFormat("0.##").format(value);
    }

    public static String formatDecimal(double value) {
        return formatNumber(value);
    }

    public static String formatWan(double value) {
        return formatNumber(value);
    }

    /**
     * Below 10000 the whole number, above in 万: 25000 gives "2.5万".
     */
    public static String formatAmount(double value) {
        return value < 10000 ? String.valueOf((int) value) : formatNumber(value / 10000d) + "万";
    }

    public static String formatCoin(double value) {
        return formatAmount(value);
    }

    public static String formatCount(int count) {
        return formatAmount(count);
    }

    /**
     * How long ago the user was active, from a time in milliseconds; other text is shown as is.
     */
    public static String getActiveTimeText(String activeTime) {
        if (activeTime == null || !TextUtils.isDigitsOnly(activeTime) || activeTime.isEmpty()) {
            return activeTime == null ? "" : activeTime;
        }
        long ago = System.currentTimeMillis() - Long.parseLong(activeTime);
        if (ago < HOUR) {
            return Math.max(1, ago / MINUTE) + "分钟前活跃";
        } else if (ago < DAY) {
            return ago / HOUR + "小时前活跃";
        }
        return ago / DAY + "天前活跃";
    }

    /**
     * Full years since a "yyyy-MM-dd" birthday; 0 if there is none.
     */
    public static int getAge(String birthday) {
        if (TextUtils.isEmpty(birthday)) {
            return 0;
        }
        try {
            Calendar birth = Calendar.getInstance();
            birth.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(birthday));
            Calendar now = Calendar.getInstance();
            int age = now.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
            if (now.get(Calendar.MONTH) < birth.get(Calendar.MONTH)
                    || (now.get(Calendar.MONTH) == birth.get(Calendar.MONTH)
                    && now.get(Calendar.DAY_OF_MONTH) < birth.get(Calendar.DAY_OF_MONTH))) {
                age--;
            }
            return Math.max(age, 0);
        } catch (ParseException e) {
            return 0;
        }
    }

    /**
     * The city without its 市 suffix, e.g. 深圳市 gives 深圳.
     */
    public static String formatCityName(String city) {
        if (city != null && city.length() > 2 && city.endsWith("市")) {
            return city.substring(0, city.length() - 1);
        }
        return city;
    }

    public static String normalizeCity(String city) {
        return formatCityName(city);
    }

    public static String trimCityName(String city) {
        return formatCityName(city);
    }

    public static String getCityId(String city) {
        return formatCityName(city);
    }

    public static String formatCity(String city) {
        return formatCityName(city);
    }

    public static boolean isNotEmpty(String text) {
        return !TextUtils.isEmpty(text);
    }

    public static boolean isPhoneNum(String phone) {
        return phone != null && phone.matches("1\\d{10}");
    }

    /**
     * 6 to 16 characters without blanks.
     */
    public static boolean isPassword(String pwd) {
        return pwd != null && pwd.matches("\\S{6,16}");
    }

    /**
     * The digits only, e.g. "138 0013 8000" gives "13800138000".
     */
    public static String formatPhone(String phone) {
        return phone == null ? "" : phone.replaceAll("\\D", "");
    }

    /**
     * The comma-separated items, without empty ones.
     */
    public static ArrayList<String> splitToList(String text) {
        ArrayList<String> list = new ArrayList<>();
        if (!TextUtils.isEmpty(text)) {
            for (String item : Arrays.asList(text.split(","))) {
                if (!item.trim().isEmpty()) {
                    list.add(item.trim());
                }
            }
        }
        return list;
    }

    public static ArrayList<String> parseAlbumList(String text) {
        return splitToList(text);
    }

    public static Class<?> loadClass(String className) throws ClassNotFoundException {
        return Class.forName(className);
    }

    /**
     * The class, or null if the app has none of that name.
     */
    public static Class<?> getClassByName(String className) {
        try {
            return loadClass(className);
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    /**
     * The IM login of the stored user, or null if no one is logged in.
     */
    public static LoginInfo getLoginInfo() {
        UserBean user = DbManager.getInstance().getUserBean();
        if (user == null || TextUtils.isEmpty(user.customerId) || TextUtils.isEmpty(user.tokenIm)) {
            return null;
        }
        return new LoginInfo(user.customerId, user.tokenIm);
    }
}
