package types

/**
 * Where a type parameter or argument may appear: anywhere, only in (consumed) or only out
 * (produced).
 */
enum class Variance {
    INVARIANT,
    IN_VARIANCE,
    OUT_VARIANCE,
}
