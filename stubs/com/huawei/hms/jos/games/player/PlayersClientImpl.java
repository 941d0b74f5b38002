// Stand-in for the HMS games players client: the player, real-name info, roles and events a test sets or reads.
package com.huawei.hms.jos.games.player;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.jos.games.PlayersClient;
import com.huawei.hms.support.api.client.Status;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class PlayersClientImpl implements PlayersClient {
    private static Player player;
    private static boolean realName = true;
    private static boolean adult = true;
    private static int extraInfoFailCode;
    private static int eventFailCode;
    private static final List<PlayerRoleInfo> roles = new ArrayList<>();
    private static final List<String> events = new ArrayList<>();
    private static GameTrialProcess trialProcess;

    public static void setPlayer(Player p) { player = p; }

    public static void setExtraInfo(boolean isRealName, boolean isAdult) {
        realName = isRealName;
        adult = isAdult;
    }

    public static void failExtraInfo(int code) { extraInfoFailCode = code; }

    public static void failEvents(int code) { eventFailCode = code; }

    public static synchronized List<PlayerRoleInfo> savedRoles() { return new ArrayList<>(roles); }

    public static synchronized List<String> events() { return new ArrayList<>(events); }

    public static GameTrialProcess trialProcess() { return trialProcess; }

    public static synchronized void reset() {
        player = null;
        realName = true;
        adult = true;
        extraInfoFailCode = 0;
        eventFailCode = 0;
        roles.clear();
        events.clear();
        trialProcess = null;
    }

    public Task<Player> getGamePlayer(boolean isRequirePlayerId) {
        Player p = player;
        return p != null ? Task.forResult(p) : Task.forException(new ApiException(new Status(-1, "no player signed in")));
    }

    /**
     * The transaction id is ignored and playerDuration is always 0, whereas the real call reports
     * the player's play time from the server.
     */
    @Override
    public Task<PlayerExtraInfo> getPlayerExtraInfo(String transactionId) {
        if (extraInfoFailCode != 0) return Task.forException(new ApiException(new Status(extraInfoFailCode)));
        Player p = player;
        return Task.forResult(new PlayerExtraInfo(realName, adult, p == null ? null : p.getPlayerId(), 0));
    }

    @Override
    public Task<Void> savePlayerRole(PlayerRoleInfo info) {
        synchronized (PlayersClientImpl.class) {
            roles.add(info);
        }
        return Task.forResult(null);
    }

    @Override
    public Task<String> submitPlayerEvent(String playerId, String eventId, String eventType) {
        if (eventFailCode != 0) return Task.forException(new ApiException(new Status(eventFailCode)));
        synchronized (PlayersClientImpl.class) {
            events.add(playerId + " " + eventId + " " + eventType);
        }
        return Task.forResult("{\"transactionId\":\"" + UUID.randomUUID() + "\"}");
    }

    /**
     * The process is only stored and never called back, whereas the real client invokes it on
     * trial timeout and on real-name check results.
     */
    @Override
    public void setGameTrialProcess(GameTrialProcess process) { trialProcess = process; }
}
