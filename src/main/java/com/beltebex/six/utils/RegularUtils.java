/*
 * Builds SpannableStringBuilder text for comments, messages and a site notice, attaching clickable
 * spans that call back into the given listeners. Comment content may carry anchor markup for a
 * mentioned user. formatContent and formatCommentForPersonPage parse it with the shared regular
 * expression, replace the markup with the plain name and make that name clickable. Where an author
 * is given, the author name comes first and is made clickable with a CustomClickableSpan built
 * from the author's id, avatar and VIP flag.
 */
package com.beltebex.six.utils;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegularUtils {
    /**
     * Matches an anchor tag carrying head_pic, an href of the form /user/ID.html and is_vip
     * attributes. Group 1 is the avatar, 2 is the id taken from the href, 3 is the VIP value and 4
     * is the link text used as the name.
     */
    private static final String REGULAR_EXPRESSION_AT_SHOW = "<a\\s+head_pic=\"([^\"]+)\"+\\s+href=\"/user/([^\"]+).html\"+\\s+is_vip=\"([^\"]+)\">([^<]+)</a>";

    public static SpannableStringBuilder formatContent(Context context,
                                                       String Uid,
                                                       String userName,
                                                       String avatar,
                                                       String avatarTime,
                                                       int isVip,
                                                       String content,
                                                       CustomClickableSpan.OnSpanClickListener onSpanClickListener) {
        SpannableStringBuilder stringBuilder = new  SpannableStringBuilder();
        //显示名字高亮
        CustomClickableSpan span = new CustomClickableSpan(
                context,
                Uid,
                userName,
                avatar + "?t=" + avatarTime,
                isVip,
                onSpanClickListener);

        stringBuilder.append(userName);
        // The author span covers exactly the name, from index 0 to userName.length().
        stringBuilder.setSpan(span, 0, userName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        //分开正文
        stringBuilder.append(":");
        String sourceText = "";
        if (content != null) {
            sourceText = content;
        }

        Pattern pattern = Pattern.compile(REGULAR_EXPRESSION_AT_SHOW);
        Matcher matcher = pattern.matcher(sourceText);
        String headPic = null, href = null, is_vip = null, name = null, at = null;
        // Only the last match survives the loop, so when there are several tags only the final one
        // is turned into a link.
        while (matcher.find()) {
            at = matcher.group(0);
            headPic = matcher.group(1);
            href = matcher.group(2);
            is_vip = matcher.group(3);
            name = matcher.group(4);
        }
        if (at != null) {
            //查找标记替换成name，作为新评论内容
            String newContent = sourceText.replace(at, name + " ");
            //设置高亮
            CustomClickableSpan s = new CustomClickableSpan(
                    context,
                    href,
                    name,
                    headPic,
                    Integer.valueOf(is_vip),
                    onSpanClickListener);
            int start = stringBuilder.length();
            stringBuilder.append(newContent);
            // The highlight covers the first name.length() characters of the appended text, which
            // is where the name lands when the tag opens the content. After "Alice:" start is 6,
            // so "Bob" spans 6 to 9.
            stringBuilder.setSpan(s, start, start + name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            stringBuilder.append(sourceText);
        }

        return stringBuilder;
    }

    public static SpannableStringBuilder formatMessage(Context context,
                                                       String Uid,
                                                       String userName,
                                                       String avatar,
                                                       String avatarTime,
                                                       int isVip,
                                                       String message,
                                                       CustomClickableSpan.OnSpanClickListener onSpanClickListener) {
        SpannableStringBuilder stringBuilder = new  SpannableStringBuilder();
        //显示名字高亮
        CustomClickableSpan span = new CustomClickableSpan(
                context,
                Uid,
                userName,
                avatar + "?t=" + avatarTime,
                isVip,
                onSpanClickListener);

        stringBuilder.append(userName);
        stringBuilder.setSpan(span, 0, userName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        stringBuilder.append(" ");
        // A null or empty message adds nothing after the space.
        stringBuilder.append(TextUtils.isEmpty(message) ? "" : message);
        return stringBuilder;
    }

    public static SpannableStringBuilder formatWebsite(Context context,
                                                       String message,
                                                       WebsiteClickableSpan.OnWebsiteClickListener onWebsiteClickListener) {
        SpannableStringBuilder stringBuilder = new  SpannableStringBuilder();
        String content = "";
        if (message != null) {
            content = message;
        }
        stringBuilder.append(content);

        String websiteUrl = "https://www.site-one.example";
        // indexOf finds the first occurrence of websiteUrl, and only that one gets a
        // WebsiteClickableSpan. The builder holds message unchanged, so the indices line up.
        if (message != null && message.contains(websiteUrl)) {
            int start = message.indexOf(websiteUrl);
            stringBuilder.setSpan(new WebsiteClickableSpan(context, websiteUrl, onWebsiteClickListener),
                    start,
                    start + websiteUrl.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return stringBuilder;
    }

    public static SpannableStringBuilder formatCommentForPersonPage(Context context,
                                                                    String rawComment,
                                                                    CustomClickableSpan.OnSpanClickListener onSpanClickListener) {
        SpannableStringBuilder stringBuilder = new  SpannableStringBuilder();
        // Null or empty input returns an empty builder.
        if (rawComment == null || TextUtils.isEmpty(rawComment)) {
            return stringBuilder;
        }
        String sourceText = rawComment;

        Pattern pattern = Pattern.compile(REGULAR_EXPRESSION_AT_SHOW);
        Matcher matcher = pattern.matcher(sourceText);
        String headPic = null, href = null, is_vip = null, name = null, at = null;
        while (matcher.find()) {
            at = matcher.group(0);
            headPic = matcher.group(1);
            href = matcher.group(2);
            is_vip = matcher.group(3);
            name = matcher.group(4);
        }
        if (at != null && name != null) {
            //查找标记替换成name，作为新评论内容
            String newContent = sourceText.replace(at, name + " ");
            //设置高亮
            CustomClickableSpan s = new CustomClickableSpan(
                    context,
                    href,
                    name,
                    headPic,
                    Integer.valueOf(is_vip),
                    onSpanClickListener);
            // There is no author prefix here, so start is 0 and the name span begins at the first
            // character.
            int start = stringBuilder.length();
            stringBuilder.append(newContent);
            stringBuilder.setSpan(s, start, start + name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            stringBuilder.append(sourceText);
        }

        return stringBuilder;
    }
}
