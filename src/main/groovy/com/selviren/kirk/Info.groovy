/*
 * Method annotation kept at runtime, so reflection can read its name, description and tags, each
 * defaulting to empty.
 */
package com.selviren.kirk

import java.lang.annotation.ElementType
import java.lang.annotation.Retention
import java.lang.annotation.RetentionPolicy
import java.lang.annotation.Target

@Retention(RetentionPolicy.RUNTIME)
@Target([ElementType.METHOD])
@interface Info {
  String name() default ''
  String description() default ''
  String[] tags() default []
}
