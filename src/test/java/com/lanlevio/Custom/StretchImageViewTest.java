package com.lanlevio.Custom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StretchImageViewTest {
    /**
     * Each colour fills 75 rows of the 300-row test image; the band index is y / 75.
     */
    private static final int[] BANDS = {Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW};

    private StretchImageView view;
    /**
     * Not final: one test redraws at 301 wide.
     */
    private int width = 300;
    /**
     * Slot 0 counts onEvent calls, slot 1 counts onEventFinish calls.
     */
    private final int[] events = new int[2];

    /** A 200 x 300 image of four 75-row colour bands in a 300 x 450 view, its handles placed. */
    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Bitmap image = Bitmap.createBitmap(200, 300, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 300; y++) {
            for (int x = 0; x < 200; x++) {
                image.setPixel(x, y, BANDS[y / 75]);
            }
        }
        view = new StretchImageView(activity);
        view.init(activity, image);
        view.setCustomEventListener(new StretchImageView.OnCustomEventListener() {
            public void onEvent() {
                events[0]++;
            }

            public void onEventFinish() {
                events[1]++;
            }
        });
        drawn();
        // Lets work posted during the first layout run, so the handles are placed before a test
        // touches them.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    private Bitmap drawn() {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(450, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, 450);
        Bitmap screen = Bitmap.createBitmap(width, 450, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(screen));
        return screen;
    }

    /** One finger per y, all at x 245, over the handles' column. */
    private void touch(int action, int... ys) {
        int[] ids = new int[ys.length];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[ys.length];
        for (int i = 0; i < ys.length; i++) {
            ids[i] = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = 245;
            coords[i].y = ys[i];
        }
        // Pointer ids equal their indices, so the index shifted into a POINTER action names the
        // finger by its position in ys.
        view.onTouchEvent(MotionEvent.obtain(0, 0, action, ys.length, ids, coords, 0, 1, 1, 0, 0, 0, 0));
    }

    private static void assertBands(Bitmap image, int... rows) {
        for (int i = 0; i < rows.length; i++) {
            assertEquals("row " + rows[i], BANDS[i], image.getPixel(100, rows[i]));
        }
    }

    @Test
    public void stretchMakesTheMiddleBandTallerByThePercent() {
        view.setStretchProgress(50);
        Bitmap result = view.saveImage();
        assertEquals(200, result.getWidth());
        // The middle band spans rows 75 to 225, 150 rows; half of that is 75, so 300 + 75 = 375.
        assertEquals(375, result.getHeight());
        // red 0-75, green 75-187, blue 187-300, yellow 300-375
        assertBands(result, 74, 186, 189, 300);
        // The first and last row of each band, checked separately from the rows near the band
        // borders above.
        assertBands(result, 0, 75, 299, 374);
    }

    @Test
    public void draggedHandleMarksTheBandThatTheNextStretchGrows() {
        view.setStretchProgress(60);
        // 200 x 390 now, drawn at top 30: handles at the middle band's borders, rows 75 and 315
        Bitmap screen = drawn();
        // The handles are drawn in black across the image.
        assertEquals(Color.BLACK, screen.getPixel(100, 30 + 75));
        assertEquals(Color.BLACK, screen.getPixel(100, 30 + 315));

        // a touch beside the handles grabs nothing
        touch(MotionEvent.ACTION_DOWN, 30 + 100);
        touch(MotionEvent.ACTION_MOVE, 30 + 50);
        touch(MotionEvent.ACTION_UP, 30 + 50);
        assertEquals(0, events[0]);
        // Lifting a finger reports onEventFinish even when no handle was grabbed.
        assertEquals(1, events[1]);

        // the lower handle dragged up to the green/blue border, row 195
        touch(MotionEvent.ACTION_DOWN, 30 + 315);
        touch(MotionEvent.ACTION_MOVE, 30 + 195);
        assertEquals(1, events[0]);
        // During the drag row 150 still carries some blue; it shows plain green only after the
        // finger lifts.
        assertNotEquals(0, Color.blue(drawn().getPixel(100, 30 + 150)));
        touch(MotionEvent.ACTION_UP, 30 + 195);
        assertEquals(2, events[1]);
        assertEquals(Color.GREEN, drawn().getPixel(100, 30 + 150));

        // now only the green band grows: 120 rows by half, to 180
        view.setStretchProgress(50);
        Bitmap result = view.saveImage();
        assertEquals(450, result.getHeight());
        // At 60 % the green band ran from 75 to 195, 120 rows; half of that is 60, giving 390 + 60
        // = 450, with green from 75 to 255.
        assertBands(result, 74, 75 + 179, 75 + 181, 449);
        screen = drawn();
        // The 450-row image now fills the 450 px view, so it is drawn from the top with no offset.
        assertEquals(Color.BLACK, screen.getPixel(100, 75));
        assertEquals(Color.BLACK, screen.getPixel(100, 75 + 180));
    }

    @Test
    public void viewLaidOutBeforeItsImageShowsItOnceSet() {
        // an odd width, so that the 200 wide image is not centred on a whole pixel
        Bitmap image = view.saveImage();
        // Built through the layout constructor, with no image, and laid out and touched before the
        // image arrives.
        view = new StretchImageView(view.getContext(), null);
        width = 301;
        drawn();
        touch(MotionEvent.ACTION_DOWN, 150);
        touch(MotionEvent.ACTION_UP, 150);

        view.setStretchImage(image);
        drawn();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        view.setStretchProgress(50);
        assertEquals(375, view.saveImage().getHeight());
        assertBands(view.saveImage(), 74, 186, 189, 300);
    }

    @Test
    public void secondFingerLiftedOverTheOtherHandleLeavesTheFirstDragging() {
        // the first finger holds the upper handle (row 150), the second lands between the handles
        touch(MotionEvent.ACTION_DOWN, 150);
        // ACTION_POINTER_DOWN with index 1 shifted in: the second finger, at y 225.
        touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 150, 225);
        // and lifts over the lower handle (row 300), which it never held
        touch(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 150, 300);
        touch(MotionEvent.ACTION_MOVE, 120);
        touch(MotionEvent.ACTION_UP, 120);
        // Only the first finger's move counts as a drag; the second finger's lift reports no drag.
        assertEquals(1, events[0]);

        // the middle band now runs from image row 45 to 225: 180 rows, by half 90 more
        view.setStretchProgress(50);
        // 300 rows plus 90 gives 390.
        assertEquals(390, view.saveImage().getHeight());
    }
}
