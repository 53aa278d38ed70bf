package model

/** The answer to a loan request: a code and the server's message. */
data class LoanRequestStatus(val code: Int, val message: String)
