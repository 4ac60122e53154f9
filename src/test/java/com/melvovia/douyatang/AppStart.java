package com.melvovia.douyatang;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

import java.util.Collections;

/**
 * The start command (see README): the backend stand-in, then MsApplication and the launcher activity as
 * Android starts them; prints the screen the app shows and writes it to target/start.png.
 */
@RunWith(FreshAppRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    @Test
    public void start() throws Exception {
        AppHost.prepareDevice(Collections.emptyMap());
        System.out.println("backend stand-in at " + AppHost.server.baseUrl());
        String phone = System.getProperty("start.phone");
        Activity shown = phone == null ? AppHost.launch(Long.getLong("start.millis", 5000))
                : AppHost.login(phone, System.getProperty("start.password", ""));
        System.out.println("shown: " + shown.getClass().getName());
        System.out.println("texts: " + AppHost.visibleTexts(shown));
        AppHost.screenshot(shown, "target/start.png");
        System.out.println("screen: target/start.png");
    }
}
