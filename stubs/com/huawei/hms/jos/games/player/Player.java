// Stand-in for the HMS games player.
package com.huawei.hms.jos.games.player;

/**
 * Holds no display name; HMS's Player also has getDisplayName.
 */
public class Player {
    private final String playerId;
    private final String openId;
    private final String accessToken;
    private final String unionId;
    private final int level;

    public Player(String playerId, String openId, String accessToken, String unionId, int level) {
        this.playerId = playerId;
        this.openId = openId;
        this.accessToken = accessToken;
        this.unionId = unionId;
        this.level = level;
    }

    public String getPlayerId() { return playerId; }

    public String getOpenId() { return openId; }

    public String getAccessToken() { return accessToken; }

    public String getUnionId() { return unionId; }

    public int getLevel() { return level; }
}
