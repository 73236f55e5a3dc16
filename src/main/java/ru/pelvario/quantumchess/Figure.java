/*
 * Base for chess pieces: a colour flag (true for black), move rules added by each subclass's
 * constructor, and a list of quantum positions, each with a probability. initPosition collapses
 * the figure to one certain position on a cell and links the cell back to it. By default the
 * attack rules are the same list as the move rules and quantum moves are allowed; subclasses can
 * override both.
 */
package ru.pelvario.quantumchess;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.util.ArrayList;
import java.util.List;

public abstract class Figure
{
    protected Context context;
    public boolean color;
    public boolean first_step = true;
    
    protected List<Move> _move = new ArrayList<Move>();
    public List<Position> positions = new ArrayList<Position>();
    
    public RemovedPosition remove_position;
    
    
    public Figure(Context c, boolean black)
    {
        color = black;
        context = c;
    }
    
    public abstract String Symbol();
    public abstract Integer image_white_id();
    public abstract Integer image_black_id();
    
    public Bitmap image()
    {
        // Decodes a new Bitmap from resources on every call.
        if (color)
            return BitmapFactory.decodeResource(context.getResources(), image_black_id());
        else
            return BitmapFactory.decodeResource(context.getResources(), image_white_id());
    }
    
    public boolean canQuantum()
    {
        return true;
    }
    
    public List<Move> move_rules()
    {
        return _move;
    }
    
    public boolean attackLikeMove()
    {
        return true;
    }
    
    public List<Move> attack_rules()
    {
        return _move;
    }
    
    protected void addMove(Move m)
    {
        _move.add(m);
    }
    
    public Figure initPosition(Cell cell)
    {
        Position p = new Position();
        p.cell = cell;
        p.probability = 1;
        p.effect.clear();
        positions.clear();
        positions.add(p);
                
        cell.figure = this;
        cell.position = p;
        
        return this;
    }
}
