/*
 * Process-wide singleton holding the last item consumption the game reported: coins spent and
 * left, bound and unbound, and the item's count, name and description. Each setter overwrites one
 * field, so a report that sets only some fields keeps the others from the earlier one.
 */
package com.ralretec.union.base.channelapi.bean;

/**
 * The last item consumption the game reported (role action 4).
 */
public class ItemInfo {
    /**
     * Created eagerly, so getInstance never returns null.
     */
    private static final ItemInfo sInstance = new ItemInfo();
    private int consumeBindCoin;
    private int consumeCoin;
    private int remainBindCoin;
    private int remainCoin;
    private int itemCount;
    private String itemDesc;
    private String itemName;

    public static ItemInfo getInstance() {
        return sInstance;
    }

    public void setConsumeBindCoin(int consumeBindCoin) {
        this.consumeBindCoin = consumeBindCoin;
    }

    public void setConsumeCoin(int consumeCoin) {
        this.consumeCoin = consumeCoin;
    }

    public void setRemainBindCoin(int remainBindCoin) {
        this.remainBindCoin = remainBindCoin;
    }

    public void setRemainCoin(int remainCoin) {
        this.remainCoin = remainCoin;
    }

    public void setItemCount(int itemCount) {
        this.itemCount = itemCount;
    }

    public void setItemDesc(String itemDesc) {
        this.itemDesc = itemDesc;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }
}
