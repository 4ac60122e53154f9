// Stands in for the device-safety check library (device.safety.check.CheckUtils): tells an emulator from a phone, and finds the app running twice or inside a virtual-app container.
package device.safety.check;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.LocalServerSocket;
import android.os.Build;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CheckUtils {
    private static final String[] EMULATOR_NAMES = {"generic", "goldfish", "ranchu", "vbox", "sdk_gphone", "google_sdk",
            "emulator", "android sdk built for", "genymotion", "nox", "ttvm", "andy", "droid4x"};
    private static final String[] EMULATOR_FILES = {"/dev/qemu_pipe", "/dev/goldfish_pipe", "/dev/socket/qemud",
            "/system/lib/libc_malloc_debug_qemu.so", "/system/bin/qemu-props"};
    private static final Pattern DATA_PATH = Pattern.compile("/data/(?:data|user/\\d+)/([^/\\s]+)/");

    private static LocalServerSocket instanceSocket;

    public static boolean checkDevice(Context context, CheckCallback callback) {
        List<String> found = new ArrayList<>();
        String[][] properties = {{"fingerprint", Build.FINGERPRINT}, {"model", Build.MODEL}, {"manufacturer", Build.MANUFACTURER},
                {"hardware", Build.HARDWARE}, {"product", Build.PRODUCT}, {"device", Build.DEVICE}};
        for (String[] property : properties) {
            String value = property[1] == null ? "" : property[1].toLowerCase(Locale.ROOT);
            for (String name : EMULATOR_NAMES) {
                if (value.contains(name)) {
                    found.add(property[0] + "=" + property[1]);
                    break;
                }
            }
        }
        for (String path : EMULATOR_FILES) {
            if (new File(path).exists()) {
                found.add("file " + path);
            }
        }
        SensorManager sensors = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        if (sensors == null || sensors.getDefaultSensor(Sensor.TYPE_LIGHT) == null) {
            found.add("no light sensor");
        }
        return report(found.size() >= 2, found, callback);
    }

    public static boolean checkPackage(String packageName, CheckCallback callback) {
        List<String> found = new ArrayList<>();
        synchronized (CheckUtils.class) {
            if (instanceSocket == null) {
                try {
                    instanceSocket = new LocalServerSocket(packageName + ".instance");
                } catch (IOException e) {
                    if (String.valueOf(e.getMessage()).contains("EADDRINUSE")) {
                        found.add("another instance of " + packageName + " is running");
                    }
                } catch (RuntimeException | LinkageError ignored) {
                }
            }
        }
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/self/maps"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                Matcher matcher = DATA_PATH.matcher(line);
                if (matcher.find() && !matcher.group(1).equals(packageName)) {
                    found.add("runs from " + line.substring(matcher.start()));
                    break;
                }
            }
        } catch (IOException ignored) {
        }
        return report(!found.isEmpty(), found, callback);
    }

    private static boolean report(boolean abnormal, List<String> found, CheckCallback callback) {
        if (callback != null) {
            StringBuilder message = new StringBuilder();
            for (String item : found) {
                message.append(message.length() == 0 ? "" : "; ").append(item);
            }
            callback.onResult(message.toString());
        }
        return abnormal;
    }
}
