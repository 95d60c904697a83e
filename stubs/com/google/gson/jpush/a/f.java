// Stand-in for the shaded Gson (com.google.gson.jpush) constructor constructor: makes the
// object constructor for a type, handing on to Gson's ConstructorConstructor.
package com.google.gson.jpush.a;

import com.google.gson.InstanceCreator;
import com.google.gson.ReflectionAccessFilter;
import com.google.gson.internal.ConstructorConstructor;
import com.google.gson.internal.ObjectConstructor;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Collections;

public final class f
{
    private final ConstructorConstructor constructors = new ConstructorConstructor(
            Collections.<Type, InstanceCreator<?>>emptyMap(), true,
            Collections.<ReflectionAccessFilter>emptyList());

    @SuppressWarnings("unchecked")
    public <T> ObjectConstructor<T> a(com.google.gson.jpush.b.a<T> token)
    {
        return this.constructors.get((TypeToken<T>) TypeToken.get(token.b()));
    }
}
