/*
 * Hosts the five main pages in a swipeable pager with tabs, and every page is built for the same
 * direction, taken from the launch intent. LocalDataUtil is started with that direction before the
 * pages are created, and it is stopped in onDestroy. Page selections and back presses are passed
 * to it with the pager's position, and it decides whether a back press is consumed. Swiping is
 * switched on and off by SendMsgScroll events, which the activity receives on the main thread
 * between onCreate and onDestroy.
 */
package file.vmos.com.file;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import file.vmos.com.file.adapter.FragmentAdapter;
import file.vmos.com.file.baen.SendMsgScroll;
import file.vmos.com.file.fragment.AppFragment;
import file.vmos.com.file.fragment.FileFragment;
import file.vmos.com.file.fragment.ImageFragment;
import file.vmos.com.file.fragment.MediaFragment;
import file.vmos.com.file.fragment.SearchFragment;
import file.vmos.com.file.util.LocalDataUtil;
import file.vmos.com.file.widget.MyViewPager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The launcher: five pages of the host phone's data (type_pattern 1, the default, import mode) or
 * of this phone's (any other value, export mode).
 */
public class MainActivity extends AppCompatActivity {
    private static final String TYPE_PATTERN = "type_pattern";
    private MyViewPager mViewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // A missing extra defaults to 1, so a plain launch is import mode. isImport stays an int
        // for the fragments but is turned into a boolean for the handler.
        int isImport = getIntent().getIntExtra(TYPE_PATTERN, 1);
        LocalDataUtil.getInstance().startHandler(this, isImport == 1);

        String[] titles = {getString(R.string.main_tab_search), getString(R.string.main_tab_app),
                getString(R.string.main_tab_image), getString(R.string.main_tab_media), getString(R.string.main_tab_file)};
        List<Fragment> fragments = new ArrayList<>();
        // The types are LocalDataUtil's listener keys, in the page order onBackPressed(position) maps.
        fragments.add(SearchFragment.newInstance(5, titles[0], isImport));
        fragments.add(AppFragment.newInstance(0, titles[1], isImport));
        fragments.add(ImageFragment.newInstance(1, titles[2], isImport));
        fragments.add(MediaFragment.newInstance(2, titles[3], isImport));
        fragments.add(FileFragment.newInstance(6, titles[4], isImport));

        mViewPager = findViewById(R.id.main_pager);
        // A limit of size minus one (4) keeps every page alive offscreen, so no fragment is torn
        // down and rebuilt when swiping across tabs.
        mViewPager.setOffscreenPageLimit(fragments.size() - 1);
        FragmentAdapter adapter = new FragmentAdapter(getSupportFragmentManager(), fragments, titles);
        mViewPager.setAdapter(adapter);
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                LocalDataUtil.getInstance().sendScrollPage(position);
            }
        });
        TabLayout tabLayout = findViewById(R.id.main_tab);
        tabLayout.setupWithViewPager(mViewPager);
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SendMsgScroll msg) {
        mViewPager.setScroll(msg.isScroll());
    }

    @Override
    public void onBackPressed() {
        // The data handler gets the visible page index first; the activity closes as usual only
        // when it reports false.
        if (!LocalDataUtil.getInstance().onBackPressed(mViewPager.getCurrentItem())) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering pairs with the register in onCreate; without it the bus would keep this
        // destroyed activity as a subscriber.
        EventBus.getDefault().unregister(this);
        LocalDataUtil.getInstance().destroyHandler();
        super.onDestroy();
    }
}
