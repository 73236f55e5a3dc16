/*
 * Status shown over the board; with Empty no message is drawn.
 */
package ru.pelvario.quantumchess;

public enum DeskMessage {
    Empty,
    WrongStep,
    WhiteWin,
    BlackWin,
    QuantumHit,
    QuantumMiss,
}
