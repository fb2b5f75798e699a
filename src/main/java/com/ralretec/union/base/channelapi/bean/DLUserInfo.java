/*
 * Holds the logged-in user's identity and the role data the game uploads for that user.
 * loadFromRsp fills uid, sessionID and the login flag from the login answer. The zeus user id and
 * role fields are filled by setters, and DataReportManager reads them back through getters when it
 * reports.
 */
package com.ralretec.union.base.channelapi.bean;

import com.dlhm.union.b_common.utils.LogUtil;

import org.json.JSONObject;

/**
 * The logged-in user, and the role data the game reports for that user.
 */
public class DLUserInfo {
    /**
     * uid, name and sessionID are public fields, and name has no accessor here.
     */
    public String uid;
    public String name;
    public String sessionID;
    /**
     * Set by loadFromRsp from the answer's code, or by setIsLogined; false until one of them runs.
     */
    private boolean isLogined;
    /**
     * The user id the zeus server issued, sent as user_id in role reports; null until
     * setZeusUserId runs.
     */
    private String zeusUserId;
    private String roleId;
    private String roleName;
    private String roleLevel;
    private String roleType;
    private String roleGender;
    private String rolePower;
    private String serverID;
    private String serverName;
    private String roleCampId;
    private String roleCampName;
    private String roleAssociationId;
    private String roleAssociationName;
    private String roleAssociationRank;
    private String roleAssociationPosition;
    private String zoneId;
    private String zoneName;
    /**
     * balance and vipLevel are ints, so unset they are 0, while unset String fields stay null.
     */
    private int balance;
    private int vipLevel;

    /**
     * Reads {"code":"0","loginInfo":{"uid":..,"token":..}}: the token becomes the session id, and
     * code 0 logs the user in. Returns whether the text could be read.
     */
    public boolean loadFromRsp(String rsp) {
        try {
            JSONObject json = new JSONObject(rsp);
            // getJSONObject and getString throw when a key is missing, so an answer without
            // loginInfo, uid or token returns false.
            JSONObject loginInfo = json.getJSONObject("loginInfo");
            // uid is assigned before the token is read. An answer with a uid but no token
            // therefore keeps the new uid, leaves sessionID at its old value, and returns false.
            uid = loginInfo.getString("uid");
            sessionID = loginInfo.getString("token");
            // optString gives an empty string for a missing code, which counts as not logged in,
            // while a numeric 0 becomes "0" and matches. For
            // {"code":"0","loginInfo":{"uid":"7","token":"t"}} the user is logged in. Code "1"
            // still stores uid and token but leaves isLogined false, and the method returns true.
            isLogined = "0".equals(json.optString("code"));
            return true;
        } catch (Exception e) {
            LogUtil.e("DLUserInfo loadFromRsp error: " + e.getMessage());
            // false tells the caller that nothing usable was read; isLogined keeps its earlier
            // value.
            return false;
        }
    }

    public boolean isLogined() {
        return isLogined;
    }

    public void setIsLogined(boolean isLogined) {
        this.isLogined = isLogined;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getZeusUserId() {
        return zeusUserId;
    }

    public void setZeusUserId(String zeusUserId) {
        this.zeusUserId = zeusUserId;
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

    public String getServerID() {
        return serverID;
    }

    public void setServerID(String serverID) {
        this.serverID = serverID;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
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

    public int getVipLevel() {
        return vipLevel;
    }

    public void setVipLevel(int vipLevel) {
        this.vipLevel = vipLevel;
    }

    public int getBalance() {
        return balance;
    }

    public void setBalance(int balance) {
        this.balance = balance;
    }

    public String getRolePower() {
        return rolePower;
    }

    public void setRolePower(String rolePower) {
        this.rolePower = rolePower;
    }

    public void setRoleType(String roleType) {
        this.roleType = roleType;
    }

    public void setRoleGender(String roleGender) {
        this.roleGender = roleGender;
    }

    public void setRoleCampId(String roleCampId) {
        this.roleCampId = roleCampId;
    }

    public void setRoleCampName(String roleCampName) {
        this.roleCampName = roleCampName;
    }

    public void setRoleAssociationId(String roleAssociationId) {
        this.roleAssociationId = roleAssociationId;
    }

    public void setRoleAssociationName(String roleAssociationName) {
        this.roleAssociationName = roleAssociationName;
    }

    public void setRoleAssociationRank(String roleAssociationRank) {
        this.roleAssociationRank = roleAssociationRank;
    }

    public void setRoleAssociationPosition(String roleAssociationPosition) {
        this.roleAssociationPosition = roleAssociationPosition;
    }
}
