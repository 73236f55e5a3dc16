/*
 * Draws captured figures in rows outside the board, each with its removal probability gauge.
 * Figures with color true go in the row below the board and color false in the row above. Rotation
 * swaps the two rows.
 */
package ru.pelvario.quantumchess;

import android.content.Context;
import android.graphics.Canvas;

public class DrawLayerRemovedFigures extends DrawLayer
{

    DrawLayerRemovedFigures(Context c)
    {
        super(c);
    }
    
    public void draw(Canvas canvas, DrawBaseData base_data)
    {
        Desk desk = base_data.desk;
        // The upper row starts 1.5 removed cells above the board, so its figures end half a cell
        // above it; the lower row starts half a cell below the board.
        int black_side_line_y = (int)(base_data.desk_y - base_data.removed_cell_size * 1.5);
        int white_side_line_y = (int)(base_data.desk_y + base_data.desk_size + base_data.removed_cell_size * 0.5);
        
        if (base_data.rotate_desk)
        {
            int tmp;
            tmp = black_side_line_y;
            black_side_line_y = white_side_line_y;
            white_side_line_y = tmp;
        }
        
        int black_count = 0;
        int white_count = 0;
        // Figures per row; for example, width 1080, border 20 and removed_cell_size 60 give 17.
        int max_line_size = (base_data.screen_width - base_data.border_size*2)/base_data.removed_cell_size;

        for (RemovedPosition p : desk.removed.removed)
        {
            int base_x;
            int base_y;
            int base_count;
            Figure f = p.figure;

            if (f.color)
            {
                base_y = white_side_line_y;
                base_count = white_count;
                // A figure beyond the first row moves one row further from the board, in a
                // direction set by rotation, and its slot count restarts at 0.
                if (base_count + 1 > max_line_size)
                {
                    if (base_data.rotate_desk)
                        base_y -= base_data.removed_cell_size;
                    else
                        base_y += base_data.removed_cell_size;
                    base_count -= max_line_size;
                }
                white_count++;
            }
            else
            {
                base_y = black_side_line_y;
                base_count = black_count;
                if (base_count + 1 > max_line_size)
                {
                    if (base_data.rotate_desk)
                        base_y += base_data.removed_cell_size;
                    else
                        base_y -= base_data.removed_cell_size;
                    base_count -= max_line_size;
                }
                black_count++;
            }
            
            base_x = base_data.border_size + base_data.removed_cell_size * base_count;
            // A temporary Position carries only the probability, which is all drawFigure needs for
            // the gauge.
            Position position = new Position();
            position.probability = p.probability;
            
            drawFigure(canvas, f, position, base_x, base_y, base_data.removed_cell_size, base_data);
        }   
    }
    
}
