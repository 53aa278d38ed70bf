/*
 * An enum with no constants, so it has no values to switch on.
 */
package app.challenges

enum class ChallengeState
