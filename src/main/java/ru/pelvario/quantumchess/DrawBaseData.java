/*
 * Pixel layout and orientation flags that each draw layer reads, plus the board itself.
 */
package ru.pelvario.quantumchess;

public class DrawBaseData
{
    Desk desk;
    boolean rotate_desk = false;
    boolean rotate_figures = false;
    int desk_x, desk_y, desk_size, cell_size, border_size, removed_cell_size;
    int screen_width, screen_height;
    int message_text_size = 24;
}
