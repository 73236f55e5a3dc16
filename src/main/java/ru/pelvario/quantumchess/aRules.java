/*
 * Activity whose only work is to show the rules layout when it is created.
 */
package ru.pelvario.quantumchess;

import android.app.Activity;
import android.os.Bundle;

/**
 * Правила игры
 */
public class aRules extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rules);
	}
}
