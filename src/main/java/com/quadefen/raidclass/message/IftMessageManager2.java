package com.quadefen.raidclass.message;

import java.util.StringTokenizer;

/**
 * Adds the passthrough flag that every passed-through command carries.
 */
public class IftMessageManager2 extends IftMessageManager {

	public int getPassthroughFlag() {
		return passthroughFlag;
	}

	public void setPassthroughFlag(int flag) {
		passthroughFlag = flag;
	}

	/**
	 * Parses a dotted IPv4 address into ip. A null address leaves ip zero. Returns 0, or 1 for a
	 * badly formed address.
	 */
	public static int ipString2IpArray(String address, byte[] ip) {
		if (address == null)
			return 0;
		StringTokenizer st = new StringTokenizer(address, ".");
		if (st.countTokens() != 4)
			return 1;
		try {
			for (int i = 0; i < 4; i++) {
				int v = Integer.parseInt(st.nextToken());
				if (v < 0 || v > 255)
					return 1;
				ip[i] = (byte) v;
			}
		} catch (NumberFormatException e) {
			return 1;
		}
		return 0;
	}
}
