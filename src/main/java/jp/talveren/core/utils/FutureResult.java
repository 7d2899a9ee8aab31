/*
 * Future filled in from another thread: setResult or cancel moves state out of WORKING and opens
 * the latch, and get waits on that latch, then getResult turns the state into a value or
 * exception. Fields are volatile so readers see them without locking, while the state-changing
 * methods are synchronized. No method here sets FAILED; that outcome comes only from assigning
 * state, error and errorMessage directly.
 */
package jp.talveren.core.utils;

import java.util.concurrent.CancellationException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * One-shot result holder. The latch is released once, by setResult or cancel, and state moves out of WORKING
 * at most once per outcome.
 */
public class FutureResult<T> implements Future<T> {

	public enum State{ 
	    WORKING, 
	    SUCCEEDED, 
	    FAILED, 
	    CANCELLED;
	    
	    /**
	     * Returns a new array of the four states in declaration order.
	     */
	    public static State[] all(){
	        return new State[]{
	                WORKING, 
	                SUCCEEDED, 
	                FAILED, 
	                CANCELLED,
	       };
	    }
	}
	
	/**
	 * Count of one, so the first setResult or cancel releases every waiter.
	 */
	public final CountDownLatch latch;
	
	public volatile State state = State.WORKING;
	public volatile T value;
	public volatile Throwable error;
	public volatile String errorMessage;
	
	public FutureResult(){
		this.latch = new CountDownLatch(1);
	}
	
	@Override
	public T get() throws InterruptedException, ExecutionException {
		// Waits with no time limit until setResult or cancel releases the latch.
		latch.await();
		
		try{
			return getResult();
		}catch(TimeoutException e){
			// get() cannot declare TimeoutException, so it is wrapped.
			throw new ExecutionException(e);
		}
	}

	@Override
	public T get(long timeout, TimeUnit unit ) 
	        throws InterruptedException, ExecutionException, TimeoutException 
	{
		// The await result is ignored; if time runs out, getResult sees WORKING and throws
		// TimeoutException.
		latch.await(timeout, unit);
		
		return getResult();
	}
	
	public synchronized T getResult() throws ExecutionException, TimeoutException {
		switch(state){
		case SUCCEEDED:
			return value;
			
		case FAILED:
			throw new ExecutionException(errorMessage, error);
			
		case CANCELLED:
			throw new CancellationException();
			
		case WORKING:
		default:
			throw new TimeoutException("Task timed out.");
		}
	}

	public synchronized void setResult(T result) {
		// A second setResult, or one after cancel, is ignored, so the first outcome stands.
		if (state != State.WORKING) {
			return;
		}
		value = result;
		state = State.SUCCEEDED;
		
		latch.countDown();
	}
	
	@Override
	public synchronized boolean cancel(boolean mayInterruptIfRunning) {
		switch(state){
		case SUCCEEDED:
		case FAILED:
			return false;
			
		case CANCELLED:
			// Repeated cancels still report true.
			return true;
			
		default:
			// Waiters are released and then get CancellationException; mayInterruptIfRunning has
			// no effect.
			state = State.CANCELLED;
			latch.countDown();
			return true;
		}
	}

	@Override
	public boolean isCancelled() {
		return state == State.CANCELLED;
	}

	@Override
	public boolean isDone() {
		// Any state other than WORKING, including CANCELLED, counts as done.
		return state != State.WORKING;
	}
}
