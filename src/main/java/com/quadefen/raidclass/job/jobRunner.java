package com.quadefen.raidclass.job;

import java.io.BufferedOutputStream;
import java.io.IOException;

/**
 * Sends a job's message to the agent and waits for ioMonitor to hand in its reply.
 */
public class jobRunner {
	static final long TIME_OUT = 60000;

	boolean debug;
	waitJobList jobs;
	BufferedOutputStream out;

	public jobRunner(boolean debug) {
		this.debug = debug;
	}

	public void initialize(waitJobList jobs, BufferedOutputStream out) {
		this.jobs = jobs;
		this.out = out;
	}

	/** Sends the job and waits for its reply; an interrupted wait ends the job as timed out. */
	public void run(job aJob) throws IOException {
		synchronized (aJob) {
			aJob.status = job.WAITING;
			aJob.output = null;
			jobs.add(aJob);
			try {
				synchronized (this) {
					out.write(aJob.getMessage());
					out.flush();
				}
			} catch (IOException e) {
				jobs.remove(aJob);
				aJob.status = job.SERVER_DOWN;
				aJob.error = 3;
				throw e;
			}
			long end = System.currentTimeMillis() + TIME_OUT;
			while (aJob.status == job.WAITING) {
				long left = end - System.currentTimeMillis();
				if (left <= 0) {
					jobs.remove(aJob);
					aJob.status = job.TIMED_OUT;
					aJob.error = 3;
					break;
				}
				try {
					aJob.wait(left);
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
					end = 0;
				}
			}
		}
	}
}
