// Stand-in for the Huawei HMS activity tracker used by HMS push.
package com.huawei.hms.support.common;

import android.app.Application;

public enum ActivityMgr {
    INST;

    public void init(Application application) {
    }
}
