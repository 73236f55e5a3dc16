/*
 * Runs chess actions one at a time on a dedicated background HandlerThread and tells the caller's
 * handler when each one ends. execute wraps the action and its reply handler in a params object
 * and posts it to that thread. The thread's callback unpacks the params, runs the action, then
 * sends an empty message with what 0 to the reply handler.
 */
package ru.pelvario.quantumchess;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Log;

public class CommandProcessor
{
    HandlerThread ht;
    Handler h;

        class CommandProcessorParams
    {
        ChessAction command;
        Handler return_handler;
        
        public CommandProcessorParams (ChessAction cmd, Handler ui_handler)
        {
            command = cmd;
            return_handler = ui_handler;
        }
    }
    
    public CommandProcessor()
    {
        ht = new HandlerThread("ChessActionCalcThread");
        ht.start();
     
        Handler.Callback callback = new Handler.Callback()
        {
            public boolean handleMessage(Message msg)
            {
                Log.d("CMDPROC", "Handler get cmd " + msg.obj.getClass().getName());
                CommandProcessorParams params;
                
                params = (CommandProcessorParams)msg.obj;    
                _threadExecuteCommand(params);
                
                // Returning false lets the Handler go on to its own handleMessage, which a plain
                // Handler leaves empty.
                return false;
            }
        };
        h = new Handler(ht.getLooper(), callback);
    }
    
    private void _threadExecuteCommand (CommandProcessorParams params)
    {
        Log.d("CMDPROC", "Thread execute cmd " + params.command.getClass().getName());        
        params.command.execute();
        // The reply carries no data, so it signals completion and nothing else.
        params.return_handler.sendEmptyMessage(0);
    }
    
    public void execute(ChessAction cmd, Handler ui_handler)
    {
        Log.d("CMDPROC", "Execute for " + cmd.getClass().getName());
        
        Message msg = new Message();
        msg.obj = new CommandProcessorParams(cmd, ui_handler);
        h.sendMessage(msg);
    }
}
