/*
 * Checks the rules the transfer jobs rely on, mostly by calling ImprothandleUtils, FileUtil and
 * the comparators directly instead of through screens. The rules are: host reply codes mapped to
 * record states; distinct names for repeated files; an unreadable apk ending in state 999; file
 * types from extension or int code; three sort orders; and splitting a name at its last dot.
 */
package file.vmos.com.file;

import file.vmos.com.file.baen.FileBean;
import file.vmos.com.file.baen.FileType;
import file.vmos.com.file.baen.ImprotBean;
import file.vmos.com.file.baen.InstallMessageEvent;
import file.vmos.com.file.baen.MessageMapBean;
import file.vmos.com.file.baen.MultiFileBean;
import file.vmos.com.file.util.AppInfoComparator;
import file.vmos.com.file.util.ComparatorFile;
import file.vmos.com.file.util.FileUtil;
import file.vmos.com.file.util.GsonUtil;
import file.vmos.com.file.util.ImprothandleUtils;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * The rules the jobs rest on: the host's result codes, the install steps, file types, sort orders
 * and name splitting.
 */
@RunWith(RobolectricTestRunner.class)
public class RulesTest extends AppTest {

    @Test
    public void hostResultCodesMapToRecordStates() throws Exception {
        // Code 0 gives 222 and 1 gives 333, while 2 and 9 both give 111. Only these four codes are
        // checked.
        int[][] codeToState = {{0, 222}, {1, 333}, {2, 111}, {9, 111}};
        for (int[] pair : codeToState) {
            String name = "code" + pair[0] + ".txt";
            MessageMapBean sent = batchOf(name);
            // The record must exist before its reply arrives, so sendCallback comes first. The
            // reply then goes through Exprothandle, the export-side handler.
            ImprothandleUtils.getInstance().sendCallback(false, sent);
            sent.setCode(pair[0]);
            ImprothandleUtils.getInstance().Exprothandle(GsonUtil.GsonString(sent));
        }
        waitFor("states", () -> {
            try {
                // 100 is the state the records hold before a reply here. The wait ends once all
                // four have left it.
                return records(false).stream().allMatch(r -> r.getFileStateCode() != 100) && records(false).size() == 4;
            } catch (Exception e) {
                return false;
            }
        });
        for (int[] pair : codeToState) {
            String name = "code" + pair[0] + ".txt";
            assertEquals(name, pair[1], records(false).stream().filter(r -> r.getName().equals(name)).findFirst().get().getFileStateCode());
        }
    }

    /**
     * Three sends of a.txt get distinct names, one of them a(2).txt. After a(2).txt is deleted, a
     * fourth send ends with the names a.txt, a(3).txt and a(4).txt.
     */
    @Test
    public void aNewNameSkipsANumberStillInUse() throws Exception {
        for (int i = 0; i < 3; i++) {
            ImprothandleUtils.getInstance().sendCallback(false, batchOf("a.txt"));
        }
        List<ImprotBean> records = waitRecords(false, 3);
        // Keeps only the a(2).txt record, so deleteFileList removes just that one and two remain.
        records.removeIf(r -> !r.getName().equals("a(2).txt"));
        ImprothandleUtils.getInstance().deleteFileList(false, records);
        waitRecords(false, 2);
        ImprothandleUtils.getInstance().sendCallback(false, batchOf("a.txt"));
        assertEquals(Arrays.asList("a(3).txt", "a(4).txt", "a.txt"),
                waitRecords(false, 3).stream().map(ImprotBean::getName).sorted().collect(java.util.stream.Collectors.toList()));
    }

    @Test
    public void anApkWhosePackageCannotBeReadFailsToInstall() throws Exception {
        ImprothandleUtils.getInstance().sendCallback(true, batchOf("unknown.apk"));
        // The record exists before the file is written. The install step then finds a file but
        // cannot read a package from "not an apk".
        write(new File(SDCARD + "VMOSfiletransferstation"), "unknown.apk", "not an apk");
        InstallMessageEvent event = new InstallMessageEvent();
        // The install is started by posting an InstallMessageEvent with the stored records on the
        // default EventBus.
        event.setListData(waitRecords(true, 1));
        EventBus.getDefault().post(event);
        waitFor("999", () -> {
            try {
                return records(true).get(0).getFileStateCode() == 999;
            } catch (Exception e) {
                return false;
            }
        });
    }

