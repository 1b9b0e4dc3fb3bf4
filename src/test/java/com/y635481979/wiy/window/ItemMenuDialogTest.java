/*
 * Runs one set of checks against two menu dialogs: the app's ItemMenuDialog and the library's
 * class of the same name, both built with the same calls. Each dialog registers picked as the item
 * callback, which records the row view and the item text in the two lists the checks read. A
 * titled menu with a cancel row is shown, its item tapped and then cancelled. A plain menu must
 * show only its item.
 */
package com.y635481979.wiy.window;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.y635481979.wiy.ScreenTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

public class ItemMenuDialogTest extends ScreenTestBase {

    /**
     * JUnit makes a new test instance for each test method, so these lists start empty in each
     * test.
     */
    private final List<String> picked = new ArrayList<>();
    private final List<View> pickedViews = new ArrayList<>();

    private void picked(View view, String item) {
        pickedViews.add(view);
        picked.add(item);
    }

    /** Shows the dialog as a bottom menu would be, checks its rows, taps the item and then cancel. */
    private void check(DialogFragment titled, DialogFragment plain) {
        // A fresh activity serves only to host the dialogs.
        FragmentManager fm = Robolectric.buildActivity(FragmentActivity.class).setup().get().getSupportFragmentManager();
        System.gc(); // the items must outlive a collection between building the menu and showing it
        titled.show(fm, "menu");
        settle();
        View shown = titled.getView();
        // Rows in order: the title, the item and the cancel row.
        assertEquals(Arrays.asList("选择", "相册", "取消"), texts(shown));

        tap(shown, "相册");
        assertEquals(Collections.singletonList("相册"), picked);
        // The view passed back is the parent of the item's text view, that is, the whole row.
        assertSame("the tapped row is passed back", ScreenTestBase.find(shown, "相册").getParent(), pickedViews.get(0));
        assertSame("an item tap leaves the menu open", titled, fm.findFragmentByTag("menu"));

        tap(shown, "取消");
        assertNull("cancel dismisses the menu", fm.findFragmentByTag("menu"));
        assertFalse(titled.isAdded());
        // Cancel calls no item callback, so only the earlier tap is recorded.
        assertEquals(1, picked.size());

        plain.show(fm, "plain");
        settle();
        assertEquals("no title and no cancel row unless asked for", Collections.singletonList("相册"),
                texts(plain.getView()));
    }

    @Test
    public void appMenuShowsTitleItemAndCancelAndCallsBackTheTappedItem() {
        check(new ItemMenuDialog().setTitle("选择").addItem("相册", this::picked).setCancelItem(true),
                new ItemMenuDialog().addItem("相册", this::picked).setCancelItem(false));
    }

    @Test
    public void libraryMenuShowsTitleItemAndCancelAndCallsBackTheTappedItem() {
        check(new zuo.biao.library.ui.ItemMenuDialog().setTitle("选择").addItem("相册", this::picked).setCancelItem(true),
                new zuo.biao.library.ui.ItemMenuDialog().addItem("相册", this::picked).setCancelItem(false));
    }
}
