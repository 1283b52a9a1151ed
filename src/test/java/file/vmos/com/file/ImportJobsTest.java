/*
 * Drives import mode's main screen against a HostService that serves one temporary folder, built
 * once for the class and shared by every test. The folder holds two apps under app/<package>/, a
 * loose APK, an image, a song, two videos and a Docs tree. Tests open pages, select and import,
 * then check the import table, the record screen (page 0 for imports) and the commands listed in
 * host.received. Some tests rename host files to change what the host reports, and restore them in
 * finally because the folder outlives each test.
 */
package file.vmos.com.file;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import file.vmos.com.file.baen.FileType;
import file.vmos.com.file.baen.ImprotBean;
import file.vmos.com.file.util.FileUtil;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.HostService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Import mode (type_pattern 1): the main screen's jobs on the host phone's data, with the host
 * service stand-in serving a folder made for the run.
 */
@RunWith(RobolectricTestRunner.class)
public class ImportJobsTest extends AppTest {
    private static HostService host;

    @BeforeClass
    public static void startHost() throws Exception {
        // A temporary directory keeps the host files outside the sdcard that the base class wipes
        // before every test.
        File storage = Files.createTempDirectory("host").toFile();
        write(storage, "app/com.example.maps/Maps.apk", "maps");
        write(storage, "app/com.example.notes/Notes.apk", "notes");
        write(storage, "Download/game.apk", "game");
        // The text content means the images test checks only the count, the cell's path tag and
        // that a thumbnail file appears.
        write(storage, "Pictures/blue.png", "not really a png");
        write(storage, "Music/a.mp3", "a");
        write(storage, "Movies/b.mp4", "b");
        write(storage, "Movies/c.mkv", "c");
        write(storage, "Docs/readme.txt", "readme");
        write(storage, "Docs/inner/deep.txt", "deep");
        host = new HostService(storage).start();
    }

    @AfterClass
    public static void stopHost() throws Exception {
        host.stop();
    }

    private static String startText(View page) {
        return ((TextView) page.findViewById(R.id.but_select_file_start)).getText().toString();
    }

    @Test
    public void searchFindsHostAppsAndHostFilesAndImportsARow() throws Exception {
        MainActivity main = startMain(1);
        View page = page(main, R.id.main_pager, 0).getView();
        EditText edit = page.findViewById(R.id.search_edit);
        RecyclerView list = page.findViewById(R.id.search_list);
        // Typing waits until the app list cached at appIcoCache/appInfo exists, so the query "Ma"
        // can match Maps.
        waitFor("app cache", () -> new File(SDCARD + "appIcoCache/appInfo").exists());
        run(300);
        edit.setText("Ma");
        assertNotNull(row(list, "Maps"));
        edit.setText("readme");
        assertNotNull(row(list, "readme.txt"));
        // A file search reaches the host as a SEARCH_DATA_INFO command carrying the query.
        assertTrue(host.received.stream().anyMatch(c -> c.startsWith("SEARCH_DATA_INFO") && c.contains("readme")));

        row(list, "readme.txt").findViewById(R.id.search_import_but).performClick();
        List<ImprotBean> records = waitRecords(true, 1);
        assertEquals("readme.txt", records.get(0).getName());
        assertEquals(FileType.txt, records.get(0).getFileType());
        // An import opens the record screen on page 0.
        assertEquals(0, recordScreenPage());
    }

