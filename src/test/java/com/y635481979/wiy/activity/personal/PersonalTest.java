/*
 * Registers a user and checks that the personal centre shows the name and phone. It also checks
 * that each of five clickable views starts its screen.
 */
package com.y635481979.wiy.activity.personal;

import android.widget.TextView;

import com.y635481979.wiy.R;
import com.y635481979.wiy.ScreenTestBase;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class PersonalTest extends ScreenTestBase {

    @Test
    public void personalCentreShowsTheRegisteredUserAndItsRowsOpenTheirScreens() {
        register("张三", "13800000001", "secret1");
        PersonalActivity personal = launch(PersonalActivity.class);
        assertEquals("张三", ((TextView) personal.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("13800000001", ((TextView) personal.findViewById(R.id.tv_phone)).getText().toString());

        // Each view id is paired with the screen its click must start; iv_right opens settings.
        Object[][] rows = {{R.id.tv_data, MyDataActivity.class}, {R.id.tv_study, MyStudyActivity.class},
                {R.id.tv_message, MyMessageActivity.class}, {R.id.tv_score, MyScoreActivity.class},
                {R.id.iv_right, SettingActivity.class}};
        for (Object[] row : rows) {
            personal.findViewById((Integer) row[0]).performClick();
            assertEquals(((Class<?>) row[1]).getName(),
                    shadowOf(personal).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
