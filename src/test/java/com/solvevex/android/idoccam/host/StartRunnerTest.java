package com.solvevex.android.idoccam.host;

import com.solvevex.android.idoccam.Clicks;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import static org.junit.Assert.assertTrue;

/** The start command: launcher to main screen, then every server it starts is reported. */
public class StartRunnerTest {
    /** The runner shares its sandbox with other tests: ButterKnife's click flag is reset there first, as they do. */
    public static class FreshHost extends StartRunner.Host {
        @Before
        public void enableClicks() throws Exception {
            Clicks.enable();
        }
    }

    /** Runs the start command's host with these arguments; returns what it printed once it ended without a failure. */
    static String run(String args) {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setProperty("startrunner.args", args);
        System.setOut(new PrintStream(printed, true));
        Result result;
        try {
            result = new JUnitCore().run(FreshHost.class);
        } finally {
            System.setOut(out);
        }
        String text = printed.toString();
        out.print(text);
        assertTrue(result.wasSuccessful());
        return text;
    }

    @Test
    public void startCommandRunsToItsEndAndPrintsWhatStarted() {
        String text = run("10 button_try_for_free");
        for (String line : new String[]{"started MainActivity", "camera 1 opened on the preview", "HTTP API on port",
                "MJPEG on port 8080", "RTSP on port 6000", "NSD registered", "signalling wss://127.0.0.1:8443", "stopped after 10 s"}) {
            assertTrue(line, text.contains(line));
        }
    }

    @Test
    public void startCommandWithoutTapsStaysOnSubscriptionAndEnds() {
        String text = run("2");
        assertTrue(text, text.contains("started SubscribeActivity") && !text.contains("started MainActivity")
                && text.contains("stopped after 2 s"));
    }
}
