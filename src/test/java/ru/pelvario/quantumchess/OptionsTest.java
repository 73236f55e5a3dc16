/*
 * Checks the rotate mode in aOptions. By default the normal mode is highlighted. Clicking a mode
 * button stores its index under STEP_ROTATE_MODE in the QuantumChessPref preferences and moves the
 * yellow highlight to that button. A PlayScreen opened afterwards reads that mode, so once white
 * has moved, black's touches land on board cells that are either turned or not.
 */
package ru.pelvario.quantumchess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The options screen (J11) and how aPlay applies its choice on black's turn. */
@RunWith(RobolectricTestRunner.class)
public class OptionsTest {

    /**
     * A button counts as highlighted only when its background is a plain color drawable equal to
     * the yellow resource; any other background reads as not highlighted.
     */
    private static boolean highlighted(aOptions options, int id) {
        View button = options.findViewById(id);
        return button.getBackground() instanceof ColorDrawable
                && ((ColorDrawable) button.getBackground()).getColor() == options.getColor(R.color.yellow);
    }

    @Test
    public void chosenModeIsStoredHighlightedAndAppliedOnBlacksTurn() throws Exception {
        aOptions options = Robolectric.buildActivity(aOptions.class).setup().get();
        assertTrue(highlighted(options, R.id.imgBtnNormal));
        assertFalse(highlighted(options, R.id.imgBtnDeskRotate));

        options.findViewById(R.id.imgBtnDeskRotate).performClick();
        assertEquals(1, options.getSharedPreferences("QuantumChessPref", Context.MODE_PRIVATE)
                .getInt("STEP_ROTATE_MODE", -1));
        assertTrue(highlighted(options, R.id.imgBtnDeskRotate));
        assertFalse(highlighted(options, R.id.imgBtnNormal));
        assertFalse(highlighted(options, R.id.imgBtnFigureRotate));

        // After white plays 4,6 to 4,4 it is black's turn. With the board turned, screen cell 7,7
        // lands on board cell 0,0, black's rook corner.
        PlayScreen screen = new PlayScreen();
        screen.tap(4, 6);
        screen.tap(4, 4);
        screen.tap(7, 7);
        assertSame(screen.desk.cells[0][0], screen.desk.current);
        assertTrue(screen.data.rotate_desk);
        assertFalse(screen.data.rotate_figures);

        options.findViewById(R.id.imgBtnFigureRotate).performClick();
        // With figure rotation, screen cell 0,0 stays board cell 0,0, and only rotate_figures is
        // set.
        screen = new PlayScreen();
        screen.tap(4, 6);
        screen.tap(4, 4);
        screen.tap(0, 0);
        assertSame(screen.desk.cells[0][0], screen.desk.current);
        assertFalse(screen.data.rotate_desk);
        assertTrue(screen.data.rotate_figures);
    }
}
