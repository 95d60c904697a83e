// Stand-in for the shaded Gson (com.google.gson.jpush) tree reader: a c.a reader over a
// JsonElement, handing on to Gson's JsonTreeReader; o() turns the object name it is at into a
// string value.
package com.google.gson.jpush.a.a;

import com.google.gson.JsonElement;
import com.google.gson.JsonSyntaxException;
import com.google.gson.internal.bind.JsonTreeReader;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;

import java.io.IOException;
import java.io.Reader;

public final class h extends com.google.gson.jpush.c.a
{
    private static final Reader UNREADABLE = new Reader()
    {
        @Override
        public int read(char[] buffer, int offset, int count)
        {
            throw new AssertionError();
        }

        @Override
        public void close()
        {
            throw new AssertionError();
        }
    };

    private final JsonTreeReader tree;

    public h(JsonElement element)
    {
        super(UNREADABLE);
        // Leniency set on this reader stays in its own JsonReader state and never reaches the
        // tree, so tree.nextDouble rejects NaN and infinities even when this reader is lenient.
        // Gson's tree reader is itself the reader it was made lenient on.
        this.tree = new JsonTreeReader(element);
    }

    /**
     * Gson's own reader over the tree: k gives it to Gson's adapters, because Gson turns map
     * keys into values only on its own tree reader.
     */
    public JsonReader treeReader()
    {
        return this.tree;
    }

    public void o()
    {
        try
        {
            this.tree.promoteNameToValue();
        }
        catch (IOException e)
        {
            throw new JsonSyntaxException(e);
        }
    }

    @Override
    public void beginArray() throws IOException
    {
        this.tree.beginArray();
    }

    @Override
    public void endArray() throws IOException
    {
        this.tree.endArray();
    }

    @Override
    public void beginObject() throws IOException
    {
        this.tree.beginObject();
    }

    @Override
    public void endObject() throws IOException
    {
        this.tree.endObject();
    }

    @Override
    public boolean hasNext() throws IOException
    {
        return this.tree.hasNext();
    }

    @Override
    public JsonToken peek() throws IOException
    {
        return this.tree.peek();
    }

    @Override
    public String nextName() throws IOException
    {
        return this.tree.nextName();
    }

    @Override
    public String nextString() throws IOException
    {
        return this.tree.nextString();
    }

    @Override
    public boolean nextBoolean() throws IOException
    {
        return this.tree.nextBoolean();
    }

    @Override
    public void nextNull() throws IOException
    {
        this.tree.nextNull();
    }

    @Override
    public double nextDouble() throws IOException
    {
        return this.tree.nextDouble();
    }

    @Override
    public long nextLong() throws IOException
    {
        return this.tree.nextLong();
    }

    @Override
    public int nextInt() throws IOException
    {
        return this.tree.nextInt();
    }

    @Override
    public void skipValue() throws IOException
    {
        this.tree.skipValue();
    }

    @Override
    public void close() throws IOException
    {
        this.tree.close();
    }

    @Override
    public String getPath()
    {
        return this.tree.getPath();
    }

    @Override
    public String toString()
    {
        return getClass().getSimpleName();
    }
}
