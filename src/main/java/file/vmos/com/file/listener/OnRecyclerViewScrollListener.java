/*
 * Fires its callback once scrolling settles and the list cannot move any further down.
 */
package file.vmos.com.file.listener;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Tells its OnBottomListener, when there is one, that the list was scrolled to its end.
 */
public class OnRecyclerViewScrollListener extends RecyclerView.OnScrollListener {

    public interface OnBottomListener {
        void onBottom();
    }

    private OnBottomListener mBottomListener;

    public OnRecyclerViewScrollListener(OnBottomListener bottomListener) {
        mBottomListener = bottomListener;
    }

    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // Checking only at SCROLL_STATE_IDLE gives one call each time scrolling settles, not one
        // per frame. canScrollVertically(1) is false at the bottom, and it is also false for a
        // list too short to scroll.
        if (mBottomListener != null && newState == RecyclerView.SCROLL_STATE_IDLE
                && !recyclerView.canScrollVertically(1)) {
            mBottomListener.onBottom();
        }
    }
}
