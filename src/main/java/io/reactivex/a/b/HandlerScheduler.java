/*
 * Runs RxJava tasks on an Android Handler's thread. scheduleDirect posts one wrapped task with
 * postDelayed. Each worker sends its tasks as Messages tagged with the worker itself, so its
 * dispose can drop all of that worker's pending tasks at once. Every task is wrapped in
 * ScheduledRunnable, which can cancel itself and sends a task's exception to both
 * RxJavaPlugins.onError and the thread's uncaught-exception handler.
 */
package io.reactivex.a.b;

import android.os.Handler;
import android.os.Message;

import io.reactivex.Scheduler;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;
import io.reactivex.plugins.RxJavaPlugins;

import java.util.Objects;
import java.util.concurrent.TimeUnit;

final class HandlerScheduler extends Scheduler {
    private final Handler handler;

    HandlerScheduler(Handler handler) {
        this.handler = handler;
    }

    @Override
    public Disposable scheduleDirect(Runnable run, long delay, TimeUnit unit) {
        Objects.requireNonNull(run, "run == null");
        Objects.requireNonNull(unit, "unit == null");
        ScheduledRunnable scheduled = new ScheduledRunnable(handler, RxJavaPlugins.onSchedule(run));
        // Negative delays are clamped to zero; for example, a delay of -5 ms posts the task to run
        // at once.
        handler.postDelayed(scheduled, Math.max(0, unit.toMillis(delay)));
        return scheduled;
    }

    @Override
    public Worker createWorker() {
        return new HandlerWorker(handler);
    }

    private static final class ScheduledRunnable implements Disposable, Runnable {
        private final Handler handler;
        private volatile boolean disposed;
        private final Runnable delegate;

        ScheduledRunnable(Handler handler, Runnable runnable) {
            this.handler = handler;
            this.delegate = runnable;
        }

        @Override
        public void run() {
            try {
                delegate.run();
            } catch (Throwable t) {
                IllegalStateException ex = new IllegalStateException(
                        "Fatal Exception thrown on Scheduler.", t);
                RxJavaPlugins.onError(ex);
                Thread thread = Thread.currentThread();
                // Handing the error to the thread's own handler, instead of rethrowing it, makes a
                // failing task behave like an uncaught exception on that thread.
                thread.getUncaughtExceptionHandler().uncaughtException(thread, ex);
            }
        }

        @Override
        public void dispose() {
            disposed = true;
            // Setting the flag and then removing the posted callback drops a task that hasn't run
            // yet; a task already running still finishes.
            handler.removeCallbacks(this);
        }

        @Override
        public boolean isDisposed() {
            return disposed;
        }
    }

    private static final class HandlerWorker extends Scheduler.Worker {
        private final Handler handler;
        private volatile boolean disposed;

        HandlerWorker(Handler handler) {
            this.handler = handler;
        }

        @Override
        public Disposable schedule(Runnable run, long delay, TimeUnit unit) {
            Objects.requireNonNull(run, "run == null");
            Objects.requireNonNull(unit, "unit == null");
            if (disposed) {
                return Disposables.disposed();
            }
            ScheduledRunnable scheduled =
                    new ScheduledRunnable(handler, RxJavaPlugins.onSchedule(run));
            Message message = Message.obtain(handler, scheduled);
            // Tagging the message with this worker is what lets dispose() find it through
            // removeCallbacksAndMessages(this).
            message.obj = this;
            handler.sendMessageDelayed(message, Math.max(0, unit.toMillis(delay)));

            // Re-check disposed state for removing in case we were racing a call to dispose().
            if (disposed) {
                handler.removeCallbacks(scheduled);
                return Disposables.disposed();
            }
            return scheduled;
        }

        @Override
        public void dispose() {
            // The flag is set before removal, so a schedule() call that passed its first check and
            // posts after this removal still sees the flag in its re-check and removes its own
            // task.
            disposed = true;
            handler.removeCallbacksAndMessages(this);
        }

        @Override
        public boolean isDisposed() {
            return disposed;
        }
    }
}
