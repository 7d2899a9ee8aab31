/*
 * Stand-in for the Play Games sign-in helper (BaseGameUtils). Sign-in is not rebuilt here: the
 * player is never signed in, and every connect or sign-in attempt reports failure to the listener.
 */
package com.google.example.games.basegameutils;

import android.app.Activity;
import android.content.Intent;

public class GameHelper {

    public final Activity activity;
    public GameHelperListener listener;
    public int requestedClients;

    public GameHelper(final Activity activity) {
        this.activity = activity;
    }

    public void setRequestedClients(final int clients) {
        requestedClients = clients;
    }

    public boolean isSignedIn() {
        return false;
    }

    /**
     * No connection is ever under way: connecting fails at once.
     */
    public boolean isConnecting() {
        return false;
    }

    public void connect(final GameHelperListener gameHelperListener) {
        listener = gameHelperListener;
        signIn();
    }

    public void signIn() {
        if (listener != null) {
            listener.onSignInFailed();
        }
    }

    public void beginSignIn(final int requestCode) {
        signIn();
    }

    public void disconnect() {
    }

    public void onStart(final Activity act) {
    }

    public void onStop() {
    }

    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
    }

    public interface GameHelperListener {
        void onSignInFailed();

        void onSignInSucceeded();
    }
}
