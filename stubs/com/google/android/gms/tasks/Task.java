// Stand-in for Play services' Task: an already completed task, holding a result or the exception it failed
// with. Listeners added to it run at once, on the calling thread.
package com.google.android.gms.tasks;

public class Task<TResult> {

    private final TResult result;
    private final Exception exception;

    /** A completed task: successful with result when exception is null, else failed with exception. */
    public Task(TResult result, Exception exception) {
        this.result = result;
        this.exception = exception;
    }

    public Task<TResult> addOnSuccessListener(OnSuccessListener<? super TResult> listener) {
        if (exception == null) {
            // The real Task posts listener calls to the main thread, even when it has already
            // completed.
            listener.onSuccess(result);
        }
        return this;
    }

    public Task<TResult> addOnFailureListener(OnFailureListener listener) {
        if (exception != null) {
            listener.onFailure(exception);
        }
        return this;
    }

    public Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> listener) {
        listener.onComplete(this);
        return this;
    }
}
