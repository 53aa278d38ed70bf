/*
 * Declares a final class with no members.
 */
package io.audioengine.mobile;

public final class Constants {
}
