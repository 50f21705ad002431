package com.quadefen.raidclass.event;

/**
 * An event of the controller itself (kind 0), as opposed to one of its drives, logical drives or
 * hosts.
 */
public class ControllerEvent extends RaidEvent {

}
