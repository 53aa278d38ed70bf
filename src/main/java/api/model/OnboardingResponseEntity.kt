package api.model

import lc.c_2

/**
 * Data class equality compares the responses list in order, so the same answers in another order
 * are not equal.
 */
data class OnboardingResponseEntity(

    @c_2("questionId")
    val questionId: Int,

    @c_2("response")
    val responses: List<String>
)
