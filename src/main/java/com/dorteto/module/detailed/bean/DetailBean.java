/*
 * Plain data holder for one detail-list record, filled through its setters and read by
 * DetailedAdapter and NewDouDetailedAdapter. Amounts and times are kept as strings, and every
 * getter returns its field unchanged.
 */
package com.dorteto.module.detailed.bean;

public class DetailBean {

    /**
     * The identifier fields are primitive ints, so any that are never set read as 0 rather than
     * null.
     */
    private int id;
    private int userId;
    private int type;
    /**
     * DetailedAdapter shows this after a "+ " prefix, exactly as stored and with no number
     * formatting.
     */
    private String changeVal;
    private String changeAfterVal;
    private String remark;
    private String orderCode;
    private String source;
    private String sourceDesc;
    /**
     * Both adapters call replace on this value, so it must be non-null for any bean they bind;
     * each "T" becomes a space.
     */
    private String createTime;
    private String updateTime;

    /**
     * Amount that NewDouDetailedAdapter shows in place of changeVal.
     */
    private String acqAmount;

    public String getAcqAmount() {
        return acqAmount;
    }

    public void setAcqAmount(String acqAmount) {
        this.acqAmount = acqAmount;
    }

    /**
     * NewDouDetailedAdapter takes substring(7) of this value, so it needs at least seven
     * characters.
     */
    public String getOriPhone() {
        return oriPhone;
    }

    public void setOriPhone(String oriPhone) {
        this.oriPhone = oriPhone;
    }

    /**
     * 来源手机号
     * */
    private String oriPhone;


    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getUserId() {
        return userId;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void setChangeVal(String changeVal) {
        this.changeVal = changeVal;
    }

    public String getChangeVal() {
        return changeVal;
    }

    public void setChangeAfterVal(String changeAfterVal) {
        this.changeAfterVal = changeAfterVal;
    }

    public String getChangeAfterVal() {
        return changeAfterVal;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getRemark() {
        return remark;
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }

    public String getOrderCode() {
        return orderCode;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getSource() {
        return source;
    }

    public void setSourceDesc(String sourceDesc) {
        this.sourceDesc = sourceDesc;
    }

    public String getSourceDesc() {
        return sourceDesc;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getUpdateTime() {
        return updateTime;
    }
}
