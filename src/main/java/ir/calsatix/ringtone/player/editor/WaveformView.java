/*
 * Custom view that draws one vertical bar per frame gain, scaled between the smallest and largest
 * gain, and scrolls sideways by a frame offset. setGains has to come first: it fixes the gain
 * range and resets the selection, markers and offset. mark moves a marker, applySelection copies
 * both markers into start and end, and setOffset scrolls; each of them redraws. Every draw calls
 * the listener's onUpdate, and raw touches reach the listener after the gesture detector has seen
 * them.
 */
package ir.calsatix.ringtone.player.editor;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Draws frame gains, one frame a pixel from offset. The applied selection (start to end) is drawn
 * in another colour; the two markers that applySelection takes are drawn as lines. Touches go to
 * listener, which decides what they do.
 */
public class WaveformView extends View {

    WaveformListener listener;
    private final GestureDetector gestureDetector;
    private final Paint paint = new Paint();
    private int[] gains = new int[0];
    private int minGain, maxGain;
    /**
     * All of these are frame indexes; markStart never passes markEnd, and offset is the frame
     * drawn at pixel x = 0.
     */
    private int start, end, markStart, markEnd, offset;

    public WaveformView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new WaveformGestureListener(this));
    }

    public void setListener(WaveformListener listener) {
        this.listener = listener;
    }

    /**
     * Shows these gains with the whole of them selected.
     */
    public void setGains(int[] gains) {
        this.gains = gains;
        // With an empty array, minGain stays at Integer.MAX_VALUE; onDraw then draws no bars, so
        // the value is never read.
        minGain = Integer.MAX_VALUE;
        maxGain = 0;
        for (int gain : gains) {
            minGain = Math.min(minGain, gain);
            maxGain = Math.max(maxGain, gain);
        }
        resetSelection();
    }

    /**
     * Moves the marker nearer to x to the frame drawn there.
     */
    public void mark(float x) {
        // x is a screen pixel, and adding offset gives the frame. It is clamped to
        // 0..gains.length, so the end marker can sit just past the last frame.
        int frame = Math.max(0, Math.min(gains.length, offset + (int) x));
        // markStart moves when the frame is left of it, or inside the range and strictly nearer to
        // it; otherwise markEnd moves, which keeps markStart <= markEnd. With markers at 10 and
        // 50, frame 20 moves markStart, while frame 30 (a tie) and frame 60 move markEnd.
        if (frame < markStart || (frame <= markEnd && frame - markStart < markEnd - frame))
            markStart = frame;
        else
            markEnd = frame;
        invalidate();
    }

    /**
     * The markers become the selection.
     */
    public void applySelection() {
        start = markStart;
        end = markEnd;
        invalidate();
    }

    /**
     * Selects every frame and scrolls back to the first.
     */
    public void resetSelection() {
        start = markStart = 0;
        end = markEnd = gains.length;
        offset = 0;
        invalidate();
    }

    /**
     * Scrolls to offset, kept between the first frame and the last screenful.
     */
    public void setOffset(int offset) {
        // max is applied after min, so with fewer frames than pixels the offset is 0, not
        // negative; e.g. 1000 frames on a 400 px view clamp to 0..600.
        this.offset = Math.max(0, Math.min(offset, gains.length - getWidth()));
        invalidate();
    }

    public int getStart() {
        return start;
    }

    public int getEnd() {
        return end;
    }

    public int getLength() {
        return end - start;
    }

    public int getOffset() {
        return offset;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int middle = getHeight() / 2;
        canvas.drawColor(Color.rgb(33, 33, 33));
        for (int x = 0; x < getWidth() && offset + x < gains.length; x++) {
            int frame = offset + x;
            paint.setColor(frame >= start && frame < end ? Color.rgb(102, 187, 106) : Color.GRAY);
            // The half-height runs from 1 px at minGain to middle at maxGain. At a height of 200
            // (middle 100), a gain halfway up gives 1 + 0.5 * 99 = 50.5. When all gains are equal,
            // every bar is 1 px.
            float height = maxGain == minGain ? 1
                    : 1 + (gains[frame] - minGain) * (middle - 1f) / (maxGain - minGain);
            canvas.drawLine(x, middle - height, x, middle + height, paint);
        }
        paint.setColor(Color.rgb(239, 83, 80));
        canvas.drawLine(markStart - offset, 0, markStart - offset, getHeight(), paint);
        canvas.drawLine(markEnd - offset, 0, markEnd - offset, getHeight(), paint);
        // When onUpdate changes the offset, setOffset invalidates again, so a fling keeps
        // redrawing until it stops.
        if (listener != null)
            listener.onUpdate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector sees every event first; returning true keeps the rest of each gesture
        // coming to this view.
        gestureDetector.onTouchEvent(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                listener.onTouchDown(event.getX());
                break;
            case MotionEvent.ACTION_MOVE:
                listener.onScroll(event.getX());
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                listener.onTouchUp();
                break;
        }
        return true;
    }
}
