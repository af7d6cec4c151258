/*
 * Builds a report by hand and checks its derived values and text forms, including the failure on
 * zero runs.
 */
package org.mibelix.concurrenttest.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * 并发测试报告测试
 *
 */
public class ConcurrentTestReportTest {

	/**
	 * 创建报告: 4个线程, 共2,000,000,000纳秒
	 * 
	 * @param runTimes
	 * @return
	 */
	private static ConcurrentTestReport report(int runTimes) {
		ConcurrentTestReport report = new ConcurrentTestReport();
		report.setTestName("sample");
		report.setThreadPoolSize(2);
		report.setThreads(4);
		report.setRunTimes(runTimes);
		report.setTotalTime(2000000000L);
		return report;
	}

	/**
	 * CSV、表头、摘要与getter给出同样的平均时间和TPS
	 */
	@Test
	public void formatsShowAverageAndTps() {
		ConcurrentTestReport report = report(1000);
		String csv = report.toCsvFormat();

		// Expected values: 2000000000 / (4 × 1000) gives a 500000 ns average, and 4000 runs in 2 s
		// give 2000 TPS.
		assertEquals("sample,2,4,1000,2000000000,500000,2000", csv);
		// Every header column must have exactly one CSV field.
		assertEquals(csv.split(",").length,
				ConcurrentTestReport.getHeader().split(",").length);
		assertTrue(report.toString().contains(
				"avgTime:500000(ns),TPS:2000(times/s)"));
		assertEquals(500000, report.getAvgTime());
		assertEquals(2000, report.getTps());
	}

	/**
	 * 运行次数为0时抛出ArithmeticException
	 */
	@Test(expected = ArithmeticException.class)
	public void zeroRunCountThrows() {
		// Zero runs leave no count to average over, so formatting is expected to throw.
		report(0).toCsvFormat();
	}
}
