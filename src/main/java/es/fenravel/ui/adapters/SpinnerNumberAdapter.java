/*
 * Shows a run of integers in a spinner without storing them: each item is computed as minValue
 * plus its position. applyValues sets the range and refreshes the spinner.
 */
package es.fenravel.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import es.fenravel.R;

public class SpinnerNumberAdapter extends ArrayAdapter<Integer> {

  private int minValue;
  private int maxValue;

  public SpinnerNumberAdapter(int minValue, int maxValue, Context context) {
    super(context, R.layout.spinner_item);

    applyValues(minValue, maxValue);
  }

  /**
   * Throws when minValue exceeds maxValue, so getCount never sees a reversed range through this
   * path.
   */
  public final void applyValues(int minValue, int maxValue) {
    if (minValue > maxValue) {
      throw new RuntimeException("maxValue cannot be lower than minValue");
    }

    setNotifyOnChange(false);

    this.minValue = minValue;
    this.maxValue = maxValue;

    notifyDataSetChanged();
  }

  @Override
  public int getCount() {
    if (maxValue >= minValue) {
      // The count leaves out maxValue: with minValue 1 and maxValue 5 there are 4 items, 1 to 4,
      // and equal bounds give none.
      return maxValue - minValue;
    } else {
      return 0;
    }
  }

  @Override
  public Integer getItem(int position) {
    // Position 0 maps to minValue, so with minValue 10 position 3 shows 13.
    return minValue + position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    TextListHolder holder;
    if (convertView == null) {
      convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.spinner_item, parent, false);
      TextView title = convertView.findViewById(R.id.title_tv);
      holder = new TextListHolder(title);
      convertView.setTag(holder);
    } else {
      holder = (TextListHolder) convertView.getTag();
    }
    holder.item.setText(String.valueOf(getItem(position)));

    return convertView;
  }

  @Override
  public View getDropDownView(int position, View convertView, ViewGroup parent) {
    return getView(position, convertView, parent);
  }
}
