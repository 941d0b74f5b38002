// Stand-in for the HMS games trial process callback.
package com.huawei.hms.jos.games.player;

public interface GameTrialProcess {
    void onTrialTimeout();

    void onCheckRealNameResult(boolean hasRealName);
}
