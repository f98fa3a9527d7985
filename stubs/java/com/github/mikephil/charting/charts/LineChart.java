// Stand-in for MPAndroidChart's LineChart (com.github.mikephil.charting.charts), not served by any
// registry, and a plain one (no renderer rebuilt): it keeps the data and axis settings it is given and
// draws the left axis, the x axis with their labels and each visible data set as a polyline. A tap
// hands the nearest entry to the marker (if one is set), which is drawn at that point.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;

import java.util.List;

/**
 * Extends View, whereas the library's charts extend ViewGroup; pinch zoom, grid lines and the
 * description text, all on by default in the library, never appear here, and setScaleEnabled and
 * setVisibleXRange only store their values, while the library uses them to allow scaling and limit
 * the visible range.
 */
public class LineChart extends View {
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Description description = new Description();
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private LineData data;
    private MarkerView marker;
    private Entry highlighted;
    private boolean scaleEnabled = true;
    private float visibleXMin;
    private float visibleXMax;

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public Description getDescription() {
        return description;
    }

    public void setScaleEnabled(boolean enabled) {
        this.scaleEnabled = enabled;
    }

    public void setVisibleXRange(float minXRange, float maxXRange) {
        this.visibleXMin = minXRange;
        this.visibleXMax = maxXRange;
    }

    public void setData(LineData data) {
        this.data = data;
        this.highlighted = null;
    }

    public LineData getData() {
        return data;
    }

