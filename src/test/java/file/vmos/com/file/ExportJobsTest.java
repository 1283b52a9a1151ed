/*
 * Drives export mode's main screen under Robolectric, using files written into the emulated
 * external storage and one package installed in the shadow package manager. Each test opens one
 * page of the main pager (0 search, 1 apps, 2 images, 3 media, 4 files) and selects rows. It then
 * presses start or a row button and checks the export table through waitRecords, along with the
 * record screen the app opens, which is page 1 for exports. The base class wipes the sdcard before
 * every test, so these files are written again each time.
 */
package file.vmos.com.file;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import file.vmos.com.file.baen.FileBean;
import file.vmos.com.file.baen.FileType;
import file.vmos.com.file.baen.ImprotBean;
import file.vmos.com.file.baen.MessageMapBean;
import file.vmos.com.file.util.FileUtil;
import file.vmos.com.file.util.GsonUtil;
import file.vmos.com.file.widget.MyViewPager;

import java.io.File;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Export mode (type_pattern 0): the main screen's jobs on this phone's own files.
 */
@RunWith(RobolectricTestRunner.class)
public class ExportJobsTest extends AppTest {

    @Before
    public void phoneFiles() throws Exception {
        // Six files give each page something to list: one APK, one text file, one song, one video
        // and two images.
        write(storage(), "Download/tool.apk", "apk");
        write(storage(), "Download/notes.txt", "notes");
        write(storage(), "Music/song.mp3", "mp3");
        write(storage(), "Movies/clip.mp4", "mp4");
        write(storage(), "Pictures/a.jpg", "jpg");
        write(storage(), "Pictures/b.png", "png");
        // One installed package gives the apps page exactly one installed app, labelled Toolkit.
        // Its sourceDir is the path the export record is later expected to carry.
        PackageInfo app = new PackageInfo();
        app.packageName = "com.example.toolkit";
        app.applicationInfo = new ApplicationInfo();
        app.applicationInfo.packageName = app.packageName;
        app.applicationInfo.nonLocalizedLabel = "Toolkit";
        app.applicationInfo.sourceDir = "/data/app/com.example.toolkit/base.apk";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(app);
    }

    @Test
    public void searchFiltersAppsAndFilesAndExportsARow() throws Exception {
        MainActivity main = startMain(0);
        View page = page(main, R.id.main_pager, 0).getView();
        EditText edit = page.findViewById(R.id.search_edit);
        RecyclerView list = page.findViewById(R.id.search_list);
        TextView hint = page.findViewById(R.id.search_tv_hint);
        run(500);
        // With an empty query the list area shows the starting hint.
        assertEquals(main.getString(R.string.search_hint), hint.getText().toString());

        edit.setText("Tool");
        waitFor("Toolkit row", () -> text(list, "Toolkit") != null);
        assertEquals(View.GONE, hint.getVisibility());
        Spanned title = (Spanned) text(list, "Toolkit").getText();
        // Exactly one colour span covers characters 0 to 4 of the title, the length of the
        // four-letter query "Tool".
        assertEquals(1, title.getSpans(0, 4, ForegroundColorSpan.class).length);
        assertTrue(text(list, "tool.apk") == null);

        edit.setText("notes");
        waitFor("file found in storage", () -> text(list, "notes.txt") != null);

        // A query with no match swaps in the no-result text, and clearing the query brings back
        // the starting hint.
        edit.setText("zzz");
        waitFor("no result", () -> main.getString(R.string.no_search_data).equals(hint.getText().toString()));
        edit.setText("");
        waitFor("hint", () -> main.getString(R.string.search_hint).equals(hint.getText().toString()));

        edit.setText("Tool");
        // The row's own button exports that single item without a selection. The record name is
        // the app label plus .apk, Toolkit.apk, with state code 100.
        row(list, "Toolkit").findViewById(R.id.search_import_but).performClick();
        List<ImprotBean> records = waitRecords(false, 1);
        assertEquals("Toolkit.apk", records.get(0).getName());
        assertEquals(100, records.get(0).getFileStateCode());
        assertEquals(1, recordScreenPage());
    }

