/*
 * Composite ruler picker: two tab-like buttons above a horizontally scrolling RecyclerView of
 * ticks, with an optional centre marker. Each button holds a TypeRuler and a min/max range.
 * Selecting a button reloads the single RulerAdapter with that pair and restores the item last
 * chosen for it. When scrolling stops, the snapped tick is stored for the active button and passed
 * to both kinds of listener. Tapping the other button converts the remembered value between
 * kilograms and pounds or centimetres and feet, then scrolls to the closest tick. setFirstButton
 * and setSecondButton must be called before any selection, or the ruler stays empty.
 */
package es.fenravel.ui.views.ruler;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import es.fenravel.R;
import es.fenravel.enums.MeasureUnit;
import es.fenravel.utils.DebugLogger;
import es.fenravel.utils.TextManager;

public class RulerView extends LinearLayout {
    @Nullable
    private Drawable mBackgroundSelectedButtons;
    @Nullable
    private Drawable mBackgroundUnselectedButtons;
    /**
     * Used both as the ruler's background and as the centre marker's background.
     */
    private int mBackgroundColorRuler;

    @Nullable
    private Drawable mDrawableCenterMarker;
    private boolean showCenterMarker;

    @Nullable
    private String mTextFirstButton;
    @Nullable
    private String mTextSecondButton;

    /**
     * -1 means no button is active; 0 and 1 select the first or second button and pick which of
     * the per-button fields below apply.
     */
    private int mSelectedIndex = -1;

    @NonNull
    private TypeRuler mTypeFirstButton = TypeRuler.None;
    @NonNull
    private TypeRuler mTypeSecondButton = TypeRuler.None;

    /**
     * Pairs of (min, max) in whole units, passed to RulerAdapter.setRange when their button is
     * selected.
     */
    private Pair<Integer, Integer> mRangeFirstButton = Pair.create(0, 0);
    private Pair<Integer, Integer> mRangeSecondButton = Pair.create(0, 0);

    private final TextView tvFirstButton;
    private final TextView tvSecondButton;

    private final RecyclerView rvRuler;

    public enum TypeRuler {
        None,
        Kilogram,
        Pounds,
        Centimeters,
        Feet,
        Times,
        ;

        /**
         * METRIC maps to Kilogram and IMPERIAL to Pounds; any other unit gives None.
         */
        public static TypeRuler getWeight(MeasureUnit unit) {
            switch (unit) {
                case METRIC:
                    return Kilogram;
                case IMPERIAL:
                    return Pounds;
                default:
            }
            return None;
        }

        /**
         * Same mapping for height: Centimeters or Feet, otherwise None.
         */
        public static TypeRuler getHeight(MeasureUnit unit) {
            switch (unit) {
                case METRIC:
                    return Centimeters;
                case IMPERIAL:
                    return Feet;
                default:
            }
            return None;
        }
    }

    public RulerView(Context context) {
        this(context, null);
    }

    public RulerView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Inflate layout
        LayoutInflater.from(context).inflate(R.layout.ruler_view, this, true);

        // Read attributes from XML
        if (attrs != null) {
            // Styled attributes are read by index. When attrs is null, the texts and backgrounds
            // stay null, the ruler colour is 0 and the marker is hidden.
            final TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.RulerView);
            int idResTextFirstButton = ta.getResourceId(5, 0);
            // The text resource is resolved through TextManager by its entry name, not loaded
            // directly with getString.
            if (idResTextFirstButton != 0) {
                this.mTextFirstButton = TextManager.getTextByKey(context,
                        this.getResources().getResourceEntryName(idResTextFirstButton));
            }

            int idResTextSecondButton = ta.getResourceId(6, 0);
            if (idResTextSecondButton != 0) {
                this.mTextSecondButton = TextManager.getTextByKey(context,
                        this.getResources().getResourceEntryName(idResTextSecondButton));
            }

            this.mBackgroundSelectedButtons = ta.getDrawable(1);
            this.mBackgroundUnselectedButtons = ta.getDrawable(2);

            this.mBackgroundColorRuler = ta.getColor(0, 0x00000000);

            this.showCenterMarker = ta.getBoolean(4, false);
            this.mDrawableCenterMarker = ta.getDrawable(3);