    @Test
    public void appsPageShowsTheHostListsAndKeepsTheSelectionCountOnRefresh() throws Exception {
        MainActivity main = startMain(1);
        View page = page(main, R.id.main_pager, 1).getView();
        // The host reports the two packaged apps as installed, and game.apk as the one APK file.
        waitFor("tab counts", () -> texts(page).contains("Installed apps (2)") && texts(page).contains("APK files (1)"));
        RecyclerView apps = list(page, R.id.app_fragment_tab_title_body, 0, R.id.item_fragment_app_list);
        assertNotNull(row(apps, "Notes"));
        // Select-all on the apps tab selects both installed apps.
        click(page, R.id.but_all_app);
        assertEquals("Import (2)", startText(page));

        File notes = new File(host.getStorage(), "app/com.example.notes");
        try {
            // Moving Notes.apk away leaves the host one installed app. After a refresh, the
            // selection count drops to that one app instead of being cleared.
            new File(notes, "Notes.apk").renameTo(new File(host.getStorage(), "Notes.keep"));
            ((SwipeRefreshLayout.OnRefreshListener) page(main, R.id.main_pager, 1)).onRefresh();
            waitFor("refreshed", () -> texts(page).contains("Installed apps (1)"));
            assertEquals("Import (1)", startText(page));
        } finally {
            new File(host.getStorage(), "Notes.keep").renameTo(new File(notes, "Notes.apk"));
        }
        // Only Maps is still selected, so a single record is written.
        click(page, R.id.but_select_file_start);
        List<ImprotBean> records = waitRecords(true, 1);
        assertEquals("Maps.apk", records.get(0).getName());
        assertEquals("com.example.maps", records.get(0).getApkPackageName());
        assertEquals(0, recordScreenPage());

        // Maps is selected again, and its APK is then removed. The refresh must drop the selection
        // that belonged to the missing app and hide the bar, since nothing stays selected.
        click(row(apps, "Maps"), R.id.but_item_app);
        assertEquals(View.VISIBLE, page.findViewById(R.id.select_layout_but).getVisibility());
        File maps = new File(host.getStorage(), "app/com.example.maps");
        try {
            new File(maps, "Maps.apk").renameTo(new File(host.getStorage(), "Maps.keep"));
            ((SwipeRefreshLayout.OnRefreshListener) page(main, R.id.main_pager, 1)).onRefresh();
            waitFor("the selection gone with its app", () -> texts(page).contains("Installed apps (1)")
                    && text(apps, "Notes") != null && page.findViewById(R.id.select_layout_but).getVisibility() == View.GONE);
        } finally {
            new File(host.getStorage(), "Maps.keep").renameTo(new File(maps, "Maps.apk"));
        }
    }

    @Test
    public void imagesPageShowsTheHostThumbnailsAndImports() throws Exception {
        // The thumbnail name replaces the dot with '#', so blue.png is cached as
        // imageCache/blue#png.
        File thumbnail = new File(SDCARD + "imageCache/blue#png");
        MainActivity main = startMain(1);
        View page = page(main, R.id.main_pager, 2).getView();
        waitFor("image count", () -> texts(page).contains("Images (1)"));
        RecyclerView grid = page.findViewById(R.id.item_fragment_image_list);
        waitFor("grid", () -> grid.getChildCount() == 1);
        waitFor("thumbnail written", thumbnail::exists);
        ImageView cell = grid.getChildAt(0).findViewById(R.id.item_image);
        // The cell's second tag holds the image's full path on the host.
        assertEquals(new File(host.getStorage(), "Pictures/blue.png").getPath(), cell.getTag(R.id.tag_second));
        grid.getChildAt(0).performClick();
        run(300);
        click(page, R.id.but_select_file_start);
        assertEquals(FileType.image, waitRecords(true, 1).get(0).getFileType());
    }

    @Test
    public void mediaPageListsTheHostMusicAndVideoAndImports() throws Exception {
        MainActivity main = startMain(1);
        View page = page(main, R.id.main_pager, 3).getView();
        // Two videos are counted: b.mp4 and c.mkv.
        waitFor("media counts", () -> texts(page).contains("Music (1)") && texts(page).contains("Videos (2)"));
        RecyclerView music = list(page, R.id.app_fragment_tab_title_body, 0, R.id.item_fragment_media_list);
        clickRow(music, "a.mp3");
        assertEquals("Import (1)", startText(page));
        click(page, R.id.but_select_file_start);
        assertEquals(FileType.music, waitRecords(true, 1).get(0).getFileType());

        RecyclerView videos = list(page, R.id.app_fragment_tab_title_body, 1, R.id.item_fragment_media_list);
        clickRow(videos, "c.mkv");
        click(page, R.id.but_select_file_start);
        // c.mkv must be typed as video even though it has no mp4 extension.
        assertEquals("a video without mp4 in its path", FileType.video,
                waitRecords(true, 2).stream().filter(r -> r.getName().equals("c.mkv")).findFirst().get().getFileType());
    }