    @Test
    public void filesAreTypedByExtensionAndCode() throws Exception {
        File dir = Files.createTempDirectory("types").toFile();
        // Extension matching ignores case ("a.TXT"). pdf counts as txt and jpeg as image; unknown
        // extensions and names without one are other.
        String[][] cases = {{"a.TXT", "txt"}, {"b.pdf", "txt"}, {"c.zip", "zip"}, {"d.mp4", "video"}, {"e.mp3", "music"},
                {"f.jpeg", "image"}, {"g.apk", "apk"}, {"h.bin", "other"}, {"noext", "other"}};
        for (String[] c : cases) {
            assertEquals(c[0], FileType.valueOf(c[1]), FileUtil.getFileType(write(dir, c[0], "x")));
        }
        assertEquals(FileType.directory, FileUtil.getFileType(dir));
        // getFileType also takes an int code. Only the codes 1, 7 and 0 are checked.
        assertEquals(FileType.directory, FileUtil.getFileType(1));
        assertEquals(FileType.apk, FileUtil.getFileType(7));
        assertEquals(FileType.other, FileUtil.getFileType(0));
    }

    /**
     * ComparatorFile puts folders before files. Among the folders, "Zdir" comes before "adir",
     * which is plain code-point order rather than case-folded order.
     */
    @Test
    public void listsSortFoldersFirstAndAppsByTheirFirstCharacter() throws Exception {
        List<FileBean> beans = new ArrayList<>();
        for (String name : new String[]{"b.txt", "Zdir", "a.txt", "adir"}) {
            FileBean bean = new FileBean();
            bean.setName(name);
            bean.setFileType(name.endsWith("dir") ? FileType.directory : FileType.txt);
            beans.add(bean);
        }
        Collections.sort(beans, ComparatorFile.getInstance());
        assertEquals(Arrays.asList("Zdir", "adir", "a.txt", "b.txt"), beans.stream().map(FileBean::getName).collect(java.util.stream.Collectors.toList()));

        File dir = Files.createTempDirectory("sort").toFile();
        List<File> files = new ArrayList<>(Arrays.asList(write(dir, "b", "x"), new File(dir, "z"), write(dir, "a", "x")));
        // The directory is made after the File is listed but before sorting, so the sort sees it
        // as a folder and puts it first.
        new File(dir, "z").mkdir();
        Collections.sort(files, FileUtil.comparator);
        assertEquals("z", files.get(0).getName());
        assertEquals("a", files.get(1).getName());

        // AppInfoComparator puts titles starting with digits first, "9lives" before "0zero". Latin
        // titles follow in case-folded order ("Apple" before "banana"), and the two CJK titles
        // come last.
        List<MultiFileBean> apps = new ArrayList<>();
        for (String title : new String[]{"地图", "banana", "Apple", "0zero", "9lives", "中文"}) {
            MultiFileBean bean = new MultiFileBean();
            bean.setItemTitle(title);
            apps.add(bean);
        }
        Collections.sort(apps, new AppInfoComparator());
        assertEquals(Arrays.asList("9lives", "0zero", "Apple", "banana", "地图", "中文"),
                apps.stream().map(MultiFileBean::getItemTitle).collect(java.util.stream.Collectors.toList()));
    }

    @Test
    public void namesSplitAtTheirLastDot() {
        // Only the last dot splits: "a.b.c" gives ["a.b", "c"]. A name without a dot gives a
        // one-element array, and a trailing dot or an empty name gives null.
        assertArrayEquals(new String[]{"a.b", "c"}, ImprothandleUtils.getFileNameNoEx("a.b.c"));
        assertArrayEquals(new String[]{"notes", "txt"}, ImprothandleUtils.getFileNameNoEx("notes.txt"));
        assertArrayEquals(new String[]{"plain"}, ImprothandleUtils.getFileNameNoEx("plain"));
        assertNull(ImprothandleUtils.getFileNameNoEx("a."));
        assertNull(ImprothandleUtils.getFileNameNoEx(""));
    }
}
