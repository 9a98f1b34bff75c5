// Stand-in for Play services' Task: complete, and successful with a result.
package com.google.android.gms.tasks;

import android.app.Activity;

public class Task<T>
{
    private final T result;

    public Task(T result) { this.result = result; }
    public boolean isSuccessful() { return result != null; }
    public T getResult() { return result; }

    public Task<T> addOnCompleteListener(Activity activity, OnCompleteListener<T> listener)
    {
        // Calls back synchronously, unlike real Tasks.
        listener.onComplete(this);
        return this;
    }
}
