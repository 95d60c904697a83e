// Stand-in for the shaded Gson (com.google.gson.jpush) type adapter factory interface, which
// q.java implements.
package com.google.gson.jpush;

public interface am
{
    <T> al<T> a(k context, com.google.gson.jpush.b.a<T> token);
}
