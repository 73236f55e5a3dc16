/*
 * Plays the game screen through PlayScreen, which taps board cells as a user would. Each test
 * starts from the stored start position or from saved-game lines, then checks the Desk state,
 * yellow dots and messages that follow. step_side is false while white is to move and true for
 * black, and a figure's color is true for black.
 */
package ru.pelvario.quantumchess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Set;
import java.util.TreeSet;

/** The game screen, one test a job (J2-J8), played by touches. */
@RunWith(RobolectricTestRunner.class)
public class PlayTest {

    @Test
    public void newGameFromTheMenuSetsUpTheBoard() throws Exception {
        // A game is stored first to show that New game clears it: the menu empties the current
        // game before starting aPlay, and aPlay then builds the start position.
        PlayScreen.store("b", "44;w;K;1;1.0;;;1");
        aMain menu = Robolectric.buildActivity(aMain.class).setup().get();
        menu.findViewById(R.id.btnNewGame).performClick();
        assertEquals("", new GameStorage(menu).getGameFromCurrent());
        Intent next = shadowOf(menu).getNextStartedActivity();
        assertEquals(aPlay.class.getName(), next.getComponent().getClassName());

        Desk desk = new PlayScreen(next).desk;
        assertFalse("white moves first", desk.step_side);
        Set<String> filled = new TreeSet<>();
        // Each key joins symbol, side letter and cell, so 32 distinct keys mean 32 figures on 32
        // cells. The listed keys spot-check both back ranks and one pawn from each side.
        for (int x = 0; x < 8; x++)
            for (int y = 0; y < 8; y++)
                if (desk.cells[x][y].figure != null)
                    filled.add(desk.cells[x][y].figure.Symbol() + (desk.cells[x][y].figure.color ? "b" : "w") + x + y);
        assertEquals(32, filled.size());
        assertTrue(filled.containsAll(java.util.Arrays.asList("Rb00", "Nb10", "Bb20", "Qb30", "Kb40", "pb41",
                "Rw07", "Nw17", "Bw27", "Qw37", "Kw47", "pw46", "pw76")));
    }

    @Test
    public void tappingOwnPawnShowsItsStepsAndTappingAgainCancels() throws Exception {
        PlayScreen screen = new PlayScreen();
        // Screen cell 4,6 holds a white pawn that has not moved yet; it may step one or two cells,
        // hence dots on 4,5 and 4,4.
        screen.tap(4, 6);
        assertSame(screen.desk.cells[4][6], screen.desk.current);
        assertEquals(Set.of("44", "45"), screen.dots());

        // A second tap on the selected figure drops the selection and its dots.
        screen.tap(4, 6);
        assertNull(screen.desk.current);
        assertTrue(screen.dots().isEmpty());
    }

    @Test
    public void movingPassesTheTurnCapturingRemovesAndAWrongStepIsShown() throws Exception {
        PlayScreen screen = new PlayScreen();
        Desk desk = screen.desk;
        // One white move, 4,6 to 4,4, empties the old cell and hands the turn to black.
        screen.tap(4, 6);
        screen.tap(4, 4);
        assertTrue(desk.step_side);
        assertNull(desk.cells[4][6].figure);
        assertTrue(desk.cells[4][4].figure instanceof FigurePawn);

        // Black answers 3,1 to 3,3, putting its pawn diagonally ahead of white's; selecting the
        // white pawn then offers 3,3 as a capture.
        screen.tap(3, 1);
        screen.tap(3, 3);
        screen.tap(4, 4);
        assertTrue(screen.dots().contains("33"));
        Figure black_pawn = desk.cells[3][3].figure;
        // Capturing a certain figure removes it with probability 1 and puts the white attacker on
        // its cell.
        screen.tap(3, 3);
        assertEquals(1, desk.removed.removed.size());
        assertSame(black_pawn, desk.removed.removed.get(0).figure);
        assertEquals(1f, desk.removed.removed.get(0).probability, 0f);
        assertFalse(desk.cells[3][3].figure.color);

        // Black now tries 2,1 to 2,4, which is three cells for a pawn. The step is refused, the
        // message is set and the selection is dropped.
        screen.tap(2, 1);
        screen.tap(2, 4);
        assertEquals(DeskMessage.WrongStep, desk.message);
        assertNull(desk.current);
        // The first touch after a message only clears it, so the same cell must be tapped twice to
        // select it.
        screen.tap(6, 1);
        assertEquals(DeskMessage.Empty, desk.message);
        assertNull("the touch that clears a message does nothing else", desk.current);
        screen.tap(6, 1);
        assertSame(desk.cells[6][1], desk.current);
    }

