// Stand-in for the JOS anti-addiction callback: told when a minor's play time ends.
package com.huawei.hms.jos;

public interface AntiAddictionCallback {
    void onExit();
}
