/*
 * Shows MultiFileBean entries in a four-column grid inside a pull-to-refresh container, with a
 * hint text in place of the list when there is nothing to show. The type and name travel in the
 * arguments Bundle built by newInstance and are read back in onCreate. The click and refresh
 * listeners are handed to the adapter and refresh layout only when onCreateView first inflates and
 * caches layoutView, so their setters must be called before that. setFileList stops the refresh
 * spinner, then either fills the adapter or clears it and shows a hint chosen by the import flag.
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
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener;

import file.vmos.com.file.R;
import file.vmos.com.file.adapter.ItemAppAdapter;
import file.vmos.com.file.baen.MultiFileBean;
import file.vmos.com.file.fragment.TypeFragment;
import file.vmos.com.file.listener.SelectionBackListener;
import file.vmos.com.file.listener.SelectionFileListener;
import file.vmos.com.file.widget.SpaceItemDecoration;

import java.util.List;

public class ItemAppFragment extends BaseItemFragment implements SelectionFileListener {

    private final static String TAG = TypeFragment.class.getSimpleName();
    private final static String FILE_TYPE = "file_type";
    private final static String FILE_TYPE_NAME = "file_type_name";

    /**
     * Stays -1 when no arguments were supplied or the key is absent; the value goes to the adapter
     * as is.
     */
    private int fragment_Type = -1;
    private String fragment_Type_Name;

    private RecyclerView mRecyclerView;

    private ItemAppAdapter mAdapter;
    private SelectionBackListener backListener;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private OnRefreshListener mRefreshListener;
    private TextView tvHint;

    /**
     * Type and name are kept in the arguments Bundle rather than in fields, so they survive when
     * the framework recreates the fragment and onCreate reads them again.
     */
    public static ItemAppFragment newInstance(int type, String name) {
        ItemAppFragment fragment = new ItemAppFragment();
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
        // Views are built only once; a later call returns the same layoutView with the adapter and
        // listeners wired on the first pass, so later setter calls change only the fields.
        if (layoutView == null) {
            //获取此Fragment布局
            layoutView = inflater.inflate(R.layout.fragment_item_app, container, false);
            mSwipeRefreshLayout = layoutView.findViewById(R.id.item_fragment_app_list_refresh);
            tvHint = layoutView.findViewById(R.id.item_fragment_app_hint);
            mRecyclerView = layoutView.findViewById(R.id.item_fragment_app_list);
            // Converts 100 dp to pixels for the screen density, e.g. 100 dp at density 2.0 gives
            // 200 px; the cast drops any fraction.
            int itemSpace = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, this.getContext().getResources().getDisplayMetrics());
            mRecyclerView.addItemDecoration(new SpaceItemDecoration(itemSpace));
            // Only an isImport of exactly 1 counts as import mode; the default 0 and any other
            // value do not.
            mAdapter = new ItemAppAdapter(getContext(), isImport == 1, fragment_Type);
            mAdapter.setClickListener(backListener);
            mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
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
    public List<MultiFileBean> getFileList() {
        // Returns null until onCreateView has created the adapter, so callers must check the
        // result.
        if (mAdapter != null) {
            return mAdapter.getData();
        }
        return null;
    }

    @Override
    public void setFileList(Object bean) {
        // Touches the views without a null check, so this must not be called before onCreateView;
        // the spinner is stopped first so it ends whichever branch follows.
        if (mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
        // Unchecked cast: a non-List argument throws ClassCastException here, and a List of
        // another element type fails only later when its items are used.
        List<MultiFileBean> data = (List<MultiFileBean>) bean;
        // Null and an empty list both take the empty branch.
        if (data != null && data.size() > 0) {
            if (tvHint.getVisibility() != View.GONE) {
                tvHint.setVisibility(View.GONE);
            }
            mAdapter.setData(data);
        } else {
            if (tvHint.getVisibility() != View.VISIBLE) {
                tvHint.setVisibility(View.VISIBLE);
            }

            // The adapter is emptied so old entries do not stay on screen behind the hint.
            mAdapter.clearData();
            if (isImport == 1) {
                tvHint.setText(getString(R.string.app_hint_2));
            } else {
                tvHint.setText(getString(R.string.app_hint_3));
            }
        }
    }

    /**
     * Does nothing; this fragment takes data only through setFileList.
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
