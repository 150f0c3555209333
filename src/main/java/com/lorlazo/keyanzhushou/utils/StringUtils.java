/*
 * Text helpers: random alphanumeric strings, a length that counts wide characters double, and
 * reply text whose smiley codes are swapped for image spans sized to a TextView's font.
 */
package com.lorlazo.keyanzhushou.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.widget.TextView;

import com.lorlazo.keyanzhushou.model.Emotion;

import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtils {

    private static final String CHARS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";

    /**
     * Each character is drawn uniformly from the 62 letters and digits, and a length of zero or
     * less gives an empty string.
     */
    public static String RandomString(int length) {
        Random random = new Random();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) {
            sb.append(CHARS.charAt(random.nextInt(CHARS.length())));
        }
        return sb.toString();
    }

    /**
     * Counts a Chinese (non-ASCII) character as two and any other as one.
     */
    public static int getWordCount(String s) {
        int length = 0;
        for (int i = 0; i < s.length(); i++) {
            // Counts UTF-16 code units, so chars above 255 count two while Latin-1 letters count
            // one: "ab中" gives 1+1+2=4, and an emoji made of a surrogate pair gives 4.
            length += s.charAt(i) > 255 ? 2 : 1;
        }
        return length;
    }

    /**
     * The text of a reply with each smiley code ([SMILIER=d_xx/]) drawn as its image, at the
     * size of the TextView's text.
     */
    public static SpannableString getWeiboContent(Context context, TextView tv, String source) {
        SpannableString span = new SpannableString(source == null ? "" : source);
        int size = (int) tv.getTextSize();
        // Only names made of lowercase letters and underscores match, and a code for which
        // getImgByName gives -1 stays as plain text.
        Matcher m = Pattern.compile("\\[SMILIER=[a-z_]+/\\]").matcher(span);
        while (m.find()) {
            int res = Emotion.getImgByName(m.group());
            if (res != -1) {
                Drawable d = context.getResources().getDrawable(res);
                d.setBounds(0, 0, size, size);
                span.setSpan(new ImageSpan(d), m.start(), m.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return span;
    }
}
