package com.beltebex.six.view.image;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.beltebex.six.R;
import com.beltebex.six.TestServer;
import com.beltebex.six.entity.common.FileInfo;
import com.beltebex.six.entity.common.ImageClickEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Pictures full screen: the imageInfo extra's pictures, paged through, closed by a tap. */
@RunWith(RobolectricTestRunner.class)
public class ImageDetailActivityTest {

    private static void touch(View view, int action, long downTime, long at, float x) {
        MotionEvent event = MotionEvent.obtain(downTime, at, action, x, view.getHeight() / 2f, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void pagesThroughThePicturesAndATapCloses() {
        String base = TestServer.use();
        ArrayList<FileInfo> pictures = new ArrayList<>();
        for (int i = 1; i <= 3; i++) {
            FileInfo picture = new FileInfo();
            picture.setUrl(base + "files/seed/page-" + i + ".png");
            pictures.add(picture);
        }
        ImageClickEntity info = new ImageClickEntity();
        info.setFileInfoArrayList(pictures);
        info.setIndex(1);
        Intent tap = new Intent(RuntimeEnvironment.getApplication(), ImageDetailActivity.class).putExtra("imageInfo", info);
        ImageDetailActivity screen = Robolectric.buildActivity(ImageDetailActivity.class, tap).setup().get();
        TextView index = screen.findViewById(R.id.index);
        ViewPager pager = screen.findViewById(R.id.image_view_pager);
        TestServer.waitUntil(() -> pager.getWidth() > 0);
        assertEquals("2/3", index.getText().toString());

        // A finger swipe to the left turns to the next picture.
        long t = SystemClock.uptimeMillis();
        float right = pager.getWidth() * 0.9f;
        touch(pager, MotionEvent.ACTION_DOWN, t, t, right);
        for (int step = 1; step <= 5; step++) touch(pager, MotionEvent.ACTION_MOVE, t, t + step * 20, right - step * pager.getWidth() * 0.15f);
        touch(pager, MotionEvent.ACTION_UP, t, t + 100, right - pager.getWidth() * 0.75f);
        assertEquals(2, pager.getCurrentItem());
        assertEquals("3/3", index.getText().toString());

        // A single tap on the picture shown closes the screen.
        View photo = null;
        for (Fragment page : screen.getSupportFragmentManager().getFragments()) {
            if (page.isMenuVisible()) photo = page.requireView().findViewById(R.id.adImage);
        }
        assertFalse(screen.isFinishing());
        t = SystemClock.uptimeMillis();
        touch(photo, MotionEvent.ACTION_DOWN, t, t, 100);
        touch(photo, MotionEvent.ACTION_UP, t, t + 50, 100);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getDoubleTapTimeout() + 50));
        assertTrue(screen.isFinishing());
    }
}
