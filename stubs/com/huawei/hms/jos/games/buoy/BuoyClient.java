// Stand-in for the HMS games float window (buoy) client: remembers whether it is showing.
package com.huawei.hms.jos.games.buoy;

public class BuoyClient {
    private static volatile boolean showing;

    public void showFloatWindow() { showing = true; }

    public void hideFloatWindow() { showing = false; }

    public static boolean isShowing() { return showing; }

    public static void reset() { showing = false; }
}
