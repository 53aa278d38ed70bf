package api.response

/**
 * The configuration endpoint's answer is the one ConfigurationResponse class; callers that name it
 * UserSession get that class.
 */
typealias UserSession = ConfigurationResponse
