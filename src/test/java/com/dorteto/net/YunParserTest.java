/*
 * Unit tests pin down how YunParser reads a reply: keys are looked up at the top level and inside
 * data, missing keys give empty text or null, and success needs both success true and code
 * "200000".
 */
package com.dorteto.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The rules by which the app reads every reply. */
public class YunParserTest {
    /**
     * message is at the top level; balance and records sit inside data.
     */
    private static final String REPLY = "{\"success\":true,\"code\":\"200000\",\"message\":\"操作成功\","
            + "\"data\":{\"balance\":12.5,\"records\":[{\"appName\":\"A\"}]}}";

    @Test
    public void keysAreFoundAtTheTopAndInsideData() {
        YunParser parser = new YunParser(REPLY);
        assertEquals("操作成功", parser.getMsg());
        assertFalse(parser.isEmptyJsonObject("data"));
        // balance is found without naming data, and the number 12.5 comes back as the text "12.5".
        assertEquals("12.5", parser.getString("balance"));
        // Later reads go to the first record instead of the reply.
        parser.setJsonObject(parser.getJsonArray("records").optJSONObject(0));
        assertEquals("A", parser.getString("appName"));
    }

    @Test
    public void aMissingKeyGivesEmptyTextAndNoArray() {
        YunParser parser = new YunParser(REPLY);
        assertEquals("", parser.getString("token"));
        assertNull(parser.getJsonArray("list"));
        assertTrue(parser.isEmptyJsonObject("list"));
        // data is an object, not an array, so as an array it counts as empty.
        assertTrue(parser.isEmptyJsonArray("data"));
    }

    @Test
    public void successNeedsSuccessTrueAndCode200000() {
        assertTrue(new YunParser(REPLY).isSuccess());
        // Each flag alone is not enough: a wrong code fails, and so does success false.
        assertFalse(new YunParser("{\"success\":true,\"code\":\"400001\"}").isSuccess());
        assertFalse(new YunParser("{\"success\":false,\"code\":\"200000\"}").isSuccess());
    }
}
