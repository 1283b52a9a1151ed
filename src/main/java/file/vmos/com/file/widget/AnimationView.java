/*
 * Custom view that stores a target point and a list of AnimationBean items and, when started,
 * animates an integer progress from 0 to 100 over 500 ms on an accelerate-decelerate curve,
 * invalidating on every frame so each redraw can follow the progress.
 */
package file.vmos.com.file.widget;

import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import file.vmos.com.file.baen.AnimationBean;

import java.util.ArrayList;
import java.util.List;

public class AnimationView extends View {


    //控制绘制的坐标点
    private int targetX;
    private int targetY;

    //动画时长相关
    private ValueAnimator animatorStartProgress;
    private int maxProgress = 100;
    private int progress;

    //动画变化数率
    private TimeInterpolator timeInterpolatorProgress = new AccelerateDecelerateInterpolator();

    private int icoSize;

    private Paint paint;

    /**
     * Holds its own copy of the items: startAnimation clears it and copies the caller's elements
     * in, so later changes to the caller's list do not reach the view.
     */
    private List<AnimationBean> listData;

    public AnimationView(Context context) {
        this(context, null);
    }

    public AnimationView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AnimationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        icoSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 25f, context.getResources().getDisplayMetrics());
        listData = new ArrayList<>();

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.RED);
        paint.setStyle(Paint.Style.STROKE);
    }

    public void setPoitXY(int targetX, int targetY) {
        this.targetX = targetX;
        this.targetY = targetY;
    }

    //开始动画
    public void startAnimation(List<AnimationBean> data) {
        progress = 0;
        listData.clear();
        listData.addAll(data);
        startAnimatorProgress();
    }

    /**
     * A still-running animator is ended and cancelled first, so a restart never leaves two
     * animators writing progress; end() jumps the old one to its final value before the new one
     * starts from 0.
     */
    private void startAnimatorProgress() {
        if (animatorStartProgress != null && animatorStartProgress.isRunning()) {
            animatorStartProgress.end();
            animatorStartProgress.cancel();
        }
        animatorStartProgress = ValueAnimator.ofInt(0, maxProgress).setDuration(500);
        animatorStartProgress.setInterpolator(timeInterpolatorProgress);
        animatorStartProgress.setRepeatCount(0);
        animatorStartProgress.addUpdateListener((animation) -> {
            progress = (int) animation.getAnimatedValue();
            invalidate();
        });
        animatorStartProgress.start();
    }
}
