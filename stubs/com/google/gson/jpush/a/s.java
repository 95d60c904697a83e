// Stand-in for the shaded Gson (com.google.gson.jpush) excluder: which classes and fields are
// left out of (de)serialization, handing on to Gson's default Excluder (static and transient
// fields, anonymous and local classes).
package com.google.gson.jpush.a;

import com.google.gson.internal.Excluder;

import java.lang.reflect.Field;

/**
 * Always Gson's default rules, unlike a configured Excluder (version, Expose, strategies).
 */
public final class s
{
    public boolean a(Class<?> type, boolean serialize)
    {
        return Excluder.DEFAULT.excludeClass(type, serialize);
    }

    public boolean a(Field field, boolean serialize)
    {
        return Excluder.DEFAULT.excludeField(field, serialize);
    }
}
