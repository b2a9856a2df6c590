/*
 * Mutable holder for one payment's product. Fields stay null or 0 until set.
 * PluginProtocolImpl.reportPurchase takes one out of UnionYsdkInner.sOrders by order id and passes
 * it to payComplete once the server confirms that order.
 */
package com.evdelix.core.common.bean;

/**
 * 一笔支付的商品信息，total_charge 单位为分
 */
public class PayInfo {
    private String product_id;
    private String product_name;
    private int product_amount;
    private String currency_code;
    private int total_charge;

    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public String getProduct_name() {
        return product_name;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    public int getProduct_amount() {
        return product_amount;
    }

    public void setProduct_amount(int product_amount) {
        this.product_amount = product_amount;
    }

    public String getCurrency_code() {
        return currency_code;
    }

    public void setCurrency_code(String currency_code) {
        this.currency_code = currency_code;
    }

    public int getTotal_charge() {
        return total_charge;
    }

    public void setTotal_charge(int total_charge) {
        this.total_charge = total_charge;
    }
}
