/*
 * Mutable holder for one purchase request's order, role, server and product details, passed whole
 * to IChannelPayAPI.buy in place of the long positional parameter lists. Every field is public and
 * unvalidated, so any String may be null and either int may be zero.
 */
package com.ralretec.union.base.channelapi.bean;

public class AgentPayInfo {
    public String clientExtraData;
    public String extra_data;
    public String giftTypeId;
    public String notifyUrl;
    public String orderId;
    public String payInfo;
    public int productCount;
    public String productID;
    public String productName;
    public int realPayMoney;
    public String roleId;
    public String roleLevel;
    public String roleName;
    public String serverId;
    public String serverName;

    /**
     * Lists every field for logging; productCount is printed inside quotes while realPayMoney is
     * not, and null fields appear as the text null.
     */
    public String toString() {
        return "AgentPayInfo{orderId='" + this.orderId + "', roleId='" + this.roleId + "', roleName='" + this.roleName + "', roleLevel='" + this.roleLevel + "', serverId='" + this.serverId + "', serverName='" + this.serverName + "', productName='" + this.productName + "', productID='" + this.productID + "', payInfo='" + this.payInfo + "', productCount='" + this.productCount + "', realPayMoney=" + this.realPayMoney + ", notifyUrl='" + this.notifyUrl + "', giftTypeId='" + this.giftTypeId + "', extra_data='" + this.extra_data + "', clientExtraData='" + this.clientExtraData + "'}";
    }
}
