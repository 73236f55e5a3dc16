/*
 * Records a removed share of a figure: the figure, its cell and the probability removed, given
 * directly or copied from a Position.
 */
package ru.pelvario.quantumchess;

public class RemovedPosition {
    public Figure figure;
    public Cell cell;
    public float probability;

    RemovedPosition(Cell c, Figure f, float p){
        cell = c;
        figure = f;
        probability = p;
    }

    RemovedPosition(Position p){
        figure = p.cell.figure;
        probability = p.probability;
        cell = p.cell;
    }
}
