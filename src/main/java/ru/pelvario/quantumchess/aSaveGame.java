/*
 * Takes names for the black and white sides and, when the button is pressed, passes both to
 * GameStorage to store the current game in the database, then closes the form.
 */
package ru.pelvario.quantumchess;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

/**
 * Форма сохранения игры
 */
public class aSaveGame extends Activity implements View.OnClickListener {
	Button btnSave;
	EditText edtBlackSideName;
	EditText edtWhiteSideName;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_save_game);
		
		btnSave = findViewById(R.id.btnSaveCurrentGame);
		edtBlackSideName = findViewById(R.id.edtBlackSideName);
		edtWhiteSideName = findViewById(R.id.edtWhiteSideName);
		btnSave.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The names are passed as typed, including empty text.
		GameStorage game_storage = new GameStorage(this);
		game_storage.saveCurrentGameToDB(edtBlackSideName.getText().toString(), edtWhiteSideName.getText().toString());
		this.finish();
	}

}
