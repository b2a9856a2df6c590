/*
 * Keeps one shared record of coin figures (remaining and deducted, plain and bound) plus an item's
 * name, count and description, reached through getInstance and filled or read with plain setters
 * and getters; values stay until overwritten, as nothing resets them.
 */
package com.evdelix.union.dl_base.channelapi.bean;

public class ItemInfo {

    /**
     * Private so that getInstance is the only way to get an object.
     */
    private ItemInfo() {

    }

    /**
     * 获取实例
     */
    public static ItemInfo getInstance() {
        // The object is made on the first call only; every later call returns that same object, so
        // a setter's change is seen by all callers.
        if (null == instance) {
            instance = new ItemInfo();
        }
        return instance;
    }

    public int getRemainCoin() {
        return remainCoin;
    }

    /**
     * No range check here: zero or negative values are stored as given.
     */
    public void setRemainCoin(int remainCoin) {
        this.remainCoin = remainCoin;
    }

    public int getRemainBindCoin() {
        return remainBindCoin;
    }

    public void setRemainBindCoin(int remainBindCoin) {
        this.remainBindCoin = remainBindCoin;
    }

    public int getConsumeCoin() {
        return consumeCoin;
    }

    public void setConsumeCoin(int consumeCoin) {
        this.consumeCoin = consumeCoin;
    }

    public int getConsumeBindCoin() {
        return consumeBindCoin;
    }

    public void setConsumeBindCoin(int consumeBindCoin) {
        this.consumeBindCoin = consumeBindCoin;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public int getItemCount() {
        return itemCount;
    }

    public void setItemCount(int itemCount) {
        this.itemCount = itemCount;
    }

    public String getItemDesc() {
        return itemDesc;
    }

    public void setItemDesc(String itemDesc) {
        this.itemDesc = itemDesc;
    }

    /**
     * 剩余点券
     */
    private int remainCoin;
    /**
     * 剩余代金券
     */
    private int remainBindCoin;
    /**
     * 扣除点券
     */
    private int consumeCoin;
    /**
     * 扣除代金券
     */
    private int consumeBindCoin;
    /**
     * 物品名称
     */
    private String itemName;
    /**
     * 物品数量
     */
    private int itemCount;
    /**
     * 物品描述
     */
    private String itemDesc;

    private static ItemInfo instance;
}
