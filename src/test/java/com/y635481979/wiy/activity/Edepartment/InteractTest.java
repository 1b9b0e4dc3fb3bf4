/*
 * Checks the interaction screen's two tabs, 建言献策 and 谈话谈心, and the 我发送的消息 screen that lists what a
 * user sent. Each test first registers a new user with its own phone number, so the app holds a
 * session for that user. tab switches the ViewPager, settles, checks the fragment's class and
 * returns its view. assertMyTalk finds a sent talk by its text and checks the sender two texts
 * earlier.
 */
package com.y635481979.wiy.activity.Edepartment;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.y635481979.wiy.R;
import com.y635481979.wiy.ScreenTestBase;
import com.y635481979.wiy.activity.MainActivity;
import com.y635481979.wiy.activity.personal.MyMessageActivity;
import com.y635481979.wiy.activity.personal.PersonalActivity;
import com.y635481979.wiy.fragment.Edepartment.ChatFragment;
import com.y635481979.wiy.fragment.Edepartment.SuggestFragment;
import com.y635481979.wiy.fragment.personal.MyChatFragment;
import com.y635481979.wiy.fragment.personal.MySuggestFragment;
import com.y635481979.wiy.widget.FJEditTextCount;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class InteractTest extends ScreenTestBase {

    @Test
    public void suggestionAndTalkAreRefusedWhenBlankAndSentOtherwise() {
        register("李建言", "13930000001", "secret1");
        DepartInteractActivity interact = launch(DepartInteractActivity.class);
        List<String> shown = texts(interact.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("网上互动", "建言献策", "谈话谈心")));

        View suggest = tab(interact, SuggestFragment.class, 0);
        FJEditTextCount suggestion = suggest.findViewById(R.id.edt_suggest);
        // Whitespace-only text counts as empty and is refused with the noContent toast.
        suggestion.setText("   ");
        tap(suggest, "提交");
        assertEquals(interact.getString(R.string.noContent), toast());
        suggestion.setText("食堂增加素菜窗口");
        tap(suggest, "提交");
        assertEquals(interact.getString(R.string.submitSuccess), toast());
        // A successful submit clears the field.
        assertEquals("", suggestion.getText().toString());

        View chat = tab(interact, ChatFragment.class, 1);
        TextView talk = chat.findViewById(R.id.edt_chat);
        talk.setText("  ");
        tap(chat, "发送");
        // The talk tab's empty-input toast is a literal text, not a string resource.
        assertEquals("请输入内容！", toast());
        talk.setText("想和书记谈谈学习安排");
        tap(chat, "发送");
        assertEquals(interact.getString(R.string.submitSuccess), toast());
        assertEquals("", talk.getText().toString());

        // The talk list is loaded when the screen opens: the sent talk is there the next time.
        assertMyTalk(tab(launch(DepartInteractActivity.class), ChatFragment.class, 1), "想和书记谈谈学习安排");
    }

    @Test
    public void myMessagesListTheSuggestionsAndTalksTheUserSent() {
        register("王消息", "13930000002", "secret1");
        DepartInteractActivity interact = launch(DepartInteractActivity.class);
        View suggest = tab(interact, SuggestFragment.class, 0);
        ((FJEditTextCount) suggest.findViewById(R.id.edt_suggest)).setText("党员活动室延长开放");
        tap(suggest, "提交");
        View chat = tab(interact, ChatFragment.class, 1);
        ((TextView) chat.findViewById(R.id.edt_chat)).setText("请教入党材料怎么写");
        tap(chat, "发送");

        MainActivity home = launch(MainActivity.class);
        // iv_right on the home screen opens a popup menu; tapping 消息通知 in it must close the menu
        // and open the messages screen.
        home.findViewById(R.id.iv_right).performClick();
        PopupWindow more = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(more.isShowing());
        tap(more.getContentView(), "消息通知");
        assertFalse(more.isShowing());
        MyMessageActivity messages = follow(home, MyMessageActivity.class);
        assertTrue(texts(messages.getWindow().getDecorView()).contains("我发送的消息"));
        // Tab 0 lists the user's suggestions and tab 1 the talks.
        assertTrue(texts(tab(messages, MySuggestFragment.class, 0)).contains("党员活动室延长开放"));
        assertMyTalk(tab(messages, MyChatFragment.class, 1), "请教入党材料怎么写");

        PersonalActivity personal = launch(PersonalActivity.class);
        // The personal screen's message entry must start the same messages screen; only the
        // started intent is checked.
        personal.findViewById(R.id.tv_message).performClick();
        assertEquals(MyMessageActivity.class.getName(),
                shadowOf(personal).getNextStartedActivity().getComponent().getClassName());
    }

    /** A talk row shows the sender (我), its time, then the text. */
    private static void assertMyTalk(View list, String text) {
        List<String> shown = texts(list);
        int row = shown.indexOf(text);
        // row >= 2 also rejects a missing text, since indexOf then gives -1. For example, texts
        // [我, 10:00, hello] give row 2, and shown.get(0) is 我.
        assertTrue(shown.toString(), row >= 2 && "我".equals(shown.get(row - 2)));
    }

    /** Shows the tab at index and returns the view of its fragment, which must be of the given class. */
    private View tab(android.support.v4.app.FragmentActivity screen, Class<? extends Fragment> type, int index) {
        ViewPager pager = screen.findViewById(R.id.vp_link);
        pager.setCurrentItem(index);
        // settle lets the pager create and lay out the selected page's fragment.
        settle();
        // Fragments are taken by index from the fragment manager's list; the class check fails if
        // that order differs from the tab order.
        Fragment fragment = screen.getSupportFragmentManager().getFragments().get(index);
        assertEquals(type, fragment.getClass());
        return fragment.getView();
    }
}
