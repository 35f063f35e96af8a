/*
 * Runs queued Runnables one after another on a Handler, each after its own delay counted from when
 * the previous task returned. addTask only enqueues; run starts the chain, and each posted
 * callback runs its task and then polls the next, so tasks added mid-run are still reached in
 * order. isExecuting stops a second chain from starting and keeps clearTasks from emptying the
 * queue mid-run.
 */
package es.fenravel.utils;

import android.os.Handler;

import java.util.LinkedList;

public class TasksRunnerUtil {
    private final LinkedList<TasksRunnerUtil.Task> mTasks = new LinkedList<>();
    private boolean isExecuting = false;
    private Handler mHandler;

    public TasksRunnerUtil(Handler handler) {
        this.mHandler = handler;
    }

    public TasksRunnerUtil addTask(Runnable task, long delay) {
        mTasks.add(new Task(task, delay));
        return this;
    }

    public void clearTasks() {
        if (!isExecuting) {
            mTasks.clear();
        }
    }

    public void run() {
        if (!isExecuting) {
            isExecuting = true;
            executeTasks();
        }
    }

    // Posts the next queued task with its delay; each task schedules the following one when done.
    private void executeTasks() {
        if (mHandler != null && !mTasks.isEmpty()) {
            final TasksRunnerUtil.Task task = mTasks.poll();

            if (task != null) {
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Runnable runnable = task.getRunnable();
                        if (runnable != null) {
                            runnable.run();
                        }
                        // Called after the task returns, so the next delay starts then; once the
                        // queue is empty this resets isExecuting so run can start a new chain.
                        executeTasks();
                    }
                }, task.getTimeDelay());
            } else {
                isExecuting = false;
            }
        } else {
            isExecuting = false;
        }
    }

    public void destroy() {
        mTasks.clear();
        if (mHandler != null) {
            // Passing null removes every pending callback and message on this handler, including
            // any not posted by this class.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }

    private class Task {
        private Runnable mRunnable;
        private long mTimeDelay;

        public Task(Runnable runnable, long time) {
            this.mRunnable = runnable;
            this.mTimeDelay = time;
        }

        public Runnable getRunnable() {
            return mRunnable;
        }

        public void setRunnable(Runnable runnable) {
            this.mRunnable = runnable;
        }

        public long getTimeDelay() {
            return mTimeDelay;
        }

        public void setTimeDelay(long timeDelay) {
            this.mTimeDelay = timeDelay;
        }
    }
}
