/*
 * Pins how the small object utilities behave today: emptiness, keys, equality, hashing, ordinals,
 * dates and parameter checks.
 */
package com.evtenia.common.object;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Date;

import org.junit.Test;

public class ObjectToolTest {

    @Test
    public void objectToolsAsWritten() {
        assertTrue(StringTool.isEmptyOrNull(null));
        assertTrue(StringTool.isEmptyOrNull(""));
        // A single space counts as not empty; only null and zero length do.
        assertFalse(StringTool.isEmptyOrNull(" "));
        // Key parts are joined with #, and a null part prints as null.
        assertEquals("a#null#3", KeyBuilder.keyToString(KeyBuilder.buildKey("a", null, 3)));
        assertTrue(EqualsTool.areEqual(null, null));
        assertTrue(EqualsTool.areEqualLists(Arrays.asList("a", "b"), Arrays.asList("a", "b")));
        assertEquals(HashCodeTool.hash(23, new int[] {1, 2}), HashCodeTool.hash(23, new int[] {1, 2}));
        // Swapping the array order must change the hash, so position counts.
        assertNotEquals(HashCodeTool.hash(23, new int[] {1, 2}), HashCodeTool.hash(23, new int[] {2, 1}));
        // 112 takes th as the 11, 12 and 13 endings do, while 22 takes nd.
        assertEquals("112th", PrintTool.getOrdinal(112));
        assertEquals("22nd", PrintTool.getOrdinal(22));
        assertNull(DateTool.convertFromString("", "yyyy"));
        assertEquals("1970", DateTool.convertToString(new Date(0), "yyyy"));
        assertFalse(ParameterCheckTool.check(new int[] {ParameterCheckTool.CHECK_TYPE_NULL}, new Object[] {null}, false));
    }
}
