// Stand-in for the shaded Gson (com.google.gson.jpush) type adapter: a(c.a) reads a value,
// a(c.d, T) writes one. Reading throws only unchecked exceptions (JsonSyntaxException for
// malformed input), as r.java's callers demand.
package com.google.gson.jpush;

import java.io.IOException;

public abstract class al<T>
{
    /**
     * Declares no IOException, unlike Gson's TypeAdapter.read.
     */
    public abstract T a(com.google.gson.jpush.c.a in);

    public abstract void a(com.google.gson.jpush.c.d out, T value) throws IOException;
}
