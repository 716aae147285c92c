/*
 * ListenableFuture wrapper that forwards get, cancel, listeners and state queries to a delegate
 * future. Given an existing future it wraps it, unless it is already a FutureChain. Built with no
 * argument, it creates its own future through CallbackToFutureAdapter and keeps the completer, so
 * code in this package can finish it with set or setException. transform and transformAsync pass
 * the chain to FuturesUtil and cast the result back.
 */
package util.futures;

import androidx.concurrent.futures.CallbackToFutureAdapter;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import u2.g_2;

public class FutureChain implements ListenableFuture {

    private final ListenableFuture delegate;
    /**
     * Stays null for chains that wrap an existing future, which makes set and setException return
     * false there.
     */
    CallbackToFutureAdapter.Completer completer;

    @Override
    public Object get() throws InterruptedException, ExecutionException {
        return this.delegate.get();
    }

    @Override
    public Object get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
        return this.delegate.get(timeout, unit);
    }

    FutureChain(ListenableFuture future) {
        this.delegate = (ListenableFuture) g_2.g(future);
    }

    public static FutureChain of(ListenableFuture future) {
        // An existing FutureChain is returned as is, so of(of(f)) does not nest wrappers.
        return future instanceof FutureChain ? (FutureChain) future : new FutureChain(future);
    }

    @Override
    public void addListener(Runnable runnable, Executor executor) {
        this.delegate.addListener(runnable, executor);
    }

    boolean set(Object value) {
        CallbackToFutureAdapter.Completer it = this.completer;
        // False when there is no completer; otherwise whatever the completer reports.
        return it != null ? it.set(value) : false;
    }

    boolean setException(Throwable throwable) {
        CallbackToFutureAdapter.Completer it = this.completer;
        return it != null ? it.setException(throwable) : false;
    }

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        return this.delegate.cancel(mayInterruptIfRunning);
    }

    public final FutureChain transform(t.a_2 function, Executor executor) {
        return (FutureChain) FuturesUtil.transform(this, function, executor);
    }

    public final FutureChain transformAsync(AsyncMapper function, Executor executor) {
        return (FutureChain) FuturesUtil.transformAsync(this, function, executor);
    }

    @Override
    public boolean isCancelled() {
        return this.delegate.isCancelled();
    }

    @Override
    public boolean isDone() {
        return this.delegate.isDone();
    }

    FutureChain() {
        this.delegate = CallbackToFutureAdapter.getFuture(new CallbackToFutureAdapter.Resolver() {
            @Override
            public Object attachCompleter(CallbackToFutureAdapter.Completer completer) {
                g_2.j(FutureChain.this.completer == null, "The result can only set once!");
                // Stored so set and setException can complete the delegate later; the returned
                // string only labels the future.
                FutureChain.this.completer = completer;
                return "FutureChain[" + FutureChain.this + ']';
            }
        });
    }
}
