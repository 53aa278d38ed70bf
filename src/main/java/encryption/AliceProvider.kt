package encryption

/**
 * Hands out the decryptor of encrypted audio; each data source takes a fresh one per file.
 */
object AliceProvider {
    @JvmStatic
    fun getAliceInstance(): Alice = Alice()
}
