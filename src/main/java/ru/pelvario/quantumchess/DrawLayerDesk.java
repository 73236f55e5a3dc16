/*
 * Clears the canvas to black and fills the board area grey. It then paints 64 alternating squares
 * inside the border by moving one reusable cell-sized path across the grid.
 */
package ru.pelvario.quantumchess;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;

public class DrawLayerDesk extends DrawLayer
{
    private Path path = new Path();
    private Rect border = new Rect();
    private RectF cell = new RectF();
    
    DrawLayerDesk(Context c)
    {
        super(c);
    }
    
    public void draw(Canvas canvas, DrawBaseData base_data)
    {
        boolean black;
        int x, y;

        border.set(base_data.desk_x, base_data.desk_y, base_data.desk_x + base_data.desk_size, base_data.desk_y + base_data.desk_size);
        // The top-left square's rectangle; every other square is this rectangle offset by whole
        // cells.
        cell.set(base_data.desk_x + base_data.border_size,
                 base_data.desk_y + base_data.border_size,
                 base_data.desk_x + base_data.border_size + base_data.cell_size,
                 base_data.desk_y + base_data.border_size + base_data.cell_size);

        canvas.drawRGB(0, 0, 0);

        paint.reset();
        paint.setColor(Color.GRAY);
        paint.setStrokeWidth(0);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawRect(border, paint);
        
        paint.setStrokeWidth(0);
        paint.setStyle(Paint.Style.FILL);
        // The top-left square is white.
        black = false;
        for (y=0; y<8; y++)
        {
            for (x=0; x<8; x++)
            {
                int offset_x = x * base_data.cell_size;
                int offset_y = y * base_data.cell_size;

                if (black)
                {
                    paint.setColor(Color.BLACK);
                }
                else
                {
                    paint.setColor(Color.WHITE);
                }

                path.reset();
                path.addRect(cell, Path.Direction.CW);
                path.offset(offset_x, offset_y);
                canvas.drawPath(path, paint);
                // With eight squares per row, the flag is back at its starting value after each
                // row, so the extra flip per row makes row 1 start black, row 2 white, and so on.
                if (!black) black = true; else black = false;
            }
            if (!black) black = true; else black = false;
        }
    }    
}
