// Stand-in for the shaded Gson (com.google.gson.jpush) reader hook: a(reader) turns the
// object name the reader is at into a string value (c.b implements it). It declares no field
// named "a", so the type name c.a stays visible in c.b.
package com.google.gson.jpush.a;

public abstract class u_2
{
    public abstract void a(com.google.gson.jpush.c.a reader);
}
