// Stand-in for the shaded Gson (com.google.gson.jpush) field naming policy: the JSON name of a
// field is its Java name (Gson's FieldNamingPolicy.IDENTITY).
package com.google.gson.jpush;

import com.google.gson.FieldNamingPolicy;

import java.lang.reflect.Field;

public final class j
{
    public String a(Field field)
    {
        return FieldNamingPolicy.IDENTITY.translateName(field);
    }
}
