package text.escape;

import java.io.IOException;
import java.io.Writer;

@Deprecated
public class UnicodeUnescaper extends CharSequenceTranslator {

    @Override
    public int translate(CharSequence input, int index, Writer out) throws IOException {
        if (input.charAt(index) == '\\' && index + 1 < input.length() && input.charAt(index + 1) == 'u') {
            int i = 2;
            while (index + i < input.length() && input.charAt(index + i) == 'u') {
                i++;
            }

            if (index + i < input.length() && input.charAt(index + i) == '+') {
                i++;
            }

            // Four characters must remain after the prefix; a shorter tail throws rather than
            // returning 0.
            if (index + i + 4 > input.length()) {
                throw new IllegalArgumentException("Less than 4 hex digits in unicode value: '" + input.subSequence(index, input.length())
                        + "' due to end of CharSequence");
            }

            CharSequence unicode = input.subSequence(index + i, index + i + 4);

            try {
                // Non-hex characters among the four throw; four hex digits fit in one UTF-16 char,
                // so the cast keeps the value.
                int value = Integer.parseInt(unicode.toString(), 16);
                out.write((char) value);
            } catch (NumberFormatException nfe) {
                throw new IllegalArgumentException("Unable to parse unicode value: " + unicode, nfe);
            }
            return i + 4;
        }
        return 0;
    }

}
