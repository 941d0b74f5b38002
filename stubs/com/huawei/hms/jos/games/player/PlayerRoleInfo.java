// Stand-in for the HMS games role info saved for a player.
package com.huawei.hms.jos.games.player;

public class PlayerRoleInfo {
    private String roleId;
    private String roleName;
    private String playerId;

    public void setRoleId(String roleId) { this.roleId = roleId; }

    public String getRoleId() { return roleId; }

    public void setRoleName(String roleName) { this.roleName = roleName; }

    public String getRoleName() { return roleName; }

    public void setPlayerId(String playerId) { this.playerId = playerId; }

    public String getPlayerId() { return playerId; }
}
