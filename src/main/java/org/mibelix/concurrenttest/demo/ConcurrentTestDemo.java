/*
 * Runs a sample concurrent benchmark. The factory hands out HashRunner tasks, and each one waits
 * on a shared start latch, hashes a string on every iteration, then counts down a shared done
 * latch. main times eight such tasks on a pool of four threads and prints the report.
 */
package org.mibelix.concurrenttest.demo;

import java.util.concurrent.CountDownLatch;

/**
 * 并发测试示例: 每次任务计算一个数字字符串的哈希值
 *
 */
public class ConcurrentTestDemo implements RunnerFactory {

	/**
	 * 创建新的任务
	 * 
	 * @return
	 */
	public Runner newRunner() {
		return new HashRunner();
	}

	/**
	 * 获取测试名
	 * 
	 * @return
	 */
	public String getTestName() {
		return "hash";
	}

	/**
	 * 示例入口: 运行测试并打印报告
	 * 
	 * @param args
	 */
	public static void main(String[] args) {
		ConcurrentTestMeter meter = ConcurrentTestMeter.createMeter(4,
				new ConcurrentTestDemo());
		// Eight runners, each calling doWork 10000 times.
		ConcurrentTestReport report = meter.runTest(8, 10000);

		// The header is printed first so the CSV row below lines up with its column names.
		System.out.println(ConcurrentTestReport.getHeader());
		System.out.println(report.toCsvFormat());
		System.out.print(report.toString());
	}

	/**
	 * 哈希任务
	 *
	 */
	static class HashRunner implements Runner {

		/**
		 * 任务名
		 */
		private String name;
		/**
		 * 开始信号
		 */
		private CountDownLatch startSignal;
		/**
		 * 结束信号
		 */
		private CountDownLatch doneSignal;
		/**
		 * 重复执行次数
		 */
		private int runTimes;
		/**
		 * 哈希累计值
		 */
		private long sum;

		/**
		 * 等待开始信号, 执行任务, 完成后发出结束信号
		 */
		public void run() {
			try {
				// Blocks until the start latch opens, so all runners begin together.
				startSignal.await();
				for (int i = 0; i < runTimes; i++) {
					doWork(i);
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			} finally {
				// Kept in finally so the done latch drops even after an interrupt; otherwise
				// whoever waits on it would stay blocked.
				doneSignal.countDown();
			}
		}

		/**
		 * 执行一次任务
		 * 
		 * @param index
		 */
		public void doWork(int index) {
			// For index 3 this adds the hash of "item-3". sum is an instance field and newRunner
			// makes a fresh runner each time, so runners never share it.
			sum += ("item-" + index).hashCode();
		}

		/**
		 * 设置任务名
		 * 
		 * @param name
		 */
		public void setName(String name) {
			this.name = name;
		}

		/**
		 * 获取任务名
		 * 
		 * @return
		 */
		public String getName() {
			return name;
		}

		/**
		 * 设置开始信号
		 * 
		 * @param startSignal
		 */
		public void setStartSignal(CountDownLatch startSignal) {
			this.startSignal = startSignal;
		}

		/**
		 * 设置结束信号
		 * 
		 * @param doneSignal
		 */
		public void setDoneSignal(CountDownLatch doneSignal) {
			this.doneSignal = doneSignal;
		}

		/**
		 * 设置重复执行次数
		 * 
		 * @param runTimes
		 */
		public void setRunTimes(int runTimes) {
			this.runTimes = runTimes;
		}
	}
}
