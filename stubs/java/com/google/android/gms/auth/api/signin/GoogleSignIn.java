// Stand-in for Google Sign-In: a named account signs in; silent sign-in finds the last.
package com.google.android.gms.auth.api.signin;

import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;
import com.google.android.gms.tasks.Task;

public class GoogleSignIn
{
    static GoogleSignInAccount lastSignedIn;

    public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) { return new GoogleSignInClient(); }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data)
    {
        boolean named = data != null && data.hasExtra(AccountManager.KEY_ACCOUNT_NAME);
        return new Task<>(named ? lastSignedIn = new GoogleSignInAccount() : null);
    }
}
