package com.ralvivik.elfinbook.start;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The README's start command (not part of the test run):
 * mvn -B -q -o test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false; cat target/start/start.txt
 * Lists each Activity and Fragment reached from the launcher in target/start/start.txt and saves a
 * PNG of each screen beside it, on the tests' phone-sized screen (robolectric.properties).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @BeforeClass
    public static void backend() {
        StartPath.startBackend();
    }

    @Test
    public void start() throws Exception {
        StartPath path = new StartPath(new File(System.getProperty("start.out", "target/start")))
                .run(Long.getLong("start.millis", 20000L));
        path.log("Reached: " + path.screens);
    }
}
