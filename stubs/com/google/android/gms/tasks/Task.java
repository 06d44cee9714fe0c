// Stand-in for Google Play Services' Task: already complete when made, not the real library.
package com.google.android.gms.tasks;

/**
 * The stand-in's tasks complete at once, so a listener is called back directly.
 */
public class Task<T> {
    private final boolean successful;

    /** Stand-in only: a task that is already complete, successfully or not. */
    public Task(boolean successful) {
        this.successful = successful;
    }

    public boolean isSuccessful() {
        return successful;
    }

    public Task<T> addOnCompleteListener(OnCompleteListener<T> listener) {
        // Runs on the caller's thread, unlike the real Task, which calls listeners on the main
        // thread.
        listener.onComplete(this);
        return this;
    }
}
