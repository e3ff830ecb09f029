/*
 * Fakes the Play Store's install referrer service inside a Robolectric app. The package manager is
 * made to list the store package, its referrer service and the bind action for that service.
 * Binding to that service then yields a stub whose c returns the given Bundle for every request.
 * Call install before the code under test binds.
 */
package standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Bundle;

import com.google.android.finsky.externalreferrer.IGetInstallReferrerService;

/**
 * Test code only: the Play Store's install referrer service, as the installreferrer client binds
 * to it, answering each request with the given Bundle.
 */
public final class PlayStore {

    private PlayStore() {
    }

    public static void install(Application app, final Bundle answer) {
        PackageInfo store = new PackageInfo();
        store.packageName = "com.android.vending";
        store.setLongVersionCode(80837300);
        shadowOf(app.getPackageManager()).installPackage(store);
        ComponentName service = new ComponentName("com.android.vending",
                "com.google.android.finsky.externalreferrer.GetInstallReferrerService");
        shadowOf(app.getPackageManager()).addServiceIfNotPresent(service);
        shadowOf(app.getPackageManager()).addIntentFilterForService(service,
                new IntentFilter("com.google.android.finsky.BIND_GET_INSTALL_REFERRER_SERVICE"));
        // Robolectric then hands this binder to bindService calls for this component, so the
        // exchange stays in-process.
        shadowOf(app).setComponentNameAndServiceForBindService(service, new IGetInstallReferrerService.Stub() {
            @Override
            public Bundle c(Bundle request) {
                return answer;
            }
        });
    }
}
