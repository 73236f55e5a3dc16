/*
 * Checks the move and probability rules through the game screen. Each test stores a position with
 * PlayScreen.with, taps or long-presses cells, and compares the dots, the links between positions
 * and their probabilities with expected values. It also covers the saved text: a round trip, the
 * summary read from it, and the fall-back to a new game when the text cannot be read. The last
 * test checks how touch coordinates map to cells at column and board edges.
 */
package ru.pelvario.quantumchess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Set;

/** The rules that the game screen's jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    @Test
    public void pawnsMoveAndCaptureTowardsTheOtherSide() throws Exception {
        // Black is to move. The pawn on 3,1 shows a two-cell step, 3,2 and 3,3, and a capture of
        // the white pawn on 4,2; 2,2 holds a black pawn, so no dot goes there.
        PlayScreen screen = PlayScreen.with("b", "31;b;p;1;1.0;;;0", "42;w;p;2;1.0;;;1", "22;b;p;3;1.0;;;1",
                "03;b;p;4;1.0;;;1", "63;b;p;5;1.0;;;1", "64;w;R;6;1.0;;;1");
        screen.tap(3, 1);
        assertEquals(Set.of("32", "33", "42"), screen.dots());
        screen.tap(3, 1);
        screen.tap(0, 3);
        assertEquals("after its first step a pawn goes one cell", Set.of("04"), screen.dots());
        screen.tap(0, 3);
        // The pawn on 6,3 faces white's rook on 6,4 and has no enemy diagonally ahead, so it gets
        // no dot at all.
        screen.tap(6, 3);
        assertTrue("a pawn neither steps nor captures straight ahead", screen.dots().isEmpty());
    }

    @Test
    public void aRayStopsAtTheFirstFigureAndTakesOnlyAnEnemy() throws Exception {
        // From 0,7 the rook's file stops before white's own pawn on 0,4, giving 0,6 and 0,5. Along
        // the rank it reaches 3,7, can take the black knight there, and goes no further.
        PlayScreen screen = PlayScreen.with("w", "07;w;R;1;1.0;;;1", "04;w;p;2;1.0;;;1", "37;b;N;3;1.0;;;1");
        screen.tap(0, 7);
        assertEquals(Set.of("05", "06", "17", "27", "37"), screen.dots());
    }

    @Test
    public void quantumStepPassesUncertainFiguresAndMergesIntoItsOwnPosition() throws Exception {
        // The black knight is split 0.5 and 0.5 over 0,5 and 7,0. A quantum rook ray therefore
        // passes 0,5 to reach 0,4 and 0,3, but stops at white's certain pawn on 0,2.
        PlayScreen screen = PlayScreen.with("w", "07;w;R;1;1.0;;;1", "05;b;N;2;0.5;;;1", "70;b;N;2;0.5;;;1",
                "02;w;p;3;1.0;;;1");
        screen.longPress(0, 7);
        assertTrue(screen.dots().containsAll(Set.of("06", "04", "03", "36")));
        assertFalse("a certain figure stops the ray", screen.dots().contains("01"));
        // Stepping through the uncertain cell links both positions: 0,5 records 0,4 in effect, and
        // 0,4 records 0,5 in affect.
        screen.tap(0, 4);
        Cell passed = screen.desk.cells[0][5];
        assertEquals(List.of(screen.desk.cells[0][4]), passed.position.effect);
        assertEquals(List.of(passed), screen.desk.cells[0][4].position.affect);

        screen = PlayScreen.with("w", "07;w;R;1;1.0;;;1", "05;b;N;2;0.5;;;1", "70;b;N;2;0.5;;;1");
        screen.longPress(0, 7);
        // 0,6 lies short of the knight on 0,5, so stepping there passes no figure and makes no
        // link.
        screen.tap(0, 6);
        assertTrue("a cell also reached directly passes nothing", screen.desk.cells[0][5].position.effect.isEmpty());

        // Both rook lines carry id 1, which makes one rook split over 0,7 and 0,4; a plain tap on
        // either half already starts a quantum step.
        screen = PlayScreen.with("w", "07;w;R;1;0.5;;;1", "04;w;R;1;0.5;;;1");
        screen.tap(0, 7);
        assertTrue("a split figure makes quantum steps", screen.desk.isStartStepQuantum());
        assertTrue(screen.dots().contains("04"));
        // Moving into its own position merges instead of adding a third position. Half of the 0.5
        // on 0,7 moves, leaving 0.25 there and making 0.5 + 0.25 = 0.75 on 0,4.
        screen.tap(0, 4);
        Figure castle = screen.desk.cells[0][4].figure;
        assertEquals(2, castle.positions.size());
        assertEquals(0.25f, screen.desk.cells[0][7].position.probability, 0f);
        assertEquals(0.75f, screen.desk.cells[0][4].position.probability, 0f);
    }

    @Test
    public void quantumAttackKeepsEachFigureSummingToOne() throws Exception {
        // The black knight on 3,5 is certain and is linked to the white queen half on 3,4, the way
        // a passed cell links to the cell beyond it. The 7,0 line keeps the knight's second
        // position at 0.
        PlayScreen screen = PlayScreen.with("w", "46;w;p;1;1.0;;;1", "35;b;N;2;1.0;34;;1", "70;b;N;2;0.0;;;1",
                "37;w;Q;3;0.5;;;1", "34;w;Q;3;0.5;;35;1");
        screen.tap(4, 6);
        screen.tap(3, 5);
        assertEquals(DeskMessage.QuantumHit, screen.desk.message);
        // When the pawn hits the knight, the queen half that passed it drops from 0.5 to 0 and the
        // other half on 3,7 takes the whole weight: 0.5 + 0.5 becomes 0 + 1.
        assertEquals("a hit on a passed figure cancels the step through it",
                0f, screen.desk.cells[3][4].position.probability, 0f);
        assertEquals(1f, screen.desk.cells[3][7].position.probability, 1e-6f);

        // Here a certain white rook on 3,4 is the position linked to the knight, and a black king
        // stands beside it on 3,3.
        String[] linked = {"46;w;p;1;1.0;;;1", "35;b;N;2;1.0;34;;1", "70;b;N;2;0.0;;;1", "34;w;R;3;1.0;;35;1",
                "33;b;K;4;1.0;;;1"};
        screen = PlayScreen.with("w", linked);
        // White moves the rook 3,4 to 2,4 and black's king 3,3 to 3,4. When the pawn then hits the
        // knight, the rook's position, now on 2,4, goes to 0 while the king on 3,4 keeps 1.
        screen.tap(3, 4);
        screen.tap(2, 4);
        screen.tap(3, 3);
        screen.tap(3, 4);
        screen.tap(4, 6);
        screen.tap(3, 5);
        assertEquals("the link follows a position that moved", 0f, screen.desk.cells[2][4].position.probability, 0f);
        assertEquals(1f, screen.desk.cells[3][4].position.probability, 0f);
        // Same position with black to move: the king takes the linked rook on 3,4, so the later
        // hit on the knight finds no link to follow.
        screen = PlayScreen.with("b", linked);
        screen.tap(3, 3);
        screen.tap(3, 4);
        screen.tap(4, 6);
        screen.tap(3, 5);
        assertEquals("a captured position's link is gone", 1f, screen.desk.cells[3][4].position.probability, 0f);

        // The knight has 0 on 3,3 and 0.5 on 0,0, and 0.5 already sits in the removed section.
        screen = PlayScreen.with("w", "44;w;p;1;1.0;;;1", "33;b;N;2;0.0;;;1", "00;b;N;2;0.5;;;1",
                "===removed===", "40;b;N;2;0.5");
        // The attack on the 0 position misses. The knight keeps only 0,0 at 0.5, and its removed
        // share stays 0.5, so the two still sum to 1.
        screen.tap(4, 4);
        screen.tap(3, 3);
        assertEquals(DeskMessage.QuantumMiss, screen.desk.message);
        Figure horse = screen.desk.cells[0][0].figure;
        assertEquals(1, horse.positions.size());
        assertEquals(0.5f, horse.positions.get(0).probability + 0f, 1e-6f);
        assertEquals(0.5f, horse.remove_position.probability, 0f);
    }

    @Test
    public void savedTextRoundTripsAndSummarises() throws Exception {
        // The moves played here split white's knight and move a black pawn two cells, so the saved
        // text holds a shared figure and pawns both before and after their first step.
        PlayScreen screen = new PlayScreen();
        screen.longPress(6, 7);
        screen.tap(5, 5);
        screen.tap(4, 1);
        screen.tap(4, 3);
        GameStorage storage = new GameStorage(screen.play);
        String text = storage.gameToString(screen.desk);
        Desk copy = new Desk(screen.play, screen.play, screen.play.command_proc);
        assertTrue(storage.stringToGame(text, copy));
        // The id field after cell, side and symbol is stripped from each position line before
        // comparing, so the two texts may differ only in their ids.
        String ids = "(?m)^(\\d\\d;[wb];\\w);\\w+;";
        assertEquals(text.replaceAll(ids, "$1;"), storage.gameToString(copy).replaceAll(ids, "$1;"));
        assertFalse(copy.cells[4][3].figure.first_step);
        assertTrue(copy.cells[3][1].figure.first_step);
        assertSame(copy.cells[6][7].figure, copy.cells[5][5].figure);

        // Three ';'-ended steps on the first line give steps_count 3. The removed section holds
        // one black king at 1.0 and one white pawn, one removal for each side, and the certain
        // king removal marks the game finished.
        SavedGameInfo info = storage.getGameInfo("17v55;41;43;\nw\n===removed===\n40;b;K;1;1.0\n66;w;p;2;0.5\n");
        assertEquals(3, info.steps_count);
        assertEquals("w", info.step_side);
        assertEquals(1, info.black_removed_count);
        assertEquals(1, info.white_removed_count);
        assertTrue(info.finished);
    }

    @Test
    public void corruptSavedTextGivesANewGame() throws Exception {
        // The removed entry "5" cannot be read, so none of the stored text is used and a fresh
        // game appears: white to move, nothing removed, no message, and the start pawn steps.
        PlayScreen screen = PlayScreen.with("b", "===removed===", "40;b;K;1;1.0", "5");
        assertFalse(screen.desk.step_side);
        assertTrue(screen.desk.removed.removed.isEmpty());
        assertEquals(DeskMessage.Empty, screen.desk.message);
        assertEquals(16, screen.desk.white_side.size());
        screen.tap(4, 6);
        assertEquals(Set.of("44", "45"), screen.dots());
    }

    @Test
    public void aTouchMapsToTheDrawnCellUpToTheBoardsEdge() throws Exception {
        PlayScreen screen = new PlayScreen();
        DrawBaseData d = screen.data;
        // One pixel short of the left edge of column 5 is still column 4.
        screen.tapAt(d.desk_x + d.border_size + d.cell_size * 5 - 1, screen.cellY(6));
        assertSame(screen.desk.cells[4][6], screen.desk.current);
        // Tapping the same spot again deselects before the next check.
        screen.tapAt(d.desk_x + d.border_size + d.cell_size * 5 - 1, screen.cellY(6));
        // This x leaves out the border, so it lies one border width short of the board's right
        // edge, inside the last column, and selects the white rook on 7,7.
        screen.tapAt(d.desk_x + d.cell_size * 8, screen.cellY(7));
        assertSame(screen.desk.cells[7][7], screen.desk.current);
        // Border plus eight cells is the first pixel past the last cell on both axes, so 7,7 stays
        // selected.
        screen.tapAt(d.desk_x + d.border_size + d.cell_size * 8, d.desk_y + d.border_size + d.cell_size * 8);
        assertSame("a touch off the board changes nothing", screen.desk.cells[7][7], screen.desk.current);
    }
}
