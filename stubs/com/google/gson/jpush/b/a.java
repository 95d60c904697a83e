// Stand-in for the shaded Gson (com.google.gson.jpush) type token: wraps Gson's TypeToken;
// a() is the raw class, b() the full type.
package com.google.gson.jpush.b;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

/**
 * No equals or hashCode, unlike Gson's TypeToken, which compares by type.
 */
public final class a<T>
{
    private final TypeToken<T> token;

    private a(TypeToken<T> token)
    {
        this.token = token;
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    public static a<?> a(Type type)
    {
        return new a(TypeToken.get(type));
    }

    public Class<? super T> a()
    {
        return this.token.getRawType();
    }

    public Type b()
    {
        return this.token.getType();
    }

    @Override
    public String toString()
    {
        return this.token.toString();
    }
}
