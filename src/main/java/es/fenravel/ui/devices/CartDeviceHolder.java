/*
 * Row holder for one cart item. It holds the row's views and a quantity spinner backed by a
 * SpinnerNumberAdapter. Remove taps and spinner selections are forwarded to listeners the adapter
 * sets on every bind, together with the row's adapter position. applySpinnerSettings must run
 * before applyQuantityItem, because the latter searches the spinner's adapter for the quantity and
 * does nothing while it is null.
 */
package es.fenravel.ui.devices;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import es.fenravel.R;
import es.fenravel.common.PositionClickListener;
import es.fenravel.interfaces.SpinnerItemClickListener;
import es.fenravel.ui.adapters.SpinnerNumberAdapter;

public class CartDeviceHolder extends RecyclerView.ViewHolder {

    public final ImageView deviceIv;
    public final TextView titleTv;
    public final TextView descriptionTv;
    public final TextView quantityTv;
    public final TextView totalPriceTv;
    public final TextView oldPriceTv;
    public final TextView removeTv;
    public final Spinner spinnerQuantity;

    private SpinnerNumberAdapter spinnerNumberAdapter;
    private SpinnerItemClickListener<Integer> spinnerItemClickListener;

    private PositionClickListener removeClickListener;

    /**
     * One shared listener instance. It reads the selected Integer from the spinner's own adapter
     * and reports it with the row's current adapter position.
     */
    private final AdapterView.OnItemSelectedListener onItemSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            if (spinnerItemClickListener != null) {
                Integer value = (Integer) spinnerQuantity.getAdapter().getItem(position);
                if (value != null) {
                    spinnerItemClickListener.onSelected(getAdapterPosition(), value);
                }
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };

    /**
     * Private: rows are created only through init, which inflates the row layout.
     */
    private CartDeviceHolder(View itemView) {
        super(itemView);

        deviceIv = (ImageView) itemView.findViewById(R.id.device_iv);
        titleTv = (TextView) itemView.findViewById(R.id.title_tv);
        descriptionTv = (TextView) itemView.findViewById(R.id.description_tv);
        quantityTv = (TextView) itemView.findViewById(R.id.quantity_tv);
        totalPriceTv = (TextView) itemView.findViewById(R.id.total_price_view);
        oldPriceTv = (TextView) itemView.findViewById(R.id.old_price_view);
        spinnerQuantity = (Spinner) itemView.findViewById(R.id.spinner_quantity);
        removeTv = (TextView) itemView.findViewById(R.id.remove_tv);
        removeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (removeClickListener != null) {
                    // getAdapterPosition() returns -1 when the row no longer has a bound position,
                    // for example during removal, and then the callback is skipped.
                    final int position = getAdapterPosition();
                    if (position >= 0) {
                        removeClickListener.onClick(position);
                    }
                }
            }
        });
    }

    /**
     * Linear search for an item equal to quantity. If there is no adapter yet, or no match, the
     * current spinner selection stays as it is.
     */
    public void applyQuantityItem(Integer quantity) {
        //try and find quantity position in spinner
        int position = -1;
        if (this.spinnerNumberAdapter != null) {
            int count = spinnerNumberAdapter.getCount();
            for (int i = 0; i < count; ++i) {
                if (quantity.equals(spinnerNumberAdapter.getItem(i))) {
                    position = i;
                    break;
                }
            }
        }

        if (position != -1) {
            spinnerQuantity.setSelection(position);
        }
    }

    public void applySpinnerSettings(int min, int max) {
        // The first call creates the adapter with the range. Later calls, such as rebinding a
        // recycled row, update the same adapter through applyValues.
        if (spinnerNumberAdapter == null) {
            spinnerNumberAdapter = new SpinnerNumberAdapter(min, max, spinnerQuantity.getContext());
        } else {
            spinnerNumberAdapter.applyValues(min, max);
        }

        // The adapter is set only once, and later calls rely on applyValues changing its contents
        // in place.
        if (spinnerQuantity.getAdapter() == null) { //apply spinnerNumberAdapter once
            spinnerQuantity.setAdapter(spinnerNumberAdapter);
        }
        // Re-attached on every call, so the spinner always reports through this holder's listener.
        spinnerQuantity.setOnItemSelectedListener(onItemSelectedListener);
    }


    public void setSpinnerItemClickListener(SpinnerItemClickListener<Integer> spinnerItemClickListener) {
        this.spinnerItemClickListener = spinnerItemClickListener;
    }

    /**
     * Inflates with attachToRoot false, because RecyclerView attaches the row itself.
     */
    public static CartDeviceHolder init(LayoutInflater inflater, ViewGroup parent) {
        View card = inflater.inflate(R.layout.cart_device_item, parent, false);
        return new CartDeviceHolder(card);
    }

    public void setRemoveClickListener(PositionClickListener removeClickListener) {
        this.removeClickListener = removeClickListener;
    }
}
