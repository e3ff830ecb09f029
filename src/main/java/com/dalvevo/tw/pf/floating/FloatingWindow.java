/*
 * Shows a single floating menu over an activity as a sub-panel window: a round logo button plus a
 * white pill-shaped row of item icons that opens to the left or right of a given screen position.
 * The static show replaces any existing menu, and the constructor sizes the views, builds them and
 * adds the window in one go. When a listener is set, a tap on the logo or on an item first removes
 * the window and then passes a bean to the listener; the logo passes a bean it creates itself. The
 * static instance is cleared on removal, so getFloatingWindow returns null once the menu is
 * dismissed. On screens with a display cutout, onDraw asks the helper for an offset and moves the
 * window by it.
 */
package com.dalvevo.tw.pf.floating;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dalvevo.common.pf.DisplayCutoutHelper;
import com.dalvevo.common.pf.bean.FloatingButtons;
import com.dalvevo.tw.R;
import com.dalvevo.util.GlideUtil;
import com.dalvevo.util.LogUtil;
import com.dalvevo.util.SPUtil;
import com.dalvevo.util.ScreenUtil;

import java.util.ArrayList;

public class FloatingWindow extends RelativeLayout {

    private static final String LOG_TAG = "FloatingWindow";

    /**
     * Shared single instance, set by show and cleared by removeView; at most one menu is tracked
     * at a time.
     */
    private static FloatingWindow mFloatingWindow = null;

    private FloatingWindowClickListener mListener;
    private WindowManager mWindowManager;
    private Activity mActivity;
    private ArrayList<FloatingButtons.ButtonsBean> mItemBeans;
    /**
     * Equals the floating diameter; every size and margin in the layout is a fraction of it.
     */
    private int mWindowHeight;
    /**
     * Width of the icon row only; the window adds a third of the diameter to this.
     */
    private int mWindowWidth;

    /**
     * Building an instance also adds it to the window manager, so constructing it is what puts the
     * menu on screen.
     */
    private FloatingWindow(Activity activity, int positionX, int positionY, ArrayList<FloatingButtons.ButtonsBean> itemBeans, FloatingWindowClickListener listener) {
        super(activity);
        mActivity = activity;
        mItemBeans = itemBeans;
        mListener = listener;
        mWindowManager = mActivity.getWindowManager();
        initView(positionX, positionY);
    }

    public static FloatingWindow getFloatingWindow() {
        return mFloatingWindow;
    }

    /**
     * Maps a button type to a drawable name that GlideUtil loads by name. The "fhide" icon has one
     * variant for each direction the row opens in, and any unknown type falls back to the logo
     * image.
     */
    private String getItemIconByType(String type, boolean rightAlign) {
        switch (type) {
            case "cs":
                return "m_twpf_float_item_cs";
            case "fhide":
                return rightAlign ? "m_twpf_float_item_hide_r" : "m_twpf_float_item_hide_l";
            case "person":
                return "m_twpf_float_item_person";
            case "newsandactivity":
                return "m_twpf_float_item_summary";
            case "fb":
                return "m_twpf_float_item_fb";
            case "video":
                return "m_twpf_float_item_video";
            case "activity":
                return "m_twpf_float_item_activity";

            case "purchase":
                return "m_twpf_float_item_purchase";
            case "gift":
                return "m_twpf_float_item_gift";
            default:
                return "m_twpf_float_logo";
        }
    }

    private WindowManager.LayoutParams getWindowParams(int positionX, int positionY) {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.x = positionX;
        params.y = positionY;
        // The extra H/3 holds the row's 0.3H side margin. Example: H=100 with three items gives a
        // row of 350 and a window of 383, so the row spans 30 to 380.
        params.width = mWindowWidth + mWindowHeight / 3;
        params.height = mWindowHeight;
        params.format = PixelFormat.RGBA_8888;
        params.gravity = Gravity.LEFT | Gravity.TOP;
        // A sub-panel sits above the activity's own window. Not-focusable keeps key input with the
        // activity, not-touch-modal lets touches outside pass through, and no-limits lets the
        // window reach past the screen edges.
        params.type = WindowManager.LayoutParams.TYPE_APPLICATION_SUB_PANEL;
        params.flags = WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        return params;
    }

    public static void hide() {
        if (mFloatingWindow != null) {
            mFloatingWindow.removeView();
        }
    }

