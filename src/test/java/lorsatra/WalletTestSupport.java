package lorsatra;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

/** Resets the SDK between tests, and waits on the main looper. */
public final class WalletTestSupport {
    private WalletTestSupport() {
    }

    /** Forgets the SDK instance of an earlier test (it holds that test's application) and its sign-in. */
    public static void reset() throws Exception {
        Field f = LorsaTraSdk.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
        f = LorsaTraSdk.class.getDeclaredField("loggedIn");
        f.setAccessible(true);
        f.setBoolean(null, false);
    }

    static boolean await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }
}
