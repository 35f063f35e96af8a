// Stand-in for the GraphView fork in com.graphview: GridLabelRenderer, the grid lines and axis labels of a GraphView.
package com.graphview;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;

import java.text.NumberFormat;

public class GridLabelRenderer {

    public enum GridType {
        Both, Horizontal, Vertical, None
    }

    public enum GridStyle {
        Solid, Dash
    }

    private final GraphView graphView;
    private final Rect padding;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint gridPaint = new Paint();
    private GridType gridType = GridType.Both;
    private GridStyle gridStyle = GridStyle.Solid;
    private int gridColor = 0xFFCCCCCC;
    private boolean humanRounding = true;
    private int numVerticalLabels = 5;
    private int numHorizontalLabels = 5;
    private int horizontalLabelsAngle;
    private boolean horizontalLabelsVisible = true;
    /** Fixed width of the vertical label column; 0 measures the labels. */
    private int labelVerticalWidth;
    private final float labelGap;
    private LabelFormatter labelFormatter;

    GridLabelRenderer(GraphView graphView) {
        this.graphView = graphView;
        float density = Resources.getSystem().getDisplayMetrics().density;
        int p = Math.round(8 * density);
        padding = new Rect(p, p, p, p);
        labelGap = 4 * density;
        textPaint.setTextSize(12 * density);
        textPaint.setColor(0xFF000000);
        gridPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setStrokeWidth(Math.max(1f, density));
        labelFormatter = new LabelFormatter() {
            private final NumberFormat format = NumberFormat.getInstance();

            {
                format.setMaximumFractionDigits(2);
            }

            @Override
            public String formatLabel(double value, boolean isValueX) {
                return format.format(value);
            }
        };
    }

    public void setGridType(GridType gridType) {
        this.gridType = gridType;
        graphView.invalidate();
    }

    public void setGridStyle(GridStyle gridStyle) {
        this.gridStyle = gridStyle;
        graphView.invalidate();
    }

    public void setGridColor(int gridColor) {
        this.gridColor = gridColor;
        graphView.invalidate();
    }

    /** Space kept free around the graph, in pixels; its fields may be changed directly. */
    public Rect getPadding() {
        return padding;
    }

    /** With rounding, labels sit on round steps; without, they split the range evenly. */
    public void setHumanRounding(boolean humanRounding) {
        this.humanRounding = humanRounding;
        graphView.invalidate();
    }

    public void setNumVerticalLabels(int numVerticalLabels) {
        this.numVerticalLabels = numVerticalLabels;
        graphView.invalidate();
    }

    public void setNumHorizontalLabels(int numHorizontalLabels) {
        this.numHorizontalLabels = numHorizontalLabels;
        graphView.invalidate();
    }

    /** Size in pixels. */
    public void setTextSize(float textSize) {
        textPaint.setTextSize(textSize);
        graphView.invalidate();
    }

    /** Rotation of the horizontal labels in degrees, clockwise. */
    public void setHorizontalLabelsAngle(int angle) {
        horizontalLabelsAngle = angle;
        graphView.invalidate();
    }

    public void setHorizontalLabelsVisible(boolean visible) {
        horizontalLabelsVisible = visible;
        graphView.invalidate();
    }

    public void setLabelVerticalWidth(int width) {
        labelVerticalWidth = width;
        graphView.invalidate();
    }

    public void setLabelFormatter(LabelFormatter labelFormatter) {
        this.labelFormatter = labelFormatter;
        graphView.invalidate();
    }

    public LabelFormatter getLabelFormatter() {
        return labelFormatter;
    }

