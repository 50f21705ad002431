package com.quadefen.raidclass.message;

import com.quadefen.raidclass.util.parsingTarget;

/**
 * The 40-byte header of every message between host and agent, filled by ioMonitor's
 * headerPattern (see IftMessageManager.createHeader for the layout).
 */
public class messageHeader implements parsingTarget {
	int opCommand;
	int outputSize;
	int messageType;
	int requestId;
	int status;

	public void setField(int flag, int value) {
		switch (flag) {
		case 0x0002: opCommand = value; break;
		case 0x0004: outputSize = value; break;
		case 0x0008: messageType = value; break;
		case 0x0010: requestId = value & 0xffff; break;
		case 0x0020: status = value; break;
		}
	}

	public void setField(int flag, byte[] value) {
	}

	public int getOpCommand() {
		return opCommand;
	}

	public int getOutputSize() {
		return outputSize;
	}

	public int getMessageType() {
		return messageType;
	}

	public int getRequestId() {
		return requestId;
	}

	public int getStatus() {
		return status;
	}
}
