/*
 * Shows FileBean images in a three-column grid with pull-to-refresh, a hint text for the empty
 * case and a listener notified through a scroll listener on the list. Type and name travel in the
 * arguments Bundle built by newInstance and are read in onCreate. The click, bottom-scroll and
 * refresh listeners are read only when onCreateView first inflates and caches layoutView, so all
 * three setters must be called before that. setFileList replaces the whole content and addFileList
 * appends a further batch to the adapter; both need the view to exist already.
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
import file.vmos.com.file.adapter.ItemImageAdapter;
import file.vmos.com.file.baen.FileBean;
import file.vmos.com.file.fragment.TypeFragment;
import file.vmos.com.file.listener.OnRecyclerViewScrollListener;
import file.vmos.com.file.listener.OnRecyclerViewScrollListener.OnBottomListener;
import file.vmos.com.file.listener.SelectionBackListener;
import file.vmos.com.file.listener.SelectionFileListener;
import file.vmos.com.file.widget.MyItemDecoration;
import file.vmos.com.file.widget.SpaceItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class ItemImageFragment extends BaseItemFragment implements SelectionFileListener {

    private final static String TAG = TypeFragment.class.getSimpleName();
    private final static String FILE_TYPE = "file_type";
    private final static String FILE_TYPE_NAME = "file_type_name";

    /**
     * Stays -1 when no arguments were supplied or the key is absent; passed to the adapter
     * unchanged.
     */
    private int fragment_Type = -1;
    private String fragment_Type_Name;

    private RecyclerView mRecyclerView;

    private ItemImageAdapter mAdapter;
    private SelectionBackListener backListener;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private OnRefreshListener mRefreshListener;
    private TextView tvHint;
    private OnBottomListener scrollBottomListener;

    /**
     * Type and name go into the arguments Bundle so they survive the framework recreating the
     * fragment.
     */
    public static ItemImageFragment newInstance(int type, String name) {
        ItemImageFragment fragment = new ItemImageFragment();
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

    public void setBottomScrollListener(OnBottomListener listener) {
        this.scrollBottomListener = listener;
    }

    public void setmRefreshListener(OnRefreshListener refreshListener) {
        mRefreshListener = refreshListener;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Views are built only once; later calls return the cached layoutView with the adapter and
        // listeners from the first pass.
        if (layoutView == null) {
            //获取此Fragment布局
            layoutView = inflater.inflate(R.layout.fragment_item_image, container, false);
            mSwipeRefreshLayout = layoutView.findViewById(R.id.item_fragment_image_list_refresh);
            tvHint = layoutView.findViewById(R.id.item_fragment_image_hint);
            mRecyclerView = layoutView.findViewById(R.id.item_fragment_image_list);
            mAdapter = new ItemImageAdapter(getContext(), isImport == 1, fragment_Type);
            mAdapter.setClickListener(backListener);
            mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
            // 60 dp in pixels for the screen density, e.g. 180 px at density 3.0; the cast drops
            // any fraction.
            int itemSpace = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, this.getContext().getResources().getDisplayMetrics());
            mRecyclerView.addItemDecoration(new SpaceItemDecoration(itemSpace));
            // The bottom-scroll listener is captured now; calling setBottomScrollListener
            // afterwards does not reach this scroll listener.
            mRecyclerView.addOnScrollListener(new OnRecyclerViewScrollListener(scrollBottomListener));
            // Added on top of the spacing decoration, so both offsets apply to each item.
            mRecyclerView.addItemDecoration(new MyItemDecoration(getActivity(), 8));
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
    public Object getFileList() {
        // Returns an empty list instead of null before the adapter exists, so callers can iterate
        // the result without a null check.
        if (mAdapter != null) {
            return mAdapter.getData();
        }
        return new ArrayList<FileBean>();
    }

    @Override
    public void setFileList(Object bean) {
        // No null check on the views, so this must run after onCreateView; the spinner is stopped
        // before either branch.
        if (mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
        // Unchecked cast: a non-List argument throws ClassCastException here.
        List<FileBean> data = (List<FileBean>) bean;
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

            // The adapter is emptied so earlier images do not stay behind the hint.
            mAdapter.clearData();
            // One hint text is used whatever isImport or fragment_Type hold.
            tvHint.setText(getString(R.string.image_hint_1));
        }
    }

    @Override
    public void addFileList(Object bean) {
        // Appends without stopping the spinner or changing the hint, and hands the batch over with
        // no null or size check; before onCreateView mAdapter is null and this throws
        // NullPointerException.
        List<FileBean> data = (List<FileBean>) bean;
        mAdapter.addData(data);
    }

    @Override
    public void refreshData() {
        // Redraws existing items only; does nothing before the view exists.
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }


}
