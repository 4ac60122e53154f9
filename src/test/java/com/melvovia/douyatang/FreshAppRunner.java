package com.melvovia.douyatang;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Robolectric keeps one class loader for all tests of an SDK, so the app's static state (the
 * logged-in user, preference and database singletons, RxBus subscribers) would pass from one test
 * to the next. This runner gives each test method its own sandbox, as a fresh process would. The
 * class that loads the native stand-ins stays outside the sandboxes: a JVM loads a native library
 * into one class loader only.
 */
public class FreshAppRunner extends RobolectricTestRunner {
    public FreshAppRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquireClass(method.getDeclaringClass().getName() + "#" + method.getName())
                .doNotAcquireClass("com.melvovia.douyatang.util.MsNativeUtils")
                .doNotAcquireClass("com.melvovia.douyatang.util.IAgoraVideoListener")
                .build();
    }
}