    @Test
    public void appsPageCountsSelectsAndExports() throws Exception {
        MainActivity main = startMain(0);
        View page = page(main, R.id.main_pager, 1).getView();
        // Each tab title carries its count: the one installed package, and tool.apk as the one APK
        // file.
        waitFor("tab counts", () -> texts(page).contains("Installed apps (1)") && texts(page).contains("APK files (1)"));
        RecyclerView apps = list(page, R.id.app_fragment_tab_title_body, 0, R.id.item_fragment_app_list);
        View bar = page.findViewById(R.id.select_layout_but);
        TextView start = page.findViewById(R.id.but_select_file_start);

        row(apps, "Toolkit").findViewById(R.id.but_item_app).performClick();
        run(300);
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals("Export (1)", start.getText().toString());
        // Selecting the only app already selects everything, so the all button offers cancel-all.
        // Pressing it clears the selection and hides the bar, and pressing it again selects all,
        // which is one item.
        assertEquals(main.getString(R.string.cancel_all_select_file), ((TextView) page.findViewById(R.id.but_all_app)).getText().toString());
        click(page, R.id.but_all_app);
        assertEquals(View.GONE, bar.getVisibility());
        click(page, R.id.but_all_app);
        assertEquals("Export (1)", start.getText().toString());
        click(page, R.id.but_select_file_cancel);
        assertEquals(View.GONE, bar.getVisibility());

        // A second APK goes into Download; the tab count must change from 1 to 2 only through the
        // explicit onRefresh on the page fragment below.
        write(storage(), "Download/more.apk", "apk");
        run(3100);
        ((SwipeRefreshLayout.OnRefreshListener) page(main, R.id.main_pager, 1)).onRefresh();
        waitFor("refreshed count", () -> texts(page).contains("APK files (2)"));

        row(apps, "Toolkit").findViewById(R.id.but_item_app).performClick();
        run(300);
        click(page, R.id.but_select_file_start);
        List<ImprotBean> records = waitRecords(false, 1);
        assertEquals("Toolkit.apk", records.get(0).getName());
        // An exported app is recorded with its installed sourceDir and package name, not with a
        // path under storage.
        assertEquals("/data/app/com.example.toolkit/base.apk", records.get(0).getPath());
        assertEquals("com.example.toolkit", records.get(0).getApkPackageName());
        assertEquals(1, recordScreenPage());
    }

    @Test
    public void imagesPageShowsImagesSelectsAllAndExports() throws Exception {
        MainActivity main = startMain(0);
        View page = page(main, R.id.main_pager, 2).getView();
        waitFor("image count", () -> texts(page).contains("Images (2)"));
        RecyclerView grid = page.findViewById(R.id.item_fragment_image_list);
        // Both a.jpg and b.png appear in the grid, so the png counts as an image.
        waitFor("grid", () -> grid.getChildCount() == 2);
        grid.getChildAt(0).performClick();
        run(300);
        assertEquals("Export (1)", ((TextView) page.findViewById(R.id.but_select_file_start)).getText().toString());
        // Cancel clears the single selection, then select-all picks both images, giving Export (2)
        // and two records.
        click(page, R.id.but_select_file_cancel);
        click(page, R.id.but_all_app);
        assertEquals("Export (2)", ((TextView) page.findViewById(R.id.but_select_file_start)).getText().toString());
        click(page, R.id.but_select_file_start);
        List<ImprotBean> records = waitRecords(false, 2);
        assertEquals(FileType.image, records.get(0).getFileType());
        assertEquals(1, recordScreenPage());
    }

    @Test
    public void mediaPageListsMusicAndVideoAndExports() throws Exception {
        MainActivity main = startMain(0);
        View page = page(main, R.id.main_pager, 3).getView();
        // The media page's tabs count one song and one video.
        waitFor("media counts", () -> texts(page).contains("Music (1)") && texts(page).contains("Videos (1)"));
        RecyclerView music = list(page, R.id.app_fragment_tab_title_body, 0, R.id.item_fragment_media_list);
        clickRow(music, "song.mp3");
        assertEquals("Export (1)", ((TextView) page.findViewById(R.id.but_select_file_start)).getText().toString());
        // The music selection is cancelled before the tab switch. Select-all on the video tab then
        // yields exactly one record, clip.mp4, so it takes only that tab's items.
        click(page, R.id.but_select_file_cancel);
        RecyclerView video = list(page, R.id.app_fragment_tab_title_body, 1, R.id.item_fragment_media_list);
        assertNotNull(row(video, "clip.mp4"));
        click(page, R.id.but_all_app);
        click(page, R.id.but_select_file_start);
        List<ImprotBean> records = waitRecords(false, 1);
        assertEquals("clip.mp4", records.get(0).getName());
        assertEquals(FileType.video, records.get(0).getFileType());
        assertEquals(1, recordScreenPage());
    }

