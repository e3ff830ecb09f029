package com.dalvevo.template.pay.contract;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EsdkPayTypeTest {

    @Test
    public void centerKeysResolveToTheirPayTypes() {
        assertEquals(EsdkPayType.WED, EsdkPayType.getMap().get("PAY_THIRD_PLATFORM"));
        assertEquals(2, EsdkPayType.getMap().get("PAY_THIRD_PLATFORM").getType());
        assertEquals(EsdkPayType.HUAWEI, EsdkPayType.getMap().get("PAY_HMS"));
        assertNull(EsdkPayType.getMap().get("PAY_WED"));
    }
}
