/*
 * Mutable description of the player's character, filled in by the game and passed to the channel
 * for enter-game and level-up reports. SYVERIO.onEvent embeds it under the key role in its event
 * data. Every field is a String, so numbers such as a level travel as text, and nothing checks
 * them.
 */
package com.syverio.client.api.entity;

public class RoleInfo {

    /**
     * Every setter stores its value as given, null included, and no field has a default.
     */
    private String uid;
    private String roleId;
    private String roleName;
    private String roleType;
    private String zoneId;
    private String zoneName;
    private String serverId;
    private String serverName;
    /**
     * Held as text. The example sends "12" on entering the game, then "13" on level-up using the
     * same object, so a caller that keeps one RoleInfo must update it before each report.
     */
    private String roleLevel;
    private String roleVipLevel;
    private String gender;
    private String partyName;
    private String ageInGame;
    private String accountAgeInGame;
    private String roleFigure;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleType() {
        return roleType;
    }

    public void setRoleType(String roleType) {
        this.roleType = roleType;
    }

    public String getZoneId() {
        return zoneId;
    }

    public void setZoneId(String zoneId) {
        this.zoneId = zoneId;
    }

    public String getZoneName() {
        return zoneName;
    }

    public void setZoneName(String zoneName) {
        this.zoneName = zoneName;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getRoleVipLevel() {
        return roleVipLevel;
    }

    public void setRoleVipLevel(String roleVipLevel) {
        this.roleVipLevel = roleVipLevel;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getPartyName() {
        return partyName;
    }

    public void setPartyName(String partyName) {
        this.partyName = partyName;
    }

    public String getAgeInGame() {
        return ageInGame;
    }

    public void setAgeInGame(String ageInGame) {
        this.ageInGame = ageInGame;
    }

    public String getAccountAgeInGame() {
        return accountAgeInGame;
    }

    public void setAccountAgeInGame(String accountAgeInGame) {
        this.accountAgeInGame = accountAgeInGame;
    }

    public String getRoleFigure() {
        return roleFigure;
    }

    public void setRoleFigure(String roleFigure) {
        this.roleFigure = roleFigure;
    }

    @Override
    public String toString() {
        // Prints every field, with null ones as null, which helps when logging the role sent with
        // an event.
        return "RoleInfo{uid=" + uid + ", roleId=" + roleId + ", roleName=" + roleName + ", roleType=" + roleType
                + ", zoneId=" + zoneId + ", zoneName=" + zoneName + ", serverId=" + serverId
                + ", serverName=" + serverName + ", roleLevel=" + roleLevel + ", roleVipLevel=" + roleVipLevel
                + ", gender=" + gender + ", partyName=" + partyName + ", ageInGame=" + ageInGame
                + ", accountAgeInGame=" + accountAgeInGame + ", roleFigure=" + roleFigure + "}";
    }
}
