package com.google.gson.jpush.a.a;

import java.io.IOException;
import java.lang.reflect.Field;

final class r extends t
{
  final com.google.gson.jpush.al<?> a;
  final com.google.gson.jpush.k b;
  final Field c;
  final com.google.gson.jpush.b.a d;
  final boolean e;
  final q f;

  r(q factory, String name, boolean serialize, boolean deserialize, com.google.gson.jpush.k context, Field field, com.google.gson.jpush.b.a token, boolean primitive)
  {
    super(name, serialize, deserialize);
    this.f = factory;
    this.b = context;
    this.c = field;
    this.d = token;
    this.e = primitive;
    com.google.gson.jpush.annotations.b annotation = (com.google.gson.jpush.annotations.b)field.getAnnotation(com.google.gson.jpush.annotations.b.class);
    com.google.gson.jpush.al adapter = null;
    if (annotation != null)
      adapter = com.google.gson.jpush.a.a.g.a(this.f.a_3, context, token, annotation);

    if (adapter != null)
    {
      this.a = adapter;
      return;
    }

    this.a = context.a(token);
  }

  final void a(com.google.gson.jpush.c.a in, Object target)
    throws IllegalAccessException
  {
    Object value = this.a.a(in);
    if ((value == null) && (this.e))
      return;

    this.c.set(target, value);
  }

  final void a(com.google.gson.jpush.c.d out, Object target)
    throws IOException, IllegalAccessException
  {
    Object value = this.c.get(target);
    new y(this.b, this.a, this.d.b()).a(out, value);
  }

  public final boolean a(Object target)
    throws IllegalAccessException
  {
    return (this.h) && (this.c.get(target) != target);
  }
}
