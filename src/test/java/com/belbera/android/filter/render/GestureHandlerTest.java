/*
 * Feeds synthetic MotionEvents to GestureHandler and records, in call order, which GestureListener
 * callbacks it fires. send builds one event with a pointer for each x,y pair, ids counting from 0,
 * so the same helper covers one- and two-finger gestures. A single finger must report a drag only
 * after passing the threshold. A second finger starts a zoom that reports pinch scale and
 * rotation, and the zoom ends when that finger lifts.
 */
package com.belbera.android.filter.render;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.PointF;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GestureHandlerTest {
    private final List<String> calls = new ArrayList<>();
    private final GestureHandler handler = new GestureHandler(new GestureHandler.GestureListener() {
        // onPreScroll and onSwipe return false and record nothing, so they never appear in calls.
        public boolean onPreScroll(float dx, float x, float y) { return false; }
        public void onDown(float x, float y) { calls.add("down"); }
        public void onUp(float x, float y) { calls.add("up"); }
        public void onZoomStart() { calls.add("zoomStart"); }
        public void onZoomEnd() { calls.add("zoomEnd"); }
        // Logged as end minus start, so the entry shows the whole distance from where the finger
        // went down.
        public void onDrag(float sx, float sy, float ex, float ey) { calls.add("drag " + (int) (ex - sx) + "," + (int) (ey - sy)); }
        public boolean onPinch(float scale) { calls.add("pinch " + scale); return true; }
        public void onScale(float scale, float sx, float sy, PointF focus) { calls.add("scale"); }
        public void onRotate(float angle, MotionEvent e) { calls.add("rotate " + Math.round(angle)); }
        public boolean onSwipe(float dx, float dy, MotionEvent e) { return false; }
        public void onMove(float x, float y) { calls.add("move"); }
    });

    private void send(int action, float... xy) {
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[i * 2];
            coords[i].y = xy[i * 2 + 1];
        }
        long now = SystemClock.uptimeMillis();
        // Arguments after the coordinates: meta state 0, button state 0, x and y precision 1,
        // device 0, edge flags 0, source 0, flags 0. Each event is dated now, so no timing
        // threshold comes into play.
        handler.onTouchEvent(MotionEvent.obtain(now, now, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    @Test
    public void oneFingerDragsOnlyPastTenPixels() {
        send(MotionEvent.ACTION_DOWN, 0, 0);
        // A move of 5 in each direction, about 7 pixels, stays under ten pixels, so no drag is
        // reported. The next move is 50 pixels away.
        send(MotionEvent.ACTION_MOVE, 5, 5);
        send(MotionEvent.ACTION_MOVE, 30, 40);
        send(MotionEvent.ACTION_UP, 30, 40);
        // For the same move event, the drag is reported before move.
        assertEquals(List.of("down", "drag 30,40", "move", "up"), calls);
    }

    @Test
    public void twoFingersPinchAndRotate() {
        send(MotionEvent.ACTION_DOWN, 0, 0);
        send(MotionEvent.ACTION_POINTER_DOWN, 0, 0, -100, 0);
        // The second finger moves from (-100,0) to (0,-200) around the first at the origin. The
        // distance doubles from 100 to 200, giving pinch 2.0, and the direction turns by 90
        // degrees.
        send(MotionEvent.ACTION_MOVE, 0, 0, 0, -200);
        send(MotionEvent.ACTION_POINTER_UP, 0, 0, 0, -200);
        assertTrue(calls.contains("zoomStart"));
        assertTrue(calls.contains("rotate 90"));
        assertTrue(calls.contains("pinch 2.0"));
        // Lifting the second finger ends the zoom, and nothing is recorded after that.
        assertEquals("zoomEnd", calls.get(calls.size() - 1));
    }
}
