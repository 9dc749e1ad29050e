// Stand-in for com.arasthel asyncjob: runs work on a background thread and hands results back on
// the main thread.
package com.arasthel.asyncjob;

import android.os.Handler;
import android.os.Looper;

public class AsyncJob<JobResult> {

    public interface OnBackgroundJob {
        void doOnBackground();
    }

    public interface OnMainThreadJob {
        void doInUIThread();
    }

    public interface AsyncAction<ActionResult> {
        ActionResult doAsync();
    }

    public interface AsyncResultAction<ActionResult> {
        void onResult(ActionResult result);
    }

    public static void doInBackground(final OnBackgroundJob job) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                job.doOnBackground();
            }
        }).start();
    }

    public static void doOnMainThread(final OnMainThreadJob job) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                job.doInUIThread();
            }
        });
    }

    private AsyncAction<JobResult> mAction;
    private AsyncResultAction<JobResult> mResultAction;

    /**
     * Runs the action off the main thread, then passes its result to the result action on the
     * main thread.
     */
    public void start() {
        doInBackground(new OnBackgroundJob() {
            @Override
            public void doOnBackground() {
                // Unlike the library, which skips a step whose action was not set, this stub calls
                // both actions without a check, so a job here needs both doInBackground and
                // doWhenFinished.
                final JobResult result = mAction.doAsync();
                doOnMainThread(new OnMainThreadJob() {
                    @Override
                    public void doInUIThread() {
                        mResultAction.onResult(result);
                    }
                });
            }
        });
    }

    public static class AsyncJobBuilder<JobResult> {

        private AsyncAction<JobResult> mAction;
        private AsyncResultAction<JobResult> mResultAction;

        public AsyncJobBuilder<JobResult> doInBackground(AsyncAction<JobResult> action) {
            mAction = action;
            return this;
        }

        public AsyncJobBuilder<JobResult> doWhenFinished(AsyncResultAction<JobResult> resultAction) {
            mResultAction = resultAction;
            return this;
        }

        public AsyncJob<JobResult> create() {
            AsyncJob<JobResult> job = new AsyncJob<>();
            job.mAction = mAction;
            job.mResultAction = mResultAction;
            return job;
        }
    }
}
