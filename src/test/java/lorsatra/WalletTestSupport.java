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

/** Gives the SDK a request queue the host can run, and waits on the main looper. */
final class WalletTestSupport {
    private WalletTestSupport() {
    }

    /** Forgets the SDK instance of an earlier test (it holds that test's application). */
    static void reset() throws Exception {
        Field f = LorsaTraSdk.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
    }

    /**
     * The server's start() points the SDK's hosts at it (wallet.host). The SDK's own queue comes
     * from Volley.newRequestQueue, whose bytecode needs Apache HttpClient, which the host lacks;
     * so the tests hand it a queue built the same way without that class.
     */
    static void useServer(Context context, WalletServer server) throws Exception {
        RequestQueue queue = new RequestQueue(new NoCache(), new BasicNetwork(new HurlStack()));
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
