/*
 * Base for the Robolectric screen tests. A test starts the shared stub server, launches
 * activities, and drives them by tapping visible text, typing into fields and picking popup rows.
 * It then reads back the screen's texts and the latest toast. Launching, tapping, following and
 * picking each end in settle, so assertions run after the replies have arrived. The static server
 * and the wiy.url.base property it sets are shared by every test in the JVM, so a test that stops
 * the server must start it again on the same port.
 */
package com.y635481979.wiy;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import com.y635481979.wiy.manager.Requests;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Starts one stub server for the test JVM and drives screens until the server's replies have arrived. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1000dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class ScreenTestBase {
    /**
     * Static, so one server serves every subclass and test in the JVM; it stays null until the
     * first test's setup runs.
     */
    protected static StubServer server;

    /**
     * Runs before each test. Only the first run finds the field null, starts the server with port
     * 0 and publishes its base URL; later tests reuse the same server with whatever it already
     * holds.
     */
    @Before
    public void startServer() {
        if (server == null) {
            server = StubServer.start(0);
            System.setProperty("wiy.url.base", server.baseUrl());
        }
    }

    protected <T extends Activity> T launch(Class<T> type) {
        // setup() drives the activity through create, start and resume; settle then lets the
        // requests it sent on opening complete.
        T activity = Robolectric.buildActivity(type).setup().get();
        settle();
        return activity;
    }

    /** Runs the main looper until no request is running and nothing is left to do, for up to ten seconds. */
    protected void settle() {
        // The ten seconds are real wall-clock time; when they run out the loop simply stops, so a
        // request still busy is not reported as a failure here.
        long end = System.currentTimeMillis() + 10000;
        int quiet = 0;
        // Three quiet rounds in a row are needed because a reply handled on the main looper can
        // start a further request. For example, busy, quiet, busy, quiet, quiet, quiet exits after
        // six rounds.
        while (System.currentTimeMillis() < end && quiet < 3) {
            // Moves the looper's clock 20 ms and runs what fell due; the real sleep after it gives
            // work on other threads time to progress.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            quiet = Requests.busy() ? 0 : quiet + 1;
            sleep(30);
        }
        // Runs whatever the last round posted, without moving the clock further.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected void waitUntil(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (!condition.call()) {
                // fail throws AssertionError, an Error, so it passes the catch below unwrapped;
                // only exceptions thrown by the condition itself get wrapped.
                if (System.currentTimeMillis() > end) fail("condition not reached");
                shadowOf(Looper.getMainLooper()).idle();
                sleep(30);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Moves the main looper's clock on, for animations and countdowns. */
    protected void advance(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Taps the text as a user would: the nearest view under it that takes clicks. */
    protected void tap(View root, String text) {
        View view = find(root, text);
        // The failure message lists every visible text under root, to show what was on screen.
        if (view == null) fail("no \"" + text + "\" in " + texts(root));
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) view = (View) view.getParent();
        // The loop above climbs from the matched text to the first ancestor with a click listener;
        // if none has one, it stops at the topmost View and clicks that.
        view.performClick();
        settle();
    }

    /**
     * Depth-first, children in order, and returns the first TextView whose whole text equals text;
     * unlike texts, it also searches hidden views.
     */
    protected static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Checks that the app asked to open the expected screen, and opens it as the system would. */
    protected <T extends Activity> T follow(Activity from, Class<T> expected) {
        // Takes the oldest recorded start off the shadow's queue, so successive calls see
        // successive screens.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen was opened", intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        // Building from the app's own intent hands its extras to the new screen.
        T next = Robolectric.buildActivity(expected, intent).setup().get();
        settle();
        return next;
    }

    /** Registers a new user through the registration screen; the app then holds that user's session. */
    protected void register(String name, String phone, String password) {
        Activity screen = launch(com.y635481979.wiy.activity.login.RegisterActivity.class);
        type(screen, R.id.edt_name, name);
        type(screen, R.id.edt_password, password);
        type(screen, R.id.edt_confirmPwd, password);
        screen.findViewById(R.id.tv_org).performClick();
        // Picks the first row of the organisation list opened by the click above.
        pick(0);
        screen.findViewById(R.id.tv_userType).performClick();
        // The user type is answered with two picks of row 0, each from whichever list was shown
        // last.
        pick(0);
        pick(0);
        type(screen, R.id.edt_phone, phone);
        screen.findViewById(R.id.btn_getVerifyCode).performClick();
        settle();
        // The settle above must run first, so that the verify-code request has reached the server
        // before its code is read back.
        type(screen, R.id.edt_verifyCode, server.lastSmsCode(phone));
        screen.findViewById(R.id.tv_register).performClick();
        settle();
        // A finishing screen marks success; otherwise the latest toast in the message shows why it
        // failed.
        assertTrue("registered: " + toast(), screen.isFinishing());
    }

    protected static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    /** Picks a row of the list that the screen popped up last. */
    protected void pick(int position) {
        // Uses the latest popup of the whole application, which must be the one the previous click
        // opened; its content view is cast to ListView.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue("a list is shown", popup.isShowing());
        ListView list = (ListView) popup.getContentView();
        // No row view is passed, and the id is given the same value as the position.
        list.performItemClick(null, position, position);
        settle();
    }

    protected String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Every text shown below the view, in order. */
    protected static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        // A view that is not VISIBLE is skipped along with its whole subtree, so the result holds
        // only what could be seen.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), out);
        }
    }

    protected static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // Catching the interruption cleared the thread's flag; setting it again keeps it
            // visible to callers.
            Thread.currentThread().interrupt();
        }
    }
}
