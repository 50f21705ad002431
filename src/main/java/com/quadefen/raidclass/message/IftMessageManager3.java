package com.quadefen.raidclass.message;

import com.quadefen.raidclass.event.RaidEvent;
import com.quadefen.raidclass.util.OutputCdataStream;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * The message manager of Agent3: logoff, unlock, unlock check and event reads. IftMessageManager4
 * adds the logon and lock messages that carry the controller password.
 */
public class IftMessageManager3 extends IftMessageManager2 {

	/** Logoff, unlock and unlock check: the body is the device id, or 0 for logoff. */
	public int createDeviceRequest(byte[] buffer, int requestId, int opCommand, int deviceId) throws IOException {
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		new OutputCdataStream(body).writeCLong(deviceId);
		return createRequest(buffer, requestId, opCommand, 16, body.toByteArray());
	}

	/** Asks for up to count events of a device from the agent's event index first on. */
	public int createGetEventsRequest(byte[] buffer, int requestId, int deviceId, int first, int count)
		throws IOException {
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		OutputCdataStream out = new OutputCdataStream(body);
		out.writeCLong(deviceId);
		out.writeCLong(first);
		out.writeCLong(count);
		return createRequest(buffer, requestId, OP_GET_EVENTS, 8 + count * RaidEvent.SIZE, body.toByteArray());
	}

}
