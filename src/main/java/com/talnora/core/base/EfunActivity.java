/*
 * An Activity subclass that exposes each Activity lifecycle method through a protected callOn
 * method. Because super here always means Activity, a deeper subclass that calls one of these
 * reaches Activity's own code and skips any overrides in classes between them.
 */
package com.talnora.core.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class EfunActivity extends Activity {

    protected void callOnStart() {
        super.onStart();
    }

    protected void callOnActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    protected void callOnNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    /**
     * Android requires onCreate overrides to reach Activity's implementation or it throws, so an
     * override that skips the usual super chain must call this.
     */
    protected void callOnCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    protected void callOnRestart() {
        super.onRestart();
    }

    protected void callOnResume() {
        super.onResume();
    }

    protected void callOnPause() {
        super.onPause();
    }

    protected void callOnStop() {
        super.onStop();
    }

    protected void callOnDestroy() {
        super.onDestroy();
    }

}
