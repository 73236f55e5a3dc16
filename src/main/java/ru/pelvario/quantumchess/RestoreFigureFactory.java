/*
 * Turns a one-letter piece code and a color flag back into a figure object bound to the stored
 * Context.
 */
package ru.pelvario.quantumchess;

import android.content.Context;

public class RestoreFigureFactory {
    private Context context;

    RestoreFigureFactory (Context c){
        context = c;
    }

    public Figure create(String figure_name, boolean figure_color){

        Figure figure = null;
        // Codes are case-sensitive: lowercase "p" and uppercase N, B, R, Q and K. Any other string
        // leaves the result null, and a null name makes the switch throw NullPointerException.
        switch (figure_name){
            case "p":
                figure = new FigurePawn(context, figure_color);
                break;
            case "N":
                figure = new FigureHorse(context, figure_color);
                break;
            case "B":
                figure = new FigureOfficer(context, figure_color);
                break;
            case "R":
                figure = new FigureCastle(context, figure_color);
                break;
            case "Q":
                figure = new FigureQueen(context, figure_color);
                break;
            case "K":
                figure = new FigureKing(context, figure_color);
                break;
        }

        return figure;
    }
}
