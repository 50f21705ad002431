package com.quadefen.raidclass.job;

import com.quadefen.raidclass.event.EventNotifier;
import com.quadefen.raidclass.message.IftMessageManager;

/**
 * ioMonitor that hands the agent's lock-change notices (kind, device id, the new holder's IPv4
 * address) to a LockChangeProcessor instead of the event list.
 */
public class ioMonitor2 extends ioMonitor {
	LockChangeProcessor lockChangeProcessor;

	public ioMonitor2(LockChangeProcessor lcp) {
		super(false);
		lockChangeProcessor = lcp;
	}

	public ioMonitor2(boolean debug, LockChangeProcessor lcp) {
		super(debug);
		lockChangeProcessor = lcp;
	}

	void processEventNotifier(byte[] message) {
		if (IftMessageManager.getInt(message, message.length, 0) == EventNotifier.LOCK_CHANGED
			&& message.length >= 12) {
			lockChangeProcessor.add(IftMessageManager.getInt(message, message.length, 4),
				(message[8] & 0xff) + "." + (message[9] & 0xff) + "." + (message[10] & 0xff) + "."
					+ (message[11] & 0xff));
		} else {
			super.processEventNotifier(message);
		}
	}
}
