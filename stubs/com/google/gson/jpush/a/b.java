// Stand-in for the shaded Gson (com.google.gson.jpush) type helpers: resolves a field's or a
// superclass's declared type against the type that declares it (Gson's $Gson$Types.resolve).
package com.google.gson.jpush.a;

import com.google.gson.internal.$Gson$Types;

import java.lang.reflect.Type;

public final class b
{
    public static Type a(Type context, Class<?> contextRawType, Type toResolve)
    {
        return $Gson$Types.resolve(context, contextRawType, toResolve);
    }
}
