package onboarding

/** One onboarding answer: the question and the options the patron chose. */
data class Onboarding(val questionId: Int, val response: List<String>)
