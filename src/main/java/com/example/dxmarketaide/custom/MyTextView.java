/*
 * Shows text with every non-overlapping occurrence of a search term colored with
 * ForegroundColorSpan, built into a SpannableString by a single method.
 */
package com.example.dxmarketaide.custom;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.example.dxmarketaide.R;

/**
 * 可高亮部分文字的 TextView（搜索结果中标出搜索词）。
 */
public class MyTextView extends AppCompatTextView {

    public MyTextView(Context context) {
        super(context);
    }

    public MyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 显示 text，其中每一处 specifiedTexts 用主题色显示；specifiedTexts 为空时原样显示。
     */
    public void setSpecifiedTextsColor(String text, String specifiedTexts) {
        // Null text becomes "" so indexOf and the SpannableString work on it.
        if (text == null) text = "";
        if (TextUtils.isEmpty(specifiedTexts)) {
            setText(text);
            return;
        }
        SpannableString styledText = new SpannableString(text);
        int color = ContextCompat.getColor(getContext(), R.color.color33CDF);
        // Matching is literal and case-sensitive.
        int start = text.indexOf(specifiedTexts);
        while (start >= 0) {
            int end = start + specifiedTexts.length();
            styledText.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The next search starts at end, so matches don't overlap: in "aaa", the term "aa"
            // colors only the first two characters.
            start = text.indexOf(specifiedTexts, end);
        }
        // With no match, the SpannableString has no spans and shows as plain text.
        setText(styledText);
    }
}