    private void initView(int positionX, int positionY) {

        LogUtil.d(LOG_TAG, "positionX : " + positionX + " , positionY : " + positionY);

        setBackgroundColor(Color.TRANSPARENT);

        mWindowHeight = getFloatingDiameter(mActivity);
        // This equals the sum of the icon widths and margins set below: 0.7H per icon plus margins
        // of 0.8H + 0.2nH. For n=1 that is 0.7+0.65+0.35 = 1.7 = 0.9+0.8. An empty list gives an
        // empty 0.8H row.
        mWindowWidth = (int) (mWindowHeight * (mItemBeans.size() * 0.9 + 0.8));
        LogUtil.d(LOG_TAG, "mWindowHeight : " + mWindowHeight + " , mWindowWidth : " + mWindowWidth);
        // Expand to the left when there is enough room left of the given position
        boolean rightAlign = false;
        // Example with H=100 and three items (W=350): positionX=500 leaves 150 and opens to the
        // left; positionX=300 gives -50 and opens to the right. A positionX of 0 always opens to
        // the right.
        if (positionX != 0 && positionX - mWindowWidth > 0) {
            rightAlign = true;
        }
        LinearLayout itemLayout = new LinearLayout(mActivity);
        itemLayout.setOrientation(LinearLayout.HORIZONTAL);
        itemLayout.setGravity(Gravity.CENTER_VERTICAL);
        for (int i = 0; i < mItemBeans.size(); i++) {

            // Each icon is a 0.7H square, centered vertically in a row of height H.
            LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams((int) (mWindowHeight * 0.7), (int) (mWindowHeight * 0.7));
            // The wider 0.65H margin goes on the side where the logo overlaps the row, so the
            // first icon clears it; the far end gets 0.35H.
            if (mItemBeans.size() == 1) {
                if (rightAlign) {
                    itemParams.setMargins((int) (mWindowHeight * 0.35), 0, (int) (mWindowHeight * 0.65), 0);
                } else {
                    itemParams.setMargins((int) (mWindowHeight * 0.65), 0, (int) (mWindowHeight * 0.35), 0);
                }
            } else {
                if (i == 0) {
                    if (rightAlign) {
                        itemParams.setMargins((int) (mWindowHeight * 0.35), 0, (int) (mWindowHeight * 0.1), 0);
                    } else {
                        itemParams.setMargins((int) (mWindowHeight * 0.65), 0, (int) (mWindowHeight * 0.1), 0);
                    }
                } else if (i == mItemBeans.size() - 1) {
                    if (rightAlign) {
                        itemParams.setMargins((int) (mWindowHeight * 0.1), 0, (int) (mWindowHeight * 0.65), 0);
                    } else {
                        itemParams.setMargins((int) (mWindowHeight * 0.1), 0, (int) (mWindowHeight * 0.35), 0);
                    }
                } else {
                    itemParams.setMargins((int) (mWindowHeight * 0.1), 0, (int) (mWindowHeight * 0.1), 0);
                }
            }

            // When opening to the left, the beans are placed in reverse, so the first bean still
            // sits next to the logo. With three items, i=0 takes index 2.
            int index = rightAlign ? mItemBeans.size() - 1 - i : i;
            final FloatingButtons.ButtonsBean bean = mItemBeans.get(index);
            final ImageView imageView = new ImageView(mActivity);
            GlideUtil.loadRes(mActivity, getItemIconByType(bean.getType(), rightAlign), imageView);

            // Gift icons get a small overlaid dot whose first visibility comes from a stored flag.
            // The tag lets updateModuleRedDotStatus find the dot later.
            if ("gift".equals(bean.getType())) {
                RelativeLayout giftLayout = new RelativeLayout(mActivity);
                final ImageView redDot = new ImageView(mActivity);
                redDot.setBackgroundResource(R.drawable.m_twpf_float_red_dot);
                int rSize = ScreenUtil.dp2px(mActivity, 5);
                RelativeLayout.LayoutParams rParams = new RelativeLayout.LayoutParams(rSize, rSize);
                rParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                rParams.setMargins(0, ScreenUtil.dp2px(mActivity, 2), ScreenUtil.dp2px(mActivity, 5), 0);
                redDot.setVisibility(SPUtil.getBoolean(mActivity, "twpf.db", "needRedDot") ? View.VISIBLE : View.GONE);
                redDot.setTag("giftRedDot");
                giftLayout.addView(redDot, rParams);
                giftLayout.addView(imageView);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // If no listener is set, taps do nothing at all. The window is removed
                        // before the callback runs, so inside the callback getFloatingWindow
                        // already returns null.
                        if (mListener != null) {
                            redDot.setVisibility(View.GONE);
                            removeView();
                            mListener.onClick(v, bean);
                        }
                    }
                });
                itemLayout.addView(giftLayout, itemParams);

            } else {
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mListener != null) {
                            removeView();
                            mListener.onClick(v, bean);
                        }
                    }
                });
                itemLayout.addView(imageView, itemParams);
            }
        }


        GradientDrawable layoutBg = new GradientDrawable();
        layoutBg.setColor(Color.WHITE);
        layoutBg.setCornerRadius(0.45f * mWindowHeight);
        // The stroke has color 0, so it only adds a transparent 0.1H border width.
        layoutBg.setStroke((int) (0.1f * mWindowHeight), 0);
        itemLayout.setBackgroundDrawable(layoutBg);
        RelativeLayout.LayoutParams itemLayoutParams = new RelativeLayout.LayoutParams(mWindowWidth, mWindowHeight);
        if (rightAlign) {
            itemLayoutParams.rightMargin = (int) (0.3 * mWindowHeight);
            // Shifts the window so the logo, which is aligned right, starts near positionX.
            // Example: H=100, W=350, positionX=500 gives x=220, a window spanning 220 to 603, and
            // the logo at 503 to 603.
            positionX = (int) (positionX - mWindowWidth + mWindowHeight * 0.7);
        } else {
            itemLayoutParams.leftMargin = (int) (0.3 * mWindowHeight);
        }
        addView(itemLayout, itemLayoutParams);

        final ImageView start = new ImageView(mActivity);

        // The logo is a full H square, so it covers the 0.3H inset end of the row.
        RelativeLayout.LayoutParams mStartParams = new RelativeLayout.LayoutParams(mWindowHeight, mWindowHeight);
        if (rightAlign) {
            mStartParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        } else {
            mStartParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        }
        // It is added after the row, so it is drawn on top where the two overlap.
        addView(start, mStartParams);

        GlideUtil.loadRes(mActivity, "m_twpf_float_logo", start);
        start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    removeView();
                    // The logo has no bean of its own, so one is built with name and type "logo"
                    // to tell it apart in the listener.
                    FloatingButtons.ButtonsBean bean = new FloatingButtons.ButtonsBean();
                    bean.setName("logo");
                    bean.setType("logo");
                    mListener.onClick(v, bean);
                }
            }
        });

        WindowManager.LayoutParams params = getWindowParams(positionX, positionY);

        // Attaching to the window manager here is what makes the menu visible; getWindowParams
        // relies on the sizes computed above.
        mWindowManager.addView(this, params);
    }

    private void removeView() {
        this.removeAllViews();
        // The immediate variant detaches the window at once, before the listener callback that
        // follows in the click handlers.
        mWindowManager.removeViewImmediate(this);
        mFloatingWindow = null;
    }

    public static void show(Activity activity, int positionX, int positionY, ArrayList<FloatingButtons.ButtonsBean> itemBeans, FloatingWindowClickListener listener) {
        // Removing any current menu first keeps a single window on screen and lets the static
        // field point to the new one.
        hide();
        mFloatingWindow = new FloatingWindow(activity, positionX, positionY, itemBeans, listener);
    }

    /**
     * The diameter is 13% of the shorter screen side. On API 17 and later the real size includes
     * the system bars. Example: 1080x2340 gives (int)(0.1*1080*1.3) = 140.
     */
    public int getFloatingDiameter(Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        Point pt = new Point();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            display.getRealSize(pt);
        } else {
            display.getSize(pt);
        }

        int vWidth;

        // Diameter is based on the shorter screen side
        if (pt.y > pt.x) {
            vWidth = pt.x;
            return ((int) (0.1 * vWidth * 1.3));
        } else {
            vWidth = pt.y;
            return ((int) (0.1 * vWidth * 1.3));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        LogUtil.i(LOG_TAG, "onDraw ! ");
        // Builds the window's on-screen rect from its current location and size, then asks the
        // helper how far to move it to avoid the cutout.
        if(DisplayCutoutHelper. isCutout()){
            Rect viewRect = new Rect();
            int[] location = new int[2];
            getLocationOnScreen(location);
            viewRect.left = location[0];
            viewRect.right = viewRect.left + getWidth();
            viewRect.top = location[1];
            viewRect.bottom = viewRect.top + getHeight();
            LogUtil.i(LOG_TAG, "rect : " + viewRect);

            int[] displacement = DisplayCutoutHelper.outCutoutRect(mActivity, viewRect);

            LogUtil.i(LOG_TAG, "displacement == null ? : " + (displacement == null));

            // A missing result or one with fewer than two values means the window is not moved.
            if(displacement == null || displacement.length < 2){
                return;
            }
            LogUtil.i(LOG_TAG, "displacement , x : " + displacement[0] + " , y : " + displacement[1]);

            int x = viewRect.left + displacement[0];
            int y = viewRect.top + displacement[1];

            // The new position is the current on-screen corner plus the offset, and the window
            // params are rebuilt with the same size.
            mWindowManager.updateViewLayout(this, getWindowParams(x, y));

        }

    }

    /**
     * Only "gift" is handled. The dot is searched for by tag from the root view, and the call does
     * nothing if no gift dot exists.
     */
    public void updateModuleRedDotStatus(String module, boolean visibility) {
        if ("gift".equals(module)) {
            View redDot = getRootView().findViewWithTag("giftRedDot");
            if (redDot != null) {
                redDot.setVisibility(visibility ? View.VISIBLE : View.GONE);
            }
        }
    }

    /**
     * Receives the tapped view and its bean; for the logo the bean has type "logo".
     */
    interface FloatingWindowClickListener {

        void onClick(View v, FloatingButtons.ButtonsBean bean);
    }

}
