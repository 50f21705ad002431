package com.quadefen.raidclass;

import com.quadefen.raidclass.extSpec.cfgController00;
import com.quadefen.raidclass.extSpec.cmd;
import com.quadefen.raidclass.extSpec.rawDataManager;
import com.quadefen.raidclass.extSpec.rspParser;
import com.quadefen.raidclass.job.job;
import com.quadefen.raidclass.message.IftMessageManager;
import com.quadefen.raidclass.message.IftMessageManager2;

import java.io.IOException;
import java.util.Arrays;

/**
 * The agent protocol from logon on: the agent's version, commands passed through to a
 * controller, and the controller's configuration.
 */
public class Agent3 extends Agent {
	static final String VERSION = "raidclass 3.0";

	int agentMajorVersion;
	int agentMinorVersion;
	int agentEngineeringVersion;
	private byte[] logonReply;

	public Agent3() {
	}

	/** Whether the host's own address goes with the logon request. */
	public void enableSendMyIpWhenLogon(boolean flag) {
		sendIpFlag = flag;
	}

	public int getAgentMajorVersion() {
		return agentMajorVersion;
	}

	public int getAgentMinorVersion() {
		return agentMinorVersion;
	}

	public int getAgentEngineeringVersion() {
		return agentEngineeringVersion;
	}

	void dumpVersion() {
		Debug.stdout(VERSION);
	}

	/** The logon request; Agent4 builds it. */
	job createLogonJob() {
		return null;
	}

	int logon() {
		job aJob = createLogonJob();
		if (aJob == null)
			return 3;
		try {
			jobRunner.run(aJob);
		} catch (IOException e) {
			return 3;
		}
		logonReply = aJob.getOutput();
		loggedOn = aJob.status2Rc() == 0;
		return aJob.status2Rc();
	}

	/** Takes the agent's version from the logon reply: major, minor and engineering version. */
	int doAfterLogon() {
		if (logonReply == null || logonReply.length < 3)
			return 2;
		agentMajorVersion = logonReply[0];
		agentMinorVersion = logonReply[1];
		agentEngineeringVersion = logonReply[2];
		return 0;
	}

	void setError(int status, int error) {
		callbackData[1] = status;
		callbackData[2] = error;
	}

	void setPassthroughFlag(int flag) {
		((IftMessageManager2) manager).setPassthroughFlag(flag);
	}

	/**
	 * Passes a controller command through the agent to the device's working method and waits
	 * for the reply. message receives the command's bytes (length of them); responseSize is the
	 * largest reply wanted. Returns the job's rc.
	 */
	int sendCmdAndWait(job aJob, cmd command, byte[] message, int length, int responseSize, Device device,
		boolean destructive) throws InterruptedException, IOException {
		command.copyByteArray(message, 0);
		byte[] request = new byte[IftMessageManager.HEADER_SIZE + 8 + length + 4];
		int requestId = job.getAndIncId();
		manager.createPassThroughRequestNondestructive(requestId, device.getWorkingMethod().getDeviceId(), request,
			responseSize, Arrays.copyOf(message, length));
		return runAndWait(aJob, request, requestId);
	}

	/** Reads the controller's own configuration into node 0 of type 0. Returns 0 on success. */
	int getControllerCfg(job aJob, Device device, rawDataManager dataManager)
		throws InterruptedException, IOException {
		byte[] message = new byte[4];
		int rc = sendCmdAndWait(aJob, new cmd(cmd.CONTROLLER), message, message.length, 1024, device, false);
		setError(aJob.getStatus(), aJob.getError());
		if (rc == 0) {
			rspParser parser = new rspParser(aJob.getOutput(), cfgController00.pattern,
				(cfgController00) dataManager.getRawData(rawDataManager.CONTROLLER, 0));
			parser.run();
			if (parser.getRspStatus() < 0)
				rc = 2;
		}
		aJob.setOutput(null);
		return rc;
	}
}
