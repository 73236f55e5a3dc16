/*
 * Base for the drawing passes: each subclass paints one layer onto a Canvas from the shared
 * DrawBaseData and reuses this class's Matrix, Paint and Rect. drawFigure scales a figure bitmap,
 * centres it in a cell, can turn it 180 degrees, and draws a probability gauge for uncertain
 * positions.
 */
package ru.pelvario.quantumchess;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;

public abstract class DrawLayer
{
    protected Context context;
    protected Matrix matrix;
    protected Paint paint;
    protected Rect probability;
    
    DrawLayer(Context c)
    {
        context = c;
        matrix = new Matrix();
        paint = new Paint();
        probability = new Rect();
    }
    
    public abstract void draw (Canvas canvas, DrawBaseData base_data);

    protected void drawFigure(Canvas canvas, Figure f, Position p, int cell_x, int cell_y, int size, DrawBaseData base_data)
    {
        Bitmap figure_image;
        int image_width, image_height;
        float scale;
        int figure_x, figure_y;

        figure_image = f.image();
        image_width = figure_image.getWidth();
        image_height = figure_image.getHeight();

        // The image height becomes 80% of size; for example, size 100 and a 200-pixel-high image
        // give scale 0.4, an 80-pixel figure.
        scale = (float)((float)size / image_height * 0.8);

        // Centring uses cell_size, not size, so a figure drawn smaller still sits centred in a
        // cell_size square.
        figure_x = (int)(cell_x + (base_data.cell_size - image_width * scale) / 2);
        figure_y = (int)(cell_y + (base_data.cell_size - image_height * scale) / 2);
        matrix.reset();
        matrix.postScale(scale, scale);
        matrix.postTranslate(figure_x, figure_y);
        if (base_data.rotate_figures)
            matrix.postRotate(180, base_data.cell_size/2 + cell_x, base_data.cell_size/2 + cell_y);
        
        canvas.drawBitmap(figure_image, matrix, paint);
        if (p.probability < 1)
        {
            int pr_x, pr_y, pr_width, pr_height;

            // The gauge is a tenth of a cell wide, sits a seventh of a cell in from the right edge
            // and covers the middle five sevenths of the height; rotated figures get it on the
            // left instead.
            pr_x = cell_x + base_data.cell_size - base_data.cell_size / 7;
            pr_y = cell_y + base_data.cell_size / 7;
            pr_width = base_data.cell_size / 10;
            pr_height = base_data.cell_size - base_data.cell_size * 2 / 7;
            
            if (base_data.rotate_figures)
            {
                pr_x = cell_x + base_data.cell_size / 7 - pr_width;
            }
            
            probability.set(pr_x, pr_y, pr_x + pr_width, pr_y + pr_height);

            paint.reset();
            
            paint.setStrokeWidth(2);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.BLUE);
            canvas.drawRect(probability, paint);

            // The green fill is proportional to the probability: pr_height 50 and probability 0.5
            // fill 25 pixels, from the bottom up normally and from the top down when figures are
            // rotated.
            int value_size = (int)(pr_height * p.probability);
            if (!base_data.rotate_figures)
            {
                pr_y += pr_height - value_size;
            }
            probability.set(pr_x, pr_y, pr_x + pr_width, pr_y + value_size);
            
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.GREEN);
            canvas.drawRect(probability, paint);
        }
    }
    
    
}
