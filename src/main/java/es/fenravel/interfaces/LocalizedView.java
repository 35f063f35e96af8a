/*
 * Contract for a view whose text comes from a localisation key. It stores the key, exposes its
 * context, resolves the key to text and applies the result.
 */
package es.fenravel.interfaces;

import android.content.Context;

public interface LocalizedView {
	void setTextKey(String id);

	Context getViewContext();
	String getTextKey();
	String getLocalizedTextByKey();
	void applyLocalizedText(CharSequence text);
}
