package ru.pelvario.quantumchess;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Game screen. It owns the Desk and the drawing view, and it gets step callbacks from the Desk
 * through StepShower.
 */
public class aPlay extends Activity implements StepShower {
	protected CommandProcessor command_proc;
	protected Desk desk;
	public boolean rotate_desk = true; 
	public boolean rotate_figures = false;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// полноэкранный режим
		requestWindowFeature(Window.FEATURE_NO_TITLE);     
		// requestWindowFeature must run before setContentView, or Android throws. That is why this
		// comes before the view is set.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
        		             WindowManager.LayoutParams.FLAG_FULLSCREEN);   		
		
		// создаем экран игры
		draw = new DrawView(this);
		setContentView(draw);
		
		// создаем процессор для группировки шагов и игровое поле
		command_proc = new CommandProcessor();
		// The Desk needs the view to exist, because its callbacks call draw.invalidate().
		desk = new Desk(this, this, command_proc);
		
		
		// смотреть сохраненную игру
		if (!restoreCurrentGame()) {
			Log.d("GAME", "Init desk");
			// Only a new game gets the initial position. A restored game keeps the saved layout,
			// and the finished state is worked out again from it.
			desk.initPosition();
		} else {
			// определить, не завершена ли игра
			_play_finished = desk.playFinished();
			
			// сделать повторную отрисовку, если установлено, что игра окончена
			if (_play_finished) draw.invalidate();
		}
		
		// установка обработчика нажатий
		draw.setOnTouchListener((View.OnTouchListener) draw);
		
		// установить значения опций
		// установка текущей настройки
		SharedPreferences sPref = getSharedPreferences(aOptions.PREF_SHARED_KEY, MODE_PRIVATE);
		// Maps the stored option mode onto two flags. At most one is true. An unknown value leaves
		// the field defaults, which are false and true.
		int mode = sPref.getInt(aOptions.PREF_MODE_KEY, 0);
		switch(mode) {
			case 0:
				option_next_step_down = false;
				option_next_step_figures_rotate = false;
				break;
			case 1:
				option_next_step_down = true;
				option_next_step_figures_rotate = false;
				break;
			case 2:
				option_next_step_down = false;
				option_next_step_figures_rotate = true;
				break;
		}
		
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		
		// сохранение положения шашек на экране
		if (!desk.play_history.equals("")) saveCurrentGame();
	}
	
	/**
	 * Сохранить текущие расстановки фигур на экране
	 */
	private void saveCurrentGame() {
		GameStorage game_storage = new GameStorage(this);
		game_storage.saveCurrentGame(desk);		
	}
	
	/**
	 * Восстановить текущие расстановки фигур на экране
	 * @return true, если успешно
	 */
	private boolean restoreCurrentGame() {
		GameStorage game_storage = new GameStorage(this);
		return game_storage.restoreCurrentGame(desk);
	}
	
	private boolean option_next_step_down = false; // поворот доски следующим шагом 
	private boolean option_next_step_figures_rotate = true; // такой же поворот следующим шагом
	
	@Override
	public void OnStepPrepared() {
		draw.invalidate();
	}

	private boolean _play_finished = false;
	
	@Override
	public void OnStepFinished() {
		// проверить завершение игры
		_play_finished = desk.playFinished();
		
		// сохранить ход
		desk.play_history += desk.current_step_record + ";";
		
		draw.invalidate();
	}

	private View draw;

	class DrawView extends View implements View.OnTouchListener {
		public DrawView(Context context) {
            super(context);
            
            // получить размер экрана
            WindowManager layout_manager = getWindowManager();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
	            Point screen_point = new Point();
	            layout_manager.getDefaultDisplay().getSize(screen_point);
	            base_data.screen_width = screen_point.x;
	            base_data.screen_height = screen_point.y;
            } else {
            	Display display = layout_manager.getDefaultDisplay();
            	base_data.screen_width = display.getWidth();
            	base_data.screen_height = display.getHeight();
            }
            Log.d("DRAW", "Screen: " + base_data.screen_width + " x " + base_data.screen_height);
            
            // вычисление размеров доски, границы и точки отрисовки относительно текущего экрана
            int min_side = Math.min(base_data.screen_width, base_data.screen_height);
            // The board layout is based on the shorter screen side. For example, min_side 800
            // gives border 10, cell (800-20)/8 = 97, desk 2*10+97*8 = 796, and offset (800-796)/2
            // = 2 on that axis.
            base_data.border_size = min_side / 80;
            base_data.cell_size = (min_side - 2 * base_data.border_size) / 8;
            base_data.removed_cell_size = (int)(base_data.cell_size * 0.7);
            base_data.desk_size = 2 * base_data.border_size + base_data.cell_size * 8;
            
            // desk_x is centred on min_side, not on screen_width, so in landscape the board stays
            // at the left.
            base_data.desk_x = (min_side - base_data.desk_size) / 2;
            base_data.desk_y = (base_data.screen_height - base_data.desk_size) / 2; 
            Log.d("DRAW", "Start point: " + base_data.desk_x + " x " + base_data.desk_y);
            
            // обработчик долгого нажатия для квантового шага
            press_delay_handler = new Handler();
            press_delay_run = new Runnable() {
				@Override
				public void run() {
					Log.d("DELAY", "Set quantum step");
					// нажатие было вне доски
					if (_cell_action_down == null) return;
					Cell current_cell = desk.cells[_cell_action_down.x][_cell_action_down.y];
					if (current_cell.figure != null && current_cell.figure.canQuantum()) {
						desk.startStep(_cell_action_down.x, _cell_action_down.y, true);
						_quantum_step_prepared = true;
					}
				}            	
            };
            
            // пустые переменные
            _touched = false;
            
            // инициализация списка слоев для отрисовки
            draw_layers = new ArrayList<>();
            // Layers are drawn in list order, and later ones paint over earlier ones. The desk is
            // first and the message is last.
            draw_layers.add(new DrawLayerDesk(aPlay.this));
            draw_layers.add(new DrawLayerPositions(aPlay.this));
            draw_layers.add(new DrawLayerCurrentFigure(aPlay.this));
            draw_layers.add(new DrawLayerPreparedSteps(aPlay.this));
            draw_layers.add(new DrawLayerStepSide(aPlay.this));
            draw_layers.add(new DrawLayerRemovedFigures(aPlay.this));
            draw_layers.add(new DrawLayerDeskMessage(aPlay.this));
		}
		
		DrawBaseData base_data = new DrawBaseData();
		List<DrawLayer> draw_layers;
		
		@Override
		protected void onDraw(Canvas canvas) {
			// расчитать текущие настройки для отрисовки
			base_data.desk = desk;
			// Rotation is applied only when it is the step_side turn and the matching option is
			// on.
			base_data.rotate_desk = (option_next_step_down && desk.step_side);
			base_data.rotate_figures = (option_next_step_figures_rotate && desk.step_side);

			// посылаем команду на отрисовку для всех слоев по порядку
			for (DrawLayer dl : draw_layers) {
				dl.draw(canvas, base_data);
			}
		}

		private boolean _touched;
		private boolean _quantum_step;
		private int _touch_counter = 0;
		private Cell _cell_action_down;
		Runnable press_delay_run;
		Handler press_delay_handler;
		private boolean _quantum_step_prepared;
		
		@Override
		public boolean onTouch(View view, MotionEvent event) {
			Log.d("TOUCH", "Event: " + event.getAction() + " = " + event.getX() + " x " + event.getY() + "; touch counter: " + _touch_counter);
			
			// A touch while a message is showing only dismisses it. The counter still goes up so
			// that the matching UP keeps the balance, and that UP is skipped as after a long press.
			if (clearMessageAndRedisplay()) {
				// событие нажатия при наличии сообщений - поставить счетчик нажатий
				_touch_counter++;
				_quantum_step_prepared = true;
				
			} else if (!_play_finished) {
				
				// Rotation flags are recalculated here as well, so getCellByCoord maps the touch
				// with the current orientation even before the next draw.
				base_data.rotate_desk = (option_next_step_down && desk.step_side);
				base_data.rotate_figures = (option_next_step_figures_rotate && desk.step_side);
				
				// нажатия для продолжения игры
				switch(event.getAction()) {
					case MotionEvent.ACTION_DOWN:				
						// увеличить кол-во нажатий 			
						_touch_counter++;
						if (!_touched) {
							_touched = true;
							_quantum_step = false;
							_quantum_step_prepared = false;
							
							// поставить запрос на отложенное событие
							_cell_action_down = getCellByCoord(event.getX(), event.getY(), base_data);
							Log.d("TOUCH", "Set delay handler");
							press_delay_handler.postDelayed(press_delay_run, 500);
						}
		                break;
		            case MotionEvent.ACTION_UP:
		            case MotionEvent.ACTION_CANCEL:
		            	// уменьшить количество нажатий
		            	_touch_counter--;
		            	// When the count returns to zero, the tap is handled. It cancels the step
		            	// if the same cell is tapped again, selects one of the player's own
		            	// figures, or picks the target cell.
		            	if (_touch_counter == 0) {
		            		_touched = false;
		            		
			            	// если уже создан квантовый шаг - то ничего не делать
			            	if (!_quantum_step_prepared) {
			            		Log.d("TOUCH", "Remove delay handler (UP)");
			            		press_delay_handler.removeCallbacks(press_delay_run);
		            		
		            			Cell cell = getCellByCoord(event.getX(), event.getY(), base_data);
			                     
		            			if (cell != null) { // нажатие в области доски
			                        if (desk.current != null && cell.position == desk.current.position) {
			                             // нажатие на ту же клетку - отмена
			                             desk.cancelStep();
			                        } else if (desk.current == null 
		                        		       && cell.figure != null && cell.figure.color == desk.step_side) {
			                        	// первое нажатие - выбор шашки
			                        	if (cell.position.probability < 1) {
			                        		// A figure with probability below 1 is already split,
			                        		// so selecting it starts a quantum step. This happens
			                        		// only if canQuantum allows it.
			                        		_quantum_step = true;
			                        	}
			                        	if (!cell.figure.canQuantum()) {
			                        		_quantum_step = false;
			                        	}
			                        	
			                        	desk.startStep(cell.x, cell.y, _quantum_step);
			                        } else if (desk.current != null && desk.current.figure != null) {
			                        	// выбор конечной позиции
			                        	desk.finishStep(cell.x, cell.y);
			                        }		            			
		            			}
		            		}
		            	}
		                break;
					default:
						break;
				}
			}
			return true;
		}

		/**
		 * Определить на какую ячейку отработало нажатие
		 * @param x координата X
		 * @param y координата Y
		 * @return ячейка или null, если нажатие не на поле
		 */
		private Cell getCellByCoord(float x, float y, DrawBaseData base_data) {
			int cell_x;
			int cell_y;
			
			// Cells start past the border, as every draw layer places them.
			int min_x = base_data.desk_x + base_data.border_size;
			int min_y = base_data.desk_y + base_data.border_size;
			int max_x = min_x + base_data.cell_size * 8;
			int max_y = min_y + base_data.cell_size * 8;
			
			Cell result = null;
			
			// проверка попадания в область доски
			if (!((x < min_x) || (x >= max_x)
				  || (y < min_y) || (y >= max_y)
				  )) {
				// The far edge is outside, so indices stay 0..7. The cell lookup is then done
				// through getCell with the rotation flag.
				cell_x = (int)((x - min_x) / base_data.cell_size);
				cell_y = (int)((y - min_y) / base_data.cell_size);

				result = base_data.desk.getCell(cell_x, cell_y, base_data.rotate_desk);
			}
			
			return result;
		}
	}
	
	public boolean clearMessageAndRedisplay() {
		// Returns true if a message was showing. The message is always cleared and the view always
		// redrawn.
		boolean result = (desk.message != DeskMessage.Empty);
		desk.message = DeskMessage.Empty;
		draw.invalidate();
		return result;
	}
}
