/*
 * Each test starts with the ad network id set to 8 and MainActivity taken through setup, which
 * runs onCreate and so registers the game calls. Tests then alternate game calls, which run
 * whatever the main looper has due, with idle steps that move the clock for delayed work. They
 * read results through sent, which returns only messages logged since its last call, and through
 * logs, which counts all matching lines.
 */
package cn.pelnolia.hxqw;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.anythink.core.api.ATSDK;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Starts the app with MainActivity and plays the game's part through the Egret stand-in. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameHarness {
    static final String ALL_IDS = "{\"rewardId\":\"r1\",\"interId\":\"i1\",\"fullScreenId\":\"f1\","
            + "\"mainBannerId\":\"m1\",\"bannerId\":\"b1\",\"expressId\":\"e1\",\"userId\":\"u1\",\"isServer\":true}";

    ActivityController<MainActivity> controller;
    MainActivity activity;
    private int logsSeen;

    @Before
    public void startGame() {
        // Set before each test because tests change it, and the reward test expects a load under 8
        // to report gdt.
        ATSDK.setNetworkFirmId(8);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    /** A call of the game, then whatever the main looper has due. */
    void game(String name, String message) {
        MainActivity.nativeAndroid.callFromGame(name, message);
        // idle runs only tasks due now; delayed retries need idle(seconds).
        shadowOf(Looper.getMainLooper()).idle();
    }

    void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** What the app sent to the game since the last call, as "name message". */
    List<String> sent() {
        List<String> messages = new ArrayList<>();
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("EgretNative");
        for (ShadowLog.LogItem item : logs.subList(logsSeen, logs.size())) {
            if (item.msg.startsWith("to game: ")) {
                messages.add(item.msg.substring("to game: ".length()).trim());
            }
        }
        logsSeen = logs.size();
        return messages;
    }

    static int logs(String tag, String msg) {
        int count = 0;
        // Counts every matching line since the test began, not only new ones, so tests compare
        // with a count taken earlier.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.equals(msg)) {
                count++;
            }
        }
        return count;
    }

    static Object field(Object owner, String name) throws Exception {
        // getDeclaredField looks only at the object's own runtime class, not its superclasses.
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }
}
