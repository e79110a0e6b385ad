package com.solvevex.android.idoccam.host;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import static org.junit.Assert.assertTrue;

/** The start command: launcher to main screen, then every server it starts is reported. */
public class StartRunnerTest {
    @Test
    public void startCommandRunsToItsEndAndPrintsWhatStarted() {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setProperty("startrunner.args", "10 button_try_for_free");
        System.setOut(new PrintStream(printed, true));
        Result result;
        try {
            result = new JUnitCore().run(StartRunner.Host.class);
        } finally {
            System.setOut(out);
        }
        String text = printed.toString();
        out.print(text);
        assertTrue(result.wasSuccessful());
        for (String line : new String[]{"started MainActivity", "camera 1 opened on the preview", "HTTP API on port",
                "MJPEG on port 8080", "RTSP on port 6000", "NSD registered", "signalling wss://127.0.0.1:8443", "stopped after 10 s"}) {
            assertTrue(line, text.contains(line));
        }
    }
}
