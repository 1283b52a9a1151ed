/*
 * Shows import and export records in two tabs and drives an edit mode shared by both. The edit,
 * select-all, start and cancel buttons act on the fragment of the current page. The first three
 * send localDataBack with codes 3, 2 and 1, and cancel calls scrollPage on that page. The
 * fragments call back through FragmentLocalDataListener to update the selection count or to leave
 * edit mode. While editing, the pager cannot be swiped. Changing page, pressing back or cancelling
 * resets that page and hides the edit controls.
 */
package file.vmos.com.file.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import file.vmos.com.file.R;
import file.vmos.com.file.adapter.FragmentAdapter;
import file.vmos.com.file.fragment.BaseFragment;
import file.vmos.com.file.fragment.MyExportFragment;
import file.vmos.com.file.fragment.MyImportFragment;
import file.vmos.com.file.listener.FragmentLocalDataListener;
import file.vmos.com.file.widget.MyViewPager;
import file.vmos.com.file.widget.SelectFileLinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Import records (page 0) and export records (page 1), with the edit controls of both.
 */
public class RecordActivity extends AppCompatActivity implements FragmentLocalDataListener, View.OnClickListener {
    private static final String PAGE = "page";
    private final List<Fragment> fragments = new ArrayList<>();
    private MyViewPager mViewPager;
    private SelectFileLinearLayout selectLayout;
    private View butEdit;
    private View butSelectAll;
    private boolean isEdit;

    /**
     * A null activity is ignored. page picks the tab to open, 0 for import and 1 for export, and
     * onCreate reads it back.
     */
    public static void gotoActivity(Activity activity, int page) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, RecordActivity.class);
        intent.putExtra(PAGE, page);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record);
        MyImportFragment importFragment = MyImportFragment.newInstance(0);
        importFragment.setLocalDataListener(this);
        MyExportFragment exportFragment = MyExportFragment.newInstance(1);
        exportFragment.setLocalDataListener(this);
        fragments.add(importFragment);
        fragments.add(exportFragment);
        String[] titles = {getString(R.string.record_tab_import), getString(R.string.record_tab_export)};

        mViewPager = findViewById(R.id.record_pager);
        mViewPager.setAdapter(new FragmentAdapter(getSupportFragmentManager(), fragments, titles));
        mViewPager.setCurrentItem(getIntent().getIntExtra(PAGE, 0));
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            // Holds the page being left: onPageSelected receives only the new position, so the
            // previous one must be remembered to reset that fragment.
            private int current = mViewPager.getCurrentItem();

            @Override
            public void onPageSelected(int position) {
                // The page being left gets scrollPage with its own index, then edit mode is
                // closed, and only after that is the new page recorded.
                current(current).scrollPage(current);
                showEdit(false);
                current = position;
            }
        });
        TabLayout tabLayout = findViewById(R.id.record_tab);
        tabLayout.setupWithViewPager(mViewPager);

        selectLayout = findViewById(R.id.record_select_layout);
        selectLayout.setViewOnClick(this);
        selectLayout.hintAutoInstall();
        butEdit = findViewById(R.id.record_edit);
        butEdit.setOnClickListener(this);
        butSelectAll = findViewById(R.id.record_select_all);
        butSelectAll.setOnClickListener(this);
    }

    /**
     * position must be 0 or 1, the two pages added in onCreate.
     */
    private BaseFragment current(int position) {
        return (BaseFragment) fragments.get(position);
    }

    /**
     * Switches the edit controls as a set. Entering edit mode shows the selection bar and
     * select-all, hides Edit and locks swiping. Either way the shown count is reset to 0.
     */
    private void showEdit(boolean edit) {
        isEdit = edit;
        selectLayout.setVisibility(edit ? View.VISIBLE : View.GONE);
        butSelectAll.setVisibility(edit ? View.VISIBLE : View.GONE);
        butEdit.setVisibility(edit ? View.GONE : View.VISIBLE);
        mViewPager.setScroll(!edit);
        selectLayout.setSelectCount("0");
    }

    @Override
    public void onClick(View v) {
        BaseFragment fragment = current(mViewPager.getCurrentItem());
        int id = v.getId();
        if (id == R.id.record_edit) {
            fragment.localDataBack(null, 3);
            showEdit(true);
        } else if (id == R.id.record_select_all) {
            fragment.localDataBack(null, 2);
        } else if (id == R.id.but_select_file_start) {
            fragment.localDataBack(null, 1);
        } else if (id == R.id.but_select_file_cancel) {
            fragment.scrollPage(mViewPager.getCurrentItem());
            showEdit(false);
        }
    }

    /**
     * 166 / 266: that list is empty; 666: the selection was deleted. Each leaves edit mode.
     */
    @Override
    public void sendLocalData(int index) {
        // The UI work is posted to the main thread, so the listener can be called from any thread.
        // The isEdit check makes a repeated or late call do nothing once edit mode is already
        // closed.
        runOnUiThread(() -> {
            if (isEdit) {
                current(mViewPager.getCurrentItem()).scrollPage(mViewPager.getCurrentItem());
                showEdit(false);
            }
        });
    }

    @Override
    public void sendLocalDataDir(int index, String count) {
        // count is shown exactly as given, e.g. "3"; showEdit puts it back to "0" on the next mode
        // change.
        runOnUiThread(() -> selectLayout.setSelectCount(count));
    }

    @Override
    public void onBackPressed() {
        // In edit mode, back only leaves edit mode, the same as cancel; a second press then closes
        // the activity.
        if (isEdit) {
            current(mViewPager.getCurrentItem()).scrollPage(mViewPager.getCurrentItem());
            showEdit(false);
        } else {
            super.onBackPressed();
        }
    }
}
