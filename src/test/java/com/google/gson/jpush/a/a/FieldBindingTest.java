/*
 * Checks how the fields of small nested classes bind to JSON names when read and written, and that
 * a class whose fields would end up with the same JSON name is refused with
 * IllegalArgumentException. Each test gets its adapter from the adapter helper, which uses the
 * shared factory and context fields.
 */
package com.google.gson.jpush.a.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.google.gson.Gson;
import com.google.gson.jpush.a.f;
import com.google.gson.jpush.al;
import com.google.gson.jpush.annotations.c;
import com.google.gson.jpush.j;
import com.google.gson.jpush.k;

import java.io.StringReader;
import java.io.StringWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FieldBindingTest {
    /**
     * Gives the test each field kind it checks: an annotated name with alternates, a primitive and
     * a boxed field with defaults, a transient field and a static field.
     */
    static class Hero {
        @c(a = "n", b = {"name", "nick"}) String name;
        int level = 1;
        Integer gold = 5;
        transient int hp = 7;
        static int count;
    }

    /**
     * Each of these three classes has two fields that meet at the JSON name "level": through the
     * annotation's a, through its b, or through a subclass field hiding the base field.
     */
    static class Renamed { int level; @c(a = "level", b = "lv") String title; }
    static class ByAlternate { int level; @c(a = "t", b = "level") String title; }
    static class Base { int level; }
    static class Sub extends Base { int level; }

    private final q factory = new q(new f(), new j(), new com.google.gson.jpush.a.s());
    private final k context = new k(new Gson());

    @SuppressWarnings("unchecked")
    private <T> al<T> adapter(Class<T> type) {
        // The unchecked cast only gives the result of b.a.a(type) the T form that factory.a
        // expects; nothing is converted at runtime.
        return factory.a(context, (com.google.gson.jpush.b.a<T>) com.google.gson.jpush.b.a.a(type));
    }

    private static com.google.gson.jpush.c.a reader(String json) {
        return new com.google.gson.jpush.c.a(new StringReader(json));
    }

    @Test
    public void readsAndWritesByJsonNames() throws Exception {
        al<Hero> heroes = adapter(Hero.class);
        String[] names = {"n", "name", "nick"};
        for (String name : names) {
            // Each of the three names in the annotation, "n", "name" and "nick", is expected to
            // fill name.
            assertEquals("Ann", heroes.a(reader("{\"" + name + "\":\"Ann\"}")).name);
        }
        Hero h = heroes.a(reader("{\"level\":null,\"gold\":null,\"hp\":3,\"count\":4}"));
        // Expected: a JSON null leaves the primitive level at its default 1 but sets the boxed
        // gold to null, while the transient hp and the static count ignore their JSON values and
        // keep 7 and 0.
        assertEquals("1 null 7 0", h.level + " " + h.gold + " " + h.hp + " " + Hero.count);
        h.name = "Bo";
        StringWriter out = new StringWriter();
        heroes.a(new com.google.gson.jpush.c.d(out), h);
        // Writing is expected to use "n" for name, to write gold's null, and to leave out hp and
        // count.
        assertEquals("{\"n\":\"Bo\",\"level\":1,\"gold\":null}", out.toString());
    }

    @Test
    public void duplicateJsonNamesRejected() {
        Class<?>[] types = {Renamed.class, ByAlternate.class, Sub.class};
        for (Class<?> type : types) {
            try {
                adapter(type);
                fail(type.getName());
            } catch (IllegalArgumentException expected) {
                // The message is the class's toString() followed by the clashing name, e.g. "class
                // com.google.gson.jpush.a.a.FieldBindingTest$Sublevel" for Sub.
                assertEquals(type + "level", expected.getMessage());
            }
        }
    }
}
