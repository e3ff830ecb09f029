package com.dalvevo.util;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ConfigUtilTest {

    @Test
    public void settingsComeFromTheResourcesUntilSet() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("TW", ConfigUtil.getRegion(context));
        assertEquals("zh_TW", ConfigUtil.getSdkLanguage(context));
        ConfigUtil.setSdkLanguage(context, "en_US");
        assertEquals("en_US", ConfigUtil.getSdkLanguage(context));

        assertEquals("", ConfigUtil.getReferrer(context));
        ConfigUtil.setReferrer(context, "utm_source=test");
        assertEquals("utm_source=test", ConfigUtil.getReferrer(context));
    }
}
