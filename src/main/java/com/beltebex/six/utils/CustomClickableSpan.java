/*
 * Clickable text span that carries one user's id, name, picture and is_vip value, passes them to a
 * listener when tapped, and draws itself orange without an underline.
 */
package com.beltebex.six.utils;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.beltebex.six.R;

public class CustomClickableSpan extends ClickableSpan{

    /**
     * Used only to look up the span's text color.
     */
    private Context context;
    private String userId;
    private String userName;
    private String userHeaderPic;
    private int is_vip;
    private OnSpanClickListener onSpanClickListener;

    public CustomClickableSpan(Context context, String userId, String userName, String userHeaderPic, int is_vip, OnSpanClickListener onSpanClickListener){
        this.context = context;
        this.userId = userId;
        this.userName = userName;
        this.userHeaderPic = userHeaderPic;
        this.is_vip = is_vip;
        this.onSpanClickListener = onSpanClickListener;
    }

    @Override
    public void onClick(View view){
        // With no listener the tap does nothing.
        if(onSpanClickListener == null){
            return;
        }
        onSpanClickListener.onSpanClickListener(userId, userName, userHeaderPic, is_vip);
    }

    @Override
    public void updateDrawState(TextPaint textPaint) {
        textPaint.setColor(context.getResources().getColor(R.color.color_font_orange));
        textPaint.setUnderlineText(false);
    }

    public interface OnSpanClickListener{
        /**
         * Receives the values given to the constructor unchanged.
         */
        void onSpanClickListener(String userId, String userName, String userHeaderPic, int is_vip);
    }
}
