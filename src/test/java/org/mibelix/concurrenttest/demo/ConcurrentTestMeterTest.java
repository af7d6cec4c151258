/*
 * Checks ConcurrentTestMeter through a factory that counts the runners it creates and the doWork
 * calls they make. It also records whether any call ran on a non-daemon thread. The fields are
 * atomic because pool threads update them while the test thread reads them.
 */
package org.mibelix.concurrenttest.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;

/**
 * 并发测试计时器测试
 *
 */
public class ConcurrentTestMeterTest {

	/**
	 * 创建的任务数
	 */
	private final AtomicInteger runners = new AtomicInteger();
	/**
	 * 执行的任务次数
	 */
	private final AtomicInteger work = new AtomicInteger();
	/**
	 * 是否有任务在非守护线程上执行
	 */
	private final AtomicBoolean userThread = new AtomicBoolean();

	/**
	 * 计数任务工厂
	 */
	private final RunnerFactory factory = new RunnerFactory() {
		public Runner newRunner() {
			runners.incrementAndGet();
			// Subclasses HashRunner so the latch handling in run stays the same, while doWork only
			// records.
			return new ConcurrentTestDemo.HashRunner() {
				public void doWork(int index) {
					work.incrementAndGet();
					if (!Thread.currentThread().isDaemon()) {
						userThread.set(true);
					}
				}
			};
		}

		public String getTestName() {
			return "count";
		}
	};

	/**
	 * 线程数多于线程池大小时, 每个任务仍都运行在守护线程上, 报告记录本次测试
	 */
	@Test(timeout = 10000)
	public void runTestRunsEveryRunnerAndReportsIt() {
		ConcurrentTestMeter meter = ConcurrentTestMeter.createMeter(2, factory);
		// Five runners on a pool of two, so there are more threads than pool slots.
		ConcurrentTestReport report = meter.runTest(5, 100);

		assertEquals(5, runners.get());
		// Each of the 5 runners calls doWork 100 times, giving 500.
		assertEquals(5 * 100, work.get());
		assertFalse(userThread.get());
		assertEquals("count", report.getTestName());
		assertEquals(2, report.getThreadPoolSize());
		assertEquals(5, report.getThreads());
		assertEquals(100, report.getRunTimes());
		assertTrue(report.getTotalTime() > 0);
	}

	/**
	 * 默认线程池大小为CPU核数
	 */
	@Test
	public void createMeterDefaultsToCoreCount() {
		ConcurrentTestMeter meter = ConcurrentTestMeter.createMeter(factory);

		// threadPoolSize is read as a field directly, which works because this test shares the
		// meter's package.
		assertEquals(Runtime.getRuntime().availableProcessors(),
				meter.threadPoolSize);
	}
}
