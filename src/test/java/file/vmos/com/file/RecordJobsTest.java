/*
 * Drives RecordActivity's record lists under Robolectric. Each test first stores batches through
 * ImprothandleUtils.sendCallback, the way a confirm would, then opens the screen on the import
 * page (0) or the export page (1) and checks what the list shows and does. The batch helper stamps
 * a date on the batch and waits for a running total of records in that direction. transferred
 * replays a batch as a host reply with code 0, so its rows read as imported. The tests cover group
 * headers, tapping an imported row, edit mode with selection and deletion, and live state frames
 * fed through SocketLongClient.backDataMap.
 */
package file.vmos.com.file;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import file.vmos.com.file.activity.RecordActivity;
import file.vmos.com.file.baen.ImprotBean;
import file.vmos.com.file.baen.MessageMapBean;
import file.vmos.com.file.fragment.MyImportFragment;
import file.vmos.com.file.network.SocketLongClient;
import file.vmos.com.file.util.GsonUtil;
import file.vmos.com.file.util.ImprothandleUtils;
import file.vmos.com.file.widget.FileCircleProgressBar;

import java.io.File;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The record screen: grouped records, opening imported files, and editing.
 */
@RunWith(RobolectricTestRunner.class)
public class RecordJobsTest extends AppTest {
    /**
     * Folder on the test SD card where imported files land. Tests write files here so a record has
     * a file to open, and check here that deletion removed them.
     */
    private static final String STATION = SDCARD + "VMOSfiletransferstation/";

    /** Records one batch the way a confirm does, and waits for its rows. */
    private static MessageMapBean batch(boolean isImport, long date, int total, String... names) throws Exception {
        MessageMapBean message = batchOf(names);
        // The date is set before sending so the stored rows carry it. The date is what puts rows
        // into a group and fills the group header's time.
        message.setDBdate(date);
        ImprothandleUtils.getInstance().sendCallback(isImport, message);
        waitRecords(isImport, total);
        return message;
    }

    /**
     * Code 0 is passed to Improthandle, the import-side handler, so this is only used on import
     * batches.
     */
    private static void transferred(MessageMapBean batch) {
        batch.setCode(0);
        ImprothandleUtils.getInstance().Improthandle(GsonUtil.GsonString(batch));
    }

    /**
     * Two export batches become two groups with "N files" headers. Today's group shows the HH:mm
     * of its date, an unsent export row reads "Waiting to export", and the empty import page shows
     * its hint.
     */
    @Test
    public void recordsAreGroupedByBatchWithCountDateIconAndState() throws Exception {
        long now = System.currentTimeMillis();
        // 3 * 24 * 3600 * 1000L is 259,200,000 ms, which puts this batch three days back and in a
        // group of its own.
        batch(false, now - 3 * 24 * 3600 * 1000L, 1, "old.txt");
        batch(false, now, 3, "a.txt", "b.jpg");
        RecordActivity record = startRecord(1);
        View page = page(record, R.id.record_pager, 1).getView();
        RecyclerView list = page.findViewById(R.id.record_export_recycler);
        // Rows are loaded off the main thread, so the test polls until both groups are listed.
        waitFor("rows", () -> text(list, "old.txt") != null && text(list, "b.jpg") != null);
        List<String> texts = texts(list);
        // The header uses "files" for one file as well, so "1 files" is the expected text.
        assertTrue(texts.toString(), texts.contains("2 files") && texts.contains("1 files"));
        assertTrue(texts.toString(), texts.contains(new java.text.SimpleDateFormat("HH:mm").format(now)));
        assertEquals("Waiting to export", ((TextView) row(list, "a.txt").findViewById(R.id.item_record_file_succeed)).getText().toString());

        View importPage = page(record, R.id.record_pager, 0).getView();
        waitFor("empty hint", () -> text(importPage, record.getString(R.string.record_hint_1)) != null);
    }

    /**
     * photo.jpg exists in the station folder, so tapping it opens a viewer. gone.txt has no file,
     * so tapping it gives an error toast and stores state 444.
     */
    @Test
    public void tappingAnImportedRecordOpensItsFileOrMarksItGone() throws Exception {
        transferred(batch(true, 0, 1, "photo.jpg"));
        // The total is 2 because this count includes photo.jpg's record from the line above.
        transferred(batch(true, 0, 2, "gone.txt"));
        write(new File(STATION), "photo.jpg", "jpg");
        RecordActivity record = startRecord(0);
        RecyclerView list = page(record, R.id.record_pager, 0).getView().findViewById(R.id.record_import_recycler);
        waitFor("imported", () -> text(list, "Imported") != null);

        row(list, "photo.jpg").findViewById(R.id.item_record_list_body_layout).performClick();
        Intent open = startedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("image/*", open.getType());
        // The intent points straight at the file's path under the station folder, with a MIME type
        // taken from the .jpg extension.
        assertEquals(STATION + "photo.jpg", open.getData().getPath());

        row(list, "gone.txt").findViewById(R.id.item_record_list_body_layout).performClick();
        run(300);
        assertEquals(record.getString(R.string.apk_install_toast_error), ShadowToast.getTextOfLatestToast());
        // State 444 is written in the background. A read that throws counts as "not yet", so the
        // wait keeps polling.
        waitFor("state 444", () -> {
            try {
                return records(true).stream().anyMatch(r -> r.getName().equals("gone.txt") && r.getFileStateCode() == 444);
            } catch (Exception e) {
                return false;
            }
        });
    }

