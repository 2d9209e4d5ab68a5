/*
 * Runs a prepared Looper's message loop on a new thread; the handler argument is ignored.
 */
package app.crash;

import android.os.Looper;

/** 在新线程中准备并运行 Looper **/
public class LooperThread extends Thread {

    public LooperThread(CrashHandler handler)
    {
    }

    @Override
    public void run()
    {
        Looper.prepare();
        Looper.loop();
    }

}