    /** The label values for min..max. */
    double[] labelValues(double min, double max, int count) {
        if (count <= 1 || !(max > min)) {
            return new double[]{min};
        }
        if (!humanRounding) {
            double[] values = new double[count];
            for (int i = 0; i < count; i++) {
                values[i] = min + (max - min) * i / (count - 1);
            }
            return values;
        }
        double rawStep = (max - min) / (count - 1);
        double magnitude = Math.pow(10, Math.floor(Math.log10(rawStep)));
        double fraction = rawStep / magnitude;
        double step = (fraction <= 1 ? 1 : fraction <= 2 ? 2 : fraction <= 5 ? 5 : 10) * magnitude;
        double first = Math.ceil(min / step) * step;
        int n = (int) Math.floor((max - first) / step + 1e-9) + 1;
        double[] values = new double[Math.max(n, 0)];
        for (int i = 0; i < values.length; i++) {
            values[i] = first + i * step;
        }
        return values;
    }

    int verticalLabelsWidth(double minY, double maxY) {
        if (labelVerticalWidth > 0) {
            return labelVerticalWidth;
        }
        float width = 0;
        for (double v : labelValues(minY, maxY, numVerticalLabels)) {
            width = Math.max(width, textPaint.measureText(labelFormatter.formatLabel(v, false)));
        }
        return Math.round(width + labelGap);
    }

    int horizontalLabelsHeight(double minX, double maxX) {
        if (!horizontalLabelsVisible) {
            return 0;
        }
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        float textHeight = fm.descent - fm.ascent;
        float width = 0;
        for (double v : labelValues(minX, maxX, numHorizontalLabels)) {
            width = Math.max(width, textPaint.measureText(labelFormatter.formatLabel(v, true)));
        }
        double angle = Math.toRadians(horizontalLabelsAngle);
        return Math.round((float) (Math.abs(textHeight * Math.cos(angle)) + Math.abs(width * Math.sin(angle))) + labelGap);
    }

    void draw(Canvas canvas, RectF content, Viewport viewport) {
        double minX = viewport.getMinX();
        double maxX = viewport.getMaxX();
        double minY = viewport.getMinY();
        double maxY = viewport.getMaxY();
        double[] xValues = labelValues(minX, maxX, numHorizontalLabels);
        double[] yValues = labelValues(minY, maxY, numVerticalLabels);

        gridPaint.setColor(gridColor);
        gridPaint.setPathEffect(gridStyle == GridStyle.Dash ? new DashPathEffect(new float[]{10f, 10f}, 0) : null);
        if (gridType == GridType.Both || gridType == GridType.Horizontal) {
            for (double v : yValues) {
                float y = graphView.toPixelY(v);
                Path path = new Path();
                path.moveTo(content.left, y);
                path.lineTo(content.right, y);
                canvas.drawPath(path, gridPaint);
            }
        }
        if (gridType == GridType.Both || gridType == GridType.Vertical) {
            for (double v : xValues) {
                float x = graphView.toPixelX(v);
                Path path = new Path();
                path.moveTo(x, content.top);
                path.lineTo(x, content.bottom);
                canvas.drawPath(path, gridPaint);
            }
        }

        Paint.FontMetrics fm = textPaint.getFontMetrics();
        textPaint.setTextAlign(Paint.Align.RIGHT);
        // Labels are drawn only on the left, for the main y window; nothing is drawn on the right
        // side for second-scale series.
        for (double v : yValues) {
            float y = graphView.toPixelY(v) - (fm.ascent + fm.descent) / 2;
            canvas.drawText(labelFormatter.formatLabel(v, false), content.left - labelGap, y, textPaint);
        }
        if (horizontalLabelsVisible) {
            textPaint.setTextAlign(horizontalLabelsAngle == 0 ? Paint.Align.CENTER : Paint.Align.LEFT);
            float baseline = content.bottom + labelGap - fm.ascent;
            for (double v : xValues) {
                float x = graphView.toPixelX(v);
                canvas.save();
                canvas.rotate(horizontalLabelsAngle, x, baseline);
                canvas.drawText(labelFormatter.formatLabel(v, true), x, baseline, textPaint);
                canvas.restore();
            }
        }
    }
}
