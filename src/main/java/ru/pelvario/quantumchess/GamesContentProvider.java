/*
 * Exposes the "games" SQLite table, opened through DataStorage, as a content provider with two URI
 * forms: ".../list" for the whole table and ".../show/<id>" for one row. onCreate must build the
 * shared static UriMatcher before any other method runs, because getType, query, insert, delete
 * and update all route on it. query returns summary columns for the list, or the id and game
 * column for one row. insert accepts only the list URI, delete only a row URI, and update either.
 * Writes notify the list URI, and every non-null query cursor watches it, so observers of the list
 * hear of any change.
 */
package ru.pelvario.quantumchess;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

public class GamesContentProvider extends ContentProvider {
    static final String DOMAIN = "ru.pelvario.quantumchess.provider.Games";
    static final String LIST = "list";
    static final String SHOW = "show";
    /**
     * Addresses the whole table, and is the single URI that cursors watch and writes notify,
     * whatever URI the call used.
     */
    static final Uri URI_INDEX = Uri.parse("content://"+ DOMAIN + "/" + LIST);
    /**
     * The "#" starts an empty fragment, not a path segment: insert() appends the new row id to
     * ".../show", giving a URI such as ".../show/5".
     */
    static final Uri URI_SHOW = Uri.parse("content://"+ DOMAIN + "/" + SHOW + "/#");

    /**
     * MIME types returned by getType, following the Android cursor convention: "dir" for the list
     * and "item" for one row.
     */
    static final String INDEX_CONTENT_TYPE = "vnd.android.cursor.dir/vnd." + DOMAIN + "." +LIST;
    static final String SHOW_CONTENT_TYPE = "vnd.android.cursor.item/vnd." + DOMAIN + "." +SHOW;


    /**
     * Codes returned by uriMatcher.match; a URI that fits neither pattern yields
     * UriMatcher.NO_MATCH instead.
     */
    static final int URI_INDEX_ID = 1;
    static final int URI_SHOW_ID = 2;
    /**
     * Shared by all instances and set only in onCreate, so it is null until then.
     */
    private static UriMatcher uriMatcher = null;

    @Override
    public boolean onCreate() {
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        uriMatcher.addURI(DOMAIN, LIST, URI_INDEX_ID);
        // "#" matches exactly one numeric segment, so ".../show/5" matches and ".../show/abc" does
        // not.
        uriMatcher.addURI(DOMAIN, SHOW+"/#", URI_SHOW_ID);
        return true;
    }

    @Override
    public String getType(Uri uri){
        // Stays null for any URI that matches neither pattern.
        String result = null;
        switch (uriMatcher.match(uri)) {
            case URI_INDEX_ID: result = INDEX_CONTENT_TYPE; break;
            case URI_SHOW_ID: result = SHOW_CONTENT_TYPE; break;

        }
        return result;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder)
    {
        Log.d("CP", "query...");

        DataStorage dbStorage = DataStorage.getInstance(getContext());
        SQLiteDatabase db = dbStorage.getWritableDatabase();

        String row_id;

        Log.d("CP", "Get URI: " + uri.toString());
        Cursor cursor = null;
        // The caller's projection, selection, selectionArgs and sortOrder are not used; each
        // branch fixes its own columns and filter. An unmatched URI leaves cursor null, and null
        // is returned.
        switch (uriMatcher.match(uri)){
            case URI_INDEX_ID:
             Log.d("CP", "query list");
                // List rows come newest first by _id, and the game column is left out so only
                // summary fields are read.
                cursor = db.query("games", new String[] { "_id", "time_save", "black_side_name", "white_side_name", "next_step_side", "game_steps_count", "black_removed_count", "white_removed_count", "finished"},
                        null, null, null, null, "_id desc");
                break;
            case URI_SHOW_ID:
                Log.d("CP", "query one row");
                row_id = uri.getLastPathSegment();
                // The id from the last path segment is bound as an argument, and the limit "1"
                // caps the result at one row.
                cursor = db.query("games", new String[] { "_id", "game"}, "_id = ?", new String[] { row_id }, null, null, null, "1");
                break;
        }

        if (cursor != null) {
            Log.d("CP", "setNotificationUri for " + URI_INDEX.toString());
            // Even a single-row cursor watches the list URI, since the write methods notify only
            // that URI.
            cursor.setNotificationUri(getContext().getContentResolver(), URI_INDEX);
        }

        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {

        if (uriMatcher.match(uri) != URI_INDEX_ID) {
            throw new IllegalArgumentException("Wrong URI: " + uri);
        }

        Log.d("CP", "insert...");

        DataStorage dbStorage = DataStorage.getInstance(getContext());
        SQLiteDatabase db = dbStorage.getWritableDatabase();

        // SQLiteDatabase.insert returns -1 when the row cannot be inserted, and that value is
        // appended as the id like any other.
        long rowID = db.insert("games", null, values);
        Uri resultUri = ContentUris.withAppendedId(URI_SHOW, rowID);

        // Runs whatever rowID is returned.
        getContext().getContentResolver().notifyChange(URI_INDEX, null);
        return resultUri;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {

        // Only a single-row URI can delete; the switch below repeats the same check.
        if (uriMatcher.match(uri) != URI_SHOW_ID) {
            throw new IllegalArgumentException("Wrong URI: " + uri);
        }

        Log.d("CP", "delete...");
        String id;

        switch (uriMatcher.match(uri)) {
            case URI_SHOW_ID:
                id = uri.getLastPathSegment();
                // The row id is ANDed onto any caller selection: selection "finished = 1" with URI
                // ".../show/5" becomes "finished = 1 AND  _id = 5". The id goes into the SQL text,
                // while selectionArgs still fill any "?" in the caller's part.
                if (TextUtils.isEmpty(selection)) {
                    selection = " _id = " + id;
                }
                else {
                    selection = selection + " AND  _id = " + id;
                }
                break;
            default:
                throw new IllegalArgumentException("Wrong URI: " + uri);
        }

        DataStorage dbStorage = DataStorage.getInstance(getContext());
        SQLiteDatabase db = dbStorage.getWritableDatabase();
        int cnt = db.delete("games", selection, selectionArgs);

        // Observers are told only when at least one row was removed.
        if (cnt > 0) {
            getContext().getContentResolver().notifyChange(URI_INDEX, null);
        }
        return cnt;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {

        String id;

        // For the list URI the caller's selection is used as given, so a null selection updates
        // every row. A row URI narrows it to that id, in the same way as delete.
        switch (uriMatcher.match(uri)) {
            case URI_INDEX_ID:
                break;
            case URI_SHOW_ID:
                id = uri.getLastPathSegment();
                if (TextUtils.isEmpty(selection)) {
                    selection = " _id = " + id;
                }
                else {
                    selection = selection + " AND  _id = " + id;
                }
                break;
            default:
                throw new IllegalArgumentException("Wrong URI: " + uri);
        }

        Log.d("CP", "update...");

        DataStorage dbStorage = DataStorage.getInstance(getContext());
        SQLiteDatabase db = dbStorage.getWritableDatabase();
        int cnt = db.update("games", values, selection, selectionArgs);
        // Logs only the first selection argument, or an empty string when there are none.
        Log.d("CP", "update for: " + selection + "(" + (selectionArgs != null && selectionArgs.length > 0 ? selectionArgs[0] : "") + ")");

        if (cnt > 0) {
            Log.d("CP", "updated");
            Log.d("CP", "notify change for " + uri.toString());
            // Notifies the list URI, not the URI passed in, though the log above names the latter.
            getContext().getContentResolver().notifyChange(URI_INDEX, null);
        }
        return cnt;
    }
}
