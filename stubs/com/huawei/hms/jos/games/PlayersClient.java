// Stand-in for the HMS games players client interface.
package com.huawei.hms.jos.games;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.jos.games.player.GameTrialProcess;
import com.huawei.hms.jos.games.player.PlayerExtraInfo;
import com.huawei.hms.jos.games.player.PlayerRoleInfo;

/**
 * Only four methods; HMS's interface also declares getCurrentPlayer.
 */
public interface PlayersClient {
    Task<PlayerExtraInfo> getPlayerExtraInfo(String transactionId);

    Task<Void> savePlayerRole(PlayerRoleInfo info);

    Task<String> submitPlayerEvent(String playerId, String eventId, String eventType);

    void setGameTrialProcess(GameTrialProcess process);
}
