/*
 * Imitates push-service broadcasts to the app's receiver and checks what the receiver does with
 * them. It looks at three effects: the have_new_message preference, a re-broadcast with the
 * NEW_MESSAGE action, and any activity started, which Robolectric's shadow records. A custom
 * message and a received notification both set the flag and are passed on, the message only after
 * a delay. An opened notification starts the home screen, and a registration changes nothing.
 */
package com.y635481979.wiy.receiver;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.y635481979.wiy.ScreenTestBase;
import com.y635481979.wiy.activity.MainActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PushTest extends ScreenTestBase {

    private static final String NEW_MESSAGE = "see.you.plan.action_new_message";

    private final Application app = RuntimeEnvironment.getApplication();

    /** Sends a broadcast to the app's push receiver as the push service does. */
    private void push(String action, String message) {
        // The action is the push-service prefix followed by the event name the test passes in.
        Intent intent = new Intent("cn.jpush.android.intent." + action);
        // Category and package are both the app's own, so the broadcast reaches only this app's
        // receiver.
        intent.addCategory(app.getPackageName());
        intent.setPackage(app.getPackageName());
        // Only custom messages carry message, content-type and extra extras; the other events are
        // sent without them.
        if (message != null) {
            intent.putExtra("cn.jpush.android.MESSAGE", message);
            intent.putExtra("cn.jpush.android.CONTENT_TYPE", "text");
            intent.putExtra("cn.jpush.android.EXTRA", "{\"id\":7}");
        }
        app.sendBroadcast(intent);
        // Runs the receiver and anything it posts at once on the main looper before the checks.
        settle();
    }

    private boolean haveNewMessage() {
        return PreferenceManager.getDefaultSharedPreferences(app).getBoolean("have_new_message", false);
    }

    /**
     * Keeps the last recorded broadcast with the NEW_MESSAGE action, or null if none was sent.
     */
    private Intent lastNewMessageBroadcast() {
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        Intent last = null;
        for (Intent intent : sent) if (NEW_MESSAGE.equals(intent.getAction())) last = intent;
        return last;
    }

    @Test
    public void messageAndNotificationMarkANewMessageAndRebroadcast() {
        push("MESSAGE_RECEIVED", "党费缴纳提醒");
        assertTrue(haveNewMessage());
        // The custom message is passed on only after a delay; 600 ms of clock time is enough for
        // it here.
        advance(600);
        settle();
        Intent rebroadcast = lastNewMessageBroadcast();
        assertNotNull("a custom message is passed on after a short delay", rebroadcast);
        // The re-broadcast carries the push extras under jpush_ keys.
        assertEquals("text", rebroadcast.getStringExtra("jpush_content_type"));
        assertEquals("{\"id\":7}", rebroadcast.getStringExtra("jpush_extra"));

        // Resets the flag and the recorded broadcasts so the notification is judged by itself;
        // commit writes synchronously before the next push.
        SharedPreferences.Editor reset = PreferenceManager.getDefaultSharedPreferences(app).edit();
        reset.putBoolean("have_new_message", false).commit();
        shadowOf(app).clearBroadcastIntents();
        push("NOTIFICATION_RECEIVED", null);
        assertTrue(haveNewMessage());
        assertNotNull("a notification is passed on at once", lastNewMessageBroadcast());
        // Receiving a notification opens nothing.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void openedNotificationStartsHomeAndRegistrationDoesNothing() {
        push("REGISTRATION", null);
        assertFalse(haveNewMessage());
        assertNull(lastNewMessageBroadcast());
        assertNull(shadowOf(app).getNextStartedActivity());

        push("NOTIFICATION_OPENED", null);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull("home is opened", started);
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        // The home intent is marked as a push open and has FLAG_ACTIVITY_NEW_TASK set.
        assertTrue(started.getBooleanExtra("jpush_open", false));
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertFalse(haveNewMessage());
    }
}
