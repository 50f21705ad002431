// Part of the controller stand-in (see AgentStandIn): the configuration read: channels, disks, logical drives and volumes, peripherals, the lock and the password.
package standin;

class ConfigCommands {
  final Controller c;

  ConfigCommands(Controller c) {
    this.c = c;
  }
}
