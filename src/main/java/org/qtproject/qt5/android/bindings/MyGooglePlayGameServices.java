/*
 * Signs the player in to Google Play Games. The constructor builds the sign-in client and stores
 * itself as m_instance, and both must exist before signInSilently, which hands the finished silent
 * attempt to m_instance. A failed attempt opens the interactive sign-in screen, whose result
 * returns through onActivityResult. mSignedInAccount then holds the account, or null after a
 * failure or onStop.
 */
package org.qtproject.qt5.android.bindings;

import android.content.Intent;
import android.util.Log;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public class MyGooglePlayGameServices implements OnCompleteListener<GoogleSignInAccount>
{
    public static MyGooglePlayGameServices m_instance;
    /**
     * Tags the interactive sign-in request so onActivityResult ignores results of other
     * activities.
     */
    private static final int RC_SIGN_IN = 9001;
    private static GoogleSignInClient mGoogleSignInClient;
    static GoogleSignInAccount mSignedInAccount;

    public MyGooglePlayGameServices()
    {
        m_instance = this;
        mGoogleSignInClient = GoogleSignIn.getClient(MyQtActivity.m_instance, GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN);
    }

    public static void signInSilently()
    {
        mGoogleSignInClient.silentSignIn().addOnCompleteListener(MyQtActivity.m_instance, m_instance);
    }

    @Override
    public void onComplete(Task<GoogleSignInAccount> task)
    {
        // Each failed silent attempt starts the sign-in screen once.
        if (task.isSuccessful())
            mSignedInAccount = task.getResult();
        else
            MyQtActivity.m_instance.startActivityForResult(mGoogleSignInClient.getSignInIntent(), RC_SIGN_IN);
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        if (requestCode != RC_SIGN_IN) return;

        Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
        mSignedInAccount = task.isSuccessful() ? task.getResult() : null;
        if (mSignedInAccount == null)
            Log.d("MyApp", "............................ Sign-in FAILED ");
    }

    public static void onStop()
    {
        mSignedInAccount = null;
    }
}
