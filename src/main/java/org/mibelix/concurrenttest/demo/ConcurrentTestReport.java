/*
 * Holds the settings and nanosecond total of one concurrent test run, which ConcurrentTestMeter
 * fills through the setters, and derives the average time per call and the calls per second from
 * them. It renders these as a CSV row under getHeader's columns or as one readable line.
 */
package org.mibelix.concurrenttest.demo;

/**
 * 并发测试报告
 *
 */
public class ConcurrentTestReport {

	/**
	 * 测试名
	 */
	protected String testName;
	/**
	 * 线程池大小
	 */
	protected int threadPoolSize;
	/**
	 * 并发度
	 */
	protected int threads;
	/**
	 * 每个线程运行次数
	 */
	protected int countPerThread;
	/**
	 * 总时间
	 */
	protected long totalTime;
	/**
	 * 平均时间
	 */
	protected long avgTime;
	/**
	 * TPS: times per second
	 */
	protected long tps;

	/**
	 * 设置测试名
	 * 
	 * @param testName
	 */
	public void setTestName(String testName) {
		this.testName = testName;
	}

	/**
	 * 获取测试名
	 * 
	 * @return
	 */
	public String getTestName() {
		return this.testName;
	}

	/**
	 * 获取线程池大小
	 * 
	 * @return
	 */
	public int getThreadPoolSize() {
		return threadPoolSize;
	}

	/**
	 * 设置线程池大小
	 * 
	 * @param threadPoolSize
	 */
	public void setThreadPoolSize(int threadPoolSize) {
		this.threadPoolSize = threadPoolSize;
	}

	/**
	 * 获取并发度
	 * 
	 * @return
	 */
	public int getThreads() {
		return threads;
	}

	/**
	 * 设置并发度
	 * 
	 * @param threads
	 */
	public void setThreads(int threads) {
		this.threads = threads;
	}

	/**
	 * 获取每个线程运行次数
	 * 
	 * @return
	 */
	public int getRunTimes() {
		// The run count is kept in countPerThread, the name that the header and CSV row use.
		return countPerThread;
	}

	/**
	 * 设置每个线程运行次数
	 * 
	 * @param countPerThread
	 */
	public void setRunTimes(int countPerThread) {
		this.countPerThread = countPerThread;
	}

	/**
	 * 获取总时间(单位:纳秒)
	 * 
	 * @return
	 */
	public long getTotalTime() {
		return totalTime;
	}

	/**
	 * 设置总时间(单位:纳秒)
	 * 
	 * @param totalTime
	 */
	public void setTotalTime(long totalTime) {
		this.totalTime = totalTime;
	}

	/**
	 * 获取平均时间(单位:纳秒)
	 * 
	 * @return
	 */
	public long getAvgTime() {
		// Integer division over all calls: 4 threads × 1000 runs taking 8,000,000 ns gives 2000
		// ns; zero threads or runs throws ArithmeticException.
		return totalTime / (threads * countPerThread);
	}

	/**
	 * TPS: times per second
	 * 
	 * @return
	 */
	public long getTps() {
		// The call count times 1E09 is truncated to long, then divided by the nanoseconds: 4000
		// calls in 8,000,000 ns gives 500000 per second; a zero totalTime throws
		// ArithmeticException.
		return (long) (threads * countPerThread * 1E09) / totalTime;
	}

	/**
	 * 字段头定义
	 * 
	 * @return
	 */
	public static String getHeader() {
		return String
				.format("Type,threadPoolSize "
						+ ",Concurrency(threads)"
						+ ",countPerThread"
						+ ", totalTime(ns)"
						+ ",avgTime(ns)"
						+ ",TPS:(times/s)");
	}

	/**
	 * 转成EXCEL识别的CSV格式
	 * 
	 * @return
	 */
	public String toCsvFormat() {
		// Columns follow getHeader's order.
		return String.format("%s,%d,%d,%d,%d,%d,%d", testName, threadPoolSize,
				threads, countPerThread, totalTime, getAvgTime(), getTps());
	}

	@Override
	public String toString() {

		// Leaves out testName and ends with CRLF.
		return String
				.format("[ConcurrentTestReport:threadPoolSize %d,Concurrency(threads):%d,countPerThread:%d, totalTime:%d(ns),avgTime:%d(ns),TPS:%d(times/s)]\r\n",
						threadPoolSize, threads, countPerThread, totalTime,
						getAvgTime(), getTps());
	}

}
