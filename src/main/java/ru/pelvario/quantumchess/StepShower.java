/*
 * Callback for two step events: targets prepared and step finished.
 */
package ru.pelvario.quantumchess;

public interface StepShower {
    void OnStepFinished();
    void OnStepPrepared();
}
