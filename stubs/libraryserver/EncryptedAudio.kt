/*
 * Stand-in for the library's web service: the encryption of the audio files it hands out as
 * AUDIO_ENCRYPTED, the way the player decrypts them (encryption.Alice: AES in counter mode from a
 * zero counter, key = SHA-256 of the app password, the one ProtectedBooks reads).
 */
package libraryserver

import java.nio.charset.StandardCharsets
import java.security.MessageDigest
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

object EncryptedAudio {

    fun encrypt(bytes: ByteArray, password: String = ProtectedBooks.password): ByteArray {
        val key = MessageDigest.getInstance("SHA-256").digest(password.toByteArray(StandardCharsets.UTF_8))
        val cipher = Cipher.getInstance("AES/CTR/NoPadding")
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeySpec(key, "AES"), IvParameterSpec(ByteArray(16)))
        return cipher.doFinal(bytes)
    }
}
