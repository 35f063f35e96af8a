/*
 * Keeps a row's TextView so spinner rows skip repeated lookups.
 */
package es.fenravel.ui.adapters;

import android.widget.TextView;

public class TextListHolder {

  public final TextView item;

  public TextListHolder(TextView titleTextView) {
    this.item = titleTextView;
  }
}
