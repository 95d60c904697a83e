// Stand-in for the shaded Gson (com.google.gson.jpush) serialized-name annotation: a() is the
// field's JSON name, b() the other names it is also read from.
package com.google.gson.jpush.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface c
{
    String a();

    String[] b() default {};
}
