/*
 * Offers a static init entry point whose body does nothing, so calling it has no effect.
 */
package app.util3;

public final class AppUtils {

    public static void init() {
        // Intentionally empty.
    }


}
