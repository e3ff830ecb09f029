package standin;

import java.lang.reflect.Field;

/**
 * Test code only: sets a billing stand-in (BillingClient, IapClient, the JP purchase limit's
 * EfunLoginPlatform) paid or unpaid through its private sPaid field, which no code outside the
 * tests can set.
 */
public final class Paid {

    private Paid() {
    }

    public static void set(Class<?> standIn, boolean paid) {
        try {
            Field field = standIn.getDeclaredField("sPaid");
            field.setAccessible(true);
            field.setBoolean(null, paid);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