    /**
     * Selecting rows and whole groups changes the delete count. Back and cancel both leave edit
     * mode. Deleting with the dialog's checkbox checked removes the records and their files.
     */
    @Test
    public void editSelectsRowsAndGroupsAndDeletesWithTheirFiles() throws Exception {
        // Kept so the first group's date, 1000, is the one the selection checks below ask about.
        MessageMapBean first = batch(true, 1000, 2, "one.txt", "two.txt");
        batch(true, 2000, 3, "three.txt");
        write(new File(STATION), "one.txt", "1");
        write(new File(STATION), "three.txt", "3");
        RecordActivity record = startRecord(0);
        MyImportFragment fragment = (MyImportFragment) page(record, R.id.record_pager, 0);
        RecyclerView list = fragment.getView().findViewById(R.id.record_import_recycler);
        TextView count = record.findViewById(R.id.but_select_file_start);
        waitFor("rows", () -> text(list, "three.txt") != null);

        click(record.getWindow().getDecorView(), R.id.record_edit);
        assertEquals(View.VISIBLE, record.findViewById(R.id.record_select_layout).getVisibility());
        row(list, "one.txt").findViewById(R.id.item_record_list_body_layout).performClick();
        run(300);
        assertEquals("Delete (1)", count.getText().toString());
        // With one of the group's two rows picked, the group dated 1000 is not reported as
        // selected.
        assertFalse(fragment.isAddSelectFile(true, false, 1000, null));
        row(list, "two.txt").findViewById(R.id.item_record_list_body_layout).performClick();
        run(300);
        assertTrue("the group follows its rows", fragment.isAddSelectFile(true, false, 1000, null));
        // The group is already fully selected, so its all-select toggle clears both rows: the
        // count goes from 2 to 0.
        row(list, "2 files").findViewById(R.id.item_record_list_all_select).performClick();
        run(300);
        assertEquals("Delete (0)", count.getText().toString());
        // This group holds only three.txt, so the count goes from 0 to 1.
        row(list, "1 files").findViewById(R.id.item_record_list_all_select).performClick();
        run(300);
        assertEquals("Delete (1)", count.getText().toString());
        // Select all picks every row on the page: one.txt, two.txt and three.txt give 3.
        click(record.getWindow().getDecorView(), R.id.record_select_all);
        assertEquals("Delete (3)", count.getText().toString());

        // In edit mode, back only closes the selection bar; the activity keeps running.
        record.onBackPressed();
        run(300);
        assertFalse(record.isFinishing());
        assertEquals(View.GONE, record.findViewById(R.id.record_select_layout).getVisibility());
        click(record.getWindow().getDecorView(), R.id.record_edit);
        click(record.getWindow().getDecorView(), R.id.but_select_file_cancel);
        assertEquals(View.GONE, record.findViewById(R.id.record_select_layout).getVisibility());

        click(record.getWindow().getDecorView(), R.id.record_edit);
        // One row from each group, so the delete spans both batches.
        for (String name : new String[]{"one.txt", "three.txt"}) {
            row(list, name).findViewById(R.id.item_record_list_body_layout).performClick();
            run(200);
        }
        click(record.getWindow().getDecorView(), R.id.but_select_file_start);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The checkbox starts checked, and with it checked the files in the station folder are
        // deleted as well (waited for below).
        assertTrue(((CheckBox) dialog.findViewById(R.id.dialog_record_checkbox)).isChecked());
        // In this flow this button carries out the delete.
        dialog.findViewById(R.id.dialog_record_but_no).performClick();
        List<ImprotBean> left = waitRecords(true, 1);
        assertEquals("two.txt", left.get(0).getName());
        waitFor("files deleted", () -> !new File(STATION, "one.txt").exists() && !new File(STATION, "three.txt").exists());
        waitFor("rows gone", () -> text(list, "one.txt") == null && text(list, "two.txt") != null);
        assertEquals(View.GONE, record.findViewById(R.id.record_select_layout).getVisibility());
        assertNotNull(first);
        assertNull(text(list, "three.txt"));
        // Outside edit mode, back finishes the activity.
        record.onBackPressed();
        assertTrue(record.isFinishing());
    }

    /**
     * Frames are handed straight to SocketLongClient.backDataMap. A FILE_IMPROT_STATE frame drives
     * the progress ring, and an IMPROTDATA reply with code 1 ends the record as failed.
     */
    @Test
    public void hostStateFramesMoveARecordThroughProgressToItsEnd() throws Exception {
        MessageMapBean sent = batch(true, 0, 1, "big.txt");
        // The state frame names the record by this id, both as the JSON key and as db_id.
        long id = records(true).get(0).getFile_id();
        RecordActivity record = startRecord(0);
        RecyclerView list = page(record, R.id.record_pager, 0).getView().findViewById(R.id.record_import_recycler);
        waitFor("waiting", () -> text(list, "Waiting to import") != null);

        // With an id of 5 the frame reads
        // FILE_IMPROT_STATE{"5":{"db_id":5,"codeState":111,"fileProgress":40}}: state 111 together
        // with a progress of 40 shows the ring at 40.
        SocketLongClient.getinstance().backDataMap("FILE_IMPROT_STATE{\"" + id + "\":{\"db_id\":" + id + ",\"codeState\":111,\"fileProgress\":40}}");
        FileCircleProgressBar ring = row(list, "big.txt").findViewById(R.id.item_record_file_progress);
        waitFor("progress ring", () -> ring.getVisibility() == View.VISIBLE && ring.getProgress() == 40);

        // Code 1 maps to state 333, as in RulesTest's table, and the row shows "Import failed"
        // plus the cause_2 text.
        sent.setCode(1);
        SocketLongClient.getinstance().backDataMap("IMPROTDATA" + GsonUtil.GsonString(sent));
        waitFor("failed", () -> text(list, "Import failed\n" + record.getString(R.string.cause_2)) != null);
        assertEquals(333, records(true).get(0).getFileStateCode());
    }
}
