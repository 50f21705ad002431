package com.quadefen.raidclass.job;

import java.util.Hashtable;

/**
 * The jobs waiting for their replies, by request id. ioMonitor completes them as replies come in,
 * or all at once when the server is gone.
 */
public class waitJobList {
	public static final int SIG_SERVER_DOWN = 1;

	private final Hashtable jobs = new Hashtable();
	private boolean serverDown = false;

	public void add(job aJob) {
		boolean down;
		synchronized (this) {
			jobs.put(Integer.valueOf(aJob.getRequestId()), aJob);
			down = serverDown;
		}
		if (down)
			signal(SIG_SERVER_DOWN);
	}

	public synchronized void remove(job aJob) {
		jobs.remove(Integer.valueOf(aJob.getRequestId()));
	}

	/** The job is taken off the list before it is completed, outside this list's lock. */
	public void complete(int id, int status, int error, byte[] output) {
		job aJob;
		synchronized (this) {
			aJob = (job) jobs.remove(Integer.valueOf(id));
		}
		if (aJob != null)
			aJob.complete(status, error, output);
	}

	public void signal(int signal) {
		if (signal != SIG_SERVER_DOWN)
			return;
		Object[] waiting;
		synchronized (this) {
			serverDown = true;
			waiting = jobs.values().toArray();
			jobs.clear();
		}
		for (Object o : waiting)
			((job) o).complete(job.SERVER_DOWN, 3, null);
	}
}
