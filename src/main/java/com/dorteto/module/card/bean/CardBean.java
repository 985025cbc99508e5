/*
 * Holds one bank card record that Gson builds from JSON, each field bound to its key by
 * @SerializedName, with Lombok @Data generating the accessors, equals, hashCode and toString.
 * CardAdapter displays it, and CardActivity uses cardNo to target delete and set-default requests.
 */
package com.dorteto.module.card.bean;

import com.google.gson.annotations.SerializedName;

import lombok.Data;

@Data
public class CardBean {

    @SerializedName("id")
    private Integer id;
    @SerializedName("userId")
    private Integer userId;
    @SerializedName("bankName")
    private String bankName;
    /**
     * Declared as Object, so Gson fills it with whatever JSON shape arrives, such as a string, a
     * number or a map.
     */
    @SerializedName("bankBrand")
    private Object bankBrand;
    @SerializedName("cardNo")
    private String cardNo;
    @SerializedName("userName")
    private String userName;
    @SerializedName("nature")
    private Object nature;
    @SerializedName("phone")
    private String phone;
    @SerializedName("idCard")
    private String idCard;
    @SerializedName("cardType")
    private Object cardType;
    @SerializedName("type")
    private String type;
    @SerializedName("state")
    private String state;
    /**
     * CardAdapter compares this with "1" to decide whether to show the default label.
     */
    @SerializedName("isDef")
    private String isDef;
    @SerializedName("logo")
    private String logo;
    @SerializedName("priOrPub")
    private String priOrPub;
    @SerializedName("createTime")
    private String createTime;
}
