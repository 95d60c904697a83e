/*
 * Reads a text script of host commands and replays each one against the running game. After every
 * step it prints the game messages, any toast and dialog text, the top screen with its texts, and
 * the path of a screenshot. Each command word maps to SDKService.jniCall, PlatformHelper.jniCall,
 * a speech call, or the TestSupport helpers tap, type and back.
 */
package com.meldevo.plugin;

import com.miterex.sdk.TestSupport;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: plays Unity's part for the plug-in, which Unity loads in a real game. It starts the
 * backend stand-in and PluginActivity, then runs the script named by -Dexample.script a line at a time
 * (see README.md) and prints what the game and the player would see. Not named like a test: the
 * normal test run skips it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UnityHostExample {

    @Test
    public void run() throws Exception {
        // A relative path, like the default, is resolved against the working directory of the JVM
        // running the test.
        String script = System.getProperty("example.script", "example/game.script");
        TestSupport game = TestSupport.startGame();
        // Step 0 reports what start-up produced before any script line runs.
        report(game, 0, "(start)");
        BufferedReader in = new BufferedReader(new FileReader(script));
        try {
            String line;
            int n = 0;
            while ((line = in.readLine()) != null) {
                line = line.trim();
                // Blank lines and '#' lines do not raise n, so screenshots are numbered by command
                // only.
                if (line.isEmpty() || line.startsWith("#")) {
                    continue;
                }
                n++;
                System.out.println("> " + line);
                // Splits into at most three parts: the command, one argument and the rest as
                // given, e.g. "PlatformHelper SetScreenBrightNess {\"brightness\": 0.5}" keeps the
                // JSON, spaces included, as arg2.
                String[] parts = line.split("\\s+", 3);
                String arg1 = parts.length > 1 ? parts[1] : "";
                // A missing third part becomes "{}", so jniCall always gets JSON object text.
                String arg2 = parts.length > 2 ? parts[2] : "{}";
                if (parts[0].equals("SDKService")) {
                    SDKService.getInstance().jniCall(arg1, arg2);
                    game.settle();
                } else if (parts[0].equals("PlatformHelper")) {
                    String ret = PlatformHelper.jniCall(arg1, arg2);
                    game.settle();
                    System.out.println("  returns: \"" + ret + "\"");
                } else if (parts[0].equals("speech")) {
                    // arg1 gives both the buffer length and the count, e.g. "speech 320" sends 320
                    // zero bytes.
                    PlatformHelper.getInstance().SpeechRecognize(new byte[Integer.parseInt(arg1)], Integer.parseInt(arg1));
                    game.settle();
                } else if (parts[0].equals("tap")) {
                    // Takes the whole text after "tap", so a label with spaces is passed as one
                    // string.
                    game.tap(line.substring(4).trim());
                } else if (parts[0].equals("type")) {
                    // Field name first, then the text; a missing text is typed as "".
                    game.type(arg1, parts.length > 2 ? parts[2] : "");
                } else if (parts[0].equals("back")) {
                    game.back();
                } else {
                    System.out.println("  unknown command");
                }
                report(game, n, line);
            }
        } finally {
            // Closed in finally, so a command that throws still releases the script file.
            in.close();
        }
    }

    private static void report(TestSupport game, int n, String line) throws Exception {
        for (String message : game.newUnityMessages()) {
            System.out.println("  Unity <- " + message);
        }
        String toast = game.newToast();
        if (toast != null) {
            System.out.println("  toast: " + toast);
        }
        String dialog = game.newDialogText();
        if (dialog != null) {
            System.out.println("  dialog: " + dialog);
        }
        System.out.println("  top: " + game.top().getClass().getSimpleName() + " [" + game.texts() + "]");
        // %02d pads the step number, so step 3 is passed as target/example/step-03.png.
        File png = game.screenshot(new File("target/example", String.format("step-%02d.png", n)));
        System.out.println("  screen: " + png.getPath());
    }
}
