/*
 * Forwards the application's attach, create and terminate lifecycle events to the SYVERIO
 * singleton, calling the superclass first each time, and sets up Huawei services along the way. At
 * attach it overlays the AGConnect configuration with a JSON file read from the app's assets, and
 * at create it registers the application with HMS.
 */
package com.syverio.client.api;

import android.content.Context;

import com.huawei.agconnect.config.AGConnectServicesConfig;
import com.huawei.agconnect.config.LazyInputStream;
import com.huawei.hms.api.HuaweiMobileServicesUtil;
import com.tencent.tpshell.TPShellApplication;
import com.syverio.client.api.utils.XGLog;

import java.io.IOException;
import java.io.InputStream;

/* 这个类用来初始化安全组件以及华为的组件 */

public class XGApplication extends TPShellApplication {
    @Override
    protected void attachBaseContext(Context base){
        super.attachBaseContext(base);
        SYVERIO.getInstance().onApplicationAttachBaseContext(base);
                                
        //华为使用代码动态加载配置文件
        AGConnectServicesConfig config = AGConnectServicesConfig.fromContext(base);
        // The stream is opened lazily, only when get is called, and uses the context passed to
        // get.
        config.overlayWith(new LazyInputStream(base) {
            @Override
            public InputStream get(Context context) {
                try {
                    XGLog.e("open agcconnect-services.json");
                    return context.getAssets().open("agconnect-services.json");
                } catch (IOException e) {
                    XGLog.e("open agcconnect-services.json error");
                    return null;
                }
            }
        });
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The application object itself is passed here, whereas onTerminate passes
        // getApplicationContext().
        SYVERIO.getInstance().onApplicationCreate(this);

        //华为的app
        HuaweiMobileServicesUtil.setApplication(this);
    }
    
    @Override
    public void onTerminate() {
        super.onTerminate();
        SYVERIO.getInstance().onApplicationTerminate(getApplicationContext());
    }
}
