package com.quadefen.raidclass.event;

public class ControllerEvent extends RaidEvent {

}
