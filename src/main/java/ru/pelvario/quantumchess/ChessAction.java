/*
 * A unit of work that CommandProcessor runs on its background thread.
 */
package ru.pelvario.quantumchess;

public interface ChessAction
{
    public void execute();
}
