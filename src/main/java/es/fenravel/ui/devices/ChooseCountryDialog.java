/*
 * Shows a country list in a dialog and reports the tapped name through ICountryClickListener
 * before dismissing itself. The view is built in code as a RecyclerView with margins inside a
 * FrameLayout. The adapter and its click handling are attached once the view exists. The listener
 * can be set at any time before a tap.
 */
package es.fenravel.ui.devices;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import es.fenravel.common.PositionClickListener;
import es.fenravel.ui.adapters.CountriesAdapter;
import es.fenravel.utils.UiUtil;
import es.fenravel.utils.Utils;

/**
 * Dialog that appears when a user wants to choose a country from a predefined list.
 */
public class ChooseCountryDialog extends DialogFragment {


    /**
     * May be null; a tap then only dismisses the dialog.
     */
    private ICountryClickListener countryClickListener;
    private RecyclerView recyclerView;
    private CountriesAdapter adapter;

    public interface ICountryClickListener {
        void onClick(String country);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // No layout resource is used; the list is wrapped in a FrameLayout so that margins can
        // apply around it.
        Context context = inflater.getContext();
        recyclerView = new RecyclerView(context);
        final FrameLayout parent = new FrameLayout(context);
        parent.addView(recyclerView);
        // FrameLayout.addView gives the child default FrameLayout.LayoutParams, which extend
        // MarginLayoutParams, so the first branch normally runs. The second covers any other
        // params type with wrap_content margins.
        final ViewGroup.LayoutParams layoutParams = recyclerView.getLayoutParams();
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            applyMargins(context, ((ViewGroup.MarginLayoutParams) layoutParams));
        } else {
            ViewGroup.MarginLayoutParams marginLayoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            applyMargins(context, marginLayoutParams);
            recyclerView.setLayoutParams(marginLayoutParams);
        }
        return parent;
    }

    private void applyMargins(Context context, ViewGroup.MarginLayoutParams marginLayoutParams) {
        // 20 dp converted to pixels, so the margin keeps the same physical size on any screen
        // density.
        final int ParentMargin = (int) UiUtil.dpToPx(context, 20);
        marginLayoutParams.setMargins(ParentMargin, ParentMargin, ParentMargin, ParentMargin);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
        // The adapter is filled with the names from Utils.getAvailableCountryNames.
        adapter = new CountriesAdapter(Utils.getAvailableCountryNames());
        recyclerView.setAdapter(adapter);
        adapter.setClickListener(new PositionClickListener() {
            @Override
            public void onClick(int position) {
                // Null or empty names are not reported, but the dialog closes on every tap either
                // way.
                String country = (String) adapter.getItem(position);
                if (!TextUtils.isEmpty(country) && countryClickListener != null) {
                    countryClickListener.onClick(country);
                }
                dismiss();
            }
        });
    }

    /**
     * Listener notified with the chosen country.
     *
     * @param countryClickListener listener that receives the chosen country name.
     */
    public void setCountryClickListener(ICountryClickListener countryClickListener) {
        this.countryClickListener = countryClickListener;
    }

}
