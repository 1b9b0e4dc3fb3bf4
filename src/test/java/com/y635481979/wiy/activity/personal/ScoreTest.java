/*
 * Drives the score screens through the shared ScreenTestBase helpers: launch opens a screen, tap
 * clicks a view by its visible text, follow picks up the screen that was started, and advance and
 * settle move the clock and run pending work. The first test spins the lottery wheel and reads
 * RotatePan's private animator and angle fields by reflection. It turns the final angle into a
 * sector, checks the prize toast, then checks that a second spin is refused and what the record
 * screen shows. The second test checks the question list and the rules text.
 */
package com.y635481979.wiy.activity.personal;

import android.animation.ValueAnimator;
import android.view.View;
import android.widget.TextView;

import com.y635481979.wiy.R;
import com.y635481979.wiy.ScreenTestBase;
import com.y635481979.wiy.widget.RotatePan;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class ScoreTest extends ScreenTestBase {

    /**
     * Index i is the prize on sector i, so this order must match the wheel's layout; the sector
     * computed below indexes straight into it.
     */
    private static final List<String> PRIZES = Arrays.asList("100积分", "谢谢参与", "50积分", "谢谢参与", "10积分", "谢谢参与");

    @Test
    public void wheelSpinsStopsOnASectorAndToastsItsPrizeAndRecordShowsItsHeader() {
        MyScoreActivity score = launch(MyScoreActivity.class);
        tap(score.getWindow().getDecorView(), "转盘抽奖");
        LotteryActivity lottery = follow(score, LotteryActivity.class);
        View go = lottery.findViewById(R.id.go);
        RotatePan pan = lottery.findViewById(R.id.rotatePan);

        go.performClick();
        ValueAnimator animator = ReflectionHelpers.getField(pan, "animator");
        assertTrue("the wheel spins", animator.isRunning());
        assertFalse("go is disabled while spinning", go.isEnabled());
        // The test relies on the spin ending within 5000 ms of clock time; settle then runs the
        // stop handling that re-enables go and shows the toast.
        advance(5000);
        settle();
        assertFalse("the wheel stopped", animator.isRunning());
        assertTrue("go is enabled again", go.isEnabled());
        float angle = ReflectionHelpers.getField(pan, "angle");
        // Sector i is centred under the top pointer when the wheel is turned by -i * 60 degrees.
        int sector = Math.round(((360f - angle) % 360f) / 60f) % 6;
        assertEquals("the toast names the sector under the pointer", PRIZES.get(sector), toast());
        // A second click on the same day only toasts the refusal; the animator is not started
        // again.
        go.performClick();
        assertEquals("one draw a day", "您今天的抽奖此时已用完！", toast());
        assertFalse(animator.isRunning());

        tap(lottery.getWindow().getDecorView(), "中奖纪录");
        LotteryRecordActivity record = follow(lottery, LotteryRecordActivity.class);
        // Only the header row is expected, as the texts of the record list.
        List<String> shown = texts(record.findViewById(R.id.recyclerView));
        assertEquals(Arrays.asList("中奖时间", "中奖奖项", "奖品领取"), shown);
    }

    @Test
    public void answerListsTheServersQuestionsAndRulesShowTheRulesText() {
        MyScoreActivity score = launch(MyScoreActivity.class);
        tap(score.getWindow().getDecorView(), "有奖答题");
        RewardAnswerActivity answer = follow(score, RewardAnswerActivity.class);
        assertEquals(Arrays.asList("中国共产党的最高理想和最终目标是什么？", "党的根本宗旨是什么？",
                "党员的入党誓词是哪一年写入党章的？", "“三会一课”指的是哪三会、哪一课？",
                "预备党员的预备期是多长时间？", "党员连续多长时间不交纳党费被视为自行脱党？"),
                texts(answer.findViewById(R.id.lv_question)));

        // The score screen is tapped again to open the rules screen from there.
        tap(score.getWindow().getDecorView(), "积分奖励规则");
        ScoreRulesActivity rules = follow(score, ScoreRulesActivity.class);
        assertEquals(rules.getString(R.string.rules_text),
                ((TextView) rules.findViewById(R.id.tv_content)).getText().toString());
    }
}
