package com.dorteto.net.parser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads one JSON reply. A key is looked up at the top of the current object first, then inside its
 * "data" object, so callers read both the envelope (success, code, message) and the fields of data.
 */
public class JsonParser {
    private JSONObject jsonObject = new JSONObject();

    public void setJsonObject(String json) {
        try {
            jsonObject = new JSONObject(json);
        } catch (JSONException e) {
            jsonObject = new JSONObject();
        }
    }

    public void setJsonObject(JSONObject jsonObject) {
        this.jsonObject = jsonObject;
    }

    private Object find(String key) {
        Object value = jsonObject.opt(key);
        if (value == null) {
            JSONObject data = jsonObject.optJSONObject("data");
            value = data == null ? null : data.opt(key);
        }
        return value == JSONObject.NULL ? null : value;
    }

    /** The value as text, "" for a missing key. */
    public String getString(String key) {
        Object value = find(key);
        return value == null ? "" : value.toString();
    }

    public boolean getBoolean(String key) {
        Object value = find(key);
        return value instanceof Boolean ? (Boolean) value : "true".equals(value);
    }

    public int getInt(String key) {
        Object value = find(key);
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        try {
            return Integer.parseInt(getString(key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** True when the key is missing, null, or an empty object, array or text. */
    public boolean isEmptyJsonObject(String key) {
        Object value = find(key);
        if (value instanceof JSONObject) {
            return ((JSONObject) value).length() == 0;
        }
        if (value instanceof JSONArray) {
            return ((JSONArray) value).length() == 0;
        }
        return value == null || value.toString().isEmpty();
    }

    /** True unless the key holds an array with at least one element. */
    public boolean isEmptyJsonArray(String key) {
        JSONArray array = getJsonArray(key);
        return array == null || array.length() == 0;
    }

    /** The array under the key, or null. */
    public JSONArray getJsonArray(String key) {
        Object value = find(key);
        return value instanceof JSONArray ? (JSONArray) value : null;
    }

    /** The array of the reply's data. */
    public JSONArray getJsonArray() {
        return getJsonArray("data");
    }

    /** The object under the key, or null. */
    public JSONObject getJsonObject(String key) {
        Object value = find(key);
        return value instanceof JSONObject ? (JSONObject) value : null;
    }
}
