// Stand-in for Google Sign-In's signed-in account.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {}
