/*
 * Starts HostService over a temporary storage tree and a StatisticsServer once for the class, then
 * drives the real screens. Tests import host files, export a device file, auto-install imported
 * apks one at a time, and send statistics events. Record states are polled through the state
 * helper: 222 transferred, 333 failed, 666 and 777 the queued and active install, 888 installed.
 * Both services are static and outlive a single test, so changes to the host's storage carry over
 * to later tests.
 */
package file.vmos.com.file;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import file.vmos.com.file.activity.RecordActivity;
import file.vmos.com.file.baen.ImprotBean;
import file.vmos.com.file.network.PAppActive;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import stubs.HostService;
import stubs.StatisticsServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Transfers through the host stand-in to their end state, the auto-installer, and the statistics
 * events, as the app joins them from MyApplication.
 */
@RunWith(RobolectricTestRunner.class)
public class TransferTest extends AppTest {
    private static HostService host;
    private static StatisticsServer statistics;

    @BeforeClass
    public static void startServices() throws Exception {
        // app/<package>/<Name>.apk gives the two apps the apps page counts ("Installed apps (2)"),
        // and Docs is the folder browsed on the file page.
        File storage = Files.createTempDirectory("host").toFile();
        write(storage, "app/com.example.maps/Maps.apk", "maps");
        write(storage, "app/com.example.notes/Notes.apk", "notes");
        write(storage, "Docs/readme.txt", "readme");
        write(storage, "Docs/lost.txt", "lost");
        host = new HostService(storage).start();
        statistics = new StatisticsServer().start();
    }

    @AfterClass
    public static void stopServices() throws Exception {
        host.stop();
        statistics.stop();
    }

    /**
     * Returns -1 when no record has the name and -2 when reading throws, so a wait on a real state
     * code keeps polling in both cases.
     */
    private static int state(boolean isImport, String name) {
        try {
            return records(isImport).stream().filter(r -> r.getName().equals(name)).findFirst().map(ImprotBean::getFileStateCode).orElse(-1);
        } catch (Exception e) {
            return -2;
        }
    }

    private static void confirm(View page) {
        click(page, R.id.but_select_file_start);
    }

    /**
     * Starts a new RecordActivity on each call and returns the import list for page 0 or the
     * export list for page 1.
     */
    private RecyclerView recordList(int page) {
        RecordActivity record = startRecord(page);
        return page(record, R.id.record_pager, page).getView().findViewById(page == 0 ? R.id.record_import_recycler : R.id.record_export_recycler);
    }

