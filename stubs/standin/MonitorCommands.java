// Part of the controller stand-in (see AgentStandIn): monitoring: the event log and its notices, statistics, enclosure sensors (SAF-TE, SES, IIC) and the fault bus.
package standin;

class MonitorCommands {
  final Controller c;

  MonitorCommands(Controller c) {
    this.c = c;
  }
}
