/*
 * Lists country name strings in a RecyclerView, one country_item row each, and sends row clicks to
 * a single PositionClickListener. The constructor copies the given elements into the base class's
 * items, so later changes to the caller's list are not shown.
 */
package es.fenravel.ui.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import es.fenravel.R;
import es.fenravel.common.ClickHolder;
import es.fenravel.common.PositionClickListener;
import es.fenravel.ui.base.adapter.ArrayAdapter;

import java.util.List;

public class CountriesAdapter extends ArrayAdapter<String, CountriesAdapter.Holder> {

    private PositionClickListener clickListener;

    public CountriesAdapter(List<String> items) {
        this.items.addAll(items);
    }

    /**
     * Rows bound before this call keep the previous listener until they are bound again.
     */
    public void setClickListener(PositionClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return Holder.init(LayoutInflater.from(parent.getContext()), parent);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        holder.titleTv.setText(items.get(position));
        // Reattached on every bind because holders are recycled between positions.
        holder.setItemClickListener(clickListener);
    }

    static class Holder extends ClickHolder {

        public static Holder init(LayoutInflater inflater, ViewGroup parent) {
            return new Holder(inflater.inflate(R.layout.country_item, parent, false));
        }

        private TextView titleTv;

        private Holder(View itemView) {
            super(itemView);
            titleTv = (TextView) itemView.findViewById(R.id.title_tv);
        }
    }
}