    public void setMarker(MarkerView marker) {
        this.marker = marker;
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /** The data's bounds: {xMin, xMax, yMin, yMax}, with the axes' fixed minimum/maximum applied. */
    private float[] bounds() {
        // The y range fits the data exactly, whereas the library's YAxis by default adds ten
        // percent of space above and below the data.
        float xMin = Float.MAX_VALUE, xMax = -Float.MAX_VALUE, yMin = Float.MAX_VALUE, yMax = -Float.MAX_VALUE;
        if (data != null) {
            for (LineDataSet set : data.getDataSets()) {
                for (Entry e : set.getValues()) {
                    xMin = Math.min(xMin, e.getX());
                    xMax = Math.max(xMax, e.getX());
                    yMin = Math.min(yMin, e.getY());
                    yMax = Math.max(yMax, e.getY());
                }
            }
        }
        if (xMin > xMax) {
            xMin = 0;
            xMax = 1;
            yMin = 0;
            yMax = 1;
        }
        if (xAxis.getAxisMinimum() != null) xMin = xAxis.getAxisMinimum();
        if (xAxis.getAxisMaximum() != null) xMax = xAxis.getAxisMaximum();
        if (axisLeft.getAxisMinimum() != null) yMin = axisLeft.getAxisMinimum();
        if (axisLeft.getAxisMaximum() != null) yMax = axisLeft.getAxisMaximum();
        if (xMax <= xMin) xMax = xMin + 1;
        if (yMax <= yMin) yMax = yMin + 1;
        return new float[]{xMin, xMax, yMin, yMax};
    }

    /** The plot area: {left, top, right, bottom}. */
    private float[] content() {
        float left = getPaddingLeft() + (axisLeft.isEnabled() ? dp(36) : dp(8));
        // Space is reserved for an enabled right axis, but nothing is ever drawn in it, while the
        // library draws the right axis, which it enables by default.
        float right = getWidth() - getPaddingRight() - (axisRight.isEnabled() ? dp(36) : dp(8));
        float top = getPaddingTop() + dp(8);
        float bottom = getHeight() - getPaddingBottom() - (xAxis.isEnabled() ? dp(24) : dp(8));
        return new float[]{left, top, right, bottom};
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float[] b = bounds();
        float[] c = content();
        if (c[2] <= c[0] || c[3] <= c[1]) return;

        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(dp(1));

        // left axis with a few labels
        if (axisLeft.isEnabled()) {
            linePaint.setColor(axisLeft.getAxisLineColor());
            canvas.drawLine(c[0], c[1], c[0], c[3], linePaint);
            textPaint.setColor(axisLeft.getTextColor());
            textPaint.setTextSize(dp(axisLeft.getTextSize()));
            textPaint.setTextAlign(Paint.Align.RIGHT);
            // Left-axis labels are capped at six and spaced evenly from the minimum to the
            // maximum, while the library allows up to 25 and rounds them to steps of the
            // granularity.
            int count = Math.max(2, Math.min(axisLeft.getLabelCount(), 6));
            for (int i = 0; i < count; i++) {
                float value = b[2] + (b[3] - b[2]) * i / (count - 1);
                float y = c[3] - (c[3] - c[1]) * i / (count - 1);
                canvas.drawText(axisLeft.getFormattedLabel(value), c[0] - dp(4), y + dp(3), textPaint);
            }
        }

        // x axis with its labels
        if (xAxis.isEnabled()) {
            boolean top = xAxis.getPosition() == XAxis.XAxisPosition.TOP;
            float axisY = top ? c[1] : c[3];
            linePaint.setColor(xAxis.getAxisLineColor());
            canvas.drawLine(c[0], axisY, c[2], axisY, linePaint);
            textPaint.setColor(xAxis.getTextColor());
            textPaint.setTextSize(dp(xAxis.getTextSize()));
            textPaint.setTextAlign(Paint.Align.CENTER);
            int count = Math.max(2, xAxis.getLabelCount());
            float labelY = top ? c[1] - dp(4) : c[3] + dp(4) + textPaint.getTextSize();
            for (int i = 0; i < count; i++) {
                float value = b[0] + (b[1] - b[0]) * i / (count - 1);
                float x = c[0] + (c[2] - c[0]) * i / (count - 1);
                canvas.drawText(xAxis.getFormattedLabel(value), x, labelY, textPaint);
            }
        }

        // each visible data set as a polyline
        if (data != null) {
            for (LineDataSet set : data.getDataSets()) {
                if (!set.isVisible() || set.getValues().isEmpty()) continue;
                path.reset();
                List<Entry> values = set.getValues();
                for (int i = 0; i < values.size(); i++) {
                    float x = toX(values.get(i).getX(), b, c);
                    float y = toY(values.get(i).getY(), b, c);
                    if (i == 0) path.moveTo(x, y);
                    else path.lineTo(x, y);
                }
                linePaint.setColor(set.getColor());
                linePaint.setStrokeWidth(dp(set.getLineWidth()));
                canvas.drawPath(path, linePaint);
            }
        }

        // the marker at the tapped entry
        if (marker != null && highlighted != null) {
            MPPointF offset = marker.getOffset();
            float x = toX(highlighted.getX(), b, c) + offset.x;
            float y = toY(highlighted.getY(), b, c) + offset.y;
            int save = canvas.save();
            canvas.translate(x, y);
            marker.draw(canvas);
            canvas.restoreToCount(save);
        }
    }

    private static float toX(float value, float[] b, float[] c) {
        return c[0] + (value - b[0]) / (b[1] - b[0]) * (c[2] - c[0]);
    }

    private static float toY(float value, float[] b, float[] c) {
        return c[3] - (value - b[2]) / (b[3] - b[2]) * (c[3] - c[1]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            highlightAt(event.getX());
            performClick();
        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    /** Picks the entry of the first visible data set nearest to screen x and hands it to the marker. */
    private void highlightAt(float screenX) {
        if (data == null) return;
        float[] b = bounds();
        float[] c = content();
        Entry best = null;
        int bestSet = -1;
        float bestDistance = Float.MAX_VALUE;
        List<LineDataSet> sets = data.getDataSets();
        for (int s = 0; s < sets.size(); s++) {
            if (!sets.get(s).isVisible()) continue;
            for (Entry e : sets.get(s).getValues()) {
                float d = Math.abs(toX(e.getX(), b, c) - screenX);
                if (d < bestDistance) {
                    bestDistance = d;
                    best = e;
                    bestSet = s;
                }
            }
            // The search stops at the first visible set that has entries, so later sets can never
            // be picked, whereas the library looks for the closest entry across all its sets.
            if (best != null) break;
        }
        highlighted = best;
        if (best != null && marker != null) {
            marker.refreshContent(best, new Highlight(best.getX(), best.getY(), bestSet));
            marker.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            marker.layout(0, 0, marker.getMeasuredWidth(), marker.getMeasuredHeight());
        }
        invalidate();
    }
}
