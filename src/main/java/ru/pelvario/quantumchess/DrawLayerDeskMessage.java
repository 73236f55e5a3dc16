/*
 * Draws the desk's current message as centred white text on a dark grey box in the middle of the
 * screen, and returns at once for Empty. The enum value picks a string resource. Text narrower
 * than 70% of the screen is scaled up to that width, and the box and vertical offset are scaled
 * with it. When figures are rotated, only the text is turned 180 degrees about the screen centre;
 * save and restore keep that turn from reaching later layers.
 */
package ru.pelvario.quantumchess;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

public class DrawLayerDeskMessage extends DrawLayer
{

    private Paint font_paint = new Paint();

    DrawLayerDeskMessage(Context c)
    {
        super(c);
    }
    
    public void draw(Canvas canvas, DrawBaseData base_data)
    {
        Desk desk = base_data.desk;
        int msg_id;
        
        switch (desk.message)
        {
            case Empty:
                return;
            case BlackWin:
                msg_id = R.string.desk_msg_black_win;
                break;
            case WhiteWin:
                msg_id = R.string.desk_msg_white_win;
                break;
            case WrongStep:
                msg_id = R.string.desk_msg_wrong_step;
                break;
            case QuantumHit:
                msg_id = R.string.desk_msg_hit;
                break;
            case QuantumMiss:
                msg_id = R.string.desk_msg_miss;
                break;
            default:
                msg_id = -1;
                break;
        }
        
        String msg_text = context.getString(msg_id);
        
        font_paint.reset();
        font_paint.setColor(Color.WHITE);
        font_paint.setTextSize(base_data.message_text_size);
        font_paint.setTextAlign(Paint.Align.CENTER);
        font_paint.setStyle(Paint.Style.FILL);                        
        float text_width = font_paint.measureText(msg_text);
        // The box is 20% wider than the text and twice the base text size high.
        float msg_box_width = (float)(text_width * 1.2);
        float msg_box_height = base_data.message_text_size * 2;
        // Ascent is negative and descent positive, so this half-sum is usually negative;
        // subtracting it from the centre line lowers the baseline and centres the text vertically.
        float delta_y = (font_paint.descent() + font_paint.ascent()) / 2;
        
        canvas.save();
        
        paint.reset();
        
        if (text_width < base_data.screen_width * 0.7)
        {
            float scale;
            // For example, screen width 1000 and text width 350 give scale 2, so the text, box and
            // offset all double.
            scale = (float)(base_data.screen_width * 0.7 / text_width);
            msg_box_width *= scale;
            msg_box_height *= scale;
            delta_y *= scale;
            font_paint.setTextSize(base_data.message_text_size * scale);                    
        }

        float msg_box_x = (base_data.screen_width - msg_box_width) / 2;
        float msg_box_y = (base_data.screen_height - msg_box_height) / 2;

        paint.setColor(Color.DKGRAY);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawRect(msg_box_x, msg_box_y,
                         msg_box_x + msg_box_width,
                         msg_box_y + msg_box_height,
                         paint);
        
        
        if (base_data.rotate_figures)
            canvas.rotate(180, base_data.screen_width/2, base_data.screen_height/2);

        canvas.drawText(msg_text,
                         base_data.screen_width / 2,
                         base_data.screen_height / 2 - delta_y,
                         font_paint);
        canvas.restore();
    }
}
