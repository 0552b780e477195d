package com.oblarel.NewCloudApp;

import com.oblarel.NewCloudApp.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The app's start (not part of the test suite; the README's start command runs it): the launcher
 * under Robolectric against the stand-in backend, the texts of the screen it reaches, and a PNG.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        MainActivity main = AppRun.start();
        AppRun.pass(3000);
        System.out.println("Screen: " + main.getClass().getName());
        for (String text : AppRun.texts(main)) {
            System.out.println("  " + text);
        }
        File png = new File("target/start.png");
        AppRun.png(main, png);
        System.out.println("PNG: " + png.getAbsolutePath());
    }
}
