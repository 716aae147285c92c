package api;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs the SDK's callback tasks on the main thread, in the order they were queued.
 */
public class TaskExecutor {
    private final Handler handler = new Handler(Looper.getMainLooper());

    public void execute(Runnable task) {
        handler.post(task);
    }
}
