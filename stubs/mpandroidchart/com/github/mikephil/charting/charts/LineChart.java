// Stand-in for MPAndroidChart 3.1.0 (com.github.mikephil.charting): LineChart, a view that plots line data sets over x and y axes.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.renderer.YAxisRenderer;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * Draws, in order: y grid lines, each data set (fill, line, circles), the axis lines, the axis
 * labels, the legend and the description. The value window is the data's bounds, with 10% room
 * above and below on the y axis. Data sets all use the left axis; the right axis mirrors it.
 */
public class LineChart extends View {

    private final ViewPortHandler mViewPortHandler = new ViewPortHandler();
    private final XAxis mXAxis = new XAxis();
    private final YAxis mAxisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    private final YAxis mAxisRight = new YAxis(YAxis.AxisDependency.RIGHT);
    private final Transformer mLeftAxisTransformer = new Transformer(mViewPortHandler);
    private final Transformer mRightAxisTransformer = new Transformer(mViewPortHandler);
    private YAxisRenderer mAxisRendererLeft = new YAxisRenderer(mViewPortHandler, mAxisLeft, mLeftAxisTransformer);
    private YAxisRenderer mAxisRendererRight = new YAxisRenderer(mViewPortHandler, mAxisRight, mRightAxisTransformer);
    private final Legend mLegend = new Legend();
    private Description mDescription = new Description();
    private LineData mData;
    private boolean mDrawBorders;

    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mBorderPaint = new Paint();
    private final Paint mXGridPaint = new Paint();
    private final float mSpacing = Utils.convertDpToPixel(5f);

    public LineChart(Context context) {
        super(context);
        init();
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        mLinePaint.setStyle(Paint.Style.STROKE);
        mLinePaint.setStrokeJoin(Paint.Join.ROUND);
        mLinePaint.setStrokeCap(Paint.Cap.ROUND);
        mFillPaint.setStyle(Paint.Style.FILL);
        mCirclePaint.setStyle(Paint.Style.FILL);
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setColor(0xFF000000);
        mBorderPaint.setStrokeWidth(Utils.convertDpToPixel(1f));
        mXGridPaint.setStrokeWidth(1f);
    }

    public void setDrawBorders(boolean enabled) {
        mDrawBorders = enabled;
    }

    public void setDescription(Description desc) {
        mDescription = desc;
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public Legend getLegend() {
        return mLegend;
    }

    public void setRendererLeftYAxis(YAxisRenderer rendererLeftYAxis) {
        mAxisRendererLeft = rendererLeftYAxis;
    }

    public ViewPortHandler getViewPortHandler() {
        return mViewPortHandler;
    }

    public Transformer getTransformer(YAxis.AxisDependency which) {
        return which == YAxis.AxisDependency.LEFT ? mLeftAxisTransformer : mRightAxisTransformer;
    }

    /** Lets the parent intercept touches again, so an enclosing scroll view can scroll. */
    public void enableScroll() {
        ViewParent parent = getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(false);
        }
    }

    /** Sets the data; like the other setters it does not redraw until invalidate(). */
    public void setData(LineData data) {
        mData = data;
    }

    public LineData getData() {
        return mData;
    }

