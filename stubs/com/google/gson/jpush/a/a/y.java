// Stand-in for the shaded Gson (com.google.gson.jpush) runtime-type wrapper: writes a field's
// value with the adapter of its runtime class when that is more specific than the declared
// type, unless the field has its own (@b) adapter.
package com.google.gson.jpush.a.a;

import java.io.IOException;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;

final class y<T> extends com.google.gson.jpush.al<T>
{
    private final com.google.gson.jpush.k context;
    private final com.google.gson.jpush.al<T> delegate;
    private final Type type;

    y(com.google.gson.jpush.k context, com.google.gson.jpush.al<T> delegate, Type type)
    {
        this.context = context;
        this.delegate = delegate;
        this.type = type;
    }

    @Override
    public T a(com.google.gson.jpush.c.a in)
    {
        return this.delegate.a(in);
    }

    @Override
    @SuppressWarnings({"rawtypes", "unchecked"})
    public void a(com.google.gson.jpush.c.d out, T value) throws IOException
    {
        com.google.gson.jpush.al chosen = this.delegate;
        // Unlike Gson, this never keeps a custom declared adapter over a reflective runtime one.
        if (value != null && this.delegate instanceof com.google.gson.jpush.k.Adapter
                && (this.type == Object.class || this.type instanceof TypeVariable || this.type instanceof Class)
                && value.getClass() != this.type)
            chosen = this.context.a(com.google.gson.jpush.b.a.a(value.getClass()));

        chosen.a(out, value);
    }
}
