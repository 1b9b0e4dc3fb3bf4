package com.y635481979.wiy.activity.personal;

import android.widget.TextView;

import com.y635481979.wiy.R;
import com.y635481979.wiy.ScreenTestBase;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class PersonalTest extends ScreenTestBase {

    @Test
    public void personalCentreShowsTheRegisteredUser() {
        register("张三", "13800000001", "secret1");
        PersonalActivity personal = launch(PersonalActivity.class);
        assertEquals("张三", ((TextView) personal.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("13800000001", ((TextView) personal.findViewById(R.id.tv_phone)).getText().toString());
    }
}
