/*
 * Finds the launcher activity from the package manager's launch intent, opens it with that intent,
 * follows it to ActivityMainMenu and saves a picture of each screen. The screens counter numbers
 * the files in order, so the first screen is 1 and the menu 2.
 */
package com.telnero.zehniazmaishquizapp;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.telnero.zehniazmaishquizapp.activities.ActivityMainMenu;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The README's start command (mvn test -Dtest=StartGame): launches the manifest's launcher
 * activity against the server stand-in, lets the game run to the main menu and saves each screen
 * it reaches as target/screens/N-Name.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartGame extends GameTestBase {
    private int screens;

    @Test
    public void start() throws Exception {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The class named by the launch intent is loaded and checked to be an Activity so open can
        // take it.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        save(open(launcher, launch));
        save(next(ActivityMainMenu.class));
    }

    private void save(Activity activity) throws Exception {
        pass(100);
        View root = activity.getWindow().getDecorView();
        // With GraphicsMode NATIVE, draw renders real pixels into this bitmap, sized to the decor
        // view.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Pre-increment makes the first file 1-; mkdirs creates target/screens when missing.
        File file = new File("target/screens/" + ++screens + "-" + activity.getClass().getSimpleName() + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality of 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen: " + file);
    }
}
