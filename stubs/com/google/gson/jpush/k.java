// Stand-in for the shaded Gson (com.google.gson.jpush) Gson object: a wrapper around
// com.google.gson.Gson whose a(b.a) hands on to Gson's own adapter for that type.
package com.google.gson.jpush;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;

public final class k
{
    private final Gson gson;

    public k(Gson gson)
    {
        this.gson = gson;
    }

    @SuppressWarnings("unchecked")
    public <T> al<T> a(com.google.gson.jpush.b.a<T> token)
    {
        // A new wrapper on each call, unlike Gson's cached getAdapter.
        return new Adapter<T>(this.gson.getAdapter((TypeToken<T>) TypeToken.get(token.b())));
    }

    /** An adapter of the wrapped Gson (a.a.y tells these apart from @b annotation adapters). */
    public static final class Adapter<T> extends al<T>
    {
        private final TypeAdapter<T> adapter;

        Adapter(TypeAdapter<T> adapter)
        {
            this.adapter = adapter;
        }

        @Override
        public T a(com.google.gson.jpush.c.a in)
        {
            try
            {
                return this.adapter.read(in instanceof com.google.gson.jpush.a.a.h
                        ? ((com.google.gson.jpush.a.a.h)in).treeReader() : in);
            }
            catch (IOException e)
            {
                throw new JsonSyntaxException(e);
            }
        }

        @Override
        public void a(com.google.gson.jpush.c.d out, T value) throws IOException
        {
            this.adapter.write(out, value);
        }
    }
}
