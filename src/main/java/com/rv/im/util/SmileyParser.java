/*
 * Replaces bracketed text tokens in a message with emoji, using a fixed table built once when the
 * class loads. Callers get the single shared instance from getInstance, and addSmileySpans runs a
 * plain string replace for every table entry in turn.
 */
package com.rv.im.util;

import android.content.Context;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Turns text smiley tokens such as "[微笑]" into emoji characters; the face panel inserts emoji,
 * tokens come from other clients.
 */
public class SmileyParser {

    /**
     * A LinkedHashMap keeps the table's order, so replacements are always applied in the order the
     * rows are listed.
     */
    public static final Map<String, String> SMILEYS = new LinkedHashMap<>();

    static {
        String[][] table = {
                {"[微笑]", "\uD83D\uDE0A"}, {"[大笑]", "\uD83D\uDE04"}, {"[偷笑]", "\uD83D\uDE0F"},
                {"[色]", "\uD83D\uDE0D"}, {"[亲亲]", "\uD83D\uDE18"}, {"[调皮]", "\uD83D\uDE1C"},
                {"[流泪]", "\uD83D\uDE22"}, {"[大哭]", "\uD83D\uDE2D"}, {"[生气]", "\uD83D\uDE20"},
                {"[惊讶]", "\uD83D\uDE32"}, {"[尴尬]", "\uD83D\uDE05"}, {"[疑问]", "\uD83E\uDD14"},
                {"[睡]", "\uD83D\uDE34"}, {"[酷]", "\uD83D\uDE0E"}, {"[强]", "\uD83D\uDC4D"},
                {"[弱]", "\uD83D\uDC4E"}, {"[握手]", "\uD83E\uDD1D"}, {"[胜利]", "\u270C\uFE0F"},
                {"[OK]", "\uD83D\uDC4C"}, {"[抱拳]", "\uD83D\uDE4F"}, {"[爱心]", "\u2764\uFE0F"},
                {"[心碎]", "\uD83D\uDC94"}, {"[玫瑰]", "\uD83C\uDF39"}, {"[蛋糕]", "\uD83C\uDF82"},
                {"[太阳]", "\u2600\uFE0F"}, {"[月亮]", "\uD83C\uDF19"}, {"[咖啡]", "\u2615"},
        };
        // Keys are unique in the table, so each row adds exactly one entry.
        for (String[] row : table) {
            SMILEYS.put(row[0], row[1]);
        }
    }

    private static SmileyParser instance;

    /**
     * The context is not used; synchronized keeps two threads from each creating an instance.
     */
    public static synchronized SmileyParser getInstance(Context context) {
        if (instance == null) {
            instance = new SmileyParser();
        }
        return instance;
    }

    /**
     * @param text    message text (not null)
     * @param convert false returns the text unchanged
     */
    public String addSmileySpans(String text, boolean convert) {
        // Text with no '[' cannot contain any token, so it is returned without scanning the table,
        // e.g. "hello" comes back as is. A null text throws here.
        if (!convert || text.indexOf('[') < 0) {
            return text;
        }
        String out = text;
        for (Map.Entry<String, String> e : SMILEYS.entrySet()) {
            // Every occurrence is replaced, e.g. "[强][强]" becomes two copies of its emoji.
            out = out.replace(e.getKey(), e.getValue());
        }
        return out;
    }
}
