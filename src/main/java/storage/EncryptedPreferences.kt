/*
 * Keeps preferences in an ordinary SharedPreferences file, but stores each key as the Base64
 * SHA-256 digest of its name and each value as AES/CBC ciphertext. Reads hash the key, fetch the
 * stored string, decrypt it and parse it back to the requested type. The Editor does the reverse,
 * turning numbers and booleans into strings before encrypting. The same password and file name
 * must be used on every open, or every value reads as absent. Change listeners are registered on
 * the underlying file, so they receive the hashed key names.
 */
package storage

import android.content.Context
import android.content.SharedPreferences
import android.util.Base64
import java.security.MessageDigest
import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.PBEKeySpec
import javax.crypto.spec.SecretKeySpec

/**
 * SharedPreferences kept in the file [fileName] with every key hashed and every value encrypted
 * (AES/CBC, key derived from [password] with PBKDF2, salted with the file name). Values are stored
 * as encrypted strings and converted back on read; a value that does not decrypt reads as absent.
 */
class EncryptedPreferences(
    context: Context,
    password: String,
    private val fileName: String
) : SharedPreferences {

    private val store: SharedPreferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE)

    /**
     * Derived once per instance: PBKDF2-HMAC-SHA1 with 10000 iterations and the file name as salt
     * yields the 256 bits used as the AES key.
     */
    private val key: SecretKeySpec = SecretKeySpec(
        SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1")
            .generateSecret(PBEKeySpec(password.toCharArray(), fileName.toByteArray(), 10000, 256))
            .encoded,
        "AES"
    )

    private val random = SecureRandom()

    /**
     * The same name always gives the same digest, so lookups work without storing the name itself.
     * Names cannot be recovered from it, which is why getAll returns hashed keys.
     */
    private fun hashKey(key: String): String =
        Base64.encodeToString(MessageDigest.getInstance("SHA-256").digest(key.toByteArray()), Base64.NO_WRAP)

    private fun encrypt(value: String): String {
        // Each write gets a new random 16-byte IV, so writing one value twice gives different
        // ciphertext. The IV is prepended for decrypt to read back. For example, "hello" pads to
        // one 16-byte block, giving 32 bytes before Base64.
        val iv = ByteArray(16).also { random.nextBytes(it) }
        val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
        cipher.init(Cipher.ENCRYPT_MODE, key, IvParameterSpec(iv))
        val encrypted = cipher.doFinal(value.toByteArray(Charsets.UTF_8))
        return Base64.encodeToString(iv + encrypted, Base64.NO_WRAP)
    }

    private fun decrypt(value: String?): String? {
        if (value == null) return null
        return try {
            val bytes = Base64.decode(value, Base64.NO_WRAP)
            val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
            // The first 16 bytes are the IV and the rest is ciphertext. Bad Base64, input shorter
            // than 16 bytes or a different key throws, which becomes null.
            cipher.init(Cipher.DECRYPT_MODE, key, IvParameterSpec(bytes, 0, 16))
            String(cipher.doFinal(bytes, 16, bytes.size - 16), Charsets.UTF_8)
        } catch (e: Exception) {
            null
        }
    }

    private fun read(key: String): String? = decrypt(store.getString(hashKey(key), null))

    /**
     * Keys stay hashed here, and string sets map to null because only String values are decrypted.
     */
    override fun getAll(): MutableMap<String, *> =
        store.all.mapValues { decrypt(it.value as? String) }.toMutableMap()

    override fun getString(key: String, defValue: String?): String? = read(key) ?: defValue

    /**
     * Each member is decrypted on its own, and members that fail are dropped rather than the whole
     * set reading as absent.
     */
    override fun getStringSet(key: String, defValues: Set<String>?): Set<String>? =
        store.getStringSet(hashKey(key), null)?.mapNotNull { decrypt(it) }?.toMutableSet() ?: defValues

    /**
     * Values are parsed from the decrypted text. A mismatched or unparsable type falls back to
     * defValue; for example, 42 stored by putInt and read with getBoolean gives the default.
     */
    override fun getInt(key: String, defValue: Int): Int = read(key)?.toIntOrNull() ?: defValue

    override fun getLong(key: String, defValue: Long): Long = read(key)?.toLongOrNull() ?: defValue

    override fun getFloat(key: String, defValue: Float): Float = read(key)?.toFloatOrNull() ?: defValue

    override fun getBoolean(key: String, defValue: Boolean): Boolean = read(key)?.toBooleanStrictOrNull() ?: defValue

    /**
     * Checks only that the hashed key exists, so it returns true even when the value would not
     * decrypt.
     */
    override fun contains(key: String): Boolean = store.contains(hashKey(key))

    override fun edit(): SharedPreferences.Editor = Editor(store.edit())

    override fun registerOnSharedPreferenceChangeListener(listener: SharedPreferences.OnSharedPreferenceChangeListener) {
        store.registerOnSharedPreferenceChangeListener(listener)
    }

    override fun unregisterOnSharedPreferenceChangeListener(listener: SharedPreferences.OnSharedPreferenceChangeListener) {
        store.unregisterOnSharedPreferenceChangeListener(listener)
    }

    inner class Editor(private val editor: SharedPreferences.Editor) : SharedPreferences.Editor {
        private fun put(key: String, value: String): SharedPreferences.Editor {
            editor.putString(hashKey(key), encrypt(value))
            return this
        }

        override fun putString(key: String, value: String?): SharedPreferences.Editor =
            if (value == null) remove(key) else put(key, value)

        override fun putStringSet(key: String, values: Set<String>?): SharedPreferences.Editor {
            if (values == null) return remove(key)
            editor.putStringSet(hashKey(key), values.map { encrypt(it) }.toMutableSet())
            return this
        }

        override fun putInt(key: String, value: Int): SharedPreferences.Editor = put(key, value.toString())

        override fun putLong(key: String, value: Long): SharedPreferences.Editor = put(key, value.toString())

        override fun putFloat(key: String, value: Float): SharedPreferences.Editor = put(key, value.toString())

        override fun putBoolean(key: String, value: Boolean): SharedPreferences.Editor = put(key, value.toString())

        override fun remove(key: String): SharedPreferences.Editor {
            editor.remove(hashKey(key))
            return this
        }

        /**
         * Clears the whole underlying file, including entries not written through this class.
         */
        override fun clear(): SharedPreferences.Editor {
            editor.clear()
            return this
        }

        override fun commit(): Boolean = editor.commit()

        override fun apply() = editor.apply()
    }
}