            // The TypedArray must be recycled once, and only after the last read.
            ta.recycle();
        }

        this.setOrientation(LinearLayout.VERTICAL);

        // Setup first and second buttons
        this.tvFirstButton = findViewById(R.id.tv_first_button);
        // Taps go through the private selectButton(int), which converts the value between units;
        // the public two-argument overload does not.
        this.tvFirstButton.setText(mTextFirstButton);
        this.tvFirstButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                selectButton(0);
            }
        });
        this.tvSecondButton = findViewById(R.id.tv_second_button);
        this.tvSecondButton.setText(mTextSecondButton);
        this.tvSecondButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                selectButton(1);
            }
        });

        // Setup center mark
        AppCompatImageView ivCenterMarker = findViewById(R.id.iv_center_marker);
        ivCenterMarker.setVisibility(showCenterMarker ? VISIBLE : GONE);
        ivCenterMarker.setImageDrawable(mDrawableCenterMarker);
        ivCenterMarker.setBackgroundColor(mBackgroundColorRuler);

        // Setup ruler
        this.rvRuler = findViewById(R.id.rv_ruler);
        this.rvRuler.setBackgroundColor(this.mBackgroundColorRuler);

        // The layout manager, adapter and snap helper are kept in fields, so the scroll listener,
        // scrollRuler and selectButton work on the same instances.
        mLinearLayoutManager = new RulerLayoutManager(context);
        this.rvRuler.setLayoutManager(mLinearLayoutManager);
        this.mRulerAdapter = new RulerAdapter();
        this.rvRuler.setAdapter(this.mRulerAdapter);
        // With clipping off, ticks inside the half-width padding area are still drawn.
        this.rvRuler.setClipChildren(false);
        this.rvRuler.setClipToPadding(false);

        this.mLinearSnapHelper = new LinearSnapHelper();
        // Snapping to the nearest tick begins only after this delayed attach runs, 300 ms later.
        this.rvRuler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mLinearSnapHelper.attachToRecyclerView(rvRuler);
            }
        }, 300);
        this.rvRuler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // Each time scrolling comes to rest, the centred child's adapter position becomes
                // an ItemRuler. It is remembered for the active button and reported; with no
                // active button it is reported but not stored.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    View snapView = mLinearSnapHelper.findSnapView(mLinearLayoutManager);
                    if (snapView == null) {
                        return;
                    }
                    int position = rvRuler.getChildLayoutPosition(snapView);
                    if (position != -1) {
                        RulerAdapter.ItemRuler itemRuler = mRulerAdapter.getItemRuler(position);
                        if (mSelectedIndex == 0) {
                            mLastSelectedItemRulerFirstButton = itemRuler;
                        } else if (mSelectedIndex == 1) {
                            mLastSelectedItemRulerSecondButton = itemRuler;
                        }
                        onSelectedRulerItem(itemRuler);
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            }
        });

        // mSelectedIndex is still -1 here, so this call returns at once and the adapter stays on
        // None with no items.
        this.selectButton(mSelectedIndex, false);
    }

    /**
     * Declared after the constructor but with no initialiser, so the values the constructor
     * assigns are not overwritten.
     */
    private RulerAdapter mRulerAdapter;
    private LinearLayoutManager mLinearLayoutManager;
    private LinearSnapHelper mLinearSnapHelper;
    private Runnable runnablePost;

    /**
     * Forgets both remembered items. The next selectButton(..., false) for a button reseeds that
     * button with position 0 of its ruler.
     */
    public void clearSelections() {
        mLastSelectedItemRulerFirstButton = null;
        mLastSelectedItemRulerSecondButton = null;
    }


    /**
     * Two listener forms exist; onSelectedRulerItem calls both when both are set.
     */
    public interface RulerViewListener {
        void onSelectedRulerItem(RulerAdapter.ItemRuler itemRuler);
    }

    public interface RulerViewItemListener {
        void onSelectedRulerItem(RulerView rulerView, RulerAdapter.ItemRuler itemRuler);
    }

    private RulerViewListener mListener;
    private RulerViewItemListener listener;

    /**
     * The two overloads store separate listeners. A bare null argument is ambiguous at compile
     * time and needs a cast.
     */
    public void setListener(@Nullable final RulerViewListener listener) {
        this.mListener = listener;
    }

    public void setListener(@Nullable final RulerViewItemListener listener) {
        this.listener = listener;
    }

    /**
     * Stores the button's type, label and range without reloading the ruler; they take effect on
     * the next selectButton for index 0.
     */
    public void setFirstButton(@NonNull TypeRuler ruler, @Nullable String text, Pair<Integer, Integer> range) {
        this.mTextFirstButton = text;
        this.tvFirstButton.setText(mTextFirstButton);
        this.mRangeFirstButton = range;
        this.mTypeFirstButton = ruler;
    }

    public void setSecondButton(@NonNull TypeRuler ruler, @Nullable String text, Pair<Integer, Integer> range) {
        this.mTextSecondButton = text;
        this.tvSecondButton.setText(mTextSecondButton);
        this.mRangeSecondButton = range;
        this.mTypeSecondButton = ruler;
    }

    /**
     * Makes a button active: swaps the two backgrounds, loads its range and type into the adapter
     * and refreshes the whole list. -1 is ignored; any other index besides 0 and 1 only triggers
     * the refresh. With clearSelection false, a button with no remembered item gets the item at
     * position 0, the start of its range.
     */
    public void selectButton(int selectedIndex, boolean clearSelection) {
        if (selectedIndex == -1) {
            return;
        }
        switch (selectedIndex) {
            case 0:
                mSelectedIndex = 0;

                tvFirstButton.setBackground(mBackgroundSelectedButtons);
                tvSecondButton.setBackground(mBackgroundUnselectedButtons);

                mRulerAdapter.setRange(mRangeFirstButton.first, mRangeFirstButton.second);
                mRulerAdapter.setTypeRuler(mTypeFirstButton);
                break;
            case 1:
                mSelectedIndex = 1;

                tvFirstButton.setBackground(mBackgroundUnselectedButtons);
                tvSecondButton.setBackground(mBackgroundSelectedButtons);

                mRulerAdapter.setRange(mRangeSecondButton.first, mRangeSecondButton.second);
                mRulerAdapter.setTypeRuler(mTypeSecondButton);
                break;
            default:
        }
        mRulerAdapter.notifyDataSetChanged();
        if (!clearSelection) {
            if (mSelectedIndex == 0 && mLastSelectedItemRulerFirstButton == null) {
                mLastSelectedItemRulerFirstButton = getItemRuler(0);
            } else if (mSelectedIndex == 1 && mLastSelectedItemRulerSecondButton == null) {
                mLastSelectedItemRulerSecondButton = getItemRuler(0);
            }
        }
    }

    /**
     * Jumps to the position first. On a later pass of the message queue, after layout has created
     * the view, it smooth-scrolls by the snap helper's distance so the tick sits at the centre.
     * Any earlier pending snap is removed first, so only the latest one runs. Negative positions,
     * such as the default -1, are ignored.
     */
    private void scrollRuler(final int position) {
        if (position >= 0) {
            mLinearLayoutManager.scrollToPosition(position);
            if (runnablePost != null) {
                rvRuler.removeCallbacks(runnablePost);
            }
            runnablePost = new Runnable() {
                @Override
                public void run() {
                    View targetView = mLinearLayoutManager.findViewByPosition(position);
                    if (targetView == null) {
                        DebugLogger.e(RulerView.class.getSimpleName(), "Cant find target View for initial Snap");
                        return;
                    }

                    // Snap the target view to the center
                    int[] offset = mLinearSnapHelper.calculateDistanceToFinalSnap(mLinearLayoutManager, targetView);

                    if (offset != null) {
                        if (offset[0] != 0 || offset[1] != 0) {
                            rvRuler.smoothScrollBy(offset[0], offset[1]);
                        }
                    }
                }
            };
            rvRuler.post(runnablePost);
        }
    }

    /**
     * Declared after the constructor with no initialiser; the scroll listener and selectButton
     * write these before they are read.
     */
    private RulerAdapter.ItemRuler mLastSelectedItemRulerFirstButton;
    private RulerAdapter.ItemRuler mLastSelectedItemRulerSecondButton;

    /**
     * Selects an item and scrolls to it. A null argument falls back to the active button's
     * remembered item, and the method returns if no button is active. With no active button, the
     * item's type picks the button of the same type. If neither type matches, the index stays -1
     * and selectButton does nothing.
     */
    public void selectItemRuler(@Nullable RulerAdapter.ItemRuler itemRuler) {
        if (itemRuler == null) {
            switch (mSelectedIndex) {
                case 0:
                    itemRuler = mLastSelectedItemRulerFirstButton;
                    break;
                case 1:
                    itemRuler = mLastSelectedItemRulerSecondButton;
                    break;
                default:
                    return;
            }
        }
        switch (mSelectedIndex) {
            case 0:
                mLastSelectedItemRulerFirstButton = itemRuler;
                break;
            case 1:
                mLastSelectedItemRulerSecondButton = itemRuler;
                break;
            case -1: {
                if (itemRuler.getTypeRuler() == mTypeFirstButton) {
                    mSelectedIndex = 0;
                    mLastSelectedItemRulerFirstButton = itemRuler;
                } else if (itemRuler.getTypeRuler() == mTypeSecondButton) {
                    mSelectedIndex = 1;
                    mLastSelectedItemRulerSecondButton = itemRuler;
                }
                break;
            }
            default:
                break;
        }
        selectButton(mSelectedIndex, false);
        // This is still null when the remembered item was null. selectButton has just seeded that
        // item with position 0, so it is used here. For example, after clearSelections,
        // selectItemRuler(null) on button 0 ends at position 0.
        if (itemRuler == null) {
            itemRuler = mSelectedIndex == 0 ? mLastSelectedItemRulerFirstButton : mLastSelectedItemRulerSecondButton;
        }
        onSelectedRulerItem(itemRuler);
        // The scroll uses the stored positionInRuler, so an item read from JSON returns to its
        // saved position whatever its value.
        this.scrollRuler(itemRuler.getPositionInRuler());
    }

    public RulerAdapter.ItemRuler getItemRuler(int position) {
        return this.mRulerAdapter.getItemRuler(position);
    }

    /**
     * Tap handler. Taps are ignored while the ruler moves and when the button is already active.
     * The active button's remembered value is converted to the other unit and the closest tick is
     * selected. For example, 70 kg / 0.45359236 ≈ 154.3 lb and 180 cm / 30.48 ≈ 5.91 ft. Source
     * types other than the four units leave everything unchanged. With no selection, the second
     * button is treated as the source. If the source has no remembered item, the tapped button is
     * selected without conversion.
     */
    private void selectButton(int selectedIndex) {
        if (this.rvRuler.getScrollState() != RecyclerView.SCROLL_STATE_IDLE) {
            return;
        }
        if (selectedIndex == this.mSelectedIndex) {
            return;
        }
        TypeRuler typeSource = TypeRuler.None;
        TypeRuler typeDestination = TypeRuler.None;

        RulerAdapter.ItemRuler itemRuler = null;

        if (this.mSelectedIndex == 0) {
            typeSource = this.mTypeFirstButton;
            typeDestination = this.mTypeSecondButton;
            itemRuler = this.mLastSelectedItemRulerFirstButton;
        } else {
            typeSource = this.mTypeSecondButton;
            typeDestination = this.mTypeFirstButton;
            itemRuler = this.mLastSelectedItemRulerSecondButton;
        }

        // With no remembered value, the tapped button is selected and its own remembered item, or
        // position 0 once seeded, is restored.
        if (itemRuler == null) {
            this.selectButton(selectedIndex, false);
            this.selectItemRuler(null);
            return;
        }

        float valueSourceFromMetrics = 0F;
        float valueDestinationFromImperial = 0F;
        switch (typeSource) {
            case Kilogram:
                valueSourceFromMetrics = itemRuler.getValue();
                valueDestinationFromImperial = valueSourceFromMetrics / 0.45359236f;
                break;
            case Pounds:
                valueSourceFromMetrics = itemRuler.getValue();
                valueDestinationFromImperial = valueSourceFromMetrics * 0.45359236f;
                break;
            case Centimeters:
                valueSourceFromMetrics = itemRuler.getValue();
                valueDestinationFromImperial = valueSourceFromMetrics / 30.48f;
                break;
            case Feet:
                valueSourceFromMetrics = itemRuler.getValue();
                valueDestinationFromImperial = valueSourceFromMetrics * 30.48f;
                break;
            default:
                return;
        }

        // Switch to the target tab and select the converted value
        this.selectButton(selectedIndex, false);
        this.selectItemRuler(this.getItemRulerByValue(typeDestination, valueDestinationFromImperial));
    }

    /**
     * Scans every position of the current adapter. An exact float match returns at once; otherwise
     * the closest value wins, and of equal distances the earlier one is kept. Kilogram from 40 to
     * 150 with value 65.27 picks 65.3 at position 253. Returns null when the adapter's type
     * differs from typeRuler or the adapter has no items.
     */
    public RulerAdapter.ItemRuler getItemRulerByValue(TypeRuler typeRuler, float value) {
        RulerAdapter.ItemRuler result = null;
        float minDiff = Float.MAX_VALUE;
        for (int i = 0; i < this.mRulerAdapter.getItemCount(); i++) {
            RulerAdapter.ItemRuler item = this.mRulerAdapter.getItemRuler(i);
            if (item.getTypeRuler() != typeRuler) {
                continue;
            }
            float v = item.getValue();
            if (v == value) {
                return item;
            } else {
                float diff = Math.abs(v - value);
                if (diff < minDiff) {
                    minDiff = diff;
                    result = item;
                }
            }
        }
        return result;
    }

    /**
     * Notifies the single-argument listener first, then the one that also receives this view;
     * either may be unset.
     */
    private void onSelectedRulerItem(RulerAdapter.ItemRuler itemRuler) {
        if (this.mListener != null) {
            this.mListener.onSelectedRulerItem(itemRuler);
        }

        if (this.listener != null) {
            this.listener.onSelectedRulerItem(this, itemRuler);
        }
    }


}
