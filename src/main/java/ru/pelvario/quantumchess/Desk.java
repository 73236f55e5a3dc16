/*
 * Holds the 8x8 board, both sides' figure lists, the captured positions and the step in progress,
 * and sends steps to the background command thread. startStep saves the source square and quantum
 * flag and posts a StartStepCommand. finishStep reuses those saved values for a FinishStepCommand,
 * and cancelStep clears them. Each completion reaches the StartStepHandler or FinishStepHandler
 * built around the StepShower. The draw layers read the public fields directly.
 */
package ru.pelvario.quantumchess;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class Desk
{
    /**
     * Indexed as cells[x][y], each index from 0 to 7; the constructor creates every Cell once, and
     * later resets only clear their contents.
     */
    public Cell[][] cells;
    public List<Figure> white_side;
    public List<Figure> black_side;
    /**
     * Captured positions; playFinished scans it for a king removed with probability 1.
     */
    public RemovedPositionSet removed;
    public PreparedCellSet prepared_step_cells;
    public String play_history;
    /**
     * Source square of the step in progress as two digits, x then y, for example "64" for
     * cells[6][4]; it is empty when no step is started.
     */
    public String current_step_record;
    public DeskMessage message = DeskMessage.Empty;
    
    /* Текущая выбранная клетка */
    public Cell current = null;
    
    public boolean step_side = false;
    
    private Context context;
    private StepShower shower;
    private CommandProcessor command_processor;
    
    /**
     * -1 marks no started step and cancelStep resets to it; finishStep passes these values
     * straight into its command.
     */
    private int start_step_from_x = -1;
    private int start_step_from_y = -1;
    private boolean start_step_quantum = false;
    private Handler start_step_handler;
    private Handler finish_step_handler;

    public boolean isStartStepQuantum()
    {
        return start_step_quantum;
    }
    
    /**
     * Builds the empty grid and both reply handlers once; no figures are placed until initPosition
     * runs.
     */
    public Desk (Context c, StepShower s, CommandProcessor cmd_proc)
    {
        int x, y;
        
        context = c;
        shower = s;
        command_processor = cmd_proc;
        
        current_step_record = "";
        cells = new Cell[8][8];
        
        for (y=0; y<8; y++)
            for (x=0; x<8; x++)
                cells[x][y] = new Cell(x, y);
            
        white_side = new ArrayList<Figure>();
        black_side = new ArrayList<Figure>();
        
        removed = new RemovedPositionSet();
        prepared_step_cells = new PreparedCellSet();
        
        start_step_handler = new StartStepHandler(shower);
        finish_step_handler = new FinishStepHandler(shower);
    }
    
    /**
     * Places both full sets on their start squares after clearing history, captures and every
     * cell, so it also works over a partly filled board.
     */
    public void initPosition()
    {
        int x, y;
        
        Log.d("DESK", "Init position");
        play_history = "";
        // A failed restore may have set these before it stopped.
        step_side = false;
        removed = new RemovedPositionSet();
        white_side.clear();
        black_side.clear();
        
        for (y=0; y<8; y++)
            for (x=0; x<8; x++)
            {
                cells[x][y].figure = null;
                cells[x][y].position = null;
            }

        // Figures with color false fill rows 6 and 7, which are drawn at the bottom when the board
        // is not rotated; color true figures mirror this on rows 1 and 0.
        for (x=0; x<8; x++)
            white_side.add((new FigurePawn(context, false)).initPosition(cells[x][6]));

        white_side.add((new FigureCastle(context, false)).initPosition(cells[0][7]));
        white_side.add((new FigureCastle(context, false)).initPosition(cells[7][7]));
        white_side.add((new FigureHorse (context, false)).initPosition(cells[1][7]));
        white_side.add((new FigureHorse (context, false)).initPosition(cells[6][7]));
        white_side.add((new FigureOfficer(context, false)).initPosition(cells[2][7]));
        white_side.add((new FigureOfficer(context, false)).initPosition(cells[5][7]));
        white_side.add((new FigureQueen (context, false)).initPosition(cells[3][7]));
        white_side.add((new FigureKing  (context, false)).initPosition(cells[4][7]));    
        
        for (x=0; x<8; x++)
            black_side.add((new FigurePawn(context, true)).initPosition(cells[x][1]));
        
        black_side.add((new FigureCastle(context, true)).initPosition(cells[0][0]));
        black_side.add((new FigureCastle(context, true)).initPosition(cells[7][0]));
        black_side.add((new FigureHorse (context, true)).initPosition(cells[1][0]));
        black_side.add((new FigureHorse (context, true)).initPosition(cells[6][0]));
        black_side.add((new FigureOfficer(context, true)).initPosition(cells[2][0]));
        black_side.add((new FigureOfficer(context, true)).initPosition(cells[5][0]));
        black_side.add((new FigureQueen (context, true)).initPosition(cells[3][0]));
        black_side.add((new FigureKing  (context, true)).initPosition(cells[4][0]));
        
    }
    
    /**
     * Remembers the source and quantum flag for the later finishStep and marks the cell as current
     * so it is highlighted; start_step_handler is told when the command ends.
     */
    public void startStep(int from_x, int from_y, boolean q)
    {
        Log.d("DESK", "Start step from: " + from_x + " x " + from_y);
        start_step_from_x = from_x;
        start_step_from_y = from_y;
        start_step_quantum = q;
        current = cells[from_x][from_y];
        current_step_record = String.valueOf(from_x) + String.valueOf(from_y);
        
        StartStepCommand cmd = new StartStepCommand(this, from_x, from_y, q);
        command_processor.execute(cmd, start_step_handler);
    }
    
    public void finishStep(int to_x, int to_y)
    {
        // Depends on the coordinates saved by startStep, so it has to come after it.
        FinishStepCommand cmd = new FinishStepCommand(this, start_step_from_x, start_step_from_y, to_x, to_y, start_step_quantum);
        command_processor.execute(cmd, finish_step_handler);
    }    

    public void cancelStep()
    {
        prepared_step_cells.clear();
        start_step_from_x = -1;
        start_step_from_y = -1;
        // A null current hides the highlight drawn by DrawLayerCurrentFigure.
        current = null;
        current_step_record = "";
    }
    
    /**
     * Stops at the first king removed with probability exactly 1, sets the win message and returns
     * true; a king removed with a lower probability does not end the game. A removed king with
     * color true gives WhiteWin.
     */
    public boolean playFinished()
    {
        boolean result = false;
        
        for (RemovedPosition rp : removed.removed)
        {
            if ((rp.probability == 1) && rp.figure.getClass().equals(FigureKing.class))
            {
                if (rp.figure.color)
                    message = DeskMessage.WhiteWin;
                else
                    message = DeskMessage.BlackWin;
                result = true;
                break;
            }
        }
        return result;
    }

    public Cell getCell(int cell_x, int cell_y, boolean rotate_desk)
    {        
        // Rotation mirrors both axes, so screen (0,0) maps to cells[7][7].
        return rotate_desk ? cells[7-cell_x][7-cell_y] : cells[cell_x][cell_y];
    }
    
    /**
     * Reads the first two characters as single digits, x then y, so "34" gives cells[3][4]. A
     * shorter string or a digit 8 or 9 throws ArrayIndexOutOfBoundsException, and a non-digit
     * throws NumberFormatException.
     */
    public Cell getCellByString (String xy)
    {
        char pos_xy[];
        int cell_x, cell_y;
        
        pos_xy = xy.toCharArray();
        cell_x = Integer.parseInt(String.valueOf(pos_xy[0]));
        cell_y = Integer.parseInt(String.valueOf(pos_xy[1]));
        
        return cells[cell_x][cell_y];
    }
}
