/*
 * Opens the app's SQLite file through a single shared helper. getInstance builds the helper on its
 * first call and returns that same object after that. onCreate runs when the platform first
 * creates the file and builds the games table, which holds each saved game text with its summary
 * columns.
 */
package ru.pelvario.quantumchess;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * SQLite database of saved games behind GamesContentProvider: one helper for the application.
 */
public class DataStorage extends SQLiteOpenHelper {
    private static DataStorage instance = null;

    private DataStorage(Context context) {
        super(context, "quantumchess.db", null, 1);
    }

    /**
     * Synchronized so that two threads calling at once cannot both see null and build two helpers.
     * The application context is kept so that the static field does not hold an activity alive.
     */
    public static synchronized DataStorage getInstance(Context context) {
        if (instance == null)
            instance = new DataStorage(context.getApplicationContext());
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table games ("
                + "_id integer primary key autoincrement, "
                + "time_save text, "
                + "black_side_name text, "
                + "white_side_name text, "
                + "next_step_side text, "
                + "game_steps_count integer, "
                + "black_removed_count integer, "
                + "white_removed_count integer, "
                + "finished integer, "
                + "game text)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
