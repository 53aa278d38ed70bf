/*
 * Declares no constants, so the type has no instances to pass.
 */
package app.challenges

enum class ChallengeTimeUnit