    @Test
    public void filesPageBrowsesWithTheBreadcrumbAndExportsFilesAndFolders() throws Exception {
        write(storage(), "top.txt", "top");
        MainActivity main = startMain(0);
        View page = page(main, R.id.main_pager, 4).getView();
        RecyclerView crumbs = page.findViewById(R.id.file_title_recycler);
        RecyclerView files = page.findViewById(R.id.file_body_recycler);
        // The root crumb's text is the label followed by two spaces and ">".
        assertNotNull(row(crumbs, "Internal storage  >"));
        clickRow(files, "Download");
        assertNotNull(row(files, "notes.txt"));
        assertNotNull(row(crumbs, "Download  >"));
        // Clicking the root crumb lists the root again and drops the Download crumb.
        clickRow(crumbs, "Internal storage  >");
        waitFor("root again", () -> text(files, "Movies") != null && text(crumbs, "Download  >") == null);
        clickRow(files, "Download");
        assertNotNull(row(files, "tool.apk"));
        // Back inside a subfolder goes up one level instead of finishing the activity.
        main.onBackPressed();
        waitFor("root after back", () -> text(files, "top.txt") != null && text(crumbs, "Download  >") == null);
        assertFalse(main.isFinishing());

        // Clicking a file row selects it. A folder row opens the folder, so Music is selected
        // through its select icon instead.
        clickRow(files, "top.txt");
        row(files, "Music").findViewById(R.id.item_file_ico_select).performClick();
        run(300);
        assertEquals("Export (2)", ((TextView) page.findViewById(R.id.but_select_file_start)).getText().toString());
        click(page, R.id.but_select_file_start);
        List<ImprotBean> records = waitRecords(false, 2);
        for (ImprotBean record : records) {
            // The folder is recorded with isDir 1 and the text file with 0.
            assertEquals(record.getName().equals("Music") ? 1 : 0, record.getIsDir());
        }
        assertEquals(1, recordScreenPage());
    }

    @Test
    public void aSelectionStopsSwipingAndIsClearedByPageChangeAndBack() {
        MainActivity main = startMain(0);
        MyViewPager pager = main.findViewById(R.id.main_pager);
        View page = page(main, R.id.main_pager, 3).getView();
        RecyclerView music = page.findViewById(R.id.item_fragment_media_list);
        clickRow(music, "song.mp3");
        // A selection on a page turns off the main pager's swiping.
        assertFalse(pager.isScroll());
        // Moving to another page clears the selection and turns swiping back on.
        pager.setCurrentItem(4);
        run(300);
        assertTrue(pager.isScroll());
        assertEquals(View.GONE, page.findViewById(R.id.select_layout_but).getVisibility());

        pager.setCurrentItem(3);
        run(300);
        clickRow(music, "song.mp3");
        // The first back only clears the selection; the second back then finishes the activity.
        main.onBackPressed();
        run(300);
        assertFalse(main.isFinishing());
        assertEquals(View.GONE, page.findViewById(R.id.select_layout_but).getVisibility());
        assertTrue(pager.isScroll());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void confirmRenamesDuplicatesAndWritesTheBatchFile() throws Exception {
        MainActivity main = startMain(0);
        View page = page(main, R.id.main_pager, 4).getView();
        RecyclerView files = page.findViewById(R.id.file_body_recycler);
        clickRow(files, "Download");
        // The same notes.txt is exported twice, and waitRecords(false, i) waits for the running
        // total of i records.
        for (int i = 1; i <= 2; i++) {
            clickRow(files, "notes.txt");
            click(page, R.id.but_select_file_start);
            waitRecords(false, i);
        }
        List<ImprotBean> records = records(false);
        // Sorting by file_id puts the first export first, whatever order the table returns.
        records.sort((a, b) -> Long.compare(a.getFile_id(), b.getFile_id()));
        assertEquals("notes.txt", records.get(0).getName());
        // The second export of an already recorded name gets "(2)" before its extension.
        assertEquals("notes(2).txt", records.get(1).getName());
        // The batch file holds the last confirm's single bean: it has the renamed name and the
        // record's file id, but still the original file's path.
        String batch = FileUtil.readToString(SDCARD + "ImportOrExportCache/ExprotDataInfo");
        MessageMapBean sent = GsonUtil.GsonToBean(batch, MessageMapBean.class);
        FileBean bean = sent.getData().values().iterator().next();
        assertEquals("notes(2).txt", bean.getName());
        assertEquals(records.get(1).getFile_id(), bean.getFileID());
        assertEquals(new File(storage(), "Download/notes.txt").getAbsolutePath(), bean.getPath());
    }
}
