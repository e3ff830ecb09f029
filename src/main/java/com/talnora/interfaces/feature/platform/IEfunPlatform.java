/*
 * The contract for a market's floating platform. The caller sets it up with init and then shows,
 * hides, resumes and destroys it; it also opens the customer service, FAQ and video service
 * screens, each with an entity. Its init and lifecycle methods have the same signatures as
 * EfunBaseProduct's.
 */
package com.talnora.interfaces.feature.platform;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.talnora.sdk.entrance.entity.EfunCustomerServiceEntity;
import com.talnora.sdk.entrance.entity.EfunFaqEntity;
import com.talnora.sdk.entrance.entity.EfunPlatformEntity;
import com.talnora.sdk.entrance.entity.EfunVideoServiceEntity;

/**
 * A market's floating platform and customer service, with the game's lifecycle.
 */
public interface IEfunPlatform {
    void init(Activity activity);

    void showPlatform(Activity activity, EfunPlatformEntity entity);

    void hidePlatform(Activity activity);

    void resumePlatform(Activity activity);

    void destroyPlatform(Activity activity);

    void customerService(Activity activity, EfunCustomerServiceEntity entity);

    void customerServiceFaq(Activity activity, EfunFaqEntity entity);

    void videoService(Activity activity, EfunVideoServiceEntity entity);

    /**
     * Each of these passes the game activity's lifecycle callback of the same name through to the
     * platform.
     */
    void onCreate(Activity activity, Bundle savedInstanceState);

    void onRestart(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onStop(Activity activity);

    void onDestroy(Activity activity);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);
}
