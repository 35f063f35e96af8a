package es.fenravel.utils.text;

import java.io.IOException;
import java.io.Writer;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Turns Java escape sequences in text into the characters they stand for.
 */
public class StringEscapeUtils {

    /**
     * Octal (\45), unicode (a backslash, u and four hex digits), control (\n, \t, ...) and
     * quoting (\\, \", \') escapes. A backslash followed by nothing it can escape is dropped.
     */
    public static final CharSequenceTranslator UNESCAPE_JAVA;

    static {
        final Map<CharSequence, CharSequence> quotes = new HashMap<>(4);
        quotes.put("\\\\", "\\");
        quotes.put("\\\"", "\"");
        quotes.put("\\'", "'");
        quotes.put("\\", "");
        UNESCAPE_JAVA = new AggregateTranslator(
                new OctalUnescaper(),
                new UnicodeUnescaper(),
                new LookupTranslator(EntityArrays.JAVA_CTRL_CHARS_UNESCAPE),
                new LookupTranslator(Collections.unmodifiableMap(quotes)));
    }

    /**
     * For example the text {@code Price\t\"5\"} becomes Price, a tab and "5" in quotes. Null
     * gives null.
     */
    public static String unescapeJava(final String input) {
        return UNESCAPE_JAVA.translate(input);
    }

    /**
     * Replaces the longest key found at the position with its value.
     */
    private static class LookupTranslator extends CharSequenceTranslator {

        private final Map<String, String> lookup = new HashMap<>();
        private int shortest = Integer.MAX_VALUE;
        private int longest = 0;

        LookupTranslator(final Map<CharSequence, CharSequence> map) {
            for (final Map.Entry<CharSequence, CharSequence> entry : map.entrySet()) {
                final String key = entry.getKey().toString();
                lookup.put(key, entry.getValue().toString());
                shortest = Math.min(shortest, key.length());
                longest = Math.max(longest, key.length());
            }
        }

        @Override
        public int translate(final CharSequence input, final int index, final Writer out) throws IOException {
            final int max = Math.min(longest, input.length() - index);
            // Longer keys are tried first, so "\\n" is not read as a lone "\" escape.
            for (int length = max; length >= shortest; length--) {
                final String result = lookup.get(input.subSequence(index, index + length).toString());
                if (result != null) {
                    out.write(result);
                    return Character.codePointCount(input, index, index + length);
                }
            }
            return 0;
        }
    }
}