    @Test
    public void importsAndExportsEndTransferredOrFailed() throws Exception {
        MainActivity main = startMain(1);
        View page = page(main, R.id.main_pager, 4).getView();
        RecyclerView files = page.findViewById(R.id.file_body_recycler);
        clickRow(files, "Docs");
        clickRow(files, "readme.txt");
        clickRow(files, "lost.txt");
        // lost.txt is removed from the host after it is selected but before the confirm, so its
        // import ends as 333 while readme.txt ends as 222.
        new File(host.getStorage(), "Docs/lost.txt").delete();
        confirm(page);
        waitFor("import ends", () -> state(true, "readme.txt") == 222 && state(true, "lost.txt") == 333);
        assertTrue(host.received.stream().anyMatch(c -> c.startsWith("FILE_IMPROT_STATE")));
        RecyclerView imports = recordList(0);
        waitFor("shown", () -> text(imports, "Imported") != null && text(imports, "lost.txt") != null);
        assertEquals("readme", new String(Files.readAllBytes(new File(SDCARD + "VMOSfiletransferstation/readme.txt").toPath())));

        // Exporting sends a device file to the host, which stores it under its own
        // VMOSfiletransferstation folder.
        write(storage(), "mine.txt", "mine");
        MainActivity export = startMain(0);
        View exportPage = page(export, R.id.main_pager, 4).getView();
        clickRow(exportPage.findViewById(R.id.file_body_recycler), "mine.txt");
        confirm(exportPage);
        waitFor("export ends", () -> state(false, "mine.txt") == 222);
        assertTrue(new File(host.getStorage(), "VMOSfiletransferstation/mine.txt").exists());
        RecyclerView exports = recordList(1);
        waitFor("shown", () -> text(exports, "Exported") != null);

        // Deleting an exported record sends DELECT_EXPROT_FILE with the name to the host, and the
        // host then removes its copy.
        click(exports.getRootView(), R.id.record_edit);
        row(exports, "mine.txt").findViewById(R.id.item_record_list_body_layout).performClick();
        click(exports.getRootView(), R.id.but_select_file_start);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_record_but_no).performClick();
        waitFor("host deletes the export", () -> !new File(host.getStorage(), "VMOSfiletransferstation/mine.txt").exists());
        assertTrue(host.received.stream().anyMatch(c -> c.startsWith("DELECT_EXPROT_FILE") && c.contains("mine.txt")));
    }

    private static Intent nextInstall() {
        // Peeking does not consume the started activity, so non-install intents stay queued until
        // startedActivity takes the install one.
        waitFor("installer", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null
                && "application/vnd.android.package-archive".equals(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity().getType()));
        return startedActivity();
    }

    /**
     * Registers the package with the shadow package manager, which the app counts as installed,
     * moving the record to 888.
     */
    private static void installPackage(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /**
     * Both apps are imported with auto-install on. The install order is not fixed, so the first
     * intent decides which apk is first. That apk is installing (777) while the other waits (666).
     * Deleting the installing record starts the second one.
     */
    @Test
    public void importedApksAreInstalledOneByOneAndADeletedRecordIsCancelled() throws Exception {
        MainActivity main = startMain(1);
        View page = page(main, R.id.main_pager, 1).getView();
        waitFor("apps", () -> texts(page).contains("Installed apps (2)"));
        click(page, R.id.but_all_app);
        confirm(page);
        RecyclerView imports = recordList(0);
        Intent first = nextInstall();
        String firstName = new File(first.getData().getPath()).getName();
        String secondName = firstName.equals("Maps.apk") ? "Notes.apk" : "Maps.apk";
        assertEquals(SDCARD + "VMOSfiletransferstation/" + firstName, first.getData().getPath());
        waitFor("777 and 666", () -> state(true, firstName) == 777 && state(true, secondName) == 666);
        waitFor("shown", () -> text(imports, "Installing") != null && text(imports, "Waiting to install") != null);

        RecordActivity record = (RecordActivity) imports.getContext();
        click(record.getWindow().getDecorView(), R.id.record_edit);
        row(imports, firstName).findViewById(R.id.item_record_list_body_layout).performClick();
        click(record.getWindow().getDecorView(), R.id.but_select_file_start);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The delete drops the first apk's record, and the installer moves on to the waiting one.
        dialog.findViewById(R.id.dialog_record_but_no).performClick();
        Intent second = nextInstall();
        assertEquals(secondName, new File(second.getData().getPath()).getName());
        installPackage(secondName.equals("Maps.apk") ? "com.example.maps" : "com.example.notes");
        waitFor("888", () -> state(true, secondName) == 888);
        waitFor("shown", () -> text(imports, "Installed") != null);
    }

    /**
     * Turning the auto-install switch off before confirming stores the record with
     * isAutomaticInstall false. It then stays at 222 even after the record screen opens and two
     * seconds pass.
     */
    @Test
    public void withTheSwitchOffNothingIsInstalled() throws Exception {
        MainActivity main = startMain(1);
        View page = page(main, R.id.main_pager, 1).getView();
        RecyclerView apps = page.findViewById(R.id.item_fragment_app_list);
        row(apps, "Maps").findViewById(R.id.but_item_app).performClick();
        run(300);
        click(page, R.id.but_auto_install);
        confirm(page);
        waitFor("imported", () -> state(true, "Maps.apk") == 222);
        assertFalse(records(true).get(0).isAutomaticInstall());
        recordList(0);
        run(2000);
        assertEquals(222, state(true, "Maps.apk"));
        Intent started;
        // Drains every activity started so far and checks that none of them is a package install.
        while ((started = startedActivity()) != null) {
            assertFalse("application/vnd.android.package-archive".equals(started.getType()));
        }
    }

    /**
     * Three events are expected: the Notes app transfer (eventId 4), the Maps import from search,
     * and a version event with eventId 7. A post to a stopped server must still log its result.
     */
    @Test
    public void appTransfersAndVersionEventsReachTheStatisticsServer() throws Exception {
        statistics.events.clear();
        MainActivity main = startMain(1);
        View apps = page(main, R.id.main_pager, 1).getView();
        row(apps.findViewById(R.id.item_fragment_app_list), "Notes").findViewById(R.id.but_item_app).performClick();
        run(300);
        confirm(apps);
        View search = page(main, R.id.main_pager, 0).getView();
        ((EditText) search.findViewById(R.id.search_edit)).setText("Maps");
        row(search.findViewById(R.id.search_list), "Maps").findViewById(R.id.search_import_but).performClick();
        PAppActive.getInstance().postEventStatistics("7");
        waitFor("3 events", () -> statistics.events.size() == 3);
        String all = String.join("\n", statistics.events);
        assertTrue(all, all.contains("sendAppEventKafkaMessage {") && all.contains("\"appPackageCode\":\"com.example.notes\"")
                && all.contains("\"appName\":\"Notes\"") && all.contains("\"eventId\":\"4\""));
        assertTrue(all, all.contains("sendKafkaMessage {") && all.contains("\"eventId\":\"7\"") && all.contains("\"systemVersion\":\"1\""));

        // With the server down the post fails. The server is restarted in finally because the
        // static field is shared with later tests.
        statistics.stop();
        try {
            PAppActive.getInstance().postEventStatistics("8");
            waitFor("failure logged", () -> ShadowLog.getLogsForTag("success").stream().anyMatch(l -> l.msg.equals("result postEventStatistics")));
        } finally {
            statistics = new StatisticsServer().start();
        }
    }
}
