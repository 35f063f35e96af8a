/*
 * Supplies the tick items of a horizontal ruler for one unit type at a time. setRange and
 * setTypeRuler set the state that getItemCount, getItemViewType, onBindViewHolder and getItemRuler
 * all read, so the list must be refreshed after either changes. Each whole unit is split into
 * sub-ticks: 10 for Kilogram and Centimeters, 16 for Pounds, 12 for Feet and 1 for Times. The view
 * type returned for a position is itself the layout resource that gets inflated for it. ItemRuler
 * holds one tick's type, value and position, and can be written to and read back from JSON.
 */
package es.fenravel.ui.views.ruler;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import es.fenravel.R;
import es.fenravel.utils.JsonUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class RulerAdapter extends RecyclerView.Adapter<RulerAdapter.BaseViewHolder> {
    /**
     * Bounds in whole units; even with both at 0, a unit type still yields one item at position 0.
     */
    private int mMinValue = 0;
    private int mMaxValue = 0;
    private RulerView.TypeRuler mTypeRuler = RulerView.TypeRuler.None;

    /**
     * A reversed range is dropped without notice and the previous bounds stay in place; the caller
     * must refresh the adapter itself afterwards.
     */
    public void setRange(int min, int max) {
        if (max < min) {
            return;
        }
        this.mMinValue = min;
        this.mMaxValue = max;
    }

    public void setTypeRuler(RulerView.TypeRuler typeRuler) {
        mTypeRuler = typeRuler;
    }

    /**
     * Whole units come from integer division by the sub-tick count, and the remainder is added as
     * a fraction. Kilogram with min 40 at position 253 gives 40 + 25 + 0.3 = 65.3. Pounds adds the
     * remainder as hundredths, so min 50 at position 35 gives 50 + 2 + 0.03 = 52.03. Feet with min
     * 3 at position 14 gives 3 + 1 + 0.02 = 4.02. None yields 0, and the position is not checked
     * against getItemCount.
     */
    public ItemRuler getItemRuler(int position) {
        float value = 0F;
        switch (mTypeRuler) {
            case Kilogram:
            case Centimeters:
                value = mMinValue + (position / 10) + ((float) (position % 10)) / 10;
                break;
            case Pounds:
                value = mMinValue + (position / 16) + ((float) (position % 16)) / 100;
                break;
            case Feet:
                value = mMinValue + (position / 12) + ((float) (position % 12)) / 100;
                break;
            case Times:
                value = mMinValue + position;
                break;
        }
        return new ItemRuler(mTypeRuler, value, position);
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType is a layout resource id from getItemViewType, so it is inflated directly; the
        // root of each of these layouts must be a ViewGroup or the cast fails.
        ViewGroup view = (ViewGroup) LayoutInflater.from(parent.getContext())
                .inflate(viewType, parent, false);
        if (viewType == R.layout.item_ruler_long_line) {
            // Long lines let their children draw past the item's own bounds.
            view.setClipChildren(false);
            view.setClipToPadding(false);
            return new TextViewHolder(view);
        } else if (viewType == R.layout.item_ruler_simple_long_item) {
            return new TextViewHolder(view);
        } else {
            return new BaseViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        // Only the long-line and simple-long layouts have a label. At major positions it shows the
        // whole-unit number: Centimeters with min 100 at position 30 shows 103. Times labels every
        // position.
        if (holder instanceof TextViewHolder) {
            switch (mTypeRuler) {
                case Kilogram:
                case Centimeters:
                    if (position % 10 == 0) {
                        ((TextViewHolder) holder).tvLabel.setText(String.valueOf(mMinValue + (position / 10)));
                    }
                    break;
                case Pounds:
                    if (position % 16 == 0) {
                        ((TextViewHolder) holder).tvLabel.setText(String.valueOf(mMinValue + (position / 16)));
                    }
                    break;
                case Feet:
                    if (position % 12 == 0) {
                        ((TextViewHolder) holder).tvLabel.setText(String.valueOf(mMinValue + (position / 12)));
                    }
                    break;
                case Times:
                    ((TextViewHolder) holder).tvLabel.setText(String.valueOf(mMinValue + position));
                    break;
            }
        }

    }

    @Override
    public int getItemCount() {
        // The count is the range times the sub-tick count plus one, so both ends get a tick:
        // Kilogram from 40 to 150 gives 110 × 10 + 1 = 1101 items. None gives 0 items, so the 0
        // view type below is never requested.
        switch (mTypeRuler) {
            case Kilogram:
            case Centimeters:
                return Math.abs(mMaxValue - mMinValue) * 10 + 1;
            case Pounds:
                return Math.abs(mMaxValue - mMinValue) * 16 + 1;
            case Feet:
                return Math.abs(mMaxValue - mMinValue) * 12 + 1;
            case Times:
                return mMaxValue - mMinValue + 1;
            default:
                return 0;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Kilogram and Centimeters draw a long line at each whole unit and a middle line at each
        // half (position 20 is long, 25 is middle). Pounds and Feet have only long and short
        // lines.
        switch (mTypeRuler) {
            case Kilogram:
            case Centimeters:
                if (position % 10 == 0) {
                    return R.layout.item_ruler_long_line;
                } else if (position % 5 == 0) {
                    return R.layout.item_ruler_middle_line;
                } else {
                    return R.layout.item_ruler_short_line;
                }
            case Pounds:
                if (position % 16 == 0) {
                    return R.layout.item_ruler_long_line;
                } else {
                    return R.layout.item_ruler_short_line;
                }
            case Feet:
                if (position % 12 == 0) {
                    return R.layout.item_ruler_long_line;
                } else {
                    return R.layout.item_ruler_short_line;
                }
            case Times:
                return R.layout.item_ruler_simple_long_item;
            default:
                return 0;
        }
    }


    /**
     * Holder shared by every tick layout; viewMarker is looked up in each inflated row.
     */
    class BaseViewHolder extends RecyclerView.ViewHolder {
        View viewMarker;

        public BaseViewHolder(@NonNull View itemView) {
            super(itemView);
            viewMarker = itemView.findViewById(R.id.view_marker);
        }
    }

    /**
     * Holder for the labelled layouts; onBindViewHolder writes only to this type.
     */
    class TextViewHolder extends BaseViewHolder {
        public TextView tvLabel;

        public TextViewHolder(@NonNull View itemView) {
            super(itemView);
            tvLabel = itemView.findViewById(R.id.tv_label);
        }
    }

    /**
     * Snapshot of one tick: its ruler type, the value getItemRuler computed, and the adapter
     * position, which RulerView uses to scroll back to it. The no-argument form uses None, 0 and
     * -1.
     */
    public static class ItemRuler {
        @NonNull
        private RulerView.TypeRuler mTypeRuler = RulerView.TypeRuler.None;
        private float mValue = 0F;
        private int mPositionInRuler = -1;

        public ItemRuler(RulerView.TypeRuler typeRuler, float value, int positionInRuler) {
            this.mTypeRuler = typeRuler;
            this.mValue = value;
            this.mPositionInRuler = positionInRuler;
        }

        public ItemRuler() {
            this(RulerView.TypeRuler.None, 0F, -1);
        }

        @NonNull
        public RulerView.TypeRuler getTypeRuler() {
            return mTypeRuler;
        }

        public float getValue() {
            return mValue;
        }

        public int getPositionInRuler() {
            return mPositionInRuler;
        }

        /**
         * Integer codes used only in the JSON form; None writes 0.
         */
        private static int typeRulerToInt(@NonNull RulerView.TypeRuler typeRuler) {
            switch (typeRuler) {
                case Kilogram:
                    return 1;
                case Pounds:
                    return 2;
                case Centimeters:
                    return 3;
                case Feet:
                    return 4;
                case Times:
                    return 5;
                default:
                    return 0;
            }
        }

        @Nullable
        private static RulerView.TypeRuler intToTypeRuler(int index) {
            switch (index) {
                case 1:
                    return RulerView.TypeRuler.Kilogram;
                case 2:
                    return RulerView.TypeRuler.Pounds;
                case 3:
                    return RulerView.TypeRuler.Centimeters;
                case 4:
                    return RulerView.TypeRuler.Feet;
                case 5:
                    return RulerView.TypeRuler.Times;
                default:
                    return RulerView.TypeRuler.None;
            }
        }

        @Nullable
        public static ItemRuler fromJson(@Nullable final String rawJson) {
            if (TextUtils.isEmpty(rawJson)) {
                return null;
            }

            RulerView.TypeRuler typeRuler = RulerView.TypeRuler.None;
            float value = 0F;
            int positionInRuler = -1;
            try {
                JSONObject json = new JSONObject(rawJson);
                typeRuler = intToTypeRuler(JsonUtil.getInt(json, "type_ruler", 0));
                value = (float) JsonUtil.getDouble(json, "value", 0);
                positionInRuler = JsonUtil.getInt(json, "position_in_ruler", -1);
            } catch (JSONException ignore) {
            }
            return new ItemRuler(typeRuler, value, positionInRuler);
        }

        public String toJson() {
            // Writes the three fields under the same keys fromJson reads, so the output parses
            // back to the same type code, value and position.
            JSONObject json = new JSONObject();
            try {
                json.put("type_ruler", typeRulerToInt(getTypeRuler()));
                json.put("value", getValue());
                json.put("position_in_ruler", getPositionInRuler());
            } catch (JSONException ignore) {
            }
            return json.toString();
        }

    }
}
