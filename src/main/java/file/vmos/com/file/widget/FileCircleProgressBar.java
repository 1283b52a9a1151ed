/*
 * Circular progress indicator: it draws a light filled disc, a grey arc whose sweep is progress
 * over max of a full turn starting at the top, and the progress as a percentage centred in the
 * middle. onMeasure takes its size from the parent's specs and derives the radius from the width;
 * setProgress and reset store a value and request a redraw.
 */
package file.vmos.com.file.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

public class FileCircleProgressBar extends View {
    private int progress = 100;//进度
    private int max = 100;//最大值
    /**
     * 半径
     */
    private int radius;
    /**
     * 圆弧画笔
     */
    private Paint fillArcPaint = null;
    private Paint pathFill = null;

    private int measureHeight;
    private int measureWidth;
    private RectF oval;

    private int pathWidth = 30;//线宽度
    private float txtHeight;
    private Paint txtPaint;

    private boolean reset = false;

    public FileCircleProgressBar(Context context) {
        this(context, null);

    }

    public FileCircleProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

    }

    public FileCircleProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Only a starting value: onMeasure overwrites radius on every measure, and so also
        // replaces anything passed to setRadius.
        radius = 120;
        fillArcPaint = new Paint();
        fillArcPaint.setColor(Color.parseColor("#CCCCCC"));
        fillArcPaint.setAntiAlias(true);

        fillArcPaint.setFlags(Paint.ANTI_ALIAS_FLAG);

        fillArcPaint.setStyle(Paint.Style.STROKE);
        fillArcPaint.setDither(true);
        fillArcPaint.setStrokeJoin(Paint.Join.ROUND);
        oval = new RectF();

        pathFill = new Paint();
        pathFill.setAntiAlias(true);

        pathFill.setFlags(Paint.ANTI_ALIAS_FLAG);
        pathFill.setColor(Color.parseColor("#F7F7F7"));


        // Line width of 3 dp and text size of 10 sp converted to pixels for the current display
        // density.
        pathWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3f, getResources().getDisplayMetrics());
        txtHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10f, getResources().getDisplayMetrics());

        txtPaint = new Paint();
        txtPaint.setColor(Color.parseColor("#999999"));
        txtPaint.setAntiAlias(true);

        txtPaint.setFlags(Paint.ANTI_ALIAS_FLAG);

        txtPaint.setTextSize(txtHeight);

        txtPaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3f, getResources().getDisplayMetrics()));

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Spec sizes are used as they are, whatever the mode, so the view takes the full size the
        // parent offers.
        measureHeight = MeasureSpec.getSize(heightMeasureSpec);
        measureWidth = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(measureWidth, measureHeight);
        // Keeps the stroke inside the width: with width 300 px and a 6 px line (3 dp at density 2)
        // the radius is 300/2 - 6 = 144.
        radius = measureWidth / 2 - pathWidth;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (reset) {
            canvas.drawColor(Color.TRANSPARENT);
            reset = false;
        }
        canvas.drawCircle(measureWidth / 2, measureHeight / 2, radius + pathWidth / 2, pathFill);
        fillArcPaint.setStrokeWidth(pathWidth);
        oval.set(measureWidth / 2 - radius, measureHeight / 2 - radius, measureWidth / 2 + radius, measureHeight / 2 + radius);
        // The sweep starts at -90 degrees, the top, and runs clockwise: progress 25 of max 100
        // gives 90 degrees, a quarter turn; the float cast stops the ratio being truncated to 0.
        canvas.drawArc(oval, -90, ((float) progress / max) * 360, false, fillArcPaint);
        String txt = progress + "%";
        float textWidths = txtPaint.measureText(txt);
        // Text is centred horizontally by its measured width; adding a third of the text size to
        // the centre y lowers the baseline so the digits sit near the middle.
        canvas.drawText(txt, measureWidth / 2.0f - textWidths / 2.0f, measureHeight / 2.0f + txtHeight / 3.0f, txtPaint);

    }

    public int getRadius() {
        return radius;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        this.max = max;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    /**
     * Sets progress to 0 and flags the next onDraw, which clears the flag after painting
     * transparent over the canvas.
     */
    public void reset(){
        reset = true;
        this.progress = 0;
        invalidate();
    }
}
