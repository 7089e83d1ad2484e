/*
 * Drives the app through its first-run path against the reset shop server and saves a numbered PNG
 * of each screen. It advances the main looper by fixed amounts of time instead of waiting for
 * conditions. open stands in for the system: it takes the intent an activity just started and
 * builds that activity, so each step needs the previous screen to have started the next one. The
 * screens are not closed afterwards.
 */
package com.teldabex.silingnongpin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (not part of the test run): starts the shop server, launches LeadActivity as a
 * user does on a first run, walks through the guide, the welcome screen, the main screen's tabs
 * and the cart, and saves a PNG of each screen under target/screens/. Run with
 * {@code mvn -q test -Dtest=StartApp}.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    /**
     * The screens.dir system property overrides the output folder.
     */
    private final File dir = new File(System.getProperty("screens.dir", "target/screens"));
    /**
     * Numbers the screenshots in the order they are taken, so the files sort as 01-guide-1.png,
     * 02-guide-2.png and so on.
     */
    private int count;

    @Test
    public void start() throws Exception {
        ShopTestSupport.startServer();
        dir.mkdirs();

        Activity lead = Robolectric.buildActivity(LeadActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        ViewPager guide = lead.findViewById(R.id.lead_VewPager);
        for (int page = 0; page < guide.getAdapter().getCount(); page++) {
            // Without smooth scrolling the page changes at once; the 500 ms settle lets work
            // posted for the page run before the shot.
            guide.setCurrentItem(page, false);
            settle(Duration.ofMillis(500));
            shot(lead, "guide-" + (page + 1));
        }
        // Skipping is expected to start the welcome screen, which open(lead) then builds.
        lead.findViewById(R.id.lead_skip).performClick();

        Activity welcome = open(lead);
        shot(welcome, "welcome");
        // The welcome screen is given three seconds of looper time to start the main screen; open
        // throws if it has started nothing.
        settle(Duration.ofSeconds(3));

        MainFragmentManager main = (MainFragmentManager) open(welcome);
        settle(Duration.ofSeconds(2));
        shot(main, "main-server");
        // tabs and names are parallel arrays: index i clicks tabs[i] and saves the shot as
        // names[i].
        int[] tabs = {R.id.btnCrowdfundingID, R.id.btnClassID, R.id.btnMineID};
        String[] names = {"main-crowdfund", "main-message", "main-mine"};
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i]).performClick();
            settle(Duration.ofSeconds(2));
            shot(main, names[i]);
        }
        main.findViewById(R.id.myCartID).performClick();
        Activity cart = open(main);
        settle(Duration.ofSeconds(2));
        shot(cart, "cart");
    }

    /** Builds and shows the activity that the given one started, as the system would. */
    private Activity open(Activity from) {
        // getNextStartedActivity removes the intent it returns, so each started screen is opened
        // only once.
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            throw new AssertionError(from.getClass().getSimpleName() + " started no screen");
        }
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class);
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Lets time pass on the main looper while the shop server's answers come back. */
    private static void settle(Duration time) throws InterruptedException {
        long end = System.currentTimeMillis() + time.toMillis();
        while (System.currentTimeMillis() < end) {
            // Each round moves the looper clock 100 ms but sleeps only 50 ms of real time, so
            // delayed posts run twice as fast while background answers still get time to arrive.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
    }

    private void shot(Activity activity, String name) throws Exception {
        View decor = activity.getWindow().getDecorView();
        // With the w360dp-h640dp-xhdpi qualifiers (density 2), the decor view is 720 by 1280
        // pixels; native graphics mode makes the draw produce real pixels.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File file = new File(dir, String.format("%02d-%s.png", ++count, name));
        try (OutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + file.getPath());
    }
}
