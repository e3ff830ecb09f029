/*
 * Shows a round logo as a sub-panel window over the host activity, sized to 13% of the display's
 * shorter side and docked to the left or right edge of the visible frame. Construction adds the
 * window, snaps it to an edge and half-hides it 300 ms later; a touch restores full size, a drag
 * moves it, and release snaps it back to an edge. A short tap reports the docked position to the
 * click listener and then removes the window, which `show` can add again. All placement goes
 * through the shared `mWindowParams` and `updateViewLayout`, and in landscape with a display
 * cutout each draw re-docks after a rotation change or shifts the button out of the cutout.
 */
package com.dalvevo.tw.pf.floating;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.os.CountDownTimer;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dalvevo.common.pf.DisplayCutoutHelper;
import com.dalvevo.tw.R;
import com.dalvevo.util.GlideUtil;
import com.dalvevo.util.LogUtil;
import com.dalvevo.util.ResourceUtil;
import com.dalvevo.util.ScreenUtil;

public class FloatingButton extends RelativeLayout {

    private static final String LOG_TAG = "FloatingButton";
    private FloatingClickListener mFloatingClickListener;
    private WindowManager mWindowManager;
    private WindowManager.LayoutParams mWindowParams;
    private int mScreenHeight;
    private int mScreenWidth;
    private ImageView mLogo;
    private ImageView mRedDot;
    private int mStatusHeight;
    /**
     * Bounds used for docking and drag clamping; refreshed by updateVisibleFrameRect, which can
     * shift it left.
     */
    private final Rect mVisibleFrame = new Rect();
    /**
     * Full diameter in pixels; the half-hidden logo uses 70% of it.
     */
    private int mButtonSize;
    /**
     * Set when docked on the right, so the red dot moves to the inner (left) side.
     */
    private boolean mRedDotShowLeft = false;
    private Activity mActivity;
    /**
     * Result of DisplayCutoutHelper.init; when false, onDraw and moveOutCutoutRect do nothing.
     */
    private boolean isDisplayCutout = false;
    /**
     * Rotation last seen, compared in onDraw to detect a switch between the two landscape
     * rotations.
     */
    private int mRotation;

    interface FloatingClickListener {
        void onClick(View view, int x, int y);
    }

    public FloatingButton(Activity activity, int x, int y) {
        super(activity);
        this.mActivity = activity;
        initView(x, y);
    }

    private void getScreenSize() {
        mScreenWidth = ScreenUtil.getScreenWidth(mActivity);
        mScreenHeight = ScreenUtil.getScreenHeight(mActivity);
        mStatusHeight = ScreenUtil.getStatusHeight(mActivity);
        mButtonSize = getFloatingDiameter(mActivity);
    }

    /**
     * Gravity TOP|LEFT makes x and y absolute offsets from the top-left corner. NOT_FOCUSABLE and
     * NOT_TOUCH_MODAL let touches outside the button reach the activity, and LAYOUT_NO_LIMITS lets
     * x go negative or past the screen so half the button can sit off-edge. Reads mButtonSize, so
     * getScreenSize must run first.
     */
    private WindowManager.LayoutParams getWindowParams(int x, int y) {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.x = x;
        params.y = y;
        params.width = params.height = mButtonSize;
        params.format = PixelFormat.RGBA_8888;
        params.gravity = Gravity.TOP | Gravity.LEFT;
        params.type = WindowManager.LayoutParams.TYPE_APPLICATION_SUB_PANEL;
        params.flags = WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        return params;
    }

