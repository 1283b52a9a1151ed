/*
 * Lists FileBean media entries in a pull-to-refresh RecyclerView, with a hint text when there is
 * nothing to show. Type and name travel in the arguments Bundle built by newInstance and are read
 * in onCreate; the type also picks which empty-state hint appears. The click and refresh listeners
 * are used only when onCreateView first inflates and caches layoutView, so they must be set before
 * that. setFileList stops the spinner and either fills the adapter or clears it, while addFileList
 * ignores what it receives.
 */
package file.vmos.com.file.fragment.item;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener;

import file.vmos.com.file.R;
import file.vmos.com.file.adapter.ItemMediaAdapter;
import file.vmos.com.file.baen.FileBean;
import file.vmos.com.file.fragment.TypeFragment;
import file.vmos.com.file.listener.SelectionBackListener;
import file.vmos.com.file.listener.SelectionFileListener;
import file.vmos.com.file.widget.SpaceItemDecoration;

import java.util.List;

public class ItemMediaFragment extends BaseItemFragment implements SelectionFileListener {

    private final static String TAG = TypeFragment.class.getSimpleName();
    private final static String FILE_TYPE = "file_type";
    private final static String FILE_TYPE_NAME = "file_type_name";

    /**
     * Stays -1 without arguments; besides going to the adapter, it selects the hint text in
     * setFileList.
     */
    private int fragment_Type = -1;
    private String fragment_Type_Name;

    private RecyclerView mRecyclerView;

    private ItemMediaAdapter mAdapter;
    private SelectionBackListener backListener;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private OnRefreshListener mRefreshListener;
    private TextView tvHint;

    /**
     * Type and name go into the arguments Bundle so they survive the framework recreating the
     * fragment.
     */
    public static ItemMediaFragment newInstance(int type, String name) {
        ItemMediaFragment fragment = new ItemMediaFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(FILE_TYPE, type);
        bundle.putString(FILE_TYPE_NAME, name);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            fragment_Type = getArguments().getInt(FILE_TYPE, -1);
            fragment_Type_Name = getArguments().getString(FILE_TYPE_NAME);
        }
    }

    public void setBackListener(SelectionBackListener listener) {
        this.backListener = listener;
    }

    public void setmRefreshListener(OnRefreshListener refreshListener) {
        mRefreshListener = refreshListener;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Views are built only once; later calls reuse the cached layoutView, adapter and
        // listeners.
        if (layoutView == null) {
            //获取此Fragment布局
            layoutView = inflater.inflate(R.layout.fragment_item_media, container, false);
            mSwipeRefreshLayout = layoutView.findViewById(R.id.item_fragment_media_list_refresh);
            tvHint = layoutView.findViewById(R.id.item_fragment_media_hint);
            mRecyclerView = layoutView.findViewById(R.id.item_fragment_media_list);
            // 60 dp converted to pixels, e.g. 120 px at density 2.0, truncated by the cast.
            int itemSpace = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, this.getContext().getResources().getDisplayMetrics());
            mRecyclerView.addItemDecoration(new SpaceItemDecoration(itemSpace));
            // Import mode only when isImport is exactly 1.
            mAdapter = new ItemMediaAdapter(getContext(), isImport == 1, fragment_Type);
            mAdapter.setClickListener(backListener);
            mRecyclerView.setAdapter(mAdapter);
            mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary, R.color.main_title,
                    R.color.common_colorPrimaryDark);
            mSwipeRefreshLayout.setOnRefreshListener(mRefreshListener);

        }
        return layoutView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public List<FileBean> getFileList() {
        if (mAdapter != null) {
            return mAdapter.getData();
        }
        return null;
    }

    @Override
    public void setFileList(Object bean) {
        // Views are used without a null check, so this must run after onCreateView; the spinner
        // stops before either branch.
        if (mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
        // Unchecked cast: a non-List argument throws ClassCastException here.
        List<FileBean> data = (List<FileBean>) bean;
        // Null and an empty list both count as empty.
        if (data != null && data.size() > 0) {
            if (tvHint.getVisibility() != View.GONE) {
                tvHint.setVisibility(View.GONE);
            }
            mAdapter.setData(data);
        } else {
            if (tvHint.getVisibility() != View.VISIBLE) {
                tvHint.setVisibility(View.VISIBLE);
            }

            // The adapter is cleared so old entries do not remain behind the hint.
            mAdapter.clearData();
            // Only type 1 gets media_hint_2; every other value, including the default -1, gets
            // media_hint_1.
            if (fragment_Type == 1) {
                tvHint.setText(getString(R.string.media_hint_2));
            } else {
                tvHint.setText(getString(R.string.media_hint_1));
            }
        }
    }


    /**
     * Does nothing; content arrives only through setFileList.
     */
    @Override
    public void addFileList(Object bean) {

    }

    @Override
    public void refreshData() {
        // Redraws the current items without changing them, and does nothing before the view
        // exists.
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }
}
