package com.sankuai.meituan.android.knb;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

final class Annotations {
  /**
   * Marks a field; the optional value is kept for reading at runtime.
   */
  @Target(ElementType.FIELD
  )
  @Retention(RetentionPolicy.RUNTIME)
  @interface Inject {
    public String value() default "";
  }
}
