/*
 * Shows a page whose title is the name passed to newInstance. The layout is built once and reused,
 * and the title is set after the activity is created.
 */
package file.vmos.com.file.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import file.vmos.com.file.R;

public class TypeFragment extends BaseFragment {
    private static final String TAG = TypeFragment.class.getSimpleName();
    private static final String FILE_TYPE = "file_type";
    private static final String FILE_TYPE_NAME = "file_type_name";
    private int fragment_Type = -1;
    private String fragment_Type_Name;
    private TextView tvTitle;

    public TypeFragment() {
    }

    public static TypeFragment newInstance(int type, String name) {
        TypeFragment fragment = new TypeFragment();
        Bundle args = new Bundle();
        args.putInt(FILE_TYPE, type);
        args.putString(FILE_TYPE_NAME, name);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Without arguments the type stays -1 and the name stays null, so the title is set to
            // null.
            fragment_Type = getArguments().getInt(FILE_TYPE, -1);
            fragment_Type_Name = getArguments().getString(FILE_TYPE_NAME);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Reuses the layout already built when the view is created again.
        if (layoutView == null) {
            layoutView = inflater.inflate(R.layout.fragment_type, container, false);
            tvTitle = layoutView.findViewById(R.id.title_fragment);
        }
        return layoutView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so tvTitle is already bound.
        tvTitle.setText(fragment_Type_Name);
    }
}
