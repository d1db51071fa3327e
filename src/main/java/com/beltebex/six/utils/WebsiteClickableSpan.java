/*
 * Clickable text span for a site address. A click passes the stored website string to the
 * listener, and drawing shows the text in the orange colour resource without an underline.
 * RegularUtils.formatWebsite creates it through the package-private constructor.
 */
package com.beltebex.six.utils;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

import com.beltebex.six.R;

public class WebsiteClickableSpan extends ClickableSpan {
    private Context context;
    private String website;
    private OnWebsiteClickListener onWebsiteClickListener;

    WebsiteClickableSpan(Context context,
                         String website,
                         OnWebsiteClickListener onWebsiteClickListener) {
        this.context = context;
        this.website = website;
        this.onWebsiteClickListener = onWebsiteClickListener;
    }

    @Override
    public void onClick(@NonNull View widget) {
        // With a null listener a click does nothing.
        if (onWebsiteClickListener != null) {
            onWebsiteClickListener.onWebsiteClickListener(website);
        }
    }

    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        // super isn't called, so ClickableSpan's default link colour and underline are replaced by
        // these settings.
        ds.setColor(context.getResources().getColor(R.color.color_font_orange));
        ds.setUnderlineText(false);
    }

    public interface OnWebsiteClickListener {
        void onWebsiteClickListener(String website);
    }
}
