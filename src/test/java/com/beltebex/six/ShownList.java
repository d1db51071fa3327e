package com.beltebex.six;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/** A screen's list as the user sees it: every row laid out, its texts, and a finger drag. */
public final class ShownList {

    private ShownList() {
    }

    /** Lets pending answers land, then lays the list out tall enough to hold every row. */
    private static void layOut(RecyclerView list) {
        TestServer.waitUntil(() -> true);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 20000);
    }

    /** Lays the list out and returns row i. */
    public static View row(RecyclerView list, int i) {
        layOut(list);
        return list.findViewHolderForAdapterPosition(i).itemView;
    }

    /** The text of the view with this id in each row that has one, in row order, read from one layout. */
    public static List<String> texts(RecyclerView list, int id) {
        layOut(list);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            TextView text = list.findViewHolderForAdapterPosition(i).itemView.findViewById(id);
            if (text != null) texts.add(text.getText().toString());
        }
        return texts;
    }

    /** Drags the list up and lets go, so it comes to rest where it is. */
    public static void drag(RecyclerView list) {
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 400, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_MOVE, 10, 100, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 10, 100, 0));
        list.stopScroll();
    }
}
