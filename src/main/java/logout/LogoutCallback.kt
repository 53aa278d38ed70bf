package logout

/**
 * Told how a logout ended: either a logout page to leave through, or the logout is complete.
 */
interface LogoutCallback {
    fun onRedirect(finalUrl: String)
    fun onFinish()
}
