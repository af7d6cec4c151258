package org.mibelix.concurrenttest.demo;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 并发测试计时器
 * 
 */
public class ConcurrentTestMeter {

	/**
	 * Core count read once at class load; the single-argument constructor uses it as the default
	 * pool size.
	 */
	protected static final int _cpuCores = Runtime.getRuntime()
			.availableProcessors();

	protected int threadPoolSize = Runtime.getRuntime().availableProcessors();

	protected ExecutorService executorService;

	protected boolean showLog = false;

	private RunnerFactory factory;

	/**
	 * 构造方法
	 * 
	 * @param factory
	 */
	public ConcurrentTestMeter(RunnerFactory factory) {
		this(_cpuCores, factory);
	}

	/**
	 * 构造方法
	 * 
	 * @param threadPoolSize
	 *            线程池大小
	 * @param factory
	 */
	public ConcurrentTestMeter(int threadPoolSize, RunnerFactory factory) {

		// Fixed pool: if runTest asks for more threads than this, the extra runners queue and only
		// start as pool threads free up, and that wait counts in the measured time. Its threads are
		// daemons, so an idle pool does not keep the program from exiting.
		this.executorService = Executors.newFixedThreadPool(threadPoolSize, r -> {
			Thread thread = new Thread(r);
			thread.setDaemon(true);
			return thread;
		});
		this.threadPoolSize = threadPoolSize;

		this.factory = factory;
	}

	/**
	 * 创建并发测试计时器
	 * 
	 * @param factory
	 * @return
	 */
	public static ConcurrentTestMeter createMeter(RunnerFactory factory) {
		return new ConcurrentTestMeter(factory);
	}

	/**
	 * 创建并发测试计时器
	 * 
	 * @param threadPoolSize
	 * @param factory
	 * @return
	 */
	public static ConcurrentTestMeter createMeter(int threadPoolSize,
			RunnerFactory factory) {
		return new ConcurrentTestMeter(threadPoolSize, factory);
	}

	/**
	 * 运行线程组
	 * 
	 * @param threads
	 *            - 并发度
	 * @param runTimes
	 *            - 每个线程任务重复执行次数
	 * @return
	 */
	public ConcurrentTestReport runTest(int threads, int runTimes) {

		final CountDownLatch startSignal = new CountDownLatch(1);
		// runTest waits until this reaches zero, so each runner must count it down exactly once.
		// With zero threads the wait returns at once.
		final CountDownLatch doneSignal = new CountDownLatch(threads);

		// 创建并发任务
		for (int i = 0; i < threads; i++) {
			Runner runner = factory.newRunner();
			runner.setStartSignal(startSignal);
			runner.setDoneSignal(doneSignal);
			runner.setRunTimes(runTimes);
			executorService.execute(runner);
		}

		if (showLog) {
			System.out.println(new StringBuilder("ConTest start... [test name:")
					.append(factory.getTestName()).append("].").toString());
		}

		// startSignal、doneSignal配合计时
		long start = System.nanoTime();
		startSignal.countDown();
		try {
			// If interrupted, the wait ends early and totalTime covers only the time elapsed so
			// far.
			doneSignal.await();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		long end = System.nanoTime();

		long totalTime = end - start;

		if (showLog) {
			System.out.println(new StringBuilder("ConTest end... [test name:")
					.append(factory.getTestName()).append("].").toString());
		}

		// 生成测试结果
		ConcurrentTestReport meterReport = new ConcurrentTestReport();
		meterReport.setTestName(factory.getTestName());
		meterReport.setThreadPoolSize(threadPoolSize);
		meterReport.setThreads(threads);
		meterReport.setRunTimes(runTimes);
		meterReport.setTotalTime(totalTime);

		return meterReport;
	}

}
