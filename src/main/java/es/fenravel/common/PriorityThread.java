package es.fenravel.common;

import android.os.Process;

/**
 * Thread that runs its work at background priority, so it does not compete with the UI thread.
 */
public class PriorityThread extends Thread {

    public PriorityThread(Runnable runnable) {
        super(runnable);
    }

    @Override
    public void run() {
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        super.run();
    }
}