    @Test
    public void longPressSplitsAHorseIntoTwoHalves() throws Exception {
        PlayScreen screen = new PlayScreen();
        Desk desk = screen.desk;
        // A long press on white's knight at 6,7 starts a quantum step instead of a plain one.
        // containsAll is used because more dots than the four listed may appear.
        screen.longPress(6, 7);
        assertTrue(desk.isStartStepQuantum());
        assertTrue(screen.dots().containsAll(Set.of("55", "75", "63", "34")));

        // Taking the split onto 5,5 leaves one Figure object on two cells, each position holding
        // half, and the move passes the turn.
        screen.tap(5, 5);
        Figure horse = desk.cells[6][7].figure;
        assertSame(horse, desk.cells[5][5].figure);
        assertEquals(2, horse.positions.size());
        assertEquals(0.5f, desk.cells[6][7].position.probability, 0f);
        assertEquals(0.5f, desk.cells[5][5].position.probability, 0f);
        assertTrue(desk.step_side);
    }

    @Test
    public void quantumAttackHitsOrMissesByProbability() throws Exception {
        // Position lines begin with cell, side, symbol, id and probability. Both knight lines
        // share id 2, so they are one knight split over 3,3 at 1.0 and 0,0 at 0.0. With all its
        // weight on 3,3, the attack hits: the knight is removed with probability 1 and the white
        // pawn takes the cell.
        PlayScreen screen = PlayScreen.with("w", "44;w;p;1;1.0;;;1", "33;b;N;2;1.0;;;1", "00;b;N;2;0.0;;;1");
        screen.tap(4, 4);
        screen.tap(3, 3);
        assertEquals(DeskMessage.QuantumHit, screen.desk.message);
        assertEquals(1f, screen.desk.removed.removed.get(0).probability, 0f);
        assertFalse(screen.desk.cells[3][3].figure.color);

        // With the weight moved to 0,0 the attack misses. Nothing is removed and the knight is
        // left with its one position at full probability, yet the pawn still moves onto 3,3.
        screen = PlayScreen.with("w", "44;w;p;1;1.0;;;1", "33;b;N;2;0.0;;;1", "00;b;N;2;1.0;;;1");
        screen.tap(4, 4);
        screen.tap(3, 3);
        assertEquals(DeskMessage.QuantumMiss, screen.desk.message);
        assertTrue(screen.desk.removed.removed.isEmpty());
        Figure horse = screen.desk.cells[0][0].figure;
        assertEquals(1, horse.positions.size());
        assertEquals(1f, horse.positions.get(0).probability, 0f);
        assertFalse("the attacker moves in", screen.desk.cells[3][3].figure.color);
    }

    @Test
    public void capturingACertainKingEndsTheGame() throws Exception {
        // White's queen on 3,7 takes the certain black king on 3,0 along the file, which ends the
        // game as a white win.
        PlayScreen screen = PlayScreen.with("w", "37;w;Q;1;1.0;;;1", "47;w;K;2;1.0;;;1", "30;b;K;3;1.0;;;1");
        screen.tap(3, 7);
        screen.tap(3, 0);
        assertEquals(DeskMessage.WhiteWin, screen.desk.message);

        // The first tap clears the win message. After that, tapping the queen on 3,0 and then 3,1
        // selects nothing, so the finished board takes no more moves.
        screen.tap(4, 0);
        screen.tap(3, 0);
        screen.tap(3, 1);
        assertNull(screen.desk.current);
        assertTrue(screen.dots().isEmpty());
        assertEquals(DeskMessage.Empty, screen.desk.message);
    }

    @Test
    public void leavingTheScreenKeepsTheGameAndItsEnd() throws Exception {
        PlayScreen screen = new PlayScreen();
        screen.tap(4, 6);
        screen.tap(4, 4);
        // Pausing the activity writes the current game; the stored text starts with 46, the cell
        // the pawn left.
        screen.controller.pause();
        String stored = new GameStorage(screen.play).getGameFromCurrent();
        assertTrue(stored.startsWith("46"));

        // A fresh PlayScreen reads that text back: black to move, the pawn on 4,4, and all 32
        // figures still in the two side lists.
        Desk desk = new PlayScreen().desk;
        assertTrue(desk.step_side);
        assertTrue(desk.cells[4][4].figure instanceof FigurePawn);
        assertNull(desk.cells[4][6].figure);
        assertEquals(32, desk.white_side.size() + desk.black_side.size());

        // This stored game has white's king in the removed section at probability 1, so it opens
        // already won by black. The board then refuses selection, even of black's own king on 3,0.
        screen = PlayScreen.with("b", "30;b;K;1;1.0;;;1", "===removed===", "47;w;K;2;1.0");
        assertEquals(DeskMessage.BlackWin, screen.desk.message);
        screen.tap(0, 0);
        screen.tap(3, 0);
        assertNull(screen.desk.current);
    }
}
