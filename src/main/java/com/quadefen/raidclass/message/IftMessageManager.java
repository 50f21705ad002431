package com.quadefen.raidclass.message;

import com.quadefen.raidclass.method.Method;
import com.quadefen.raidclass.util.InputCdataStream;
import com.quadefen.raidclass.util.OutputCdataStream;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Vector;
import java.util.zip.CRC32;

/**
 * Builds the requests the host sends to the agent and parses the agent's list of controllers.
 *
 * Every message is a 40-byte header, a body of outputSize bytes and a CRC32 of header and body
 * (a C long). The header, little-endian:
 *   0  char[2] magic 0xfa 0xae, then char[2] protocol version 1.0
 *   4  long    opCommand
 *   8  long    outputSize: the size of the body that follows
 *  12  long    responseSize: the largest reply the request asks for
 *  16  char    messageType: 0 request, 1 response
 *  17  char[3] 0
 *  20  int     requestId, echoed in the response
 *  22  long    status of a response, 0 for success
 *  26  long    0
 *  30  int     flags, 0
 *  32  char[8] 0
 */
public class IftMessageManager {
	public static final int HEADER_SIZE = 40;

	public static final int OP_LOGON = 0x32;
	public static final int OP_LOGOFF = 0x33;
	public static final int OP_EVENT_NOTIFIER = 0x34;
	public static final int OP_LOCK = 0x36;
	public static final int OP_UNLOCK = 0x37;
	public static final int OP_UNLOCK_CHECK = 0x38;
	public static final int OP_GET_ALL_COMM = 0x39;
	public static final int OP_FORCE_LOCK = 0x3a;
	public static final int OP_PASSTHROUGH = 0x3b;
	public static final int OP_EVENT_REGISTER = 0x3c;
	public static final int OP_GET_EVENTS = 0x3d;

	protected OutputCdataStream oms;
	protected int passthroughFlag = 0;

	/** The C long at offset in buffer, or 0 when it does not fit in the first length bytes. */
	public static int getInt(byte[] buffer, int length, int offset) {
		if (offset + 4 > length)
			return 0;
		return (buffer[offset] & 0xff) | ((buffer[offset + 1] & 0xff) << 8)
			| ((buffer[offset + 2] & 0xff) << 16) | ((buffer[offset + 3] & 0xff) << 24);
	}

	protected long getCRC32(byte[] data) {
		CRC32 crc = new CRC32();
		crc.update(data);
		return crc.getValue();
	}

	/** Writes a request header to oms. */
	public void createHeader(int requestId, int opCommand, int responseSize, int outputSize) throws IOException {
		writeHeader(oms, requestId, opCommand, responseSize, outputSize);
	}

	static void writeHeader(OutputCdataStream oms, int requestId, int opCommand, int responseSize, int outputSize)
		throws IOException {
		oms.writeCChar(0xfa);
		oms.writeCChar(0xae);
		oms.writeCChar(1);
		oms.writeCChar(0);
		oms.writeCLong(opCommand);
		oms.writeCLong(outputSize);
		oms.writeCLong(responseSize);
		oms.writeCChar(0);
		oms.write(0, 3);
		oms.writeCInt(requestId);
		oms.writeCLong(0);
		oms.writeCLong(0);
		oms.writeCInt(0);
		oms.write(0, 8);
	}

	/**
	 * Builds a whole request of the given body into buffer, CRC included. Threads build requests
	 * at once, so it writes to a stream of its own, not to oms.
	 */
	protected int createRequest(byte[] buffer, int requestId, int opCommand, int responseSize, byte[] body)
		throws IOException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		OutputCdataStream out = new OutputCdataStream(baos);
		writeHeader(out, requestId, opCommand, responseSize, body.length);
		out.write(body);
		out.writeCLong(getCRC32(baos.toByteArray()));
		byte[] all = baos.toByteArray();
		System.arraycopy(all, 0, buffer, 0, Math.min(all.length, buffer.length));
		return 0;
	}

	/**
	 * A controller command passed through the agent to a device: the body is the device id,
	 * the passthrough flag and the command bytes.
	 */
	public int createPassThroughRequestNondestructive(int requestId, int deviceId, byte[] buffer, int responseSize,
		byte[] data) throws IOException {
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		OutputCdataStream out = new OutputCdataStream(body);
		out.writeCLong(deviceId);
		out.writeCLong(passthroughFlag);
		out.write(data);
		return createRequest(buffer, requestId, OP_PASSTHROUGH, responseSize, body.toByteArray());
	}

	public int createGetAllCommRequest(byte[] buffer, int length, int requestId, int responseSize) throws IOException {
		return createRequest(buffer, requestId, OP_GET_ALL_COMM, responseSize, new byte[0]);
	}

	public int createEventRegisterOrUnregister(byte[] buffer, int length, boolean register, int deviceId,
		int requestId) throws IOException {
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		OutputCdataStream out = new OutputCdataStream(body);
		out.writeCLong(deviceId);
		out.writeCLong(register ? 1 : 0);
		out.writeCLong(0);
		return createRequest(buffer, requestId, OP_EVENT_REGISTER, 24, body.toByteArray());
	}

	/**
	 * Splits the reply to OP_GET_ALL_COMM into Methods. Each 48-byte entry is the controller's
	 * serial number (long), the device id the agent gives it (long), the method type (char:
	 * 0 RS-232, 1 In-Band SCSI, 2 PCI Bus, 3 Ethernet), the controller class (char), 2 bytes 0,
	 * the agent's IPv4 address (char[4]) and 32 bytes 0. RS-232 methods go to group 0, in-band
	 * ones to group 1 and Ethernet to group 2.
	 */
	public void parseGetAllCommResponse(byte[] output, int length, int count, Vector[] groups) throws IOException {
		InputCdataStream in = new InputCdataStream(new ByteArrayInputStream(output, 0, length));
		for (int i = 0; i < count; i++) {
			int serial = in.readCLong();
			int deviceId = in.readCLong();
			int type = in.readCChar();
			int controllerClass = in.readCChar();
			in.skipBytes(2);
			String ip = in.readCChar() + "." + in.readCChar() + "." + in.readCChar() + "." + in.readCChar();
			in.skipBytes(32);
			Method m = new Method(type, ip, deviceId, serial, controllerClass);
			groups[type == 0 ? 0 : type == 3 ? 2 : 1].addElement(m);
		}
	}
}
