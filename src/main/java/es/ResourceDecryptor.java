package es;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Decrypts the protected resources of a downloaded book (the XHTML, CSS and images inside the
 * EPUB zip). They are AES/CBC/PKCS5Padding with a zero IV, as the app's other encrypted values;
 * the 256-bit key is the SHA-256 of the book password (the key store's app key) in UTF-8.
 */
public class ResourceDecryptor {

    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";

    /**
     * A wrong password, or bytes that are not an encrypted resource, give an empty array.
     */
    public static byte[] decrypt(byte[] encrypted, String password) {
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, key(password), new IvParameterSpec(new byte[16]));
            return cipher.doFinal(encrypted);
        } catch (GeneralSecurityException e) {
            return new byte[0];
        }
    }

    private static SecretKeySpec key(String password) throws GeneralSecurityException {
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(password.getBytes(StandardCharsets.UTF_8));
        return new SecretKeySpec(Arrays.copyOf(digest, 32), "AES");
    }
}
