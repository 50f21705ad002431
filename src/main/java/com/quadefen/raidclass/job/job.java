package com.quadefen.raidclass.job;

/**
 * One request to the agent and, once jobRunner has run it, its reply: the transfer status
 * (2 or 3 once a reply came, SERVER_DOWN or TIMED_OUT otherwise), the status the agent returned
 * and the reply's body.
 */
public class job {
	public static final int WAITING = 1;
	public static final int SERVER_DOWN = 4;
	public static final int TIMED_OUT = 5;

	/** Request ids travel as a C int, so they wrap at 0x10000. */
	private static int nextId = 1;

	byte[] message;
	int requestId;
	int status = 0;
	int error = 0;
	byte[] output;

	public job() {
	}

	/** A job for a message already built with getId() as its request id. */
	public job(byte[] message, int length) {
		this.message = new byte[length];
		System.arraycopy(message, 0, this.message, 0, length);
		getSetAndIncId();
	}

	public static synchronized int getId() {
		return nextId;
	}

	public static synchronized int getAndIncId() {
		int id = nextId;
		nextId = (nextId + 1) & 0xffff;
		return id;
	}

	/** Takes the current id as this job's request id and moves the counter on. */
	public int getSetAndIncId() {
		requestId = getAndIncId();
		return requestId;
	}

	public void setMessage(byte[] message) {
		this.message = message;
	}

	public byte[] getMessage() {
		return message;
	}

	public void setRequestId(int requestId) {
		this.requestId = requestId;
	}

	public int getRequestId() {
		return requestId;
	}

	public int getStatus() {
		return status;
	}

	public int getError() {
		return error;
	}

	public byte[] getOutput() {
		return output;
	}

	public void setOutput(byte[] output) {
		this.output = output;
	}

	synchronized void complete(int status, int error, byte[] output) {
		this.status = status;
		this.error = error;
		this.output = output;
		notifyAll();
	}

	/** 0 when the agent answered with success, its status when it answered otherwise, 3 when no reply came. */
	public int status2Rc() {
		if (status == 2 || status == 3)
			return error;
		return 3;
	}
}
