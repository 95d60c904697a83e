/*
 * Builds reflective bindings between a class's fields and serialized names. For a requested type
 * token it walks the raw class and each superclass up to Object. It creates one r per name of
 * every field that the excluder leaves in for reading or writing, and keys them by name in
 * declaration order. The factory method pairs that map with the constructor obtained from
 * constructorFactory in a new s. Names come from annotation c when present, otherwise from the
 * naming strategy. A name claimed twice raises IllegalArgumentException; interfaces get an empty
 * map and primitive types get null.
 */
package com.google.gson.jpush.a.a;

import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public final class q
  implements com.google.gson.jpush.am
{
  private static final String z;
  /**
   * Package-private because r reads it through its factory reference when a field carries
   * annotation b.
   */
  final com.google.gson.jpush.a.f constructorFactory;
  private final com.google.gson.jpush.j naming;
  private final com.google.gson.jpush.a.s excluder;

  /**
   * Fills z by XORing each character of the literal with a key picked by its position modulo 5,
   * then interns the result; for position 7, 7 % 5 = 2 selects 91.
   */
  static
  {
    char[] chars = "".toCharArray();
    int length = chars.length;
    int index = 0;
    if (length > index)
    {
      do
      {
        int position = index;
        char[] buffer = chars;
        while (true)
        {
          char ch = buffer[index];
          int mask;
          switch (position % 5)
          {
          case 0:
            mask = 76;
            break;
          case 1:
            mask = 63;
            break;
          case 2:
            mask = 91;
            break;
          case 3:
            mask = 10;
            break;
          default:
            mask = 5;
            break;
          }
          buffer[index] = ((char)(mask ^ ch));
          index = position + 1;
          if (length != 0)
            break;
          buffer = chars;
          position = index;
          index = length;
        }
      } while (length > index);
    }
    z = new String(chars).intern();
  }

  public q(com.google.gson.jpush.a.f constructorFactory, com.google.gson.jpush.j naming, com.google.gson.jpush.a.s excluder)
  {
    this.constructorFactory = constructorFactory;
    this.naming = naming;
    this.excluder = excluder;
  }

  /**
   * Without annotation c the list holds just the naming strategy's name; otherwise annotation.a()
   * comes first, followed by each entry of annotation.b(), so index 0 is the name used for
   * writing.
   */
  private List<String> a(Field field)
  {
    com.google.gson.jpush.annotations.c annotation = field.getAnnotation(com.google.gson.jpush.annotations.c.class);
    List<String> names = new LinkedList<>();
    if (annotation == null)
    {
      names.add(this.naming.a(field));
      return names;
    }

    names.add(annotation.a());
    for (String alternate : annotation.b())
      names.add(alternate);

    return names;
  }

  private Map<String, t> a(com.google.gson.jpush.k context, com.google.gson.jpush.b.a<?> token, Class<?> raw)
  {
    Map<String, t> result = new LinkedHashMap<>();
    if (raw.isInterface())
      return result;

    // Captured before the loop because token is replaced with each superclass, and the
    // duplicate-name message must name the type that was requested.
    Type declaredType = token.b();
    while (raw != Object.class)
    {
      for (Field field : raw.getDeclaredFields())
      {
        boolean serialize = a(field, true);
        // A field kept for only one direction still gets bindings, with the other flag false.
        boolean deserialize = a(field, false);
        if ((!serialize) && (!deserialize))
          continue;

        // Lets r read and write private fields through Field.get and Field.set.
        field.setAccessible(true);
        Type fieldType = com.google.gson.jpush.a.b.a(token.b(), raw, field.getGenericType());
        List<String> names = a(field);
        t previous = null;
        for (int m = 0; m < names.size(); m++)
        {
          String name = names.get(m);
          // only the primary name is used when writing
          boolean first = m == 0 ? serialize : false;
          com.google.gson.jpush.b.a<?> fieldToken = com.google.gson.jpush.b.a.a(fieldType);
          boolean primitive = com.google.gson.jpush.a.af.a(fieldToken.a());
          t bound = result.put(name, new r(this, name, first, deserialize, context, field, fieldToken, primitive));
          // Keeps the first binding that put displaced. If a subclass field and a superclass field
          // resolve to the same name, the subclass put returns null, the later superclass put
          // returns the subclass binding, and the check below throws.
          previous = previous == null ? bound : previous;
        }
        if (previous != null)
          throw new IllegalArgumentException(declaredType + z + previous.g);
      }
      token = com.google.gson.jpush.b.a.a(com.google.gson.jpush.a.b.a(token.b(), raw, raw.getGenericSuperclass()));
      raw = token.a();
    }

    return result;
  }

  private boolean a(Field field, boolean serialize)
  {
    // A field is kept for a direction only when neither the check on its declared type nor the
    // check on the field itself returns true.
    return (!this.excluder.a(field.getType(), serialize)) && (!this.excluder.a(field, serialize));
  }

  @Override
  public final <T> com.google.gson.jpush.al<T> a(com.google.gson.jpush.k context, com.google.gson.jpush.b.a<T> token)
  {
    Class rawType = token.a();
    // Object.class.isAssignableFrom is false for primitive classes such as int.class, so those
    // tokens get null.
    if (!Object.class.isAssignableFrom(rawType))
      return null;

    return new s(this.constructorFactory.a(token), a(context, token, rawType));
  }
}
