package app.helpers;

import kotlin.jvm.functions.Function0;

/**
 * Static helpers that wrap an initializer or a ready value into a Lazy; thread-safety mode is
 * optional.
 */
public final class WebServiceFactory extends LazyValueFactory {
  public static Lazy wrap(final Function0 initializer) {
    return LazyProvider.create(initializer);
  }

  public static Lazy wrapWithSource(final LazyThreadSafetyMode mode, final Function0 initializer) {
    return LazyProvider.create(mode, initializer);
  }

  public static Lazy wrapObject(final Object object) {
    return LazyValueFactory.of(object);
  }
}
