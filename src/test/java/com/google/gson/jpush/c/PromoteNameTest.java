/*
 * Checks, on a reader over text and on one over a parsed tree, that after b().a the pending member
 * name "42" can be read as the int 42 before its value true. It also checks that calling it after
 * the name has already been read throws IllegalStateException and leaves the reader where it was.
 */
package com.google.gson.jpush.c;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.google.gson.JsonParser;
import com.google.gson.jpush.a.a.h;

import java.io.StringReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PromoteNameTest {
    @Test
    public void nameBecomesValue() throws Exception {
        // Both reader kinds run the same steps, so they must give the same results.
        a[] readers = {new a(new StringReader("{\"42\":true}")), new h(JsonParser.parseString("{\"42\":true}"))};
        for (a r : readers) {
            r.beginObject();
            new b().a(r);
            assertEquals(42, r.nextInt());
            assertEquals(true, r.nextBoolean());
            r.endObject();
        }
        a r = new a(new StringReader("{\"k\":1}"));
        r.beginObject();
        r.nextName();
        try {
            new b().a(r);
            fail();
        } catch (IllegalStateException expected) {
            assertEquals(1, r.nextInt());
        }
    }
}
