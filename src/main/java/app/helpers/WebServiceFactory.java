/*
 * Static helpers that let Java code create Kotlin lazy values: one computed on first access, one
 * with an explicit thread-safety mode, or one already known.
 */
package app.helpers;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.jvm.functions.Function0;

public final class WebServiceFactory {
  public static Lazy wrap(final Function0 initializer) {
    return LazyKt.lazy(initializer);
  }

  public static Lazy wrapWithSource(final LazyThreadSafetyMode mode, final Function0 initializer) {
    return LazyKt.lazy(mode, initializer);
  }

  public static Lazy wrapObject(final Object object) {
    return LazyKt.lazyOf(object);
  }
}
