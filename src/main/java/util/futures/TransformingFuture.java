/*
 * Future whose result comes from passing another future's result to an AsyncMapper and then
 * waiting on the future the mapper returns. run reads the finished input, applies the mapper,
 * stores the output in transformed and, through a listener on the main executor, copies the
 * output's value, failure or cancellation into this future. The get overrides wait first on the
 * input, then on doneLatch (released when run ends), then on the output, so a failure surfaces
 * from whichever stage fails. cancel stores its interrupt flag in resultQueue so a run that finds
 * itself cancelled can cancel the output the same way.
 */
package util.futures;

import com.google.common.util.concurrent.ListenableFuture;

import java.lang.reflect.UndeclaredThrowableException;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CancellationException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import executor.MainExecutors;
import u2.g_2;

class TransformingFuture extends FutureChain implements Runnable {
	/**
	 * Volatile because run writes it while get and cancel read it on other threads; cleared once
	 * its result is copied.
	 */
	volatile ListenableFuture transformed;
	/**
	 * Capacity one, enough for the single flag a successful cancel posts.
	 */
	private final BlockingQueue resultQueue = new LinkedBlockingQueue(1);
	/**
	 * Counted down in run's finally on every path, so get never waits beyond the end of run.
	 */
	private final CountDownLatch doneLatch = new CountDownLatch(1);
	private AsyncMapper mapper;
	private ListenableFuture inputFuture;
	
	@Override
	public Object get() throws InterruptedException, ExecutionException {
		if (!isDone()) {
			Future input = inputFuture;
			if (input != null) {
				// Waiting on the input first makes its own ExecutionException or
				// CancellationException surface before the latch wait.
				input.get();
			}
			
			doneLatch.await();
			Future output = transformed;
			if (output != null) {
				output.get();
			}
		}
		
		return super.get();
	}
	
	@Override
	public Object get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
		if (!isDone()) {
			TimeUnit nanos = TimeUnit.NANOSECONDS;
			if (unit != nanos) {
				// Works in nanoseconds so elapsed time can be subtracted, e.g. 2 s becomes
				// 2,000,000,000 and 0.5 s spent on the input leaves 1,500,000,000.
				timeout = nanos.convert(timeout, unit);
				unit = nanos;
			}
			
			Future input = inputFuture;
			if (input != null) {
				long startNanos = System.nanoTime();
				input.get(timeout, unit);
				// Math.max keeps a negative difference from enlarging the remaining budget.
				timeout -= Math.max(0L, System.nanoTime() - startNanos);
			}
			
			long startNanos = System.nanoTime();
			if (!doneLatch.await(timeout, unit)) {
				// Thrown when run has not finished within what is left of the budget.
				throw new TimeoutException();
			} else {
				timeout -= Math.max(0L, System.nanoTime() - startNanos);
				Future output = transformed;
				if (output != null) {
					output.get(timeout, unit);
				}
			}
		}
		
		return super.get(timeout, unit);
	}
	
	/**
	 * @param future The input future whose result is passed to the mapper.
	 */
	TransformingFuture(AsyncMapper mapper, ListenableFuture future) {
		this.mapper = (AsyncMapper) g_2.g(mapper);
		this.inputFuture = (ListenableFuture) g_2.g(future);
	}
	
	private void cancelQuietly(Future future, boolean mayInterrupt) {
		if (future != null) {
			future.cancel(mayInterrupt);
		}
	}
	
	/**
	 * Retries put after an interrupt and restores the interrupt flag afterwards, so cancel still
	 * delivers its flag when interrupted.
	 */
	private void putUninterruptibly(BlockingQueue queue, Object value) {
		boolean interrupted = false;
		
		while (true) {
			try {
				queue.put(value);
			} catch (InterruptedException e) {
				interrupted = true;
				continue;
			} catch (Throwable e) {
				if (interrupted) {
					Thread.currentThread().interrupt();
				}
				throw e;
			}
			
			if (interrupted) {
				Thread.currentThread().interrupt();
			}
			return;
		}
	}
	
	/**
	 * Blocks until cancel has posted its flag, retrying through interrupts and restoring the
	 * interrupt flag before returning.
	 */
	private Object takeUninterruptibly(BlockingQueue queue) {
		boolean interrupted = false;
		
		while (true) {
			Object value;
			try {
				value = queue.take();
			} catch (InterruptedException e) {
				interrupted = true;
				continue;
			} catch (Throwable e) {
				if (interrupted) {
					Thread.currentThread().interrupt();
				}
				throw e;
			}
			
			if (interrupted) {
				Thread.currentThread().interrupt();
			}
			return value;
		}
	}
	
	@Override
	public boolean cancel(boolean mayInterrupt) {
		// Only a cancel that succeeds on the delegate posts the flag and cancels both stages; the
		// flag is queued before anything else so a waiting run can take it.
		if (super.cancel(mayInterrupt)) {
			putUninterruptibly(resultQueue, mayInterrupt);
			cancelQuietly(inputFuture, mayInterrupt);
			cancelQuietly(transformed, mayInterrupt);
			return true;
		} else {
			return false;
		}
	}
	
	@Override
	public void run() {
		try {
			Object input;
			try {
				// A cancelled input cancels this future without interrupting, and a failed input
				// passes its cause on.
				input = FuturesUtil.getDone(inputFuture);
			} catch (CancellationException e) {
				cancel(false);
				return;
			} catch (ExecutionException e) {
				setException(e.getCause());
				return;
			}
			
			ListenableFuture output = mapper.apply(input);
			transformed = output;
			// If cancel happened while the mapper ran, the new output is cancelled with the flag
			// cancel stored rather than being observed.
			if (!isCancelled()) {
				final ListenableFuture output2 = output;
				
				output.addListener(new Runnable() {
					@Override
					public void run() {
						try {
							set(FuturesUtil.getDone(output2));
						} catch (CancellationException ce) {
							cancel(false);
						} catch (ExecutionException ee) {
							setException(ee.getCause());
						} finally {
							// Clearing it lets get skip an output whose result is already copied
							// and stops a later cancel from reaching it.
							transformed = null;
						}
					}
				}, MainExecutors.mainExecutor());
			} else {
				output.cancel((Boolean) takeUninterruptibly(resultQueue));
				transformed = null;
			}
		} catch (UndeclaredThrowableException e) {
			// Unwraps the undeclared exception so its real cause is reported.
			setException(e.getCause());
		} catch (Exception e) {
			setException(e);
		} catch (Error e) {
			setException(e);
		} finally {
			// Releases mapper and input after the one run; get and cancel already handle a null
			// inputFuture.
			mapper = null;
			inputFuture = null;
			doneLatch.countDown();
		}
	}
}
