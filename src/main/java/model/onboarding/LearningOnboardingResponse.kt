/*
 * Holds an onboarding question whose every field has a default value.
 */
package model.onboarding

data class LearningOnboardingResponse(
    val id: Int = 0,
    val title: String = "",
    val multiple: Boolean = false,
    val responses: List<String> = emptyList()
)
