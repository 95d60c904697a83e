// Stand-in for the shaded Gson (com.google.gson.jpush) primitives helper: whether a type is a
// Java primitive (Gson's Primitives.isPrimitive).
package com.google.gson.jpush.a;

import com.google.gson.internal.Primitives;

import java.lang.reflect.Type;

public final class af
{
    public static boolean a(Type type)
    {
        return Primitives.isPrimitive(type);
    }
}
