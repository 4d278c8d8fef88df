package com.lanreLio;

import android.app.Activity;
import android.content.Intent;

/**
 * A pay agent: the channel SDK behind PayManager. The lifecycle hooks are empty here; an agent
 * overrides the ones it needs.
 */
public abstract class BasePayAgent {

    public abstract int getPayType();

    public abstract boolean init(Activity activity);

    public abstract void pay(Activity activity, PayParams params);

    public abstract String getFeeInfoFileName();

    public abstract int getPayAttribute();

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    public void onDestroy(Activity activity) {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onPause(Activity activity) {
    }

    public void onRestart(Activity activity) {
    }

    public void onResume(Activity activity) {
    }

    public void onStart(Activity activity) {
    }

    public void onStop(Activity activity) {
    }
}
