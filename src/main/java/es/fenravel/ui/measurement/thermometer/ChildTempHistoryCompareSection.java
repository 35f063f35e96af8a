/*
 * Supplies one block of rows for a sectioned RecyclerView that compares a child's temperature
 * readings: an optional header with a date title and a graph button, then one row per reading with
 * its date, value and a note marker. The temperature unit is read from the session once per
 * instance and is used both for the row text and for the values sent to the graph screen, so rows
 * and graph agree. setData swaps the readings and also decides whether the header appears. The
 * header title is built at bind time from the first reading plus titleEndPart.
 */
package es.fenravel.ui.measurement.thermometer;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import es.fenravel.R;
import es.fenravel.entities.Pair;
import es.fenravel.entities.measurements.ChildTemperature;
import es.fenravel.enums.MeasureType;
import es.fenravel.models.HistoryAdapterTextManager;
import es.fenravel.ui.measurement.graph.HistoryGraphActivity;
import es.fenravel.ui.measurement.history.HistoryHeaderViewHolder;
import es.fenravel.ui.measurement.history.HistoryItemViewHolder;
import es.fenravel.ui.measurement.history.HistoryReportActivity;
import es.fenravel.utils.TextManager;
import es.fenravel.utils.UiUtil;
import es.fenravel.utils.UserSessionInfo;
import es.fenravel.utils.Utils;

import io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters;
import io.github.luizgrp.sectionedrecyclerviewadapter.StatelessSection;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ChildTempHistoryCompareSection extends StatelessSection
{
    /**
     * Readings in display order; the list must be non-null because its size is read in the
     * constructor, in setData and in getContentItemsTotal.
     */
    private List<ChildTemperature> data;

    private final HistoryAdapterTextManager adapterTextManager;

    private final SimpleDateFormat descriptionDateFormat;

    private final String itemTitlePlaceholder;

    private final String headerTitlePlaceholder;

    private int headerColor;
    /**
     * Text appended to the header title; it is empty by default, so until setTitleEndPart is
     * called the header shows only the formatted date part.
     */
    private String titleEndPart = "";
    /**
     * Read once when the section is created, so a later change of the unit preference only shows
     * in a section built after it.
     */
    private boolean isCelcius = UserSessionInfo.isCelsiusChildUnit();

    public ChildTempHistoryCompareSection(Context context, List<ChildTemperature> data)
    {
        super(SectionParameters.builder()
                .itemResourceId(R.layout.list_history_item)
                .headerResourceId(R.layout.list_history_header_item)
                .build());

        this.data = data;
        // An empty list gets no header, so an empty section takes no rows at all.
        setHasHeader(data.size() > 0);
        headerColor = ContextCompat.getColor(context, R.color.default_blue);

        // The item title placeholder is chosen per unit here, so binding only has to convert the
        // number and not pick the text.
        if (isCelcius)
        {
            itemTitlePlaceholder = TextManager.getText(context, R.string.thermometer_history_compare_item_title_C);
        }
        else
        {
            itemTitlePlaceholder = TextManager.getText(context, R.string.thermometer_history_compare_item_title_F);
        }

        headerTitlePlaceholder = TextManager.getText(context, R.string.thermometer_history_compare_header_placeholder);

        String descriptionFormat = TextManager.getText(context, R.string.measure_history_compare_temperature_item_description_placeholder);
        Locale locale = TextManager.getTextManager().getDefaultFormatLocale();

        // The row date pattern comes from a string resource and is paired with the app's
        // formatting locale rather than the device default.
        descriptionDateFormat = new SimpleDateFormat(descriptionFormat, locale);

        adapterTextManager = new HistoryAdapterTextManager(context, locale);

        String headerFormat = TextManager.getText(context, R.string.thermometer_history_compare_header_date_format);

        // Header dates use their own pattern, set on the text manager, separate from the row
        // pattern.
        adapterTextManager.setHeaderDefaultDateFormat(new SimpleDateFormat(headerFormat, locale));
    }

    public void setData(List<ChildTemperature> data)
    {
        this.data = data;
        // Recomputed on each swap, so a list that goes from empty to non-empty gains a header and
        // one that empties loses it; the adapter is not notified here.
        setHasHeader(data.size() > 0);
    }

    public void setTitleEndPart(String titleEndPart)
    {
        this.titleEndPart = titleEndPart;
    }

    @Override
    public int getContentItemsTotal()
    {
        return data.size();
    }

    @Override
    public RecyclerView.ViewHolder getItemViewHolder(View view)
    {
        // Rows get a transparent background, unlike the header, which gets a solid colour.
        view.setBackground(new ColorDrawable(Color.TRANSPARENT));
        return new HistoryItemViewHolder(view);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        HistoryItemViewHolder itemHolder = (HistoryItemViewHolder)holder;

        final ChildTemperature item = data.get(position);

        itemHolder.dateView.setText(descriptionDateFormat.format(item.getMeasureTimeInMilliseconds()));

        // Stored values are in Celsius; for Fahrenheit users each value is converted before it
        // goes into the placeholder.
        itemHolder.title.setText(TextManager.format(itemTitlePlaceholder, isCelcius ? item.getTemperature() : Utils.toFahrenheit(item.getTemperature())));

        // Compare rows never show a secondary title, and the note view appears only when the
        // reading has a non-empty note.
        UiUtil.setViewGone(itemHolder.secondaryTitle);

        UiUtil.setViewVisibility(itemHolder.noteView, TextUtils.isEmpty(item.getNote()) ? View.GONE : View.VISIBLE);

        itemHolder.itemView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Opens the report for this reading by its local and server identifiers.
                HistoryReportActivity.start(view.getContext(), MeasureType.CHILD_THERMOMETER, item.getuId(), item.getServerId());
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder getHeaderViewHolder(View view)
    {
        view.setBackgroundColor(headerColor);
        return new HistoryHeaderViewHolder(view);
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder)
    {
        HistoryHeaderViewHolder headerHolder = (HistoryHeaderViewHolder)holder;

        headerHolder.dateView.setText(getDateHeader());

        headerHolder.graph.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                ArrayList<Pair<Double, Long>> temperatures;

                // The list is built at click time from the current data, so a list set with
                // setData after binding is what the graph receives.
                temperatures = new ArrayList<>(data.size());

                if (isCelcius)
                {
                    for (int i = 0; i < data.size(); i++)
                    {
                        temperatures.add(new Pair<>(data.get(i).getTemperature(), data.get(i).getMeasureTimeInMilliseconds()));
                    }
                }
                else
                {
                    for (int i = 0; i < data.size(); i++)
                    {
                        temperatures.add(new Pair<>(Utils.toFahrenheit(data.get(i).getTemperature()), data.get(i).getMeasureTimeInMilliseconds()));
                    }
                }

                // The values are already in the user's unit, so the graph screen receives numbers
                // ready to display.
                HistoryGraphActivity.startChildTemperature(view.getContext(), temperatures);
            }
        });
    }

    /**
     * Returns the empty string for an empty list. Otherwise it formats the first reading's time
     * and joins it with titleEndPart through the header placeholder, so the header date depends on
     * the order in which the caller supplies the readings.
     */
    private String getDateHeader()
    {
        String result = "";

        if (data.size() > 0)
        {
            ChildTemperature measure = data.get(0);

            String header = adapterTextManager.getFormattedHeader(new Date(measure.getMeasureTimeInMilliseconds()));

            result = TextManager.format(headerTitlePlaceholder, header, titleEndPart);
        }

        return result;
    }
}
