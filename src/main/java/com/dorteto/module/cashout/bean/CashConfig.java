/*
 * Holds a withdrawal configuration as four strings: fee, isScale, maximum amount and minimum
 * amount. The constructor sets all four together, and getters and setters read or replace each
 * one.
 */
package com.dorteto.module.cashout.bean;

public class CashConfig {
    /**
     * Amounts are kept as raw strings. Nothing here parses or checks them, so callers must convert
     * them before comparing.
     */
    private String fee;
    private String isScale;


    private String maxAmount;
    private String minAmount;

    public CashConfig(String fee, String isScale, String maxAmount, String minAmount) {
        this.fee = fee;
        this.isScale = isScale;
        this.maxAmount = maxAmount;
        this.minAmount = minAmount;
    }

    public String getFee() {
        return fee;
    }

    public void setFee(String fee) {
        this.fee = fee;
    }

    public String getIsScale() {
        return isScale;
    }

    public void setIsScale(String isScale) {
        this.isScale = isScale;
    }

    public String getMaxAmount() {
        return maxAmount;
    }

    public void setMaxAmount(String maxAmount) {
        this.maxAmount = maxAmount;
    }

    public String getMinAmount() {
        return minAmount;
    }

    public void setMinAmount(String minAmount) {
        this.minAmount = minAmount;
    }
}
