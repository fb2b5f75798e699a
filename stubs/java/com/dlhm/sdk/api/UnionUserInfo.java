/*
 * Stand-in for the channel login/pay SDK's user info: the token and account id the game's server
 * confirmed.
 */
package com.dlhm.sdk.api;

public class UnionUserInfo {
    private String access_token;
    private String union_user_id;

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public void setUnion_user_id(String union_user_id) {
        this.union_user_id = union_user_id;
    }

    public String getAccess_token() {
        return access_token;
    }

    public String getUnion_user_id() {
        return union_user_id;
    }
}
