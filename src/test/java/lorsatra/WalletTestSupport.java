package lorsatra;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.NoCache;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import wallet.server.WalletServer;

/** Points the SDK's request queues at the wallet stand-in, and waits on the main looper. */
final class WalletTestSupport {
    private WalletTestSupport() {
    }

    /** Forgets the SDK instance of an earlier test (it holds that test's application). */
    static void reset() throws Exception {
        Field f = LorsaTraSdk.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
    }

    static void useServer(Context context, WalletServer server) throws Exception {
        String base = server.baseUrl();
        RequestQueue queue = new RequestQueue(new NoCache(), new BasicNetwork(new HurlStack(
                url -> url.replaceFirst("^https://[^/]+", base))));
        queue.start();
        for (String name : new String[]{"requestQueue", "secondaryRequestQueue"}) {
            Field f = LorsaTraSdk.class.getDeclaredField(name);
            f.setAccessible(true);
            f.set(LorsaTraSdk.getInstance(), queue);
        }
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
