/*
 * Shows a fixed list of ITextObject items in a RecyclerView, one line of text each, and passes
 * taps to a PositionClickListener. The list is copied at construction, so later changes to the
 * caller's list do not show here.
 */
package es.fenravel.ui.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import es.fenravel.R;
import es.fenravel.common.ClickHolder;
import es.fenravel.common.PositionClickListener;
import es.fenravel.interfaces.ITextObject;

import java.util.ArrayList;
import java.util.List;

public class SimpleAdapter<Data extends ITextObject> extends RecyclerView.Adapter<SimpleAdapter.SimpleHolder> {

  public static class SimpleHolder extends ClickHolder {
    public final TextView titleTextView;

    private SimpleHolder(View itemView) {
      super(itemView);
      titleTextView = itemView.findViewById(R.id.text_view);
    }

    /**
     * Inflates simple_holder_layout without attaching it, as RecyclerView attaches holder views
     * itself.
     */
    public static SimpleHolder init(LayoutInflater inflater, ViewGroup parent) {
      int layout = R.layout.simple_holder_layout;
      View view = inflater.inflate(layout, parent, false);
      return new SimpleHolder(view);
    }
  }

  private List<Data> items = new ArrayList<>();
  private PositionClickListener clickListener;

  public SimpleAdapter(List<Data> items) {
    this.items.addAll(items);
  }

  public void setClickListener(PositionClickListener clickListener) {
    this.clickListener = clickListener;
  }

  @Override
  public SimpleHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    LayoutInflater inflater = LayoutInflater.from(parent.getContext());
    return SimpleHolder.init(inflater, parent);
  }

  @Override
  public void onBindViewHolder(SimpleHolder holder, int position) {
    holder.titleTextView.setText(items.get(position).getText());
    // The listener is passed again on every bind, so a reused holder gets the current one.
    holder.setItemClickListener(clickListener);
  }

  @Override
  public int getItemCount() {
    return items.size();
  }

  /**
   * Returns null instead of throwing for an index outside 0 to size minus one.
   */
  public Data getItem(int index) {
    if (items.size() > index && index >= 0) {
      return items.get(index);
    }
    return null;
  }

}
