package cn.pelnolia.hxqw;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

/**
 * The start: the app in its host, Robolectric, with the game's part played from a file of calls
 * (one "name message" a line). Not part of the test run; the README tells how to start it.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    private int logsSeen;
    private int toastsSeen;

    @Test
    public void start() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        for (String line : Files.readAllLines(Paths.get(System.getProperty("calls")))) {
            if (line.isBlank()) {
                continue;
            }
            String[] call = line.trim().split(" ", 2);
            System.out.println("game -> app: " + call[0] + (call.length > 1 ? " " + call[1] : ""));
            MainActivity.nativeAndroid.callFromGame(call[0], call.length > 1 ? call[1] : "");
            settle();
        }
    }

    // Runs the main looper so that ads answer and launches each activity that the app starts.
    private void settle() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            print();
            Intent intent;
            while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
                System.out.println("  starts " + intent.getComponent().getShortClassName() + " " + intent.getExtras());
                Class<?> activity = Class.forName(intent.getComponent().getClassName());
                if (activity != MainActivity.class) {
                    Robolectric.buildActivity(activity.asSubclass(Activity.class), intent).setup();
                    print();
                }
            }
        }
    }

    // Prints what the app sent to the game and the toast it showed since the last print.
    private void print() {
        for (ShadowLog.LogItem item : ShadowLog.getLogs().subList(logsSeen, ShadowLog.getLogs().size())) {
            if (item.tag.equals("EgretNative") && item.msg.startsWith("to game: ")) {
                System.out.println("  app -> game: " + item.msg.substring("to game: ".length()));
            }
        }
        logsSeen = ShadowLog.getLogs().size();
        if (ShadowToast.shownToastCount() > toastsSeen) {
            System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
        }
        toastsSeen = ShadowToast.shownToastCount();
    }
}
