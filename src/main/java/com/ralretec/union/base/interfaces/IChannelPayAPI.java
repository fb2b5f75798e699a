/*
 * Declares the payment side of a channel integration: setup through initCfg and init, purchases
 * through buy or charge, exit, and forwarding of activity results and application events. Outcomes
 * of init, buy, charge and exit are reported through the IDispatcherCb passed in, since those
 * methods return void; getPayToken is the only method that returns a value.
 */
package com.ralretec.union.base.interfaces;

import android.app.Activity;
import android.content.Intent;

import com.ralretec.union.base.channelapi.bean.AgentPayInfo;

public interface IChannelPayAPI {
    /**
     * Preferred purchase entry point; all order details travel in the AgentPayInfo bean, so
     * callers need not match a long positional argument order.
     */
    void buy(Activity activity, AgentPayInfo agentPayInfo, IDispatcherCb cb);

    /**
     * Superseded by buy(Activity, AgentPayInfo, IDispatcherCb). The two positional overloads
     * differ only by clientExtraData.
     */
    @Deprecated
    void buy(Activity activity, String orderId, String roleId, String roleName, String roleLevel, String serverId, String serverName, String productName, String productId, String payInfo, int productCount, int realPayMoney, String notifyUrl, String extra_data, IDispatcherCb cb);

    /**
     * clientExtraData sits directly before extra_data, so swapping these two adjacent Strings
     * still compiles and goes unnoticed.
     */
    @Deprecated
    void buy(Activity activity, String orderId, String roleId, String roleName, String roleLevel, String serverId, String serverName, String productName, String productId, String payInfo, int productCount, int realPayMoney, String notifyUrl, String clientExtraData, String extra_data, IDispatcherCb cb);

    /**
     * Unlike buy, takes a price and an addDiamond amount as ints plus a prop flag and
     * cpTransferInfo, with no order id or product id.
     */
    void charge(Activity activity, String roleID, String roleLevel, String roleName, String serverID, String serverName, String productName, int price, int addDiamond, boolean prop, String cpTransferInfo, IDispatcherCb cb);

    void exit(Activity activity, IDispatcherCb cb);

    String getPayToken();

    void init(Activity activity, boolean debug, IDispatcherCb cb);

    void initCfg();

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void onApplicationEvent(int event, Object... objects);
}
