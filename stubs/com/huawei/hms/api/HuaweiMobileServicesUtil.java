// Stand-in for HMS core's utility: keeps the Application handed to HMS.
package com.huawei.hms.api;

import android.app.Application;

public class HuaweiMobileServicesUtil {
    private static Application application;

    public static void setApplication(Application app) { application = app; }

    public static Application getApplication() { return application; }
}
