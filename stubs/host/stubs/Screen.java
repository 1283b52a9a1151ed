package stubs;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import file.vmos.com.file.adapter.FragmentAdapter;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part for the start examples and the tests: lets the main looper run while the app's
 * threads work, and reports what a screen shows.
 */
public class Screen {

    /** Runs the main looper, in steps of 50 ms, until the condition holds or 25 s have passed. */
    public static boolean waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        return false;
    }

    /** Runs the main looper for about the given time. */
    public static void run(long millis) {
        long end = System.currentTimeMillis() + millis;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    /** The texts of the views shown under root, in layout order. */
    public static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    /** Shows each page of the activity's pager in turn and prints its title and texts. */
    public static void printPages(Activity activity, int pagerId, String name) {
        ViewPager pager = activity.findViewById(pagerId);
        FragmentAdapter adapter = (FragmentAdapter) pager.getAdapter();
        for (int page = 0; page < adapter.getCount(); page++) {
            pager.setCurrentItem(page);
            run(1500);
            System.out.println("== page " + page + ": " + adapter.getPageTitle(page));
            System.out.println(String.join(" | ", texts(adapter.getItem(page).getView())));
            png(activity, new File("target/screens/" + name + "-" + page + ".png"));
        }
    }

    /** Writes a PNG of the activity's window, where the graphics can be drawn here. */
    public static void png(Activity activity, File file) {
        try {
            View root = activity.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            file.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("screen: " + file);
        } catch (Throwable t) {
            System.out.println("screen: no PNG (" + t + ")");
        }
    }
}
