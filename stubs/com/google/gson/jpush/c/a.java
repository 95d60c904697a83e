// Stand-in for the shaded Gson (com.google.gson.jpush) JSON reader: Gson's JsonReader plus the
// peeked state "i" that c.b reads and writes. Gson keeps its own peeked state private, so here
// "i" only records a promoted name: 8, 9 or 10 (set by c.b) mean the next token is a string
// whose value is the object name the reader is at; any other value leaves reading to
// JsonReader. doPeek() tells c.b what comes next (13 for a name).
package com.google.gson.jpush.c;

import com.google.gson.JsonSyntaxException;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.MalformedJsonException;

import java.io.IOException;
import java.io.Reader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class a extends JsonReader
{
    private static final Pattern LOCATION = Pattern.compile(" at line (\\d+) column (\\d+)");

    int i;

    public a(Reader in)
    {
        super(in);
    }

    /** The state of the next token for c.b: 13 for a name, -1 for anything else. */
    int doPeek()
    {
        // Gson's doPeek gives a separate state for each token kind, such as 12 or 14 for other
        // names. Here every name is 13 and anything else is -1.
        return f() == JsonToken.NAME ? 13 : -1;
    }

    int lineNumber()
    {
        return location(1);
    }

    /** The next token, like peek(), with read errors unchecked. */
    JsonToken f()
    {
        try
        {
            return peek();
        }
        catch (IOException e)
        {
            throw new JsonSyntaxException(e);
        }
    }

    int u()
    {
        return location(2);
    }

    String q()
    {
        return getPath();
    }

    // line (1) or column (2) from JsonReader's description, which alone knows them
    private int location(int part)
    {
        Matcher matcher = LOCATION.matcher(super.toString());
        // 0 when no location is found, whereas JsonReader's own line is never below 1.
        return matcher.find() ? Integer.parseInt(matcher.group(part)) : 0;
    }

    private boolean promoted()
    {
        return this.i == 8 || this.i == 9 || this.i == 10;
    }

    @Override
    public JsonToken peek() throws IOException
    {
        return promoted() ? JsonToken.STRING : super.peek();
    }

    @Override
    public boolean hasNext() throws IOException
    {
        return promoted() || super.hasNext();
    }

    @Override
    public String nextName() throws IOException
    {
        if (promoted())
            throw new IllegalStateException("Expected a name but was STRING at path " + getPath());

        return super.nextName();
    }

    @Override
    public String nextString() throws IOException
    {
        if (!promoted())
            return super.nextString();

        this.i = 0;
        return super.nextName();
    }

    @Override
    public int nextInt() throws IOException
    {
        if (!promoted())
            return super.nextInt();

        long value = nextWholeNumber();
        if ((int)value != value)
            throw new NumberFormatException("Expected an int but was " + value);

        return (int)value;
    }

    @Override
    public long nextLong() throws IOException
    {
        return promoted() ? nextWholeNumber() : super.nextLong();
    }

    @Override
    public double nextDouble() throws IOException
    {
        if (!promoted())
            return super.nextDouble();

        double value = Double.parseDouble(nextString());
        if (!isLenient() && (Double.isNaN(value) || Double.isInfinite(value)))
            throw new MalformedJsonException("JSON forbids NaN and infinities: " + value);

        return value;
    }

    @Override
    public void skipValue() throws IOException
    {
        if (promoted())
            nextString();
        else
            super.skipValue();
    }

    @Override
    public void close() throws IOException
    {
        this.i = 0;
        super.close();
    }

    // the promoted name read as a whole number
    private long nextWholeNumber() throws IOException
    {
        String text = nextString();
        try
        {
            return Long.parseLong(text);
        }
        catch (NumberFormatException e)
        {
            double value = Double.parseDouble(text);
            long result = (long)value;
            if (result != value)
                throw new NumberFormatException("Expected a whole number but was " + text);

            return result;
        }
    }
}
