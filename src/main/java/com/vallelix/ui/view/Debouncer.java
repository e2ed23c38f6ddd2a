/*
 * Keeps at most one pending Runnable on a main-thread Handler; each debounce call replaces it, and
 * the Runnable clears it when it runs.
 */
package com.vallelix.ui.view;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

/**
 * Hands on only the last of values given in quick succession: {@link #onActivated} runs on the main thread once no
 * new value came for the delay. Observing a lifecycle drops a pending value when it is destroyed.
 */
public abstract class Debouncer<T> implements DefaultLifecycleObserver {
    public static final long DEFAULT_DELAY_MS = 500;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final long delayMs;
    private Runnable pending;

    public Debouncer() {
        this(DEFAULT_DELAY_MS);
    }

    public Debouncer(long delayMs) {
        this.delayMs = delayMs;
    }

    public abstract void onActivated(T value);

    /**
     * Values a at 0 ms and b at 200 ms with a 500 ms delay deliver only b, at 700 ms.
     */
    public void debounce(T value) {
        cancel();
        pending = () -> {
            // Cleared before onActivated, so a new value posted from onActivated keeps its
            // reference and can still be cancelled.
            pending = null;
            onActivated(value);
        };
        handler.postDelayed(pending, delayMs);
    }

    public void cancel() {
        if (pending != null) {
            handler.removeCallbacks(pending);
            pending = null;
        }
    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        cancel();
    }
}
