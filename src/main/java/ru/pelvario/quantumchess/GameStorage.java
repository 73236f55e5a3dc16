/*
 * Saves and restores a game as a text string split into lines. gameToString writes the history,
 * the side to move, one line per figure position and a section of removed positions, and
 * stringToGame rebuilds a Desk from that string. The current game lives in SharedPreferences.
 * saveCurrentGameToDB files it with summary columns from getGameInfo through a content provider,
 * and loadCurrentGameFromDB copies a stored game back into the current slot for restoreCurrentGame
 * to read.
 */
package ru.pelvario.quantumchess;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.text.format.DateFormat;
import android.util.Log;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class GameStorage {
	
	public static final String PREF_CURRENT_PLAY_KEY = "CURRENT_PLAY";
	
	final Uri GAMES_LIST_URI = Uri.parse("content://ru.pelvario.quantumchess.provider.Games/list");	
	final String GAME_SHOW_URI_BASE = "content://ru.pelvario.quantumchess.provider.Games/show/";
	
	private Context context;
	
	GameStorage(Context c)
	{
		context = c;
	}


    /**
     * Stores an empty string, which stringToGame treats as no saved game and returns false.
     */
    public void clearCurrentGame()
    {
        saveGameToCurrent("");
    }
	
	public void saveCurrentGame(Desk desk)
	{
		String game = gameToString(desk);
		saveGameToCurrent(game);		
	}

    public boolean restoreCurrentGame(Desk desk)
    {
        String game = getGameFromCurrent();
        return stringToGame(game, desk);
    }
	
	public void saveGameToCurrent(String game)
	{
		Log.d("SAVEGAME", "Finished: "+game);
		SharedPreferences sPref = context.getSharedPreferences(aOptions.PREF_SHARED_KEY, Context.MODE_PRIVATE);
		SharedPreferences.Editor ed = sPref.edit();  
	    ed.putString(PREF_CURRENT_PLAY_KEY, game);
	    ed.apply();
	}
	
	public String getGameFromCurrent()
	{
		SharedPreferences sPref = context.getSharedPreferences(aOptions.PREF_SHARED_KEY, Context.MODE_PRIVATE);
	    return sPref.getString(PREF_CURRENT_PLAY_KEY, "");
	}	

	public String gameToString(Desk desk)
	{
			String play = desk.play_history;
			play += "\n";
			// true is written as "b", and stringToGame reads it back the same way.
			if (desk.step_side)
				play += "b";
			else
				play += "w";
			play += "\n";
		    // Фигуры белых и чёрных
			List<List<Figure>> sides = new ArrayList<List<Figure>>();
			sides.add(desk.white_side);
			sides.add(desk.black_side);
			Log.d("SAVEGAME", "White side count: "+String.valueOf(desk.white_side.size()));
			Log.d("SAVEGAME", "Black side count: "+String.valueOf(desk.black_side.size()));
			// Each position line is x and y digits;color;symbol;id;probability;effect cells;affect
			// cells;flag, e.g. "35;w;N;<id>;0.5;;44;1", and the flag is "0" while first_step is
			// set.
			for(List<Figure> side : sides)
			for(Figure f : side)
				for(Position p : f.positions)
				{
					String pos_line = "";
					pos_line += String.valueOf(p.cell.x);
					pos_line += String.valueOf(p.cell.y);
					pos_line += ";";
					if (f.color)
						pos_line += "b;";
					else
						pos_line += "w;";
					pos_line += f.Symbol();
					pos_line += ";";
                    // The text after "@" in the figure's toString() serves as the id that groups
                    // one figure's several position lines on load, so it must differ between
                    // figures.
                    String [] point = f.toString().split("@");
                    pos_line += point[1];
                    pos_line += ";";
					pos_line += String.valueOf(p.probability);
					pos_line += ";";
					String sep = "";
					// Linked positions are saved as comma-separated cell coordinates because
					// Position links refer to Cells.
					for(Cell e : p.effect)
					{
						pos_line += sep + String.valueOf(e.x) + String.valueOf(e.y);
						sep = ",";
					}
					pos_line += ";";
					sep = "";
					for(Cell a : p.affect)
					{
						pos_line += sep + String.valueOf(a.x) + String.valueOf(a.y);
						sep = ",";
					}	
					pos_line += ";";
					if (f.first_step)
						pos_line += "0";
					else
						pos_line += "1";
					play += pos_line;
					play += "\n";
				}
			
			// Снятые фигуры
			play += "===removed===\n";
			// Removed lines carry only the cell, color, symbol, id and probability.
			for(RemovedPosition p : desk.removed.removed)
			{
				play += String.valueOf(p.cell.x);
				play += String.valueOf(p.cell.y);
				play += ";";
				if (p.figure.color)
					play += "b;";
				else
					play += "w;";
				play += p.figure.Symbol();
				play += ";";
                String [] point = p.figure.toString().split("@");
                play += point[1];
                play += ";";
				play += String.valueOf(p.probability);
				play += "\n";
			}
			
			return play;
	}
	
	public boolean stringToGame(String play, Desk desk)
	{
		Log.d("RESTOREGAME", play);
		boolean restored = false;
		// An empty string means there is no saved game, so the method returns false without
		// touching the desk.
		if (!play.equals(""))
		{
			String[] lines = play.split("\n");
			try 
			{			
				desk.play_history = lines[0];
	
				desk.step_side = lines[1].equals("b");						
			
				boolean removed_position = false;
				RestoreFigureFactory factory = new RestoreFigureFactory(context);
				HashMap<String, Figure> present_figures = new HashMap<String, Figure>();
				// Figures are added to the desk's existing side lists, so the desk is expected to
				// start without figures.
				for (int i = 2; i < lines.length; i++)
				if (!lines[i].trim().equals(""))
				{
					if (lines[i].equals("===removed==="))
					{
						Log.d("RESTORE", "Switch to removed mode");
						removed_position = true;
					}
					else
					{
						Log.d("RESTORE", "Line for parse: '"+lines[i]+"'");
						String[] p = lines[i].split(";");
						// The first line seen for an id creates the figure and sets first_step;
						// later lines with the same id only add positions to it.
						Figure f = present_figures.get(p[3]);
						if (f == null)
						{
							f = factory.create(p[2], p[1].equals("b"));
							present_figures.put(p[3], f);
							if (f.color)
								desk.black_side.add(f);
							else
								desk.white_side.add(f);
							// Removed lines have five fields, so a figure first met in the removed
							// section keeps the factory's first_step.
							if (p.length >= 8)
								f.first_step = p[7].equals("0");
						}
						if (!removed_position)
						{
							Position position = new Position();										
							f.positions.add(position);			
							position.cell = desk.getCellByString(p[0]);							
							position.probability = Float.parseFloat(p[4]);
							// String.split drops trailing empty fields, hence the length checks
							// before the effect and affect columns are read.
							if (p.length >= 6)
							if (!p[5].equals(""))
							{
								String[] effects = p[5].split(",");
								for(String xy : effects)
									position.effect.add(desk.getCellByString(xy));											
							}
							if (p.length >= 7)	
							if (!p[6].equals(""))
							{
								String[] affects = p[6].split(",");
								for(String xy : affects)
									position.affect.add(desk.getCellByString(xy));											
							}
							// The cell points back at the figure and position so that later moves
							// and link rewrites can find them.
							position.cell.figure = f;
							position.cell.position = position;
						}
						else
						{	
							RemovedPosition rp = new RemovedPosition(			
									desk.getCellByString(p[0]),
									f, 
									Float.parseFloat(p[4]));
							// Shares the figure object, by id, with any active positions of the
							// same figure.
							desk.removed.restore(rp);
							
						}
					}						
				}
				
				Log.d("RESTORE", "White side count: "+String.valueOf(desk.white_side.size()));
				Log.d("RESTORE", "Black side count: "+String.valueOf(desk.black_side.size()));
				
				restored = true;
			}
			catch (Exception e)
			{
				// Any parse error leaves restored false, but the desk keeps whatever was added
				// before the failure.
				Log.d("RESTORE", "Exception: "+e.toString());
				e.printStackTrace();
			}
		} 
		
		return restored;
	}

    /**
     * Expects at least two lines; an empty game string has no lines[1] and throws.
     */
    public SavedGameInfo getGameInfo(String game)
    {
        SavedGameInfo result = new SavedGameInfo();

        Log.d("GINFO", "Current game: "+game);

        String[] lines = game.split("\n");

        String[] steps = lines[0].split(";");
        // Counts the ';'-separated entries in the history line; an empty history still counts as
        // 1.
        result.steps_count = steps.length;

        result.step_side = lines[1];

        boolean removed = false;
        for(int i = 2; i < lines.length; i++)
        {
            if (lines[i].equals("===removed==="))
            {
                removed = true;
            } else
            if (removed)
            {
                if (!lines[i].trim().equals(""))
                {
                    String [] line = lines[i].split(";");
                    if (line[1].equals("b"))
                        result.black_removed_count++;
                    else
                        result.white_removed_count++;
                    // A removed king with probability of at least 1 is certainly captured, e.g.
                    // "43;b;K;<id>;1.0" sets finished.
                    if (line[2].equals("K"))
                        if (Float.parseFloat(line[4]) >= 1f)
                            result.finished = true;
                }
            }
        }

        return result;
    }

    public void saveCurrentGameToDB(String black_side_name,
                                    String white_side_name)
    {
        // Reads the string from SharedPreferences, not from the live desk, so saveCurrentGame must
        // run first to capture the latest state.
        String current_game = getGameFromCurrent();
        SavedGameInfo info = getGameInfo(current_game);

        ContentValues cv = new ContentValues();
        cv.put("time_save", getCurrentTime());
        cv.put("black_side_name", black_side_name);
        cv.put("white_side_name", white_side_name);
        cv.put("next_step_side", info.step_side);
        cv.put("game_steps_count", info.steps_count);
        cv.put("black_removed_count", info.black_removed_count);
        cv.put("white_removed_count", info.white_removed_count);
        cv.put("finished", info.finished);
        cv.put("game", current_game);

        context.getContentResolver().insert(GAMES_LIST_URI, cv);
    }

    public boolean loadCurrentGameFromDB(long saved_game_id)
    {
        String uri_string = GAME_SHOW_URI_BASE + String.valueOf(saved_game_id);
        Uri uri = Uri.parse(uri_string);
        Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);

        // A row with a non-blank game becomes the current game; restoreCurrentGame then has to be
        // called to put it on a Desk.
        if (cursor.moveToFirst() && !cursor.isAfterLast())
        {
            int game_idx = cursor.getColumnIndex("game");
            String current_game = cursor.getString(game_idx);

            Log.d("LOAD", "Loaded game: " + current_game);

            if (!current_game.trim().equals(""))
            {
                // Переключаем текущую игру
                saveGameToCurrent(current_game);
                // The cursor is closed on each return path.
                cursor.close();
                return true;
            }
        } else
            Log.d("CURSOR", "Can not read game!!!");

        cursor.close();
        return false;
    }

    private String getCurrentTime()
    {
        return DateFormat.format("yyyy-MM-dd kk:mm:ss", new Date(System.currentTimeMillis())).toString();
    }
}
