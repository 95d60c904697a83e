// Stand-in for the shaded Gson (com.google.gson.jpush) adapter annotation: a() names the class
// (an al adapter or an am factory) that reads and writes the annotated field.
package com.google.gson.jpush.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD, ElementType.TYPE})
public @interface b
{
    Class<?> a();
}
