// Stand-in for the Facebook SDK's com.facebook.CallbackManager (facebook-core). The manager hands an activity's result
// to the callback registered for its request code (com.facebook.internal.CallbackManagerImpl); the stand-in
// LoginManager registers the login's. A result no callback was registered for is left alone.
package com.facebook;

import android.content.Intent;

import com.facebook.internal.CallbackManagerImpl;

public interface CallbackManager {

    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return new CallbackManagerImpl();
        }
    }
}
