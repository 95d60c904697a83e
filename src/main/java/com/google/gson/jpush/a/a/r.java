package com.google.gson.jpush.a.a;

import java.io.IOException;
import java.lang.reflect.Field;

final class r extends t
{
  final com.google.gson.jpush.al<?> adapter;
  final com.google.gson.jpush.k context;
  final Field field;
  final com.google.gson.jpush.b.a token;
  final boolean primitive;
  final q factory;

  r(q factory, String name, boolean serialize, boolean deserialize, com.google.gson.jpush.k context, Field field, com.google.gson.jpush.b.a token, boolean primitive)
  {
    super(name, serialize, deserialize);
    this.factory = factory;
    this.context = context;
    this.field = field;
    this.token = token;
    this.primitive = primitive;
    com.google.gson.jpush.annotations.b annotation = field.getAnnotation(com.google.gson.jpush.annotations.b.class);
    com.google.gson.jpush.al adapter = null;
    if (annotation != null)
      adapter = com.google.gson.jpush.a.a.g.a(this.factory.constructorFactory, context, token, annotation);

    if (adapter != null)
    {
      this.adapter = adapter;
      return;
    }

    this.adapter = context.a(token);
  }

  final void a(com.google.gson.jpush.c.a in, Object target)
    throws IllegalAccessException
  {
    Object value = this.adapter.a(in);
    if ((value == null) && (this.primitive))
      return;

    this.field.set(target, value);
  }

  final void a(com.google.gson.jpush.c.d out, Object target)
    throws IOException, IllegalAccessException
  {
    Object value = this.field.get(target);
    new y(this.context, this.adapter, this.token.b()).a(out, value);
  }

  public final boolean a(Object target)
    throws IllegalAccessException
  {
    return (this.h) && (this.field.get(target) != target);
  }
}
