/*
 * Exercises the conversion layer: ConverterTool and the per-type handlers set fields, setters and
 * list slots from text and read them back as text, and the number and date parsers are checked on
 * their own. The test class doubles as the target object, so its private fields, getter and setter
 * are what the converters reach by reflection.
 */
package com.evtenia.common.conversion;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.evtenia.common.conversion.converters.CalendarConversionHandler;
import com.evtenia.common.conversion.converters.DateConversionHandler;
import com.evtenia.common.conversion.converters.DoubleConversionHandler;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.junit.Test;

public class ConversionTest {

    /**
     * Reflection targets: count and ratio take scalar text, counts is read whole, and weights is
     * set whole through the field or the setter.
     */
    private int count;
    private Double ratio;
    private int[] counts = {1, 2};
    private double[] weights;

    public int[] getCounts() {
        return counts;
    }

    public void setWeights(double[] newWeights) {
        weights = newWeights;
    }

    @Test
    public void fieldsAreSetFromTextAndReadAsText() throws Exception {
        ConverterTool tool = ConverterTool.getInstance();
        Field countField = getClass().getDeclaredField("count");
        Field ratioField = getClass().getDeclaredField("ratio");
        countField.setAccessible(true);
        ratioField.setAccessible(true);
        // The comma groups digits and the k suffix multiplies by a thousand: 1,250 times 1000
        // gives 1250000.
        tool.setFromString(countField, this, "1,250k");
        assertEquals(1250000, count);
        assertEquals("1250000", tool.getAsString(countField, this));
        tool.setFromString(ratioField, this, "2.5");
        assertEquals(2.5, ratio, 0);
        // NaN written as text and parsed back must stay NaN; NaN never equals itself, so isNaN is
        // the check.
        ratio = Double.NaN;
        tool.setFromString(ratioField, this, tool.getAsString(ratioField, this));
        assertTrue(ratio.isNaN());
        // The m suffix scales by a million: 2.5 gives 2500000.
        assertEquals(2500000.0, NumberParserTool.parseDouble("2.5m"), 0);
        assertTrue(NumberParserTool.isInteger("12"));
        assertFalse(NumberParserTool.isInteger("2.5"));
        assertEquals("2020-01-02T03:04:05", DateParserTool.convertToString(
                DateParserTool.convertFromString("2020-01-02T03:04:05", DateParserTool.STANDARD_DATE_TIME_FORMAT),
                DateParserTool.STANDARD_DATE_TIME_FORMAT));
    }

    @Test
    public void eachDateHandlerKeepsItsOwnFormat() {
        // A one-slot list whose index 0 each handler overwrites in turn.
        List<Object> dates = new ArrayList<Object>(Collections.singletonList(null));
        new DateConversionHandler().setFromString(dates, 0, "04-07-2031 00:00:00");
        // The second handler parses with its own pattern, so the stored value must be midnight on
        // the day its text names.
        new DateConversionHandler("yyyy.MM.dd").setFromString(dates, 0, "2031.07.04");
        assertEquals(new GregorianCalendar(2031, Calendar.JULY, 4).getTime(), dates.get(0));
    }

    @Test
    public void arrayMembersAreReadAndSetWhole() throws Exception {
        ConverterTool tool = ConverterTool.getInstance();
        // assertSame shows the array comes back as the same object, by field and by getter, not
        // copied.
        assertSame(counts, tool.get(getClass().getDeclaredField("counts"), this));
        assertSame(counts, tool.get(getClass().getMethod("getCounts"), this));
        Field weightsField = getClass().getDeclaredField("weights");
        weightsField.setAccessible(true);
        DoubleConversionHandler handler = new DoubleConversionHandler();
        // Comma-separated text fills the whole double array: 1.5,2 gives {1.5, 2.0}.
        handler.setFromString(weightsField, this, "1.5,2");
        assertArrayEquals(new double[] {1.5, 2}, weights, 0);
        handler.setFromString(getClass().getMethod("setWeights", double[].class), this, "3,4");
        assertArrayEquals(new double[] {3, 4}, weights, 0);
    }

    @Test
    public void calendarHandlerConvertsOnSeveralThreadsAtOnce() throws Exception {
        // One handler shared by four threads, so any parse or format state shared between calls
        // would show as a round trip that comes back different.
        CalendarConversionHandler calendars = new CalendarConversionHandler();
        ExecutorService pool = Executors.newFixedThreadPool(4);
        List<Future<String>> results = new ArrayList<Future<String>>();
        for (int idx = 0; idx < 2000; idx++) {
            // Cycles day 1 to 28, month 1 to 12 and a year offset of 0 to 39, so every input is a
            // valid date; idx 29 gives day 2, month 6, offset 29.
            String text = String.format("%02d/%02d/%d 10:11:12", idx % 28 + 1, idx % 12 + 1, 1990 + idx % 40);
            results.add(pool.submit(() -> {
                List<Object> dates = new ArrayList<Object>(Collections.singletonList(null));
                calendars.setFromString(dates, 0, text);
                return text + "=" + calendars.getAsString(dates, 0);
            }));
        }
        for (Future<String> result : results) {
            // Each result is input=output; get rethrows any failure from the task, and the two
            // halves must match.
            String[] pair = result.get().split("=");
            assertEquals(pair[0], pair[1]);
        }
        pool.shutdown();
    }
}
