/*
 * Limits typed input to a non-negative decimal amount made only of digits and points. It allows
 * one point, at most two digits after it, no point in an empty field, only a point after a lone 0,
 * and no value above Integer.MAX_VALUE. Returning "" drops the typed text, returning the replaced
 * part of dest keeps the field unchanged, and returning source accepts the edit.
 */
package com.cymedex.achievements.utils;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CashierInputFilter implements InputFilter {
    public Pattern mPattern;
    public static final String POINTER = ".";
    public static final String ZERO = "0";
    public static final int POINTER_LENGTH = 2;
    public static final int MAX_VALUE = Integer.MAX_VALUE;

    public CashierInputFilter() {
        mPattern = Pattern.compile("([0-9]|\\.)*");
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String sourceText = source.toString();

        String destText = dest.toString();
        if (TextUtils.isEmpty(sourceText)) return "";
        Matcher matcher = mPattern.matcher(source);
        if (destText.contains(POINTER)) {
            if (!matcher.matches()) {
                return "";
            } else {
                if (POINTER.equals(source.toString())) {
                    return "";
                }
                int index = destText.indexOf(POINTER);
                // Counts the digits after the point, up to the end of the edit. For dest "12.34"
                // with a digit typed at 5, this gives 5 - 2 = 3, which is above 2, so the edit is
                // refused; for "12.3" it gives 2 and the edit passes.
                int length = dend - index;
                if (length > POINTER_LENGTH) {
                    return dest.subSequence(dstart, dend);
                }
            }
        } else {
            if (!matcher.matches()) {
                return "";
            } else {
                if (POINTER.equals(source.toString()) && TextUtils.isEmpty(destText)) {
                    return "";
                }
                if (!POINTER.equals(source.toString()) && ZERO.equals(destText)) {
                    return "";
                }
            }
        }
        // 计算最大值
        String sumText = destText + sourceText;
        double sumDouble;
        try {
            // Checks the value of dest followed by source. For example, "214748364" plus "8" gives
            // 2147483648, which is above MAX_VALUE, so the edit is refused.
            sumDouble = Double.parseDouble(sumText);
        } catch (NumberFormatException e) {
            // More than one point is no number, so the field stays unchanged.
            return dest.subSequence(dstart, dend);
        }
        if (sumDouble > MAX_VALUE) {
            return dest.subSequence(dstart, dend);
        }

        return sourceText;
    }
}