    /**
     * The order matters: the frame and sizes must be measured before the params are built, and
     * mRedDot must exist before move2Edge, because updateRedDotPosition touches it.
     */
    private void initView(int x, int y) {
        setBackgroundColor(Color.TRANSPARENT);
        mWindowManager = mActivity.getWindowManager();
        updateVisibleFrameRect();
        getScreenSize();
        isDisplayCutout = DisplayCutoutHelper.init(mActivity, mVisibleFrame);
        mRotation = mActivity.getWindowManager().getDefaultDisplay().getRotation();
        mWindowParams = getWindowParams(x, y);
        mWindowManager.addView(this, mWindowParams);
        mLogo = new ImageView(mActivity);
        addView(mLogo, new LayoutParams(mButtonSize, mButtonSize));
        mRedDot = new ImageView(mActivity);
        mRedDot.setBackgroundResource(R.drawable.m_twpf_float_red_dot);
        LayoutParams params = new LayoutParams(
                ScreenUtil.dp2px(mActivity, 8.0F), ScreenUtil.dp2px(mActivity, 8.0F));
        params.addRule(ALIGN_PARENT_RIGHT);
        mRedDot.setVisibility(GONE);
        addView(mRedDot, params);
        GlideUtil.loadRes(mActivity, "m_twpf_float_logo", mLogo);
        mLogo.setOnTouchListener(new FloatingTouchListener());
        move2Edge();
        // Only onFinish is used, so the button half-hides 300 ms after creation; the 100 ms ticks
        // do nothing.
        CountDownTimer countDownTimer = new CountDownTimer(300, 100) {
            @Override
            public void onTick(long l) {
            }

            @Override
            public void onFinish() {
                halfHide();
            }
        };
        countDownTimer.start();

    }

    /**
     * Snaps to the nearer side by comparing x with half the screen width. For example, with a
     * width of 1080 and a size of 140, x=700 exceeds 540, so x becomes right-140 and the dot goes
     * left. y is clamped between the status bar height and screenHeight-size.
     */
    private void move2Edge() {
        if (mWindowParams.x > mScreenWidth / 2) {
            mWindowParams.x = mVisibleFrame.right - mButtonSize;
            mRedDotShowLeft = true;
        } else {
            mWindowParams.x = mVisibleFrame.left;
            mRedDotShowLeft = false;
        }
        if (mWindowParams.y < mStatusHeight) {
            mWindowParams.y = mStatusHeight;
        } else if (mWindowParams.y > mScreenHeight - mButtonSize) {
            mWindowParams.y = mScreenHeight - mButtonSize;
        }
        updateRedDotPosition();
        mWindowManager.updateViewLayout(this, mWindowParams);
        GlideUtil.loadRes(mActivity, "m_twpf_float_logo", mLogo);
        mLogo.setLayoutParams(new LayoutParams(mButtonSize, mButtonSize));
    }

    /**
     * 将悬浮按钮移出刘海屏
     */
    private void moveOutCutoutRect() {
        if (!isDisplayCutout) {
            return;
        }
        if (mLogo == null) {
            return;
        }
        final int width = mLogo.getWidth();
        final int height = mLogo.getWidth();
        if (width <= 0 || height <= 0) {
            return;
        }
        Rect rect = new Rect();
        int[] location = new int[2];
        getLocationOnScreen(location);
        rect.left = location[0];
        rect.right = rect.left + width;
        rect.top = location[1];
        rect.bottom = rect.top + height;
        final int[] offsets = DisplayCutoutHelper.outCutoutRect(mActivity, rect);
        if (offsets == null || offsets.length < 2) {
            return;
        }
        mWindowParams.x = rect.left + offsets[0];
        mWindowParams.y = rect.top + offsets[1];
        mWindowManager.updateViewLayout(this, mWindowParams);
    }

    /**
     * x and y are drag deltas added to the current position. The clamps let up to half the button
     * pass the frame edges. For example, with left=0 and size=140, the offset is 70, so px=-100
     * becomes x=-70.
     */
    private void updateFloatingLayout(int x, int y) {
        if (mWindowParams == null) {
            mWindowParams = getWindowParams(x, y);
        }
        int px = mWindowParams.x + x;
        int py = mWindowParams.y + y;
        int offset = mButtonSize / 2;
        if (px < mVisibleFrame.left - offset) {
            mWindowParams.x = mVisibleFrame.left - offset;
        } else if (px > mVisibleFrame.right - offset) {
            mWindowParams.x = mVisibleFrame.right - offset;
        } else {
            mWindowParams.x = px;
        }
        if (py < (mStatusHeight - offset)) {
            mWindowParams.y = (mStatusHeight - offset);
        } else if (py > (mScreenHeight - offset)) {
            mWindowParams.y = (mScreenHeight - offset);
        } else {
            mWindowParams.y = py;
        }
        mWindowManager.updateViewLayout(this, mWindowParams);
    }

