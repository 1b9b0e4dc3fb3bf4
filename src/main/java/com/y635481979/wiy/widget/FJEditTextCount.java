/*
 * Vertical pair built in code: a multi-line EditText capped at 200 characters by a length filter,
 * with a small grey right-aligned counter beneath it. A text watcher rewrites the counter as
 * "current/200" after every change, whether typed or set through setText. getText and setText pass
 * straight through to the inner field.
 */
package com.y635481979.wiy.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Multi-line text field of at most 200 characters with a "n/200" counter under it.
 */
public class FJEditTextCount extends LinearLayout {
    private static final int MAX_LENGTH = 200;

    private EditText editText;
    private TextView tvCount;

    public FJEditTextCount(Context context) {
        this(context, null);
    }

    public FJEditTextCount(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);

        editText = new EditText(context);
        editText.setHint("请输入内容");
        editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        editText.setSingleLine(false);
        editText.setMinLines(5);
        editText.setGravity(Gravity.TOP | Gravity.START);
        // The filter also trims pasted text and text given to setText, so the counter never goes
        // past 200/200.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(MAX_LENGTH)});
        addView(editText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        tvCount = new TextView(context);
        tvCount.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tvCount.setTextColor(Color.GRAY);
        tvCount.setGravity(Gravity.END);
        addView(tvCount, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                showCount();
            }
        });
        // Shows "0/200" at once, since the watcher only fires on changes.
        showCount();
    }

    public Editable getText() {
        return editText.getText();
    }

    public void setText(CharSequence text) {
        editText.setText(text);
    }

    private void showCount() {
        // length() counts UTF-16 chars, so a character outside the basic plane, such as many
        // emoji, counts as 2.
        tvCount.setText(editText.length() + "/" + MAX_LENGTH);
    }
}
