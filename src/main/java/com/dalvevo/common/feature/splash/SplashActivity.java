package com.dalvevo.common.feature.splash;

import android.app.Activity;
import android.os.Bundle;

/**
 * 开屏Activity：游戏的启动页。Shows the splash of the entity given to FeatureTemplate.initSplash,
 * or else of the application's meta-data (com.dalvevo.splash, com.dalvevo.splash_type,
 * com.dalvevo.splash_anim), then starts the game's class and finishes.
 */
public class SplashActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SplashHelper.getInstance().checkActStartType(this);
    }
}
