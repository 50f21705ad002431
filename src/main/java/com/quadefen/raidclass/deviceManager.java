package com.quadefen.raidclass;

import com.quadefen.raidclass.method.Method;

import java.util.Enumeration;
import java.util.Vector;

/**
 * The controllers an agent reaches, one Device per serial number, each with the methods it is
 * reached by.
 */
public class deviceManager {
	Vector devices;
	Agent4 agent;

	public deviceManager(int capacity, Agent4 agent) {
		devices = new Vector(capacity);
		this.agent = agent;
	}

	Device find(int serialNo) {
		for (Enumeration e = devices.elements(); e.hasMoreElements();) {
			Device d = (Device) e.nextElement();
			if (d.getSerialNo() == serialNo)
				return d;
		}
		return null;
	}

	private Device deviceFor(Method m) {
		Device d = find(m.getSerialNo());
		if (d == null) {
			d = new Device(agent, m.getSerialNo(), m.getControllerClass());
			devices.addElement(d);
		}
		return d;
	}

	public void put(Vector methods) {
		for (Enumeration e = methods.elements(); e.hasMoreElements();) {
			Method m = (Method) e.nextElement();
			deviceFor(m).addMethod(m);
		}
	}

	/** As put, but a method the device already has (same kind and device id) is not added again. */
	public void putAndCheck(Vector methods) {
		for (Enumeration e = methods.elements(); e.hasMoreElements();) {
			Method m = (Method) e.nextElement();
			Device d = deviceFor(m);
			if (!d.hasMethod(m))
				d.addMethod(m);
		}
	}

	public Vector getDevices() {
		return devices;
	}
}
