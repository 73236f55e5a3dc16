/*
 * Shows saved games from a content provider, loaded by a CursorLoader into a SimpleCursorAdapter.
 * Tapping a row loads that game through GameStorage and returns RESULT_OK with the extra "loaded"
 * set to "1". The button opens the save form. A ContentObserver on each loaded cursor restarts the
 * loader when the data changes, which refreshes the list.
 */
package ru.pelvario.quantumchess;

import android.app.Activity;
import android.app.LoaderManager;
import android.content.CursorLoader;
import android.content.Intent;
import android.content.Loader;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;

/**
 * Список сохраненных игр
 */
public class aSaved extends Activity implements View.OnClickListener, LoaderManager.LoaderCallbacks<Cursor>, AdapterView.OnItemClickListener {
	Button btnSave;
	ListView list;
	SimpleCursorAdapter scAdapter;
	
	// URI для запроса
	final Uri GAMES_LIST_URI = Uri.parse("content://ru.pelvario.quantumchess.provider.Games/list");
	final Uri GAME_SHOW_URI = Uri.parse("content://ru.pelvario.quantumchess.provider.Games/show");
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_saved);

		list = findViewById(R.id.listSaved);
		btnSave = findViewById(R.id.btnSaveGame);
		btnSave.setOnClickListener(this);
		
		// сотавляем список полей для отображения
		String[] from = new String[] {
			"time_save",
			"black_side_name",
			"white_side_name",
			"next_step_side",
			"game_steps_count",
			"black_removed_count",
			"white_removed_count"
		};
		
		// сотавляем список полей для заполнения
		int[] to = new int[] {
			R.id.txtTime,
			R.id.txtBlackName,
			R.id.txtWhiteName,
			R.id.txtSideStep,
			R.id.txtSteps,
			R.id.txtBlackRemoved,
			R.id.txtWhiteRemoved
		};
		
		// The cursor starts as null, so the list stays empty until onLoadFinished swaps in the
		// loaded one; from and to pair up by index, so time_save fills txtTime and so on.
		scAdapter = new SimpleCursorAdapter(this, R.layout.item_saved_game, null, from, to, 0);
		
		list.setAdapter(scAdapter);
		list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		list.setOnItemClickListener(this);
		
		// Loader id 0 is the same id the observer restarts, so a restart replaces this loader.
		getLoaderManager().initLoader(0, null, this);
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		
		switch(v.getId()) {
			case R.id.btnSaveGame:
				intent = new Intent(this, aSaveGame.class);
				startActivity(intent);
				break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		Log.d("LIST", "Position: " + position + "; id: " + id);
		
		GameStorage game_storage = new GameStorage(this);
		// If loading fails, the form stays open and no result is set.
		boolean load_result = game_storage.loadCurrentGameFromDB(id);
		
		if (load_result) {
			// дать сообщение в основное меню, что нужно загрузить настройку доски в предыдущую форму
			Intent intent = new Intent();
			intent.putExtra("loaded", "1");
			setResult(RESULT_OK, intent);
			// закрыть эту форму
			this.finish();
		}
		
	}
	
	// работа с реагированием на изменение данных в базе
	// адаптация для работы с курсорами
	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle binder) {
		// Looper.prepare throws if the thread already has a looper, so it is called only when
		// there is none.
		if (Looper.myLooper() == null) {
			Looper.prepare();
		}
		
		// соединение с сервером контентов для получения списка сохраненных игр
		Log.d("CLOADER", "onCreateLoader");
		// Null projection, selection and sort order ask for all columns and rows in the provider's
		// default order.
		return new CursorLoader(this, GAMES_LIST_URI, null, null, null, null);
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
		
		// проверка количества рядов 
		Log.d("FLOAD", "Cursor rows: " + cursor.getCount());
		
		// следим за изменением списка игр
		scAdapter.swapCursor(cursor);
		// A Handler built without arguments uses the current thread's looper, so onChange runs on
		// that thread.
		ListUpdateObserver observer = new ListUpdateObserver(new Handler());
		// Each loaded cursor gets its own observer. A change notification for its data triggers a
		// reload.
		cursor.registerContentObserver(observer);
	}

	@Override
	public void onLoaderReset(Loader<Cursor> arg0) {
	}

	class ListUpdateObserver extends ContentObserver {

		public ListUpdateObserver(Handler handler) {
			super(handler);
		}
		
		@Override
		public void onChange(boolean selfChange) {
			Log.d("COBSERVER", "onChange...");
			// Restarting id 0 runs the query again, and onLoadFinished then puts the fresh cursor
			// into the adapter.
			getLoaderManager().restartLoader(0, null, aSaved.this);
		}
	};
}
