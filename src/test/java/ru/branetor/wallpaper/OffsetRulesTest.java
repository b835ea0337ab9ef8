/*
 * Tests, run under Robolectric so MotionEvent works off-device, that OffsetFilter forwards offsets
 * only after enough in-range updates and that TouchHandler limits a drag to half a unit each way.
 * One shared listener records the x offset.
 */
package ru.branetor.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OffsetRulesTest {

    /**
     * Starting at NaN means any passing equality check proves the listener was called.
     */
    private float offset = Float.NaN;
    private final OffsetListener listener = (xOffset, yOffset) -> offset = xOffset;

    @Test
    public void aStillUpdateRestartsTheCountAndOutOfRangeValuesAreDropped() {

        final OffsetFilter filter = new OffsetFilter();
        // The repeated 0.2 is the still update; these six values alone leave the filter inactive.
        for (final float value : new float[] {0.1f, 0.2f, 0.2f, 0.3f, 0.4f, 0.5f}) {
            filter.update(value, 0, listener);
        }
        assertFalse(filter.isActive());
        filter.update(0.6f, 0, listener);
        filter.update(0.7f, 0, listener);
        assertTrue(filter.isActive());
        assertEquals(0.2f, offset, 1e-6f);

        // Values above 1 or below 0 must leave the last forwarded offset unchanged.
        filter.update(1.5f, 0, listener);
        filter.update(-0.1f, 0, listener);
        assertEquals(0.2f, offset, 1e-6f);
        filter.update(0f, 0, listener);
        assertEquals(-0.5f, offset, 0f);

        filter.reset();
        assertFalse(filter.isActive());
    }

    @Test
    public void aDragIsClampedToHalfAUnitEitherWay() {

        final TouchHandler handler = new TouchHandler();
        handler.handleTouch(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 500, 0, 0), listener, 720);
        // A 1000 pixel leftward drag, beyond the 720 passed in, yields the positive limit; the
        // release far to the right gives the negative one.
        handler.handleTouch(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, -500, 0, 0), listener, 720);
        assertEquals(0.5f, offset, 0f);
        handler.handleTouch(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1500, 0, 0), listener, 720);
        assertEquals(-0.5f, offset, 0f);
    }
}
