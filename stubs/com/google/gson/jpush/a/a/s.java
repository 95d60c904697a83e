// Stand-in for the shaded Gson (com.google.gson.jpush) reflective adapter: reads and writes an
// object as a JSON object through the bound fields q.java collected (one entry per JSON name).
package com.google.gson.jpush.a.a;

import com.google.gson.JsonSyntaxException;
import com.google.gson.internal.ObjectConstructor;
import com.google.gson.stream.JsonToken;

import java.io.IOException;
import java.util.Map;

final class s<T> extends com.google.gson.jpush.al<T>
{
    private final ObjectConstructor<T> constructor;
    private final Map<String, t> boundFields;

    s(ObjectConstructor<T> constructor, Map<String, t> boundFields)
    {
        this.constructor = constructor;
        this.boundFields = boundFields;
    }

    @Override
    public T a(com.google.gson.jpush.c.a in)
    {
        try
        {
            if (in.peek() == JsonToken.NULL)
            {
                in.nextNull();
                return null;
            }

            T instance = this.constructor.construct();
            in.beginObject();
            while (in.hasNext())
            {
                t field = this.boundFields.get(in.nextName());
                if (field == null || !field.i)
                    in.skipValue();
                else
                    field.a(in, instance);
            }
            in.endObject();
            return instance;
        }
        catch (IllegalStateException e)
        {
            throw new JsonSyntaxException(e);
        }
        catch (IOException e)
        {
            // Read errors come out as unchecked JsonSyntaxException here. Gson's reflective
            // adapter lets an IOException from reading pass through unwrapped, since its read
            // declares IOException.
            throw new JsonSyntaxException(e);
        }
        catch (IllegalAccessException e)
        {
            throw new AssertionError(e);
        }
    }

    @Override
    public void a(com.google.gson.jpush.c.d out, T value) throws IOException
    {
        if (value == null)
        {
            out.nullValue();
            return;
        }

        out.beginObject();
        try
        {
            for (t field : this.boundFields.values())
            {
                // alternate names are not written (h is false for them)
                if (field.a(value))
                {
                    out.name(field.g);
                    field.a(out, value);
                }
            }
        }
        catch (IllegalAccessException e)
        {
            throw new AssertionError(e);
        }
        out.endObject();
    }
}
