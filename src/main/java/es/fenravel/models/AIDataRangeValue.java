/*
 * Wraps one range string as an ITextObject and returns it unchanged from getText.
 */
package es.fenravel.models;

import es.fenravel.interfaces.ITextObject;

public class AIDataRangeValue implements ITextObject {
    private String text;

    public AIDataRangeValue(String rangeValue) {
        this.text = rangeValue;
    }

    @Override
    public String getText() {
        return this.text;
    }
}
