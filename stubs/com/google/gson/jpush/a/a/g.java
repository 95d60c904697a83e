// Stand-in for the shaded Gson (com.google.gson.jpush) adapter-annotation support: the adapter
// named by a field's @b annotation, either an al adapter itself or one made by an am factory.
package com.google.gson.jpush.a.a;

final class g
{
    @SuppressWarnings({"rawtypes", "unchecked"})
    static com.google.gson.jpush.al a(com.google.gson.jpush.a.f constructors, com.google.gson.jpush.k context,
            com.google.gson.jpush.b.a token, com.google.gson.jpush.annotations.b annotation)
    {
        Class<?> value = annotation.a();
        Object instance = constructors.a(com.google.gson.jpush.b.a.a(value)).construct();
        if (instance instanceof com.google.gson.jpush.al)
            return (com.google.gson.jpush.al)instance;

        if (instance instanceof com.google.gson.jpush.am)
            return ((com.google.gson.jpush.am)instance).a(context, token);

        throw new IllegalArgumentException("@b value must be an al or am class: " + value.getName());
    }
}
