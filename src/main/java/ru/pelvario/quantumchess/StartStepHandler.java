/*
 * Android Handler that, for any message it receives, tells the given StepShower that a step has
 * been prepared; the call runs on the handler's looper thread.
 */
package ru.pelvario.quantumchess;

import android.os.Handler;
import android.os.Message;

public class StartStepHandler extends Handler {

    private StepShower _shower;

    public StartStepHandler(StepShower shower) {
        _shower = shower;
    }

    @Override
    public void handleMessage(Message msg) {
        _shower.OnStepPrepared();
    }
}
