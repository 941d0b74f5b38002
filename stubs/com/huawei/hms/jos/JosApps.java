// Stand-in for the JOS entry point: hands out clients; queued init failures and the kept anti-addiction callback.
package com.huawei.hms.jos;

import android.app.Activity;

import java.util.ArrayDeque;
import java.util.Deque;

public class JosApps {
    static final Deque<Integer> initFailures = new ArrayDeque<>();
    static AntiAddictionCallback antiAddictionCallback;

    public static JosAppsClient getJosAppsClient(Activity activity) { return new JosAppsClient(); }

    public static AppUpdateClient getAppUpdateClient(Activity activity) { return new AppUpdateClient(); }

    /**
     * failInit and endPlayTime are test hooks that the real JosApps does not have.
     */
    public static synchronized void failInit(int... codes) {
        for (int code : codes) initFailures.add(code);
    }

    public static void endPlayTime() {
        AntiAddictionCallback callback = antiAddictionCallback;
        if (callback != null) callback.onExit();
    }

    public static synchronized void reset() {
        initFailures.clear();
        antiAddictionCallback = null;
    }
}
