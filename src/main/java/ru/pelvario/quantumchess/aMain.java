/*
 * Main menu screen: one click handler serves the buttons, starting a new game after clearing the
 * stored current game, opening the rules screen, or closing the menu. The continue, saved and
 * options buttons are looked up and handled only inside the "lite"/"full" string comparisons. On
 * each resume the stored current game is read through GameStorage.
 */
package ru.pelvario.quantumchess;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;

public class aMain extends Activity implements View.OnClickListener {

    Button btnNewGame;
    Button btnContinue;
    Button btnSaved;
    Button btnOptions;
    Button btnRules;
    Button btnExit;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Buttons can be looked up only after setContentView, since findViewById searches the
        // inflated layout.
        setContentView(R.layout.activity_main);

        btnNewGame = findViewById(R.id.btnNewGame);

        if ("lite".equals("full")) {
            btnContinue = findViewById(R.id.btnContinue);
            btnSaved = findViewById(R.id.btnSaved);
            btnOptions = findViewById(R.id.btnOptions);
        }

        btnRules = findViewById(R.id.btnRules);
        btnExit = findViewById(R.id.btnExit);


        // присваиваем обработчик кнопке
        btnNewGame.setOnClickListener(this);

        if ("lite".equals("full")) {
            btnContinue.setOnClickListener(this);
            btnSaved.setOnClickListener(this);
            btnOptions.setOnClickListener(this);
        }

        btnRules.setOnClickListener(this);
        btnExit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.btnNewGame:

                GameStorage storage = new GameStorage(this);
                // Done before startActivity, so the stored game is already cleared when the play
                // screen starts.
                storage.clearCurrentGame();

                Intent intent = new Intent(this, aPlay.class);
                startActivity(intent);
                break;
            case R.id.btnContinue:

                if (!"lite".equals("lite")) {
                    intent = new Intent(this, aPlay.class);
                    startActivity(intent);
                }
                break;
            case R.id.btnSaved:

                if (!"lite".equals("lite")) {
                    intent = new Intent(this, aSaved.class);
                    // Request code 1 is the one checked in onActivityResult.
                    startActivityForResult(intent, 1);
                }
                break;
            case R.id.btnOptions:
                if (!"lite".equals("lite")) {
                    intent = new Intent(this, aOptions.class);
                    startActivity(intent);
                }
                break;
            case R.id.btnRules:
                intent = new Intent(this, aRules.class);
                startActivity(intent);
                break;
            case R.id.btnExit:
                // finish closes only this activity.
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        Log.d("RESULT", "Return result...");
        // data is null when the finished activity returned no intent, for instance when it was
        // closed with Back.
        if (data != null) {
            Log.d("RESULT", "Return result...");
            if (requestCode == 1 && data.getStringExtra("loaded").equals("1") && !"lite".equals("lite")) {
                Intent intent = new Intent(this, aPlay.class);
                startActivity(intent);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        GameStorage storage = new GameStorage(this);
        // Read on every resume, including each return from another screen.
        String play = storage.getGameFromCurrent();

        if ("lite".equals("full")) {
            if (!play.equals("")) {
                btnContinue.setVisibility(View.VISIBLE);
            } else {
                btnContinue.setVisibility(View.GONE);
            }
        }
    }
}
