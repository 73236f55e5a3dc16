package ru.pelvario.quantumchess;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/**
 * Test helper: drives aPlay as a user does, by touches on the drawn board, and waits for the
 * CommandProcessor's thread and the main looper after each one.
 */
class PlayScreen {
    final ActivityController<aPlay> controller;
    final aPlay play;
    final Desk desk;
    final View view; // the DrawView
    final DrawBaseData data;

    /** Opens aPlay on the stored current game (a new game if none) and draws it. */
    PlayScreen(Intent intent) throws Exception {
        controller = Robolectric.buildActivity(aPlay.class, intent).setup();
        play = controller.get();
        desk = play.desk;
        view = ((ViewGroup) play.findViewById(android.R.id.content)).getChildAt(0);
        data = (DrawBaseData) view.getClass().getDeclaredField("base_data").get(view);
        draw();
    }

    PlayScreen() throws Exception {
        this(null);
    }

    /** Opens aPlay on a stored game: side to move ("w" or "b") and position lines. */
    static PlayScreen with(String side, String... positions) throws Exception {
        store(side, positions);
        return new PlayScreen();
    }

    static void store(String side, String... positions) {
        new GameStorage(context()).saveGameToCurrent("00;\n" + side + "\n" + String.join("\n", positions) + "\n");
    }

    static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** The screen shows the board before the first touch, as on a device. */
    void draw() {
        view.draw(new Canvas(Bitmap.createBitmap(data.screen_width, data.screen_height, Bitmap.Config.ARGB_8888)));
    }

    float cellX(int screen_x) {
        return data.desk_x + data.border_size + data.cell_size * screen_x + data.cell_size / 2f;
    }

    float cellY(int screen_y) {
        return data.desk_y + data.border_size + data.cell_size * screen_y + data.cell_size / 2f;
    }

    void tap(int screen_x, int screen_y) {
        tapAt(cellX(screen_x), cellY(screen_y));
    }

    void tapAt(float x, float y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
        settle();
    }

    void longPress(int screen_x, int screen_y) {
        touch(MotionEvent.ACTION_DOWN, cellX(screen_x), cellY(screen_y));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        settle();
        touch(MotionEvent.ACTION_UP, cellX(screen_x), cellY(screen_y));
        settle();
    }

    private void touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** Lets the queued command finish and its result reach the screen, then redraws. */
    void settle() {
        shadowOf(play.command_proc.ht.getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
        draw();
    }

    /** The cells with a yellow dot, as "xy" strings in board coordinates. */
    java.util.Set<String> dots() {
        java.util.Set<String> result = new java.util.TreeSet<>();
        for (PreparedCell p : desk.prepared_step_cells.list())
            result.add("" + p.cell.x + p.cell.y);
        return result;
    }
}
