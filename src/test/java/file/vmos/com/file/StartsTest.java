/*
 * Checks what each entry point puts on screen. MainActivity must hold its five pages in order,
 * RecordActivity must open on the page it is asked for, and import mode without a host running
 * must show the empty hints on the app, media and file pages.
 */
package file.vmos.com.file;

import androidx.viewpager.widget.ViewPager;

import file.vmos.com.file.activity.RecordActivity;
import file.vmos.com.file.adapter.FragmentAdapter;
import file.vmos.com.file.fragment.AppFragment;
import file.vmos.com.file.fragment.FileFragment;
import file.vmos.com.file.fragment.ImageFragment;
import file.vmos.com.file.fragment.MediaFragment;
import file.vmos.com.file.fragment.MyExportFragment;
import file.vmos.com.file.fragment.SearchFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The starts: MyApplication, the launcher and the record screen.
 */
@RunWith(RobolectricTestRunner.class)
public class StartsTest extends AppTest {

    @Test
    public void mainActivityComesUpWithItsFivePages() {
        // Mode 0 is the one TransferTest uses for exporting from this device.
        MainActivity main = startMain(0);
        ViewPager pager = main.findViewById(R.id.main_pager);
        FragmentAdapter adapter = (FragmentAdapter) pager.getAdapter();
        Class<?>[] pages = {SearchFragment.class, AppFragment.class, ImageFragment.class, MediaFragment.class, FileFragment.class};
        assertEquals(pages.length, adapter.getCount());
        for (int i = 0; i < pages.length; i++) {
            // Each page must be the expected fragment class in pager order, and each must already
            // have a view.
            assertEquals(pages[i], adapter.getItem(i).getClass());
            assertTrue(adapter.getItem(i).getView() != null);
        }
        assertEquals("Files", adapter.getPageTitle(4));
        assertTrue(MyApplication.getInstance() != null);
    }

    @Test
    public void recordActivityComesUpOnTheAskedPage() {
        RecordActivity record = startRecord(1);
        ViewPager pager = record.findViewById(R.id.record_pager);
        assertEquals(1, pager.getCurrentItem());
        assertTrue(((FragmentAdapter) pager.getAdapter()).getItem(1) instanceof MyExportFragment);
    }

    @Test
    public void importModeWithoutAHostShowsTheEmptyHints() {
        MainActivity main = startMain(1);
        // Visiting pages 1 to 4 creates each fragment. The one-second run then lets their loads
        // fail with no host and show the hints; page 2 is not checked.
        for (int page = 1; page <= 4; page++) {
            page(main, R.id.main_pager, page);
        }
        run(1000);
        assertTrue(text(page(main, R.id.main_pager, 1).getView(), main.getString(R.string.app_hint_3)) != null);
        assertTrue(text(page(main, R.id.main_pager, 4).getView(), main.getString(R.string.file_hint)) != null);
        assertTrue(text(page(main, R.id.main_pager, 3).getView(), main.getString(R.string.media_hint_0)) != null);
    }
}
