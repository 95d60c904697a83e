// Stand-in for the shaded Gson (com.google.gson.jpush) JSON writer: Gson's JsonWriter.
package com.google.gson.jpush.c;

import com.google.gson.stream.JsonWriter;

import java.io.Writer;

public class d extends JsonWriter
{
    public d(Writer out)
    {
        super(out);
    }
}
