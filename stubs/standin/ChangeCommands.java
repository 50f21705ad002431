// Part of the controller stand-in (see AgentStandIn): the configuration changes: logical drives and volumes, spares, clones, channel settings, and the operations that run over time.
package standin;

class ChangeCommands {
  final Controller c;

  ChangeCommands(Controller c) {
    this.c = c;
  }
}
