/*
 * Declares a single query for whether back navigation is currently possible.
 */
package fragments;

public interface BackNavigable {

    boolean canGoBack();
}
