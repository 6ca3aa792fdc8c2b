package com.evtenia.common.json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evtenia.common.hibernate.support.HSQLTool;
import com.evtenia.common.xml.XMLTool;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class JsonXmlToolTest {

    @Test
    public void stringsAreEscapedAndReadBack() {
        String json = "{" + JsonTool.toJson("text", "say \"hi\"\\\n\tend\u0001", true) + "}";
        assertEquals("{\"text\":\"say \\\"hi\\\"\\\\\\n\\tend\\u0001\"}", json);
        assertEquals("say \"hi\"\\\n\tend\u0001", JsonTool.parse(json).get("text"));
        assertEquals(",\"v\":null", JsonTool.toJson("v", (String) null, false));
    }

    @SuppressWarnings("unchecked")
    @Test
    public void nestedObjectsBecomeMapsAndScalarsTextUnlessTyped() {
        String json = "{\"a\":{\"b\":[1,2.5,true,null,\"x\"]},\"n\":-3}";
        Map<String, Object> text = JsonTool.parse(json);
        assertEquals(Arrays.asList("1", "2.5", "true", null, "x"), ((Map<String, Object>) text.get("a")).get("b"));
        Map<String, Object> typed = JsonTool.parse(json, true);
        List<Object> items = (List<Object>) ((Map<String, Object>) typed.get("a")).get("b");
        assertEquals(Arrays.asList(1L, 2.5, Boolean.TRUE, null, "x"), items);
        assertEquals(-3L, typed.get("n"));
        assertTrue(JsonTool.parse("  ").isEmpty());
    }

    @Test
    public void malformedTextIsRefused() {
        for (String bad : Arrays.asList("[1]", "{\"a\":}", "{\"a\":1", "{\"a\":1} x", "{\"a\":nope}")) {
            try {
                JsonTool.parse(bad);
                throw new AssertionError("Accepted " + bad);
            } catch (IllegalArgumentException expected) {
                // refused
            }
        }
    }

    @Test
    public void xmlTagsAndHqlClauses() {
        assertEquals("<a>x &lt; y</a>", XMLTool.buildXMLTag("a", "x < y", true));
        assertEquals("<a><b/></a>", XMLTool.buildXMLTag("a", "<b/>"));
        assertEquals("<a/>", XMLTool.buildXMLTag("a", (Object) null));
        assertEquals("<a>", XMLTool.buildXMLTag("a", false));
        assertEquals("p.name = 'O''Neil'", HSQLTool.buildHSQLClauseItem("p", "name", "O'Neil", true));
        assertEquals("from T t where t.a = 1 AND t.b = 2 order by t.a",
                HSQLTool.buildHSQL("T", "t", HSQLTool.joinHSQLClauses(Arrays.asList("t.a = 1", "t.b = 2"), " AND "), "t.a"));
    }
}
