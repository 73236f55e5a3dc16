/*
 * Holds one square's fixed board coordinates and the figure and position currently occupying it.
 */
package ru.pelvario.quantumchess;

public class Cell
{
    public int x;
    public int y;
    public Figure figure;
    public Position position;
    
    public Cell(int _x, int _y)
    {
        x = _x;
        y = _y;
    }
}
