// Stand-in for AppGallery Connect's config: one instance that keeps the overlay stream it is given.
package com.huawei.agconnect.config;

import android.content.Context;

public class AGConnectServicesConfig {
    private static AGConnectServicesConfig instance;
    private LazyInputStream overlay;

    public static synchronized AGConnectServicesConfig fromContext(Context context) {
        if (instance == null) instance = new AGConnectServicesConfig();
        return instance;
    }

    public void overlayWith(LazyInputStream stream) { overlay = stream; }

    public LazyInputStream getOverlay() { return overlay; }
}
