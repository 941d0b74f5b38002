/*
 * Checks that the test application starts as XGApplication, loads its settings and hands itself
 * and an AGConnect config to the HMS side. It also checks that the application is released on
 * termination.
 */
package com.syverio.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.huawei.agconnect.config.AGConnectServicesConfig;
import com.huawei.hms.api.HuaweiMobileServicesUtil;
import com.syverio.client.api.SYVERIO;
import com.syverio.client.api.XGApplication;
import com.syverio.client.api.utils.XGInfo;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Test
    public void applicationLoadsSettingsAndHandsOnHuaweiConfig() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric builds the Application class the manifest names, so this fails if the
        // manifest names another one.
        assertTrue(app instanceof XGApplication);
        assertEquals("10086", XGInfo.getXGAppId());
        assertEquals("huawei", XGInfo.getChannelId());
        assertSame(app, HuaweiMobileServicesUtil.getApplication());
        // The overlay's JSON must contain app_id 10086, the same id XGInfo reads from settings.
        try (InputStream config = AGConnectServicesConfig.fromContext(app).getOverlay().loadInputStream()) {
            assertTrue(new String(config.readAllBytes(), StandardCharsets.UTF_8).contains("\"app_id\":\"10086\""));
        }
        // After onTerminate, the SYVERIO singleton no longer holds the application.
        app.onTerminate();
        assertNull(SYVERIO.getInstance().getApplication());
    }
}