    private void updateRedDotPosition() {
        // Replaces the dot's params with a 10dp square aligned to whichever side mRedDotShowLeft
        // selects.
        RelativeLayout.LayoutParams params = new LayoutParams(ScreenUtil.dp2px(mActivity, 10.0F), ScreenUtil.dp2px(mActivity, 10.0F));
        params.addRule(mRedDotShowLeft ? ALIGN_PARENT_LEFT : ALIGN_PARENT_RIGHT);
        mRedDot.setLayoutParams(params);
    }

    /**
     * 更新mVisibleFrame尺寸
     */
    private void updateVisibleFrameRect() {
        // Reads the visible frame, then compares its right edge with the decor view's local
        // visible right. If the frame extends further by `shift` and its left edge can absorb
        // that, both edges move left. For example, left 80 and right 2340 against a decor right of
        // 2260 gives a shift of 80, and the frame becomes 0..2260.
        mActivity.getWindow().getDecorView().getWindowVisibleDisplayFrame(mVisibleFrame);
        Rect decorViewRect = new Rect();
        mActivity.getWindow().getDecorView().getLocalVisibleRect(decorViewRect);
        final int shift = mVisibleFrame.right - decorViewRect.right;
        LogUtil.d(LOG_TAG, "shift : " + shift);
        if (shift > 0 && mVisibleFrame.left >= shift) {
            mVisibleFrame.right -= shift;
            mVisibleFrame.left -= shift;
        }
        LogUtil.i("DisplayCutout", "mVisibleFrame:" + mVisibleFrame);
    }

