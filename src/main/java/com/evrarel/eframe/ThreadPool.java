/*
 * Wraps an ExecutorService, cached or fixed-size, for running TimedTasks and other Runnables.
 */
package com.evrarel.eframe;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

public class ThreadPool {

	public ExecutorService executor;
	
	public ThreadPool() {
		this.executor = Executors.newCachedThreadPool();
	}
	
	public ThreadPool(int size) {
		this.executor = Executors.newFixedThreadPool(size);
	}

	/**
	 * Graceful shutdown first, then forced: up to 500 ms for tasks to finish, then shutdownNow and
	 * another 500 ms, so this blocks for about one second at most. If interrupted, it forces
	 * shutdown and restores the interrupt flag.
	 */
	private void shutdownExecutor(ExecutorService e) {
		try {
			e.shutdown();
			if(!e.awaitTermination(500, TimeUnit.MILLISECONDS)) {
				e.shutdownNow();
				if(!e.awaitTermination(500, TimeUnit.MILLISECONDS)) {
					System.err.println("Pool did not terminate");
				}
			}
		} catch(InterruptedException ex) {
			try {
				e.shutdownNow();
				Thread.currentThread().interrupt();
			} catch(Exception ex2) {
			}
		}
	}
	
	/**
	 * 提交任务，返回可等待执行结果的 Future
	 * @param task
	 */
	public Future submit(TimedTask task) {
		return this.executor.submit(task);
	}
	
	public void shutdown() {
		shutdownExecutor(this.executor);
	}

	public void execute(Runnable task) {
		this.executor.submit(task);
	}
}
