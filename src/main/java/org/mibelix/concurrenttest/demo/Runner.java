/*
 * A Runnable that ConcurrentTestMeter hands a start latch, a done latch and a repeat count before
 * submitting it to its pool.
 */
package org.mibelix.concurrenttest.demo;

import java.util.concurrent.CountDownLatch;

public interface Runner extends Runnable {

	public void setName(String name);

	public String getName();
	
	public void doWork(int index);
 
	public void setStartSignal(CountDownLatch startSignal);
	
	public void setDoneSignal(CountDownLatch doneSignal);
	
	public void setRunTimes(int runTimes);
}
