package com.y635481979.wiy.timewheelview;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Dialog for picking a time between a start and an end, given and returned as "yyyy-MM-dd HH:mm".
 * It shows a wheel each for year, month, day, hour and minute (hour and minute can be hidden) and
 * the buttons 取消 and 确定; 确定 passes the picked time to the ResultHandler and closes the dialog.
 */
public class CustomDatePicker {
    private static final String FORMAT = "yyyy-MM-dd HH:mm";

    private final SimpleDateFormat sdf = new SimpleDateFormat(FORMAT, Locale.CHINA);
    private ResultHandler handler;
    private Calendar startCalendar;
    private Calendar endCalendar;
    /**
     * The time the wheels show, always inside [startCalendar, endCalendar].
     */
    private Calendar selected;
    private boolean isLoop;

    private Dialog dialog;
    private NumberPicker yearPicker;
    private NumberPicker monthPicker;
    private NumberPicker dayPicker;
    private NumberPicker hourPicker;
    private NumberPicker minutePicker;

    public interface ResultHandler {
        void handle(String time);
    }

    public CustomDatePicker(Context context, ResultHandler resultHandler, String startDate, String endDate) {
        this.handler = resultHandler;
        startCalendar = parse(startDate);
        endCalendar = parse(endDate);
        selected = (Calendar) startCalendar.clone();

        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(0xFFFFFFFF);

        LinearLayout buttonRow = new LinearLayout(context);
        Button btnCancel = new Button(context);
        btnCancel.setText("取消");
        Button btnConfirm = new Button(context);
        btnConfirm.setText("确定");
        buttonRow.addView(btnCancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        buttonRow.addView(btnConfirm, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        content.addView(buttonRow);

        LinearLayout wheelRow = new LinearLayout(context);
        wheelRow.setGravity(Gravity.CENTER);
        yearPicker = addPicker(wheelRow, "年");
        monthPicker = addPicker(wheelRow, "月");
        dayPicker = addPicker(wheelRow, "日");
        hourPicker = addPicker(wheelRow, "时");
        minutePicker = addPicker(wheelRow, "分");
        content.addView(wheelRow);

        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(content);

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSelected(readPickers());
                handler.handle(sdf.format(selected.getTime()));
                dialog.dismiss();
            }
        });
        refreshPickers();
    }

    /**
     * Shows or hides the hour and minute wheels (the picked hour and minute are still returned).
     */
    public void showSpecificTime(boolean show) {
        int visibility = show ? View.VISIBLE : View.GONE;
        ((View) hourPicker.getParent()).setVisibility(visibility);
        ((View) minutePicker.getParent()).setVisibility(visibility);
    }

    /**
     * Whether each wheel wraps around from its last value to its first.
     */
    public void setIsLoop(boolean isLoop) {
        this.isLoop = isLoop;
        refreshPickers();
    }

    /**
     * Opens the dialog at the given time, moved into the allowed range if it lies outside.
     */
    public void show(String time) {
        setSelected(parse(time));
        dialog.show();
    }

    private NumberPicker addPicker(LinearLayout row, String unit) {
        LinearLayout cell = new LinearLayout(row.getContext());
        cell.setGravity(Gravity.CENTER_VERTICAL);
        NumberPicker picker = new NumberPicker(row.getContext());
        picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        picker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                setSelected(readPickers());
            }
        });
        cell.addView(picker);
        TextView tvUnit = new TextView(row.getContext());
        tvUnit.setText(unit);
        cell.addView(tvUnit);
        row.addView(cell);
        return picker;
    }

    /**
     * The time the wheels show now.
     */
    private Calendar readPickers() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(yearPicker.getValue(), monthPicker.getValue() - 1, 1,
                hourPicker.getValue(), minutePicker.getValue());
        // A day past the end of the new month becomes its last day.
        calendar.set(Calendar.DAY_OF_MONTH,
                Math.min(dayPicker.getValue(), calendar.getActualMaximum(Calendar.DAY_OF_MONTH)));
        return calendar;
    }

    private void setSelected(Calendar calendar) {
        if (calendar.before(startCalendar)) {
            calendar = (Calendar) startCalendar.clone();
        } else if (calendar.after(endCalendar)) {
            calendar = (Calendar) endCalendar.clone();
        }
        selected = calendar;
        refreshPickers();
    }

    /**
     * Gives each wheel the range allowed by the wheels before it (e.g. in the end year only the
     * months up to the end month) and the selected value.
     */
    private void refreshPickers() {
        boolean atStart = true;
        boolean atEnd = true;
        int[] fields = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH, Calendar.HOUR_OF_DAY, Calendar.MINUTE};
        NumberPicker[] pickers = {yearPicker, monthPicker, dayPicker, hourPicker, minutePicker};
        for (int i = 0; i < fields.length; i++) {
            int field = fields[i];
            // Months are 0-based in Calendar and 1-based on the wheel.
            int offset = field == Calendar.MONTH ? 1 : 0;
            int min = atStart ? startCalendar.get(field) : selected.getActualMinimum(field);
            int max = atEnd ? endCalendar.get(field) : selected.getActualMaximum(field);
            int value = selected.get(field);
            pickers[i].setMinValue(min + offset);
            pickers[i].setMaxValue(max + offset);
            pickers[i].setValue(value + offset);
            pickers[i].setWrapSelectorWheel(isLoop);
            atStart = atStart && value == startCalendar.get(field);
            atEnd = atEnd && value == endCalendar.get(field);
        }
    }

    private Calendar parse(String time) {
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(sdf.parse(time));
        } catch (ParseException e) {
            throw new IllegalArgumentException("time must look like " + FORMAT + ": " + time, e);
        }
        return calendar;
    }
}
