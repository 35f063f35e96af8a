/*
 * A row of five tappable banana icons used as a rating control. init inflates the layout and binds
 * each icon so that a tap calls setRate with that icon's index. setRate fills that icon and the
 * ones before it, and getRate reports the index plus one, which is 1 to 5 for taps.
 */
package es.fenravel.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import es.fenravel.R;

public class RateBananasView extends FrameLayout {

    private static final int SIZE = 5;
    private final ImageView images[] = new ImageView[SIZE];

    public RateBananasView(Context context,
                           AttributeSet attrs) {

        super(context, attrs);
        init(context);
    }

    public RateBananasView(Context context) {

        super(context);
        init(context);
    }

    public RateBananasView(Context context,
                           AttributeSet attrs,
                           int defStyle) {

        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {

        inflate(context, R.layout.rate_bananas, this);

        // Expects the layout's first child to be a LinearLayout whose first SIZE children are the
        // icons, in order.
        LinearLayout imagesContainer = (LinearLayout) getChildAt(0);

        for(int position = 0; position < SIZE; ++position) {

            this.images[position] = initBanana(imagesContainer, position);
        }
    }

    private ImageView initBanana(LinearLayout container, int position) {

        ImageView imageView = (ImageView) container.getChildAt(position);

        imageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // position is the zero-based index of the tapped icon.
                setRate(position);
            }
        });

        return imageView;
    }

    /**
     * Zero-based. The default of 2 makes getRate return 3 before any tap, while the icons show
     * whatever the layout set.
     */
    private int rate = 2;

    public void setRate(int position) {

        this.rate = position;

        for(int i = 0; i < SIZE; i++) {

            // Icons up to and including position are full; for example, position 2 fills three and
            // empties two, and -1 empties all five.
            images[i].setImageResource(i > position ? R.drawable.banana_empty : R.drawable.banana);
        }
    }

    public int getRate() {

        // Converts the zero-based index to a one-based rating.
        return this.rate + 1;
    }
}
