package com.quadefen.raidclass.method;

/**
 * One way the agent reaches a controller: RS-232, in-band SCSI, PCI bus or Ethernet, the agent
 * host's address and the device id the agent gives the controller on it.
 */
public class Method {
	static final String[] NAMES = {"RS-232", "In-Band SCSI", "PCI Bus", "Ethernet"};

	int type;
	String ip;
	int deviceId;
	int serialNo;
	int controllerClass;

	public Method(int type, String ip, int deviceId, int serialNo, int controllerClass) {
		this.type = type;
		this.ip = ip;
		this.deviceId = deviceId;
		this.serialNo = serialNo;
		this.controllerClass = controllerClass;
	}

	public String getIp() {
		return ip;
	}

	public int getDeviceId() {
		return deviceId;
	}

	public int getSerialNo() {
		return serialNo;
	}

	public int getControllerClass() {
		return controllerClass;
	}

	public int getType() {
		return type;
	}

	public String toString() {
		return type >= 0 && type < NAMES.length ? NAMES[type] : "Unknown";
	}
}
