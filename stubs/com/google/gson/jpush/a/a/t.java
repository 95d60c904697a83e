// Stand-in for the shaded Gson (com.google.gson.jpush) bound field, which r.java extends: one
// JSON name of a Java field. g is the name, h whether the field is written to JSON, i whether
// it is read from JSON.
package com.google.gson.jpush.a.a;

import java.io.IOException;

abstract class t
{
    final String g;
    final boolean h;
    final boolean i;

    protected t(String name, boolean serialized, boolean deserialized)
    {
        this.g = name;
        this.h = serialized;
        this.i = deserialized;
    }

    /** Reads the field's value from in and sets it on target. */
    abstract void a(com.google.gson.jpush.c.a in, Object target) throws IllegalAccessException;

    /** Writes target's value of the field to out. */
    abstract void a(com.google.gson.jpush.c.d out, Object target) throws IOException, IllegalAccessException;

    /** h, and target's value of the field is not target itself (r.java). */
    abstract boolean a(Object target) throws IllegalAccessException;
}
