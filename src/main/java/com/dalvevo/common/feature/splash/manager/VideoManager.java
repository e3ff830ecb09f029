/*
 * Plays a raw video resource on a SurfaceView inside SplashHelper's overlay and drives
 * SplashCallBack from MediaPlayer and surface events. initView builds the resource URI, the player
 * and the surface, and registers this object as their listener. The player loads the video only in
 * surfaceCreated, once the surface exists, and onPrepared starts playback. When checkActStartType
 * has run (isActType), completion releases the player and ends the splash directly. Otherwise
 * AnimManager animates the surface in after playback starts and out on completion, and the overlay
 * is then removed. Failures in setup or playback end the splash, release the player, remove the
 * overlay and report endSplashException.
 */
package com.dalvevo.common.feature.splash.manager;

import android.app.Activity;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.dalvevo.common.feature.splash.SplashHelper;
import com.dalvevo.common.feature.splash.contract.AnimCallBack;
import com.dalvevo.common.feature.splash.contract.SplashCallBack;
import com.dalvevo.common.feature.splash.manager.util.AnimType;
import com.dalvevo.common.feature.splash.manager.util.UiHelper;

public class VideoManager implements SurfaceHolder.Callback, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener{
    private AnimManager animManager;
    private MediaPlayer player;
    private SurfaceView surfaceView;
    private SurfaceHolder holder;
    /**
     * Static, so the URI from the latest initView is the one any instance loads in surfaceCreated.
     */
    private static String uri;
    private Activity activity;
    private FrameLayout frameLayout;
    private SplashCallBack callBack;

    public VideoManager(Activity activity, FrameLayout frameLayout, SplashCallBack callBack){
        this.activity = activity;
        this.frameLayout = frameLayout;
        this.callBack = callBack;
    }


    /**
     * Stops playback if it is running, then releases the player's resources.
     */
    private void destory(){
        if(player != null){
            if(player.isPlaying()) {
                player.stop();
            }
            player.release();
        }
    }

    /**
     * 播放视频
     *
     */
    public void initView(AnimType animType) {
        // Returns before any view or player is created, so no surface callback or end callback
        // follows.
        if (animType == null) return;
        //视频获取
        String videoRes = UiHelper.getResName(activity, "video");
        FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        int videoId = UiHelper.getIdentifier(activity, videoRes, "raw");
        uri = "android.resource://" + activity.getPackageName() + "/" + videoId;
        animManager = new AnimManager(activity, animType);
        surfaceView = new SurfaceView(activity);
        surfaceView.setBackgroundColor(Color.TRANSPARENT);
        // Places the surface's window above the activity window, so the video draws over the
        // activity's views.
        surfaceView.setZOrderOnTop(true);
        surfaceView.setKeepScreenOn(true);//应用运行时，保持屏幕高亮，不锁屏
        player = new MediaPlayer();
        player.setOnPreparedListener(this);
        player.setOnCompletionListener(this);
        player.setOnErrorListener(this);
        holder = surfaceView.getHolder();
        // Registering here is what later triggers surfaceCreated, which loads and prepares the
        // player.
        holder.addCallback(this);
        // The black overlay fills the screen around the WRAP_CONTENT surface.
        frameLayout.setBackgroundColor(Color.BLACK);
        frameLayout.addView(surfaceView, frameParams);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (SplashHelper.getInstance().isActType()){
            destory();
            callBack.onEndSplash();
        }else{
            // The false argument selects the exit animation. The player is released and the
            // overlay removed only after that animation ends.
            animManager.videoAnim(surfaceView, false, new AnimCallBack() {
                @Override
                public void onStartAnim() {

                }

                @Override
                public void onEndAnim() {
                    destory();
                    SplashHelper.getInstance().removAllViews();
                    callBack.onEndSplash();
                }
            });
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        player.start();
        // In the animated mode, onStartSplash fires when the entry animation ends, not when
        // playback begins.
        if (!SplashHelper.getInstance().isActType()){
            animManager.videoAnim(surfaceView, true, new AnimCallBack() {
                @Override
                public void onStartAnim() {

                }

                @Override
                public void onEndAnim() {
                    callBack.onStartSplash();
                }
            });
        }
    }

    @Override
    public void surfaceCreated(@NonNull SurfaceHolder holder) {
        try {
            // A failure in source, prepare or display ends the splash, releases the player, removes
            // the overlay and reports the exception, as onError does.
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            player.setDataSource(activity, Uri.parse(uri));
            player.prepare();
            // The display is attached after prepare(), on the same holder that triggered this
            // callback.
            player.setDisplay(holder);
        } catch (Exception e) {
            e.printStackTrace();
            callBack.onEndSplash();
            destory();
            SplashHelper.getInstance().removAllViews();
            SplashHelper.getInstance().reportApm(activity, "endSplashException");
        }
    }

    @Override
    public void surfaceChanged(@NonNull SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(@NonNull SurfaceHolder holder) {
        // Unregisters this object from the stored holder and releases its Surface once the view's
        // surface is gone.
        if(this.holder != null){
            this.holder.removeCallback(this);
            this.holder.getSurface().release();
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // The end callback comes first, so the next screen is reached before cleanup and reporting
        // run.
        callBack.onEndSplash();
        destory();
        SplashHelper.getInstance().removAllViews();
        SplashHelper.getInstance().reportApm(activity, "endSplashException");
        // handled here, so onCompletion is not called on the released player
        return true;
    }
}
