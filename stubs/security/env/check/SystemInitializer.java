// Stands in for the runtime-environment check library (security.env.check.SystemInitializer): finds the Xposed hooking framework loaded in this process (bridge class, hook frames on the stack, mapped framework files) or installed on the device.
package security.env.check;

import android.content.Context;
import android.content.pm.PackageManager;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class SystemInitializer {
    private static final String BRIDGE_CLASS = "de.robv.android.xposed.XposedBridge";
    private static final String[] HOOK_FRAMES = {"de.robv.android.xposed.", "com.saurik.substrate", "LSPHooker", "EdHooker"};
    private static final String[] MAPPED_FILES = {"XposedBridge", "libxposed", "liblspd", "libriru", "edxp", "lspd.dex"};
    private static final String[] MANAGER_PACKAGES = {"de.robv.android.xposed.installer", "org.meowcat.edxposed.manager",
            "org.lsposed.manager", "com.solohsu.android.edxp.manager", "io.va.exposed", "me.weishu.exp"};

    private static volatile Boolean xposedActive;

    public static void init() {
        xposedActive = !findInProcess().isEmpty();
    }

    public static boolean isXposedActive() {
        if (xposedActive == null) {
            init();
        }
        return xposedActive;
    }

    public static boolean checkXposed(Context context, XpInfoCallback callback) {
        List<String> found = findInProcess();
        PackageManager packageManager = context.getPackageManager();
        for (String name : MANAGER_PACKAGES) {
            try {
                packageManager.getPackageInfo(name, 0);
                found.add("installed " + name);
            } catch (PackageManager.NameNotFoundException ignored) {
            }
        }
        if (callback != null) {
            callback.onXpInfo(join(found));
        }
        return !found.isEmpty();
    }

    private static List<String> findInProcess() {
        List<String> found = new ArrayList<>();
        for (ClassLoader loader : new ClassLoader[]{ClassLoader.getSystemClassLoader(), Thread.currentThread().getContextClassLoader()}) {
            try {
                if (loader != null) {
                    loader.loadClass(BRIDGE_CLASS);
                    found.add("class " + BRIDGE_CLASS);
                    break;
                }
            } catch (ClassNotFoundException ignored) {
            }
        }
        for (StackTraceElement element : new Throwable().getStackTrace()) {
            for (String frame : HOOK_FRAMES) {
                if (element.getClassName().contains(frame)) {
                    found.add("frame " + element.getClassName() + "." + element.getMethodName());
                }
            }
        }
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/self/maps"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                for (String file : MAPPED_FILES) {
                    if (line.contains(file)) {
                        found.add("mapped " + line.substring(line.lastIndexOf(' ') + 1));
                        break;
                    }
                }
            }
        } catch (IOException ignored) {
        }
        return found;
    }

    private static String join(List<String> found) {
        StringBuilder builder = new StringBuilder();
        for (String item : found) {
            builder.append(builder.length() == 0 ? "" : "; ").append(item);
        }
        return builder.toString();
    }
}
