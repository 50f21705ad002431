package com.quadefen.raidclass;

import com.quadefen.raidclass.event.EventNotifierList;
import com.quadefen.raidclass.event.registeredDeviceTable;
import com.quadefen.raidclass.job.LockChangeProcessor;
import com.quadefen.raidclass.job.ioMonitor;
import com.quadefen.raidclass.job.job;
import com.quadefen.raidclass.job.jobRunner;
import com.quadefen.raidclass.message.IftMessageManager;
import com.quadefen.raidclass.message.IftMessageManager3;

import java.io.IOException;
import java.util.Vector;

/**
 * The host's side of the agent: the connection's parts, and the controllers the agent reported.
 * The transport itself (startConnect, closeTCP) is Agent4's; a bare Agent has none, and its
 * connect fails with rc 3 as an unreachable agent would.
 */
public class Agent {
	String ip;
	int portNumber;
	String myIp;
	boolean sendIpFlag = false;

	IftMessageManager manager;
	jobRunner jobRunner;
	ioMonitor ioMonitor;
	Thread monitor;
	EventNotifierList notifierList;
	EventProcessor processor;
	Thread processorT;
	registeredDeviceTable eventDevices;
	LockChangeProcessor lockChangeProcessor;
	Thread lockChangeProcessorT;
	int lockedDeviceCount = 0;
	int[] callbackData;
	deviceManager deviceManager;
	boolean scsiDrvChlExist = false;
	boolean loggedOn = false;

	public Agent() {
	}

	public Agent(String ip, int portNumber) {
		this.ip = ip;
		this.portNumber = portNumber;
	}

	/** Opens the connection, logs on and reads the controller list. Returns 0 on success. */
	public int connect() {
		return startConnect();
	}

	/** Logs off and closes the connection. */
	public void disconnect() {
		if (loggedOn)
			sendLogoffMessage();
		loggedOn = false;
		closeTCP();
	}

	int startConnect() {
		return 3;
	}

	void closeTCP() {
	}

	/** The controllers (Devices) the agent reported at connect. */
	public Vector getAllComm() {
		return deviceManager == null ? new Vector() : deviceManager.getDevices();
	}

	/** Sends a request built with requestId and waits for its reply. Returns the job's rc. */
	int runAndWait(job aJob, byte[] message, int requestId) throws IOException {
		aJob.setMessage(message);
		aJob.setRequestId(requestId);
		jobRunner.run(aJob);
		return aJob.status2Rc();
	}

	/** Sends a request whose body is a device id (logoff, unlock, unlock check) and waits. */
	int sendDeviceRequestAndWait(job aJob, int opCommand, int deviceId) {
		try {
			byte[] message = new byte[IftMessageManager.HEADER_SIZE + 8];
			int requestId = job.getAndIncId();
			((IftMessageManager3) manager).createDeviceRequest(message, requestId, opCommand, deviceId);
			return runAndWait(aJob, message, requestId);
		} catch (IOException e) {
			return 3;
		}
	}

	/** Asks for up to count events of a device from the agent's event index first on, and waits. */
	int sendGetEventsAndWait(job aJob, int deviceId, int first, int count) {
		try {
			byte[] message = new byte[IftMessageManager.HEADER_SIZE + 12 + 4];
			int requestId = job.getAndIncId();
			((IftMessageManager3) manager).createGetEventsRequest(message, requestId, deviceId, first, count);
			return runAndWait(aJob, message, requestId);
		} catch (IOException e) {
			return 3;
		}
	}

	int sendLogoffMessage() {
		return sendDeviceRequestAndWait(new job(), IftMessageManager.OP_LOGOFF, 0);
	}
}
