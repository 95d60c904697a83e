/*
 * Rewrites the pending peek code of a reader. A cached code of 0 is first replaced by doPeek();
 * then 13 becomes 9, 12 becomes 8 and 14 becomes 10, stored back in reader.i so the next read acts
 * on the new code. Readers that are h instances are handled by their own o() instead. Any other
 * code raises IllegalStateException with a message assembled from the four z strings and values
 * taken from the reader, and z is filled once by the static initializer.
 */
package com.google.gson.jpush.c;

import com.google.gson.jpush.a.a.h;
import com.google.gson.jpush.a.u_2;

final class b extends u_2
{
  private static final String[] z;

  public final void a(a reader)
  {
    // Returns before i is read, so h readers are handled by o() alone.
    if ((reader instanceof h))
    {
      ((h)reader).o();
      return;
    }
    int state = reader.i;
    // With i = 0 doPeek() supplies the code; a reader whose next code is 13 ends with i = 9.
    if (state == 0)
      state = reader.doPeek();

    if (state == 13)
    {
      reader.i = 9;
      return;
    }
    if (state == 12)
    {
      reader.i = 8;
      return;
    }
    if (state == 14)
    {
      reader.i = 10;
      return;
    }
    // Message order is z[3], reader.f(), z[0], the line number, z[2], reader.u(), z[1],
    // reader.q().
    throw new IllegalStateException(new StringBuilder(z[3]).append(reader.f()).append(z[0])
        .append(reader.lineNumber()).append(z[2]).append(reader.u()).append(z[1]).append(reader.q())
        .toString());
  }

  static
  {
    String[] strings = new String[4];
    String encoded = "";
    // stage is -1 while slot 0 is being filled; each finished string advances it, filling slots 0,
    // 1, 2 and 3 in that order, and stage 2 publishes the array to z and leaves the loop.
    int stage = -1;
    String[] result = strings;
    int slot = 0;
    outer:
    while (true)
    {
      char[] chars = encoded.toCharArray();
      int length = chars.length;
      int index;
      int decoded;
      // A one-character string goes straight to the transform branch; otherwise the end check runs
      // first and hands back to the transform until every character is done.
      if (length == 1)
      {
        index = 0;
        decoded = 0;
      }
      else
      {
        index = 0;
        decoded = 1;
      }
      while (true)
      {
        if (decoded == 0)
        {
          int position = index;
          char[] buffer = chars;
          while (true)
          {
            char ch = buffer[index];
            int mask;
            // Same position-modulo-5 XOR scheme as in q with different keys; each pass transforms
            // one character and then returns to the end check.
            switch (position % 5)
            {
            case 0:
              mask = 5;
              break;
            case 1:
              mask = 87;
              break;
            case 2:
              mask = 32;
              break;
            case 3:
              mask = 97;
              break;
            default:
              mask = 89;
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
          decoded = 1;
          continue;
        }
        if (length <= index)
        {
          String value = new String(chars).intern();
          switch (stage)
          {
          case 0:
            strings[slot] = value;
            encoded = "";
            slot = 2;
            strings = result;
            stage = 1;
            continue outer;
          case 1:
            strings[slot] = value;
            slot = 3;
            strings = result;
            encoded = "";
            stage = 2;
            continue outer;
          case 2:
            strings[slot] = value;
            z = result;
            break outer;
          default:
            strings[slot] = value;
            encoded = "";
            slot = 1;
            strings = result;
            stage = 0;
            continue outer;
          }
        }
        decoded = 0;
      }
    }
  }
}
