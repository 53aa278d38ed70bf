/*
 * Signs text by wrapping a SignatureHelper signature in the prefix and suffix and applying that
 * snippet to the text.
 */
package app.util;

import signature.SignatureHelper;

public class TextSigner {

    public static String signText(String textToSign, String prefix, String suffix) {
        String signature = SignatureHelper.createSignature(textToSign, prefix, suffix);
        String signedSnippet = prefix + signature + suffix;
        return SignatureHelper.applySignature(textToSign, signedSnippet);
    }
}
