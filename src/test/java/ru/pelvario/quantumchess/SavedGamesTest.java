/*
 * Exercises saved games through the content provider at the LIST uri. aSaveGame writes the current
 * game with its summary columns. aSaved lists the rows through a loader and copies a tapped game
 * into the current slot. The provider's item and list uris are checked for insert, query, update,
 * delete and type. Each test starts from a fresh helper, so row counts start at zero.
 */
package ru.pelvario.quantumchess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Saving (J13), the saved games list (J12) and the games provider (J14). */
@RunWith(RobolectricTestRunner.class)
public class SavedGamesTest {
    static final Uri LIST = Uri.parse("content://ru.pelvario.quantumchess.provider.Games/list");
    /**
     * Two steps, black to move, a white pawn and a black king at 0.5. The removed section holds
     * the other half of that king, sharing id 2, and a certain black bishop.
     */
    static final String GAME = "46;66;\nb\n44;w;p;1;1.0;;;1\n30;b;K;2;0.5;;;1\n===removed===\n40;b;K;2;0.5\n50;b;B;3;1.0\n";

    private final ContentResolver resolver = PlayScreen.context().getContentResolver();

    /** One helper serves the app's life; each test here has an app, and a database, of its own. */
    @Before
    public void newDatabase() throws Exception {
        // Clearing the static field makes the next getInstance build a helper on this test's
        // application, instead of handing back one built for an earlier test.
        java.lang.reflect.Field instance = DataStorage.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    private Cursor list() {
        // Moves to the first row so callers can read columns at once; on an empty result the count
        // is still usable.
        Cursor cursor = resolver.query(LIST, null, null, null, null);
        cursor.moveToFirst();
        return cursor;
    }

    private static String text(Cursor c, String column) {
        return c.getString(c.getColumnIndexOrThrow(column));
    }

    private void saveFromScreen(String black, String white) {
        aSaveGame form = Robolectric.buildActivity(aSaveGame.class).setup().get();
        ((EditText) form.findViewById(R.id.edtBlackSideName)).setText(black);
        ((EditText) form.findViewById(R.id.edtWhiteSideName)).setText(white);
        form.findViewById(R.id.btnSaveCurrentGame).performClick();
        assertTrue(form.isFinishing());
    }

    @Test
    public void savingStoresTheCurrentGameWithItsSummary() {
        // The summary columns come from GAME: two steps, b to move, two black entries and no white
        // ones in the removed section, and not finished, with the king removed only at 0.5.
        new GameStorage(PlayScreen.context()).saveGameToCurrent(GAME);
        saveFromScreen("Anna", "Boris");
        Cursor c = list();
        assertEquals(1, c.getCount());
        assertEquals("Anna", text(c, "black_side_name"));
        assertEquals("Boris", text(c, "white_side_name"));
        assertEquals("b", text(c, "next_step_side"));
        assertEquals("2", text(c, "game_steps_count"));
        assertEquals("2", text(c, "black_removed_count"));
        assertEquals("0", text(c, "white_removed_count"));
        assertEquals("0", text(c, "finished"));

        // Blank names are stored as empty strings, and the first row is now the newer save, since
        // the list returns the latest first.
        saveFromScreen("", "");
        c = list();
        assertEquals(2, c.getCount());
        assertEquals("", text(c, "black_side_name"));
        assertEquals("", text(c, "white_side_name"));
    }

    /** Waits until the loader has filled the list. */
    private static ListView filledList(aSaved screen) throws InterruptedException {
        ListView list = screen.findViewById(R.id.listSaved);
        // Polls for up to 500 rounds of 10 ms, about five seconds, since the loader delivers its
        // cursor asynchronously. Each round runs the main looper and lays the list out so that its
        // rows become child views.
        for (int i = 0; i < 500 && list.getChildCount() == 0; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            list.layout(0, 0, 320, 470);
        }
        return list;
    }

    @Test
    public void savedListShowsNewestFirstAndLoadsTheTappedGame() throws Exception {
        ContentValues first = new ContentValues();
        first.put("black_side_name", "Old black");
        first.put("game", GAME);
        resolver.insert(LIST, first);
        ContentValues blank = new ContentValues();
        blank.put("black_side_name", "Blank");
        // The second row's game is a single space, so it holds no game that can be loaded.
        blank.put("game", " ");
        resolver.insert(LIST, blank);

        aSaved screen = Robolectric.buildActivity(aSaved.class).setup().get();
        ListView list = filledList(screen);
        assertEquals(2, list.getChildCount());
        // The later insert is shown first.
        assertEquals("Blank", ((TextView) list.getChildAt(0).findViewById(R.id.txtBlackName)).getText().toString());
        assertEquals("Old black", ((TextView) list.getChildAt(1).findViewById(R.id.txtBlackName)).getText().toString());

        // Tapping the row with the blank game leaves the screen open and sets no result.
        list.performItemClick(list.getChildAt(0), 0, list.getItemIdAtPosition(0));
        assertFalse(screen.isFinishing());
        assertNull(shadowOf(screen).getResultIntent());

        // Tapping the real game finishes with RESULT_OK and a loaded extra of "1", and GAME is
        // copied into the current game slot.
        list.performItemClick(list.getChildAt(1), 1, list.getItemIdAtPosition(1));
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals("1", shadowOf(screen).getResultIntent().getStringExtra("loaded"));
        assertEquals(GAME, new GameStorage(screen).getGameFromCurrent());
    }

    @Test
    public void providerAnswersItsUrisAndRefusesOthers() {
        ContentValues values = new ContentValues();
        values.put("game", GAME);
        // Insert answers with the row's item uri: the list uri with list replaced by show/ and the
        // new id appended.
        Uri row = resolver.insert(LIST, values);
        assertEquals(LIST.toString().replace("list", "show/") + row.getLastPathSegment(), row.toString());
        Cursor c = resolver.query(row, null, null, null, null);
        assertTrue(c.moveToFirst());
        assertEquals(GAME, text(c, "game"));

        assertEquals("vnd.android.cursor.dir/vnd.ru.pelvario.quantumchess.provider.Games.list", resolver.getType(LIST));
        assertEquals("vnd.android.cursor.item/vnd.ru.pelvario.quantumchess.provider.Games.show", resolver.getType(row));

        values.put("white_side_name", "Vera");
        // Update and delete on the item uri each affect exactly that one row.
        assertEquals(1, resolver.update(row, values, null, null));
        assertEquals("Vera", text(list(), "white_side_name"));
        assertEquals(1, resolver.delete(row, null, null));
        assertEquals(0, list().getCount());

        // Insert is refused on an item uri, and delete on the list uri, each with
        // IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> resolver.insert(row, values));
        assertThrows(IllegalArgumentException.class, () -> resolver.delete(LIST, null, null));
    }
}
