package com.melvovia.douyatang;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.melvovia.douyatang.service.PlayerService;
import com.melvovia.douyatang.ui.main.activity.WelcomeActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import backend.BackendServer;

/**
 * Plays the phone's part for the start command and the tests: starts the backend stand-in, stores the
 * settings that point the app at it (as a phone that ran the app before holds them), lets Robolectric
 * create MsApplication, launches WelcomeActivity as the launcher does, runs the main looper and follows
 * the screens that the app starts. Callers run with @LazyApplication(LazyLoad.ON), so that the settings
 * are stored before the application is created.
 */
public final class AppHost {
    private static final String PACKAGE = "com.melvovia.douyatang";
    public static BackendServer server;
    /** The services that the app started, each created once, as Android does. */
    public static final Map<Class<?>, ServiceController<? extends Service>> services = new HashMap<>();

    private AppHost() {
    }

    public static void prepareDevice(Map<String, ?> settings) throws IOException {
        if (server == null) {
            server = BackendServer.start(0);
        }
        Map<String, Object> all = new LinkedHashMap<>();
        all.put("url_formal", server.baseUrl());
        all.put("url_domain_config", server.baseUrl() + "system/domain.json");
        all.putAll(settings);
        StringBuilder xml = new StringBuilder("<?xml version='1.0' encoding='utf-8' standalone='yes' ?>\n<map>\n");
        for (Map.Entry<String, Object> e : all.entrySet()) {
            Object v = e.getValue();
            if (v instanceof String) {
                xml.append("<string name=\"").append(e.getKey()).append("\">")
                        .append(((String) v).replace("&", "&amp;").replace("<", "&lt;")).append("</string>\n");
            } else {
                String type = v instanceof Boolean ? "boolean" : v instanceof Long ? "long" : "int";
                xml.append('<').append(type).append(" name=\"").append(e.getKey()).append("\" value=\"").append(v).append("\" />\n");
            }
        }
        xml.append("</map>\n");
        Path prefs = RuntimeEnvironment.getTempDirectory().createIfNotExists(PACKAGE + "-dataDir").resolve("shared_prefs");
        Files.createDirectories(prefs);
        Files.write(prefs.resolve("app_config.xml"), xml.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** Creates the application and launches the launcher activity, then runs for the given time. */
    public static Activity launch(long millis) {
        Application app = RuntimeEnvironment.getApplication();
        // Android creates a bound service and hands its binder to the connection; Robolectric needs it given.
        PlayerService player = Robolectric.buildService(PlayerService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, PlayerService.class), player.onBind(null));
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(PACKAGE, WelcomeActivity.class.getName());
        return run(Robolectric.buildActivity(WelcomeActivity.class, intent).setup().get(), millis);
    }

    /** Lets the main looper and the app's background work run, starting each activity that the app starts. */
    public static Activity run(Activity current, long millis) {
        for (long t = 0; t < millis; t += 20) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                current = start(next);
            }
            Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            if (service != null && service.getComponent() != null) {
                startService(service);
            }
        }
        return current;
    }

    @SuppressWarnings("unchecked")
    private static Activity start(Intent intent) {
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            // Robolectric's start runs the main looper before the first frame: answers wait until after it.
            server.holdAnswers(true);
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return activity;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        } finally {
            server.holdAnswers(false);
        }
    }

    @SuppressWarnings("unchecked")
    private static void startService(Intent intent) {
        try {
            Class<? extends Service> type = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
            ServiceController<? extends Service> service = services.get(type);
            if (service == null) {
                service = Robolectric.buildService(type, intent).create();
                services.put(type, service);
            }
            service.withIntent(intent).startCommand(0, 1);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A new user's way in: the consent dialog, then the phone number and password on the login screen. */
    public static Activity login(String phone, String password) {
        Activity login = launch(3000);
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "同意并继续");
        login = run(login, 1000);
        ((EditText) login.findViewById(R.id.edt_phone_num)).setText(phone);
        ((EditText) login.findViewById(R.id.edt_print_pwd)).setText(password);
        ((CheckBox) login.findViewById(R.id.checkbox)).setChecked(true);
        login.findViewById(R.id.tv_login_phone).performClick();
        return run(login, 4000);
    }

    /** Answers the permission request that the activity started last with the user's refusal. */
    public static void denyPermission(Activity activity, String permission) {
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, new String[]{permission})
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[]{PackageManager.PERMISSION_DENIED}));
    }

    /** Clicks the shown view under root whose text is the given one; a tap reaches its nearest clickable parent. */
    public static void click(View root, String text) {
        View view = find(root, text);
        if (view == null) {
            throw new AssertionError("no view shows " + text);
        }
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    public static View find(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static List<String> visibleTexts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    /** The texts shown under root, e.g. a dialog's decor view. */
    public static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    public static void screenshot(Activity activity, String path) throws IOException {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
