/*
 * Mutable holder for two strings, form and withdrawType, with no defaults, so both read as null
 * until they are set.
 */
package com.dorteto.module.cashout.bean;

public class WithdrawalBean {
    private String form;
    private String withdrawType;

    public String getForm() {
        return form;
    }

    public void setForm(String form) {
        this.form = form;
    }

    public String getWithdrawType() {
        return withdrawType;
    }

    public void setWithdrawType(String withdrawType) {
        this.withdrawType = withdrawType;
    }
}
