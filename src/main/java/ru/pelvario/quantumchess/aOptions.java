/*
 * Lets the user choose one of three move-display modes and stores the choice as an int (0, 1 or 2)
 * under PREF_MODE_KEY in the private preferences file PREF_SHARED_KEY. The game screen reads the
 * same key when it starts. onCreate reads the stored mode and highlights the matching button. Each
 * click writes the new mode, then moves the highlight to that button.
 */
package ru.pelvario.quantumchess;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;

public class aOptions extends Activity implements View.OnClickListener {
	private ImageButton btnNormal, btnDeskRotate, btnFigureRotate;
	private SharedPreferences sPref;
	
	/**
	 * Public so the game screen opens the same preferences file and key.
	 */
	public static final String PREF_SHARED_KEY = "QuantumChessPref";
	public static final String PREF_MODE_KEY = "STEP_ROTATE_MODE";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_options); 

		btnNormal = findViewById(R.id.imgBtnNormal);
		btnDeskRotate = findViewById(R.id.imgBtnDeskRotate);
		btnFigureRotate = findViewById(R.id.imgBtnFigureRotate);
		
		btnNormal.setOnClickListener(this);
		btnDeskRotate.setOnClickListener(this);
		btnFigureRotate.setOnClickListener(this);
		
		// установка текущей настройки
		sPref = getSharedPreferences(PREF_SHARED_KEY, MODE_PRIVATE);
		// A missing key falls back to 0, so the first button is highlighted before any choice is
		// saved.
		int mode = sPref.getInt(PREF_MODE_KEY, 0);
		setCurrentButton(mode);
	}

	@Override
	public void onClick(View v) {	
		// sPref is set only in onCreate, so clicks rely on it having run.
		SharedPreferences.Editor ed = sPref.edit();
		
		switch(v.getId()) {
			case R.id.imgBtnNormal: 
				ed.putInt(PREF_MODE_KEY, 0);
				ed.apply();
				setCurrentButton(0);
				break;
			case R.id.imgBtnDeskRotate:
				ed.putInt(PREF_MODE_KEY, 1);
				ed.apply();
				setCurrentButton(1);
				break;
			case R.id.imgBtnFigureRotate:
				ed.putInt(PREF_MODE_KEY, 2);
				ed.apply();
				setCurrentButton(2);
				break;		
		}
	}

	/**
	 * Установить текущий выбранный режим 
	 */
	private void setCurrentButton(int mode) {
		// сначала очистить все кнопки
		btnNormal.setBackground(null);
		// All three are cleared first so that only one button stays highlighted.
		btnDeskRotate.setBackground(null);
		btnFigureRotate.setBackground(null);
		
		int color = getResources().getColor(R.color.yellow);
		
		// A stored value other than 0, 1 or 2 leaves every button unhighlighted.
		switch(mode) {
			case 0: Log.d("OPT", "0");
				btnNormal.setBackgroundColor(color);
				break;
			case 1: Log.d("OPT", "1");
				btnDeskRotate.setBackgroundColor(color);
				break;
			case 2: Log.d("OPT", "2");
				btnFigureRotate.setBackgroundColor(color);
				break;
		}
	}
	
}
