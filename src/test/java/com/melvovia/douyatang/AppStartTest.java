package com.melvovia.douyatang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.melvovia.douyatang.ui.main.activity.MainActivity;
import com.melvovia.douyatang.ui.mine.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.experimental.LazyApplication;

import java.util.Collections;

@RunWith(FreshAppRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class AppStartTest {
    @Test
    public void newUserLandsOnLoginThenMainWithFourTabs() throws Exception {
        AppHost.prepareDevice(Collections.emptyMap());
        Activity shown = AppHost.launch(3000);
        assertEquals(LoginActivity.class, shown.getClass());

        shown = AppHost.login("13800000001", "123456");
        assertEquals(MainActivity.class, shown.getClass());
        assertTrue(AppHost.visibleTexts(shown).containsAll(java.util.Arrays.asList("动态", "排行", "消息", "我的")));
    }
}
