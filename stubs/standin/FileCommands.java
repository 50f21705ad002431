// Part of the controller stand-in (see AgentStandIn): the controller's file store, firmware and configuration download and upload, reset and shutdown.
package standin;

class FileCommands {
  final Controller c;

  FileCommands(Controller c) {
    this.c = c;
  }
}
