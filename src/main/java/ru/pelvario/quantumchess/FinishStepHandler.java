/*
 * Forwards any message it receives to the StepShower's OnStepFinished and ignores the message
 * content.
 */
package ru.pelvario.quantumchess;

import android.os.Handler;
import android.os.Message;

//Сообщает StepShower о завершении хода
public class FinishStepHandler extends Handler
{
    private StepShower _shower;

    public FinishStepHandler(StepShower s){_shower = s;}

    @Override
    public void handleMessage(Message msg)
    {
        _shower.OnStepFinished();
    }
}
