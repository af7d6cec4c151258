/*
 * Supplies a fresh Runner for each thread and the name that reports carry.
 */
package org.mibelix.concurrenttest.demo;

public interface RunnerFactory {

	public Runner newRunner();
	
	public String getTestName();
}
