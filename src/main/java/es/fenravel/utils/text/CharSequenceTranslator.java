package es.fenravel.utils.text;

import java.io.IOException;
import java.io.StringWriter;
import java.io.Writer;

/**
 * Translates code points of a CharSequence into other text, written to a
 * <code>Writer</code> or returned as a <code>String</code>.
 */
public abstract class CharSequenceTranslator {  

    /**
     * Translate a set of code points, represented by an int index into a CharSequence,
     * into another set of code points. The number of code points consumed must be returned,
     * and the only IOExceptions thrown must be from interacting with the Writer so that
     * the top level API may reliably ignore StringWriter IOExceptions.
     * 
     * @param input CharSequence that is being translated
     * @param index int representing the current point of translation
     * @param out Writer to translate the text to
     * @return int count of code points consumed
     * @throws IOException if and only if the Writer produces an IOException 
     */
    public abstract int translate(CharSequence input, int index, Writer out) throws IOException; 
    
    /**
     * Helper for non-Writer usage.
     * @param input CharSequence to be translated
     * @return String output of translation
     */
    public final String translate(CharSequence input) {
        // Null in gives null out.
        if (input == null) {
            return null;
        }
        
        try {
            // The capacity is only a sizing hint, doubled because escapes can lengthen the output.
            StringWriter writer = new StringWriter(input.length() * 2);
            translate(input, writer);
            return writer.toString();
        } catch (IOException ioe) {
            // this should never ever happen while writing to a StringWriter
            throw new RuntimeException(ioe);
        }       
    }
    
    /**
     * <p>Validates an argument expression.</p>
     *
     * @param expression the boolean expression to check
     * @param message the exception message if invalid, not null
     * @param values the optional values for the formatted exception message, null array not recommended
     * @throws IllegalArgumentException if expression is false
     */
    public static void isTrue(final boolean expression, final String message, final Object... values) {
        // The message is formatted only when the check fails.
        if (expression == false) {
            throw new IllegalArgumentException(String.format(message, values));
        }
    }
    
    /**
     * Translate an input onto a Writer. Characters not handled by the translator
     * are copied unchanged.
     * 
     * @param input CharSequence that is being translated
     * @param out Writer to translate the text to
     * @throws IOException if and only if the Writer produces an IOException
     */
    public final void translate(final CharSequence input, final Writer out) throws IOException {
        // A null writer throws even when the input is null. A null input writes nothing.
        isTrue(out != null, "The Writer must not be null");
        if (input == null) {
            return;
        }
        int pos = 0;
        final int len = input.length();
        while (pos < len) {
            final int consumed = translate(input, pos, out);
            // Zero means no translator handled this position, so one code point is copied
            // unchanged. A high surrogate followed by a low one is copied as a pair so it is not
            // split. A lone high surrogate is copied alone.
            if (consumed == 0) {
                
                // inlined implementation of Character.toChars(Character.codePointAt(input, pos))
                // avoids allocating temp char arrays and duplicate checks
                final char c1 = input.charAt(pos);
                out.write(c1);
                pos++;
                if (Character.isHighSurrogate(c1) && pos < len) {
                    final char c2 = input.charAt(pos);
                    if (Character.isLowSurrogate(c2)) {
                        out.write(c2);
                        pos++;
                    }
                }
                
                continue;
            }
            // contract with translators is that they have written the correct number 
            // of code points
            for (int pt = 0; pt < consumed; pt++) {
                // consumed counts code points, not chars. For example, a surrogate pair is one
                // point and advances pos by 2.
                pos += Character.charCount(Character.codePointAt(input, pos)); 
            }
        }
    }
    
    /**
     * Helper method to create a merger of this translator with another set of 
     * translators. Useful in customizing the standard functionality.
     * 
     * @param translators CharSequenceTranslator array of translators to merge with this one
     * @return CharSequenceTranslator merging this translator with the others
     */
    public final CharSequenceTranslator with(final CharSequenceTranslator... translators) {
        final CharSequenceTranslator[] newArray = new CharSequenceTranslator[translators.length + 1];
        // This translator comes first, followed by the given translators in their given order.
        newArray[0] = this;
        System.arraycopy(translators, 0, newArray, 1, translators.length);
        return new AggregateTranslator(newArray);
    }

}
