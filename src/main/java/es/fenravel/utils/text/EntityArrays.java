package es.fenravel.utils.text;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Class holding entity data for text translation.
 */
public class EntityArrays {
    /**
     * Mapping to unescape Java control character escapes.
     */
    public static final Map<CharSequence, CharSequence> JAVA_CTRL_CHARS_UNESCAPE;
    static {
        // Keys are two-character backslash sequences and values the single control characters. The
        // map cannot be changed after this block.
        final Map<CharSequence, CharSequence> initialMap = new HashMap<>(5);
        initialMap.put("\\b", "\b");
        initialMap.put("\\n", "\n");
        initialMap.put("\\t", "\t");
        initialMap.put("\\f", "\f");
        initialMap.put("\\r", "\r");
        JAVA_CTRL_CHARS_UNESCAPE = Collections.unmodifiableMap(initialMap);
    }
}