    /**
     * 获取悬浮窗直径
     */
    public int getFloatingDiameter(Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        Point point = new Point();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            display.getRealSize(point);
        } else {
            display.getSize(point);
        }
        if (point.y > point.x) {
            return (int) (point.x * 0.1 * 1.3);
        } else {
            return (int) (point.y * 0.1 * 1.3);
        }
    }

    public ImageView getRedDot() {
        return mRedDot;
    }

    /**
     * Shrinks to 70% and pushes half of the smaller logo past the edge. On the left, with x=0 and
     * size 140, the new size is 98, positionX is -49, and the window width drops to 98. On the
     * right, with x=940, positionX is 940+140-49=1031 and the width stays at 140. The new image,
     * size and x are applied only when the animation ends.
     */
    public void halfHide() {
        int newButtonSize = (int) (mButtonSize * 0.7);
        final String drawableName;
        final int positionX;
        String animName;
        if (mWindowParams.x < mScreenWidth / 2) {
            animName = "m_twpf_float_hide_left";
            positionX = mWindowParams.x - newButtonSize / 2;
            drawableName = "m_twpf_float_hide_left";
            mWindowParams.width = (int) (mWindowParams.width * 0.7);
            mRedDotShowLeft = false;
        } else {
            animName = "m_twpf_float_hide_right";
            positionX = mWindowParams.x + mButtonSize - newButtonSize / 2;
            drawableName = "m_twpf_float_hide_right";
            mRedDotShowLeft = true;
        }
        Animation animation = AnimationUtils.loadAnimation(mActivity, ResourceUtil.getIdByName(mActivity, animName, "anim"));
        final int size = newButtonSize;
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // An alpha of 0xB2 (178 of 255) dims the logo while it is tucked away.
                mLogo.setAlpha(0xB2);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                GlideUtil.loadRes(mActivity, drawableName, mLogo);
                mLogo.setLayoutParams(new LayoutParams(size, size));
                mWindowParams.x = positionX;
                updateRedDotPosition();
                mWindowManager.updateViewLayout(FloatingButton.this, mWindowParams);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        animation.setFillAfter(false);
        mLogo.startAnimation(animation);
    }

    /**
     * Exceptions from the removal, such as a view that is not attached, are only printed.
     */
    public void hide() {
        try {
            mWindowManager.removeViewImmediate(FloatingButton.this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Before re-measuring, records y as a fraction of the old height and classifies x using the
     * old sizes: -1 is half-hidden left, 1 is half-hidden right (halfHide's right position works
     * out to right-size*0.7/2), 2 is docked right, and 0 is everything else. The position is then
     * rebuilt from the new frame; case 0 uses x=0. For example, y=1170 of 2340 gives 0.5, which
     * becomes 540 on a height of 1080.
     */
    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LogUtil.i(LOG_TAG, "onConfigurationChanged");
        int position;
        double percent = (double) mWindowParams.y / (double) mScreenHeight;
        if (mWindowParams.x == (mVisibleFrame.left - (int) (mButtonSize * 0.7) / 2)) {
            position = -1;
        } else if (mWindowParams.x == (mVisibleFrame.right - (int) (mButtonSize * 0.7) / 2)) {
            position = 1;
        } else if (mWindowParams.x > mScreenWidth / 2) {
            position = 2;
        } else
            position = 0;
        updateVisibleFrameRect();
        getScreenSize();
        mWindowParams.x = 0;
        if (position == -1) {
            mWindowParams.x = mVisibleFrame.left - (int) (mButtonSize * 0.7) / 2;
        } else if (position == 1) {
            mWindowParams.x = mVisibleFrame.right - (int) (mButtonSize * 0.7) / 2;
        } else if (position == 2) {
            mWindowParams.x = mVisibleFrame.right - mButtonSize;
        }
        mWindowParams.y = (int) (mScreenHeight * percent);
        mWindowManager.updateViewLayout(FloatingButton.this, mWindowParams);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Runs on every draw, but acts only with a cutout and when both the stored and current
        // rotations are landscape. A flip between 90 and 270 re-docks via move2Edge; otherwise the
        // button is nudged out of the cutout.
        if (!isDisplayCutout) {
            return;
        }
        if (mRotation != Surface.ROTATION_90
                && mRotation != Surface.ROTATION_270) {
            return;
        }
        final int newRotation = mActivity.getWindowManager().getDefaultDisplay().getRotation();
        if (newRotation != Surface.ROTATION_90
                && newRotation != Surface.ROTATION_270) {
            return;
        }
        if (newRotation != mRotation) {
            mRotation = newRotation;
            move2Edge();
        } else {
            moveOutCutoutRect();
        }
    }

    public void setmFloatingClickListener(FloatingClickListener mFloatingClickListener) {
        this.mFloatingClickListener = mFloatingClickListener;
    }

    /**
     * Builds fresh params at full size; FloatingManager calls it after the window was removed by a
     * tap or hide().
     */
    public void show(int x, int y) {
        mWindowParams = getWindowParams(x, y);
        mWindowManager.addView(this, mWindowParams);
    }

    /**
     * Event coordinates are local to the logo, so each delta from the ACTION_DOWN point is the
     * displacement to add to the window position.
     */
    class FloatingTouchListener implements OnTouchListener {
        float baseX = 0;
        float baseY = 0;
        long startTime;
        int counter;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            float x = event.getX();
            float y = event.getY();
            switch (event.getAction()) {
                // Touching undoes halfHide: full image, size, opacity and window width are
                // restored before any drag.
                case MotionEvent.ACTION_DOWN:
                    baseX = x;
                    baseY = y;
                    startTime = event.getEventTime();
                    counter = 0;
                    GlideUtil.loadRes(mActivity, "m_twpf_float_logo", mLogo);
                    mLogo.setLayoutParams(new LayoutParams(mButtonSize, mButtonSize));
                    mLogo.setAlpha(0xFF);
                    mWindowParams.width = mButtonSize;
                    mWindowManager.updateViewLayout(FloatingButton.this, mWindowParams);
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Moves the window only on the 1st, 4th, 7th and later move events, so it
                    // updates on every third event.
                    counter++;
                    if (counter % 3 == 1) {
                        updateFloatingLayout((int) (x - baseX), (int) (y - baseY));
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    // Applies the last delta, then snaps to an edge. A tap is shorter than 200 ms
                    // and moves under 10 px on each axis; the listener then receives the docked
                    // coordinates and the window is removed, but only if a listener is set.
                    updateFloatingLayout((int) (x - baseX), (int) (y - baseY));
                    move2Edge();
                    if (Math.abs((event.getEventTime() - startTime)) < 200
                            && Math.abs(x - baseX) < 10.0f
                            && Math.abs(y - baseY) < 10.0f) {
                        if (mFloatingClickListener != null) {
                            mFloatingClickListener.onClick(mLogo, mWindowParams.x, mWindowParams.y);
                            hide();
                        }
                    }
                    break;
            }
            // Consumes every event so the activity underneath never sees touches on the logo.
            return true;
        }
    }
}
