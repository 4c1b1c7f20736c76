package com.nexus.cattlecalc;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListView;
import android.widget.TabWidget;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start here (README): MainActivity run in Robolectric, its host, with the stand-in
 * server of stubs/ answering. It prints what the screen shows and draws it into target/screen.png.
 * Run it with: mvn -B test -Dtest=Launch
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {
    @Test
    public void start() throws Exception {
        MainActivity activity = App.start().get();
        System.out.println("Title: " + App.title(activity));
        TabWidget tabs = activity.mTabHost.getTabWidget();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            System.out.println("Tab: " + tabs.getChildTabViewAt(i).getTag()
                    + (i == activity.mTabHost.getCurrentTab() ? " (current)" : ""));
        }
        // At start the Calculators tab is current, so this is its list.
        ListView list = activity.findViewById(android.R.id.list);
        for (int i = 0; i < list.getCount(); i++) {
            System.out.println("Row: " + list.getItemAtPosition(i));
        }
        View screen = activity.getWindow().getDecorView();
        // The native graphics mode makes the canvas really draw. Under the legacy mode the bitmap
        // would stay blank.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and target/ must already exist.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            // PNG is lossless, so the quality value of 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen drawn into target/screen.png");
    }
}
