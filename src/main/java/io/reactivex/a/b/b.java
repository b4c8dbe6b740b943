package io.reactivex.a.b;

import android.os.Handler;
import android.os.Message;

import io.reactivex.r;

import java.util.Objects;
import java.util.concurrent.TimeUnit;

final class b extends r {
    private final Handler b;

    b(Handler handler) {
        this.b = handler;
    }

    @Override
    public io.reactivex.disposables.b a(Runnable run, long delay, TimeUnit unit) {
        Objects.requireNonNull(run, "run == null");
        Objects.requireNonNull(unit, "unit == null");
        b_2 scheduled = new b_2(b, io.reactivex.e.a_2.a(run));
        // Negative delays are clamped to 0, so the task is posted to run as soon as the Handler
        // reaches it.
        b.postDelayed(scheduled, Math.max(0, unit.toMillis(delay)));
        return scheduled;
    }

    @Override
    public r.c a() {
        // Each call gives a new worker on the same Handler, so disposing one worker leaves the
        // other workers' messages queued.
        return new a_2(b);
    }

    private static final class b_2 implements io.reactivex.disposables.b, Runnable {
        private final Handler a;
        private volatile boolean c;
        private final Runnable b;

        b_2(Handler handler, Runnable runnable) {
            this.a = handler;
            this.b = runnable;
        }

        @Override
        public void run() {
            try {
                b.run();
            } catch (Throwable t) {
                IllegalStateException ex = new IllegalStateException(
                        "Fatal Exception thrown on Scheduler.", t);
                io.reactivex.e.a_2.a(ex);
                Thread thread = Thread.currentThread();
                // A failure is not rethrown into the Handler. It goes to the current thread's
                // uncaught exception handler, wrapped with the original as its cause.
                thread.getUncaughtExceptionHandler().uncaughtException(thread, ex);
            }
        }

        @Override
        public void dispose() {
            c = true;
            // Removes a pending post only; a run already in progress is not interrupted.
            a.removeCallbacks(this);
        }
    }

    private static final class a_2 extends r.c {
        private final Handler a;
        private volatile boolean b;

        a_2(Handler handler) {
            this.a = handler;
        }

        @Override
        public io.reactivex.disposables.b a(Runnable run, long delay, TimeUnit unit) {
            Objects.requireNonNull(run, "run == null");
            Objects.requireNonNull(unit, "unit == null");
            if (b) {
                return io.reactivex.disposables.c.a();
            }
            b_2 scheduled =
                    new b_2(a, io.reactivex.e.a_2.a(run));
            Message message = Message.obtain(a, scheduled);
            // Tagging the message with this worker lets dispose remove all of its pending messages
            // without touching other work on the same Handler.
            message.obj = this;
            a.sendMessageDelayed(message, Math.max(0, unit.toMillis(delay)));

            // Re-check disposed state for removing in case we were racing a call to dispose().
            if (b) {
                a.removeCallbacks(scheduled);
                return io.reactivex.disposables.c.a();
            }
            return scheduled;
        }

        @Override
        public void dispose() {
            b = true;
            a.removeCallbacksAndMessages(this);
        }
    }
}
