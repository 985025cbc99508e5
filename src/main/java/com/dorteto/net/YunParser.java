/*
 * Parses a response by passing content.toString() to JsonParser and keeps the raw text for
 * getJson. isSuccess requires both the success flag to be true and the code string to equal
 * "200000", so either one alone fails.
 */
package com.dorteto.net;

import com.dorteto.net.parser.JsonParser;

public class YunParser extends JsonParser {
    private String json;

    public YunParser(Object content) {
        setJsonObject(content.toString());
        json = content.toString();
    }

    public String getJson() {
        return json;
    }
    public String getMsg(){
        return getString("message");
    }
    public String getCode(){
        return getString("code");
    }
    public boolean getSuccess(){
        return getBoolean("success");
    }
    public boolean isSuccess(){
        return getSuccess()&&"200000".equals(getCode());
    }
}
