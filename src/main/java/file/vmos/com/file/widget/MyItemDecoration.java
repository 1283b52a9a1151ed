/*
 * Lays out a three-column grid of square items. The first three adapter positions get a 16 dp top
 * margin; later positions get a top offset of the given gap instead. Every item also gets a left
 * offset of the gap.
 */
package file.vmos.com.file.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public class MyItemDecoration extends RecyclerView.ItemDecoration {

    private int space;
    private int whVale;

    public MyItemDecoration(Context context, int space2) {
        this.space = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, space2, context.getResources().getDisplayMetrics());
        this.whVale = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, context.getResources().getDisplayMetrics());

    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

        //获取Item的位置
        int itemPosition = parent.getChildAdapterPosition(view);
        //如果不是第一行
        if (itemPosition != 0 && itemPosition != 1 && itemPosition != 2) {
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            // Clears a margin left over from when a recycled view sat in the first row.
            if (lp.topMargin > 0) {
                lp.topMargin = 0;
                view.setLayoutParams(lp);
            }
            //传递margin值
            outRect.top = space;
        } else {
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            lp.topMargin = whVale;
            view.setLayoutParams(lp);
        }
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // The side length is the parent width minus the 16 dp edge and three gaps. For example, a
        // 1080 px width, 48 px edge and 24 px gap give (1080 - 48 - 72) / 3 = 320 px.
        int vel = (parent.getWidth() - whVale - space * 3) / 3;
        lp.width = vel;
        lp.height = vel;
        view.setLayoutParams(lp);
        outRect.left = space;


    }
}
