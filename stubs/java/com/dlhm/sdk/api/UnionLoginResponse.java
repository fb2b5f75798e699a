/*
 * Stand-in for the channel login/pay SDK's login answer: the account id and the authorize code.
 */
package com.dlhm.sdk.api;

public class UnionLoginResponse {
    private final String unionUserId;
    private final String authorizeCode;

    public UnionLoginResponse(String unionUserId, String authorizeCode) {
        this.unionUserId = unionUserId;
        this.authorizeCode = authorizeCode;
    }

    public String getUnionUserId() {
        return unionUserId;
    }

    public String getAuthorizeCode() {
        return authorizeCode;
    }
}
