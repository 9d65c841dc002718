package cn.pelderix.meetoftuhao;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts the app as a device would, hosted by Robolectric: the stand-in servers on loopback, the
 * launcher screen through the manifest with the real MyApplication, and each screen the app moves
 * on to in turn. For every screen it prints the visible texts and saves a screenshot under
 * target/screens. Run it with the command in README.md.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    /**
     * The servers live for the whole walk through the screens, which is this single test.
     */
    @BeforeClass
    public static void servers() throws Exception {
        AppHost.startServers();
        System.out.println("stand-in servers: " + AppHost.server.getUrl());
    }

    @AfterClass
    public static void stop() {
        AppHost.stopServers();
    }

    @Test
    public void start() throws Exception {
        AppHost.prepareDevice();
        // The path is relative to the working directory; if the folder already exists, mkdirs
        // returns false and the walk goes on.
        File dir = new File("target/screens");
        dir.mkdirs();
        int n = 0;
        Activity screen = AppHost.launch();
        // The walk ends when AppHost.next gives null.
        while (screen != null) {
            final Activity current = screen;
            // Waits for the screen's own requests and timers: until it moves on, or 10 s pass.
            AppHost.runUntil(current::isFinishing, 10000);
            // Files are named in the order shown, e.g. 1-<SimpleName>.png. Past 9 they sort as
            // text, so 10 lists before 2.
            show(current, new File(dir, (++n) + "-" + current.getClass().getSimpleName() + ".png"));
            screen = AppHost.next();
        }
    }

    private static void show(Activity activity, File png) throws Exception {
        View root = activity.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        collectTexts(root, texts);
        System.out.println("screen " + activity.getClass().getName() + (activity.isFinishing() ? " (moved on)" : ""));
        for (String text : texts) {
            System.out.println("  " + text);
        }
        // A view not yet laid out has size 0, and createBitmap rejects a zero width or height, so
        // 1 is the least used.
        int width = Math.max(root.getWidth(), 1);
        int height = Math.max(root.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("  screenshot: " + png.getPath());
    }

    private static void collectTexts(View view, List<String> texts) {
        // isShown also checks the ancestors, so a hidden subtree adds no texts.
        if (!view.isShown()) {
            return;
        }
        // Empty texts are skipped. Buttons and edit fields count too, being TextViews.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }
}
