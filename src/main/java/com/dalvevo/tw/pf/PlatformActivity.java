/*
 * Hosts one platform screen, chosen by the "type" extra, inside R.id.container. onCreate needs
 * both a type and a PlatformEntity parcel and finishes without either. It adds the fragment only
 * on first creation, because a restored activity gets its fragments back from the FragmentManager.
 * The ImagePicker singleton is set up with this activity and fed its results, permission results
 * and saved state. onStart hides the floating control, onStop shows it again, and onDestroy may
 * run PlatformManager's close callback.
 */
package com.dalvevo.tw.pf;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.text.TextUtils;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.dalvevo.tw.R;
import com.dalvevo.tw.pf.floating.FloatingManager;
import com.dalvevo.tw.pf.helper.ImagePicker;
import com.dalvevo.tw.pf.view.cs.CsFragment;
import com.dalvevo.tw.pf.view.news.NewsFragment;
import com.dalvevo.tw.pf.view.person.PersonFragment;
import com.dalvevo.tw.pf.webview.WebViewFragment;
import com.dalvevo.util.ConfigUtil;

public class PlatformActivity extends FragmentActivity {

    /**
     * These are intent extra keys: TYPE picks the screen, GIFT_URL and PURCHASE_URL carry the page
     * address for those types, and BIND_PHONE gates the close callback.
     */
    public static final String PLATFORM_ENTITY = "PlatformEntity";
    public static final String TYPE = "type";
    public static final String GIFT_URL = "giftUrl";
    public static final String PURCHASE_URL = "purchaseUrl";
    public static final String BIND_PHONE = "isSingleBindPhone";

    private PlatformEntity mPlatformEntity;
    private String mType;

    /**
     * Recognised types are "cs", "person", "newsandactivity", "gift" and "purchase"; any other
     * value adds nothing and leaves the container empty while the activity stays open.
     * commitAllowingStateLoss lets the commit go through even after state has been saved, instead
     * of throwing.
     */
    private void initFragment() {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        if ("cs".equals(mType)) {
            fragmentTransaction.add(R.id.container, new CsFragment());
            fragmentTransaction.commitAllowingStateLoss();
        } else if ("person".equals(mType)) {
            fragmentTransaction.add(R.id.container, new PersonFragment());
            fragmentTransaction.commitAllowingStateLoss();
        } else if ("newsandactivity".equals(mType)) {
            fragmentTransaction.add(R.id.container, new NewsFragment());
            fragmentTransaction.commitAllowingStateLoss();
        } else if ("gift".equals(mType)) {
            WebViewFragment webViewFragment = new WebViewFragment();
            Intent intent = getIntent();
            if (intent != null) {
                Bundle bundle = new Bundle();
                // If GIFT_URL is absent, the bundle still gets a "url" key holding null.
                bundle.putString("url", intent.getStringExtra(GIFT_URL));
                webViewFragment.setArguments(bundle);
            }
            fragmentTransaction.add(R.id.container, webViewFragment);
            fragmentTransaction.commitAllowingStateLoss();
        } else if ("purchase".equals(mType)) {
            WebViewFragment webViewFragment = new WebViewFragment();
            Intent intent = getIntent();
            if (intent != null) {
                Bundle bundle = new Bundle();
                bundle.putString("url", intent.getStringExtra(PURCHASE_URL));
                // The purchase case differs from gift only by this flag and the extra it reads the
                // URL from.
                bundle.putBoolean("needCloseButton", true);
                webViewFragment.setArguments(bundle);
            }
            fragmentTransaction.add(R.id.container, webViewFragment);
            fragmentTransaction.commitAllowingStateLoss();
        }
    }


    /**
     * When the field is null, this creates an entity holding only the game code and keeps it, so
     * later calls return the same object.
     */
    public PlatformEntity getPlatformEntity() {
        if (mPlatformEntity == null) {
            mPlatformEntity = new PlatformEntity();
            mPlatformEntity.setGameCode(ConfigUtil.getGameCode(this));
        }
        return mPlatformEntity;

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded to the shared picker, whatever its requestCode.
        ImagePicker.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // From API 28, SHORT_EDGES lets the window draw into the display cutout on the short
        // edges; it is applied before setContentView.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
        }
        setContentView(R.layout.m_twpf_activity_platform);
        // The picker receives savedInstanceState so it can restore what onSaveInstanceState stored
        // for it.
        ImagePicker.getInstance().init(this, savedInstanceState);
        mType = getIntent().getStringExtra(TYPE);
        mPlatformEntity = getIntent().getParcelableExtra(PLATFORM_ENTITY);
        if (TextUtils.isEmpty(mType) || mPlatformEntity == null) {
            finish();
        } else if (savedInstanceState == null) {
            initFragment();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The callback runs only when the BIND_PHONE extra is true (it defaults to false) and a
        // callback is registered.
        if (getIntent() != null && getIntent().getBooleanExtra(BIND_PHONE, false) && PlatformManager.getInstance().getCloseCallBack() != null) {
            PlatformManager.getInstance().getCloseCallBack().callBack();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        ImagePicker.getInstance().onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    /**
     * This overload only delegates; the picker's state is saved only in the single-Bundle
     * overload.
     */
    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        ImagePicker.getInstance().onSaveInstanceState(outState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The floating control stays hidden while this activity is visible, and onStop shows it
        // again.
        FloatingManager.getInstance().setVisibility(false);
    }

    @Override
    protected void onStop() {
        super.onStop();
        FloatingManager.getInstance().setVisibility(true);
    }
}
