/*
 * One possible place of a figure: its cell, its share of probability, and two related-cell lists
 * that start empty.
 */
package ru.pelvario.quantumchess;

import java.util.ArrayList;
import java.util.List;

public class Position {
    public float probability;
    public Cell cell;
    public List<Cell> effect;
    public List<Cell> affect;

    public Position(){
        effect = new ArrayList<>();
        affect = new ArrayList<>();
    }
}
