/*
 * Draws the figure on every occupied cell, with its probability gauge. It walks screen slots and
 * asks Desk.getCell for the cell shown in each slot, so the lookup handles rotation. The gauge
 * uses the cell's own position entry.
 */
package ru.pelvario.quantumchess;

import android.content.Context;
import android.graphics.Canvas;

public class DrawLayerPositions extends DrawLayer
{

    DrawLayerPositions(Context c)
    {
        super(c);
    }
    
    public void draw(Canvas canvas, DrawBaseData base_data)
    {
        int x, y;
        Desk desk = base_data.desk;
        
        paint.reset();
        paint.setAntiAlias(true);
        for (y=0; y<8; y++)
        {
            for (x=0; x<8; x++)
            {
                // x and y are screen slots here, which is why the pixel offsets below use them
                // without mirroring.
                Cell cell = desk.getCell(x, y, base_data.rotate_desk);
                Figure figure = cell.figure;

                if (figure != null)
                {
                    int cell_x = base_data.desk_x + base_data.border_size + base_data.cell_size * (x);
                    int cell_y = base_data.desk_y + base_data.border_size + base_data.cell_size * (y);

                    drawFigure(canvas, figure, cell.position, cell_x, cell_y, base_data.cell_size, base_data);
                }
            }
        }    
    }
}
