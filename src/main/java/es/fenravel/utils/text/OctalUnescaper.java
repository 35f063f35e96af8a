/*
 * Turns a backslash followed by one to three octal digits into the single character with that
 * value, as one step of the CharSequenceTranslator loop.
 */
package es.fenravel.utils.text;

import java.io.IOException;
import java.io.Writer;

/**
 * Translates octal String values like "\45" into their Java equivalents.
 */
public class OctalUnescaper extends CharSequenceTranslator {

    @Override
    public int translate(final CharSequence input, final int index, final Writer out) throws IOException {
        final int remaining = input.length() - index - 1; // how many characters left, ignoring the first \
        final StringBuilder builder = new StringBuilder();
        if (input.charAt(index) == '\\' && remaining > 0 && isOctalDigit(input.charAt(index + 1))) {

            builder.append(input.charAt(index + 1));

            if (remaining > 1 && isOctalDigit(input.charAt(index + 2))) {

                builder.append(input.charAt(index + 2));

                // A third digit is taken only when the first is 0 to 3, which caps the value at
                // octal 377; "\477" consumes "\47" and leaves "7" as text.
                if (remaining > 2 && isZeroToThree(input.charAt(index + 1)) && isOctalDigit(input.charAt(index + 3))) {
                    builder.append(input.charAt(index + 3));
                }
            }

            out.write(Integer.parseInt(builder.toString(), 8));
            // Counts the backslash plus the digits; returning 0 below lets the base loop copy the
            // character unchanged.
            return 1 + builder.length();

        } else {
            return 0;
        }
    }

    private boolean isOctalDigit(final char ch) {
        return ch >= '0' && ch <= '7';
    }

    private boolean isZeroToThree(final char ch) {
        return ch >= '0' && ch <= '3';
    }
}
