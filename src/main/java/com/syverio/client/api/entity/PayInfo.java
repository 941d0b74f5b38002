/*
 * Mutable description of one purchase, filled in by the game and handed to the channel.
 * OrderService sends gameTradeNo, productId, payAmount, uid, roleId, roleName, serverId and zoneId
 * to the order server. Until they are set, the String fields are null and payAmount is 0; nothing
 * checks them.
 */
package com.syverio.client.api.entity;

public class PayInfo {

    private String zoneId;
    private String serverId;
    private String uid;
    private String roleId;
    private String roleName;
    private String roleLevel;
    private String roleVipLevel;
    private String currencyName;
    private String productUnit;
    private String partyName;
    /**
     * The game's own order id. It goes out with the order and is echoed back in the PayResult when
     * order creation fails.
     */
    private String gameTradeNo;
    /**
     * The store product id, for example "gem_60".
     */
    private String productId;
    /**
     * Sent to the order server as text, so 600 fen (6.00) goes out as "600".
     */
    private int payAmount; // in fen

    public String getZoneId() {
        return zoneId;
    }

    public void setZoneId(String zoneId) {
        this.zoneId = zoneId;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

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

    public String getCurrencyName() {
        return currencyName;
    }

    public void setCurrencyName(String currencyName) {
        this.currencyName = currencyName;
    }

    public String getProductUnit() {
        return productUnit;
    }

    public void setProductUnit(String productUnit) {
        this.productUnit = productUnit;
    }

    public String getPartyName() {
        return partyName;
    }

    public void setPartyName(String partyName) {
        this.partyName = partyName;
    }

    public String getGameTradeNo() {
        return gameTradeNo;
    }

    public void setGameTradeNo(String gameTradeNo) {
        this.gameTradeNo = gameTradeNo;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public int getPayAmount() {
        return payAmount;
    }

    public void setPayAmount(int payAmount) {
        this.payAmount = payAmount;
    }

    @Override
    public String toString() {
        // Lists every field for logging; fields that were never set print as null.
        return "PayInfo{zoneId=" + zoneId + ", serverId=" + serverId + ", uid=" + uid + ", roleId=" + roleId
                + ", roleName=" + roleName + ", roleLevel=" + roleLevel + ", roleVipLevel=" + roleVipLevel
                + ", currencyName=" + currencyName + ", productUnit=" + productUnit + ", partyName=" + partyName
                + ", gameTradeNo=" + gameTradeNo + ", productId=" + productId
                + ", payAmount=" + payAmount + "}";
    }
}