    /** Removes the data and redraws the empty chart. */
    public void clear() {
        mData = null;
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mViewPortHandler.setChartDimens(w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mViewPortHandler.setChartDimens(getWidth(), getHeight());
        float[] bounds = mData == null ? null : mData.calcBounds();
        if (bounds == null) {
            // When the chart has no data this stub draws nothing at all, while MPAndroidChart
            // draws its no-data text in the middle of the view.
            return;
        }
        float xMin = bounds[0];
        float xMax = bounds[1];
        if (xMax <= xMin) {
            // A single x value is centred; the pad is at least one float step of that value.
            float pad = Math.max(1f, Math.ulp(Math.abs(xMin)) * 2);
            xMin -= pad;
            xMax += pad;
        }
        float yRange = bounds[3] - bounds[2];
        // A flat y range is widened here by 10% of the value's size (at least 1) on each side;
        // MPAndroidChart instead widens a flat range by 1 each side and then adds its top and
        // bottom space.
        float ySpace = yRange > 0 ? yRange * 0.1f : Math.max(1f, Math.abs(bounds[2]) * 0.1f);
        float yMin = bounds[2] - ySpace;
        float yMax = bounds[3] + ySpace;

        mAxisRendererLeft.computeAxis(yMin, yMax);
        mAxisRendererRight.computeAxis(yMin, yMax);
        mXAxis.computeEntries(xMin, xMax);

        layoutContent();
        mLeftAxisTransformer.prepareValueWindow(xMin, xMax - xMin, yMin, yMax - yMin);
        mRightAxisTransformer.prepareValueWindow(xMin, xMax - xMin, yMin, yMax - yMin);

        mAxisRendererLeft.renderGridLines(canvas);
        drawXGridLines(canvas);

        canvas.save();
        canvas.clipRect(mViewPortHandler.getContentRect());
        for (ILineDataSet set : mData.getDataSets()) {
            drawDataSet(canvas, set);
        }
        canvas.restore();

        if (mDrawBorders) {
            canvas.drawRect(mViewPortHandler.getContentRect(), mBorderPaint);
        }
        mAxisRendererLeft.renderAxisLine(canvas);
        mAxisRendererRight.renderAxisLine(canvas);
        drawXAxis(canvas);
        mAxisRendererLeft.renderAxisLabels(canvas);
        mAxisRendererRight.renderAxisLabels(canvas);
        drawLegend(canvas);
        drawDescription(canvas);
    }

    /** Sets the content area inside the room that labels and legend take. */
    private void layoutContent() {
        float left = getPaddingLeft() + (mAxisLeft.isEnabled() ? mAxisRendererLeft.getRequiredWidth() : mSpacing);
        float right = getPaddingRight() + (mAxisRight.isEnabled() ? mAxisRendererRight.getRequiredWidth() : mSpacing);
        float top = getPaddingTop() + mSpacing;
        float bottom = getPaddingBottom() + mSpacing;

        if (mXAxis.isEnabled()) {
            applyTextPaint(mXAxis.getTextColor(), mXAxis.getTextSize());
            float maxWidth = 0;
            for (int i = 0; i < mXAxis.mEntryCount; i++) {
                maxWidth = Math.max(maxWidth, mTextPaint.measureText(mXAxis.getFormattedLabel(i)));
            }
            // Labels are centred on their x, so the outermost ones need half their width free.
            left = Math.max(left, getPaddingLeft() + maxWidth / 2);
            right = Math.max(right, getPaddingRight() + maxWidth / 2);
            float labelHeight = textLineHeight() + mSpacing;
            if (mXAxis.getPosition() == XAxis.XAxisPosition.TOP) {
                top += labelHeight;
            } else {
                bottom += labelHeight;
            }
        }
        if (mLegend.isEnabled() && mLegend.getVerticalAlignment() != Legend.LegendVerticalAlignment.CENTER) {
            applyTextPaint(mLegend.getTextColor(), mLegend.getTextSize());
            float legendHeight = Math.max(mLegend.getFormSize(), textLineHeight()) + mSpacing;
            if (mLegend.getVerticalAlignment() == Legend.LegendVerticalAlignment.TOP) {
                top += legendHeight;
            } else {
                bottom += legendHeight;
            }
        }
        mViewPortHandler.restrainViewPort(left, top, right, bottom);
    }

    private void drawDataSet(Canvas canvas, ILineDataSet set) {
        int count = set.getEntryCount();
        if (count == 0) {
            return;
        }
        float[] pts = new float[count * 2];
        for (int i = 0; i < count; i++) {
            Entry e = set.getEntryForIndex(i);
            pts[i * 2] = e.getX();
            pts[i * 2 + 1] = e.getY();
        }
        // Every set is placed with the left-axis transformer, whatever axis it depends on;
        // MPAndroidChart places each set by its own axis dependency.
        mLeftAxisTransformer.pointValuesToPixel(pts);

        Path line = new Path();
        line.moveTo(pts[0], pts[1]);
        for (int i = 1; i < count; i++) {
            float x = pts[i * 2];
            float y = pts[i * 2 + 1];
            if (set.getMode() == LineDataSet.Mode.HORIZONTAL_BEZIER) {
                float prevX = pts[i * 2 - 2];
                float prevY = pts[i * 2 - 1];
                float midX = (prevX + x) / 2;
                line.cubicTo(midX, prevY, midX, y, x, y);
            } else {
                // Every mode other than HORIZONTAL_BEZIER, CUBIC_BEZIER and STEPPED included, is
                // drawn as straight segments in this stub, while MPAndroidChart draws cubic curves
                // and steps for those modes.
                line.lineTo(x, y);
            }
        }

        if (set.isDrawFilledEnabled() && count > 1) {
            Path fill = new Path(line);
            // The fill always reaches the content bottom here; MPAndroidChart fills down to the
            // line its fill formatter gives, which is zero when the data cross zero.
            float bottom = mViewPortHandler.contentBottom();
            fill.lineTo(pts[count * 2 - 2], bottom);
            fill.lineTo(pts[0], bottom);
            fill.close();
            Drawable drawable = set.getFillDrawable();
            if (drawable != null) {
                canvas.save();
                canvas.clipPath(fill);
                drawable.setBounds((int) mViewPortHandler.contentLeft(), (int) mViewPortHandler.contentTop(),
                        (int) mViewPortHandler.contentRight(), (int) bottom);
                drawable.draw(canvas);
                canvas.restore();
            } else {
                // The fill takes the line colour at a fixed alpha of 0x40; MPAndroidChart uses the
                // set's own fill colour and fill alpha.
                mFillPaint.setColor(set.getColor());
                mFillPaint.setAlpha(0x40);
                canvas.drawPath(fill, mFillPaint);
            }
        }

        mLinePaint.setColor(set.getColor());
        mLinePaint.setStrokeWidth(set.getLineWidth());
        canvas.drawPath(line, mLinePaint);

        if (set.isDrawCirclesEnabled()) {
            float radius = set.getCircleRadius();
            for (int i = 0; i < count; i++) {
                mCirclePaint.setColor(set.getCircleColor());
                canvas.drawCircle(pts[i * 2], pts[i * 2 + 1], radius, mCirclePaint);
                if (set.isDrawCircleHoleEnabled()) {
                    // The hole is always white at half the circle radius here; MPAndroidChart uses
                    // the set's circle hole colour and hole radius.
                    mCirclePaint.setColor(0xFFFFFFFF);
                    canvas.drawCircle(pts[i * 2], pts[i * 2 + 1], radius / 2, mCirclePaint);
                }
            }
        }
    }

    private float[] xLabelPositions() {
        float[] positions = new float[mXAxis.mEntryCount * 2];
        for (int i = 0; i < mXAxis.mEntryCount; i++) {
            positions[i * 2] = mXAxis.mEntries[i];
        }
        mLeftAxisTransformer.pointValuesToPixel(positions);
        return positions;
    }

    private void drawXGridLines(Canvas canvas) {
        if (!mXAxis.isEnabled()) {
            return;
        }
        mXGridPaint.setColor(mXAxis.getGridColor());
        float[] positions = xLabelPositions();
        for (int i = 0; i < mXAxis.mEntryCount; i++) {
            canvas.drawLine(positions[i * 2], mViewPortHandler.contentTop(), positions[i * 2],
                    mViewPortHandler.contentBottom(), mXGridPaint);
        }
    }

    private void drawXAxis(Canvas canvas) {
        if (!mXAxis.isEnabled()) {
            return;
        }
        boolean top = mXAxis.getPosition() == XAxis.XAxisPosition.TOP;
        float axisY = top ? mViewPortHandler.contentTop() : mViewPortHandler.contentBottom();
        mXGridPaint.setColor(mXAxis.getAxisLineColor());
        canvas.drawLine(mViewPortHandler.contentLeft(), axisY, mViewPortHandler.contentRight(), axisY, mXGridPaint);

        applyTextPaint(mXAxis.getTextColor(), mXAxis.getTextSize());
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        float baseline = top ? axisY - mSpacing - fm.descent : axisY + mSpacing - fm.ascent;
        float[] positions = xLabelPositions();
        for (int i = 0; i < mXAxis.mEntryCount; i++) {
            canvas.drawText(mXAxis.getFormattedLabel(i), positions[i * 2], baseline, mTextPaint);
        }
    }

    private void drawLegend(Canvas canvas) {
        if (!mLegend.isEnabled()) {
            return;
        }
        applyTextPaint(mLegend.getTextColor(), mLegend.getTextSize());
        mTextPaint.setTextAlign(Paint.Align.LEFT);
        float formSize = mLegend.getFormSize();
        float totalWidth = 0;
        for (ILineDataSet set : mData.getDataSets()) {
            String label = set.getLabel() == null ? "" : set.getLabel();
            totalWidth += formSize + mSpacing + mTextPaint.measureText(label) + 2 * mSpacing;
        }
        float rowHeight = Math.max(formSize, textLineHeight());
        float x;
        switch (mLegend.getHorizontalAlignment()) {
            case RIGHT:
                x = getWidth() - getPaddingRight() - mSpacing - totalWidth;
                break;
            case CENTER:
                x = (getWidth() - totalWidth) / 2;
                break;
            default:
                x = getPaddingLeft() + mSpacing;
        }
        float centerY;
        switch (mLegend.getVerticalAlignment()) {
            case TOP:
                centerY = getPaddingTop() + mSpacing + rowHeight / 2;
                break;
            case CENTER:
                centerY = getHeight() / 2f;
                break;
            default:
                centerY = getHeight() - getPaddingBottom() - mSpacing - rowHeight / 2;
        }
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        float baseline = centerY - (fm.ascent + fm.descent) / 2;
        for (ILineDataSet set : mData.getDataSets()) {
            String label = set.getLabel() == null ? "" : set.getLabel();
            mFillPaint.setColor(set.getColor());
            canvas.drawRect(x, centerY - formSize / 2, x + formSize, centerY + formSize / 2, mFillPaint);
            x += formSize + mSpacing;
            canvas.drawText(label, x, baseline, mTextPaint);
            x += mTextPaint.measureText(label) + 2 * mSpacing;
        }
    }

    private void drawDescription(Canvas canvas) {
        if (mDescription == null || !mDescription.isEnabled() || mDescription.getText() == null
                || mDescription.getText().isEmpty()) {
            return;
        }
        applyTextPaint(mDescription.getTextColor(), mDescription.getTextSize());
        mTextPaint.setTextAlign(Paint.Align.RIGHT);
        canvas.drawText(mDescription.getText(), mViewPortHandler.contentRight() - mSpacing,
                mViewPortHandler.contentBottom() - mSpacing, mTextPaint);
    }

    private void applyTextPaint(int color, float size) {
        mTextPaint.setColor(color);
        mTextPaint.setTextSize(size);
    }

    private float textLineHeight() {
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        return fm.descent - fm.ascent;
    }
}
