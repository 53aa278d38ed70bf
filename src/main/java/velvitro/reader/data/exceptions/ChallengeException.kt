/*
 * Declares an Exception subtype that carries no message or cause.
 */
package velvitro.reader.data.exceptions

class ChallengeException : Exception()
