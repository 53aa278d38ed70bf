package loanrequests

/** A loan request status as it is stored on the device. */
data class LoanRequestStatusEntity(val code: Int, val message: String)
