/*
 * Pairs a question id with response strings, and is Java-serializable.
 */
package model.onboarding

import java.io.Serializable

data class OnboardingResponse(
    val questionId: Int,
    val response: List<String>
) : Serializable
