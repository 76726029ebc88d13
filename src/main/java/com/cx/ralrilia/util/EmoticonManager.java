/*
 * Maps emoticon codes to drawables and rewrites chat text into html for display. Two parallel
 * arrays, CODES and IDS, hold each code and its drawable at the same index. The constructor copies
 * them into the emoticons list for the face pages and into the emoticonIds map for lookups.
 * replaceEmoticons swaps every code in a text for an img tag carrying the drawable id, and the six
 * other text methods all return its result unchanged.
 */
package com.cx.ralrilia.util;

import android.content.Context;

import com.cx.ralrilia.model.EmojiItem;
import com.ralrilia.chat.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The emoticon set shared by the screens: each code such as "[微笑]" with its drawable. Text is
 * turned into html whose &lt;img src&gt; is the drawable id, which the screens' Html.ImageGetters
 * parse with Integer.parseInt.
 */
public class EmoticonManager {
    // Codes in the order of the face pages, and the drawable of each.
    private static final String[] CODES = {
            "[微笑]", "[撇嘴]", "[色]", "[发呆]", "[得意]", "[流泪]", "[害羞]", "[闭嘴]", "[睡]", "[大哭]",
            "[尴尬]", "[发怒]", "[调皮]", "[呲牙]", "[惊讶]", "[难过]", "[酷]", "[冷汗]", "[抓狂]", "[吐]",
            "[偷笑]", "[可爱]", "[白眼]", "[傲慢]", "[饥饿]", "[困]", "[惊恐]", "[流汗]", "[憨笑]", "[大兵]",
            "[奋斗]", "[咒骂]", "[疑问]", "[嘘]", "[晕]", "[折磨]", "[衰]", "[骷髅]", "[敲打]", "[再见]",
            "[擦汗]", "[抠鼻]", "[鼓掌]", "[糗大了]", "[坏笑]", "[左哼哼]", "[右哼哼]", "[哈欠]", "[鄙视]", "[委屈]",
            "[快哭了]", "[阴险]", "[亲亲]", "[吓]", "[可怜]", "[菜刀]", "[西瓜]", "[啤酒]", "[篮球]", "[乒乓]",
            "[咖啡]", "[饭]", "[猪头]", "[玫瑰]", "[凋谢]", "[示爱]", "[爱心]", "[心碎]", "[蛋糕]", "[闪电]",
            "[炸弹]", "[刀]", "[足球]", "[瓢虫]", "[便便]", "[月亮]", "[太阳]", "[礼物]", "[拥抱]", "[强]",
            "[弱]", "[握手]", "[胜利]", "[抱拳]", "[勾引]", "[拳头]", "[差劲]", "[爱你]", "[NO]", "[OK]" };
    /**
     * Must keep the same length and order as CODES: IDS[i] is the drawable for CODES[i], and both
     * the constructor and replaceEmoticons read the two arrays by the same index.
     */
    private static final int[] IDS = {
            R.drawable.f023, R.drawable.f040, R.drawable.f019, R.drawable.f043, R.drawable.f021, R.drawable.f009, R.drawable.f020, R.drawable.f106,
            R.drawable.f035, R.drawable.f010, R.drawable.f025, R.drawable.f024, R.drawable.f001, R.drawable.f000, R.drawable.f033, R.drawable.f032,
            R.drawable.f012, R.drawable.f027, R.drawable.f013, R.drawable.f022, R.drawable.f003, R.drawable.f018, R.drawable.f030, R.drawable.f031,
            R.drawable.f081, R.drawable.f082, R.drawable.f026, R.drawable.f002, R.drawable.f037, R.drawable.f050, R.drawable.f042, R.drawable.f083,
            R.drawable.f034, R.drawable.f011, R.drawable.f049, R.drawable.f084, R.drawable.f039, R.drawable.f078, R.drawable.f005, R.drawable.f004,
            R.drawable.f006, R.drawable.f085, R.drawable.f086, R.drawable.f087, R.drawable.f046, R.drawable.f088, R.drawable.f044, R.drawable.f089,
            R.drawable.f048, R.drawable.f014, R.drawable.f090, R.drawable.f041, R.drawable.f036, R.drawable.f091, R.drawable.f051, R.drawable.f017,
            R.drawable.f060, R.drawable.f061, R.drawable.f092, R.drawable.f093, R.drawable.f066, R.drawable.f058, R.drawable.f007, R.drawable.f008,
            R.drawable.f057, R.drawable.f029, R.drawable.f028, R.drawable.f074, R.drawable.f059, R.drawable.f080, R.drawable.f016, R.drawable.f070,
            R.drawable.f077, R.drawable.f062, R.drawable.f015, R.drawable.f068, R.drawable.f075, R.drawable.f076, R.drawable.f045, R.drawable.f052,
            R.drawable.f053, R.drawable.f054, R.drawable.f055, R.drawable.f056, R.drawable.f063, R.drawable.f073, R.drawable.f072, R.drawable.f065,
            R.drawable.f094, R.drawable.f064 };

    /**
     * Filled once by the constructor with one EmojiItem per code, in CODES order.
     */
    public List emoticons = new ArrayList();//EmojiItem(drawable id, code)
    /**
     * Holds the drawable id of each code as an Integer, built from the same index pairs as the
     * list.
     */
    public Map emoticonIds = new HashMap();//code -> drawable id

    /**
     * The context is not read; the list and map come only from the static arrays.
     */
    public EmoticonManager(Context context) {
        for (int i = 0; i < CODES.length; i++) {
            emoticons.add(new EmojiItem(IDS[i], CODES[i]));
            emoticonIds.put(CODES[i], Integer.valueOf(IDS[i]));
        }
    }

    //将文本中的表情代码替换为<img src="资源id"/>，交给Html.fromHtml显示
    public String replaceEmoticons(String text) {
        // A null text becomes "" rather than null, so the result can always go straight to
        // Html.fromHtml.
        if (text == null) {
            return "";
        }
        // Replaces every occurrence of each code in turn. For example, "hi[微笑][微笑]" becomes "hi"
        // followed by two img tags whose src is the first IDS entry written as a decimal number,
        // which the ImageGetters turn back into the drawable id.
        for (int i = 0; i < CODES.length; i++) {
            text = text.replace(CODES[i], "<img src=\"" + IDS[i] + "\" />");
        }
        return text;
    }

    /**
     * toHtml, formatHtml, convertToHtml, format, replaceEmoji and convert all return
     * replaceEmoticons(text) with no other step, so a change there changes all seven.
     */
    public String toHtml(String text) {
        return replaceEmoticons(text);
    }

    public String formatHtml(String text) {
        return replaceEmoticons(text);
    }

    public String convertToHtml(String text) {
        return replaceEmoticons(text);
    }

    public String format(String text) {
        return replaceEmoticons(text);
    }

    public String replaceEmoji(String text) {
        return replaceEmoticons(text);
    }

    public String convert(String text) {
        return replaceEmoticons(text);
    }
}
