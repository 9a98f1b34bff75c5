// Stand-in for Google Sign-In's client.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;
import com.google.android.gms.tasks.Task;

public class GoogleSignInClient
{
    /**
     * Completes at once, unlike the real asynchronous task.
     */
    public Task<GoogleSignInAccount> silentSignIn() { return new Task<>(GoogleSignIn.lastSignedIn); }
    public Intent getSignInIntent() { return new Intent(); }
}