    @Test
    public void filesPageBrowsesTheHostAndImportsIntoTheTransferStation() throws Exception {
        MainActivity main = startMain(1);
        View page = page(main, R.id.main_pager, 4).getView();
        RecyclerView crumbs = page.findViewById(R.id.file_title_recycler);
        RecyclerView files = page.findViewById(R.id.file_body_recycler);
        // In import mode the root crumb is labelled Root.
        assertNotNull(row(crumbs, "Root  >"));
        clickRow(files, "Docs");
        waitFor("Docs listed", () -> text(files, "readme.txt") != null);
        // Folders come first, so the subfolder inner sits above readme.txt.
        assertEquals("folders first", "inner", ((TextView) files.getChildAt(0).findViewById(R.id.item_file_file_name)).getText().toString());
        // The folder query sent to the host is QUERYFILE followed by the host path with a trailing
        // slash.
        assertTrue(host.received.contains("QUERYFILE" + new File(host.getStorage(), "Docs").getPath() + "/"));
        clickRow(crumbs, "Root  >");
        clickRow(files, "Download");
        clickRow(files, "game.apk");
        // Selecting an APK shows the auto-install button.
        assertEquals(View.VISIBLE, page.findViewById(R.id.but_auto_install).getVisibility());
        click(page, R.id.but_select_file_start);

        assertEquals("game.apk", waitRecords(true, 1).get(0).getName());
        // The import batch is written to ImprotDataInfo on the sdcard before the host is told.
        assertTrue(FileUtil.readToString(SDCARD + "ImportOrExportCache/ImprotDataInfo").contains("game.apk"));
        assertEquals(0, recordScreenPage());
        // After the host receives IMPROTDATA200, the file's bytes ("game") arrive in the transfer
        // station folder on the sdcard.
        waitFor("IMPROTDATA200", () -> host.received.contains("IMPROTDATA200"));
        waitFor("copied", () -> "game".equals(FileUtil.readToString(SDCARD + "VMOSfiletransferstation/game.apk")));
    }

    @Test
    public void aFailingHostLeavesThePagesWithTheirHintsUntilARefresh() {
        // The host fails while the pages make their first loads. The flag is reset in finally so
        // that a failing assertion does not leave the shared host broken for later tests.
        host.fail404 = true;
        MainActivity main;
        View apps;
        View images;
        View media;
        try {
            main = startMain(1);
            apps = page(main, R.id.main_pager, 1).getView();
            images = page(main, R.id.main_pager, 2).getView();
            media = page(main, R.id.main_pager, 3).getView();
            // Waits until the media request has reached the host before the hints are checked.
            waitFor("404 answers", () -> host.received.contains("GET_SOUND_VIDEO"));
            run(500);
            // After failed loads the apps and media pages keep showing their hint texts.
            assertNotNull(text(apps, main.getString(R.string.app_hint_3)));
            assertNotNull(text(media, main.getString(R.string.media_hint_0)));
        } finally {
            host.fail404 = false;
        }
        // With the host answering again, an explicit refresh of pages 1 to 3 fills all three
        // lists.
        for (int index = 1; index <= 3; index++) {
            ((SwipeRefreshLayout.OnRefreshListener) page(main, R.id.main_pager, index)).onRefresh();
        }
        waitFor("refreshed lists", () -> texts(apps).contains("Installed apps (2)") && texts(images).contains("Images (1)")
                && texts(media).contains("Videos (2)"));
    }
}
