/*
 * Tags a type capture; passed to captureType and returned by getCaptureStatus.
 */
package typesystem

enum class CaptureStatus {
    FOR_SUBTYPING,
    FOR_INCORPORATION,
    FROM_EXPRESSION
}
