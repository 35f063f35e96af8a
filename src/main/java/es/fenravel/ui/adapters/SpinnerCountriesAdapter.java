/*
 * Shows a list of strings in a spinner, using the same spinner_item row for the closed view and
 * the drop-down.
 */
package es.fenravel.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import es.fenravel.R;

import java.util.ArrayList;

public class SpinnerCountriesAdapter extends ArrayAdapter<String> {
  public SpinnerCountriesAdapter(ArrayList<String> locationsList, Context context) {
    super(context, R.layout.spinner_item, locationsList);
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    TextListHolder holder;
    // A new row stores a TextListHolder in its tag, and a recycled row reuses that tag, so
    // convertView must be one of this adapter's own rows.
    if (convertView == null) {
      convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.spinner_item, parent, false);
      TextView title = convertView.findViewById(R.id.title_tv);
      holder = new TextListHolder(title);
      convertView.setTag(holder);
    } else {
      holder = (TextListHolder) convertView.getTag();
    }
    holder.item.setText(getItem(position));

    return convertView;
  }

  @Override
  public View getDropDownView(int position, View convertView, ViewGroup parent) {

    return getView(position, convertView, parent);
  }
}
