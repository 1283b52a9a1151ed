/*
 * Starts the statistics server, plus a HostService on "host.storage" when "type_pattern" is 1. The
 * test then copies "phone.storage" into external storage, launches MainActivity in that mode and
 * prints its pager pages, and both services stop after the class.
 */
package stubs;

import android.content.Intent;
import android.os.Environment;

import file.vmos.com.file.MainActivity;
import file.vmos.com.file.R;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.stream.Stream;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/**
 * Start example (not a test): launches MainActivity in the mode of the setting "type_pattern"
 * (0 export, 1 import) and prints each page's title and texts. Export mode shows the files of the
 * folder "phone.storage", copied into the phone's storage; import mode serves the folder
 * "host.storage" with HostService. StatisticsServer runs beside it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityStart {
    private static HostService host;
    private static StatisticsServer statistics;

    @BeforeClass
    public static void startServices() throws IOException {
        statistics = new StatisticsServer().start();
        if (Integer.getInteger("type_pattern", 0) == 1) {
            host = new HostService(new File(System.getProperty("host.storage", "."))).start();
        }
    }

    @AfterClass
    public static void stopServices() throws IOException {
        statistics.stop();
        if (host != null) {
            host.stop();
        }
    }

    @Test
    public void start() throws IOException {
        copyPhoneStorage();
        Intent intent = new Intent().putExtra("type_pattern", Integer.getInteger("type_pattern", 0));
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        Screen.printPages(controller.get(), R.id.main_pager, "main");
        controller.pause().stop().destroy();
    }

    static void copyPhoneStorage() throws IOException {
        String from = System.getProperty("phone.storage");
        if (from == null) {
            return;
        }
        Path source = new File(from).toPath();
        Path target = Environment.getExternalStorageDirectory().toPath();
        try (Stream<Path> paths = Files.walk(source)) {
            for (Path path : (Iterable<Path>) paths::iterator) {
                Path copy = target.resolve(source.relativize(path).toString());
                if (Files.isDirectory(path)) {
                    Files.createDirectories(copy);
                } else {
                    Files.copy(path, copy, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }
}
