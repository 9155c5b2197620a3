/*
 * Checks WaveformView's two-step selection. setGains selects every frame. mark moves whichever of
 * the two markers is nearer to the frame at the offset plus the given position. Only
 * applySelection copies the markers into start and end. resetSelection selects all frames again
 * and puts the offset back to 0.
 */
package ir.calsatix.ringtone.player.editor;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WaveformViewTest {

    /**
     * Length is always expected to equal end minus start, so end is one past the last selected
     * frame: twenty gains give start 0 and end 20.
     */
    private static void assertSelection(WaveformView view, int start, int end, int offset) {
        assertEquals(start, view.getStart());
        assertEquals(end, view.getEnd());
        assertEquals(end - start, view.getLength());
        assertEquals(offset, view.getOffset());
    }

    @Test
    public void applyTakesTheMarkersAndResetSelectsEverything() {
        WaveformView view = new WaveformView(RuntimeEnvironment.getApplication(), null);
        view.setGains(new int[20]);
        assertSelection(view, 0, 20, 0);

        view.setOffset(5);
        view.mark(3);     // frame 8, nearer the start marker than the end one
        view.mark(10);    // frame 15, nearer the end marker
        assertSelection(view, 0, 20, 5);   // marking alone changes no selection
        view.applySelection();
        assertSelection(view, 8, 15, 5);

        view.mark(100);   // past the last frame: the end marker, kept at the end
        view.applySelection();
        assertSelection(view, 8, 20, 5);

        view.resetSelection();
        assertSelection(view, 0, 20, 0);
    }
}
