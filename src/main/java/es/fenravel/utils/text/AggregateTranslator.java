package es.fenravel.utils.text;

import java.io.IOException;
import java.io.Writer;

/**
 * Runs a list of translators in order at each position. The first one that consumes code points
 * wins, and the rest are not asked.
 */
public class AggregateTranslator extends CharSequenceTranslator {

    private final CharSequenceTranslator[] translators;

    /**
     * Null entries are skipped. The array is copied, so later changes to it have no effect.
     */
    public AggregateTranslator(final CharSequenceTranslator... translators) {
        this.translators = translators == null ? new CharSequenceTranslator[0] : translators.clone();
    }

    @Override
    public int translate(final CharSequence input, final int index, final Writer out) throws IOException {
        for (final CharSequenceTranslator translator : translators) {
            if (translator == null) {
                continue;
            }
            final int consumed = translator.translate(input, index, out);
            if (consumed != 0) {
                return consumed;
            }
        }
        return 0;
    }
}
