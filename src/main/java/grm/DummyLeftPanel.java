package grm;

/**
 * The blank filler cell at the left end of a panel-view row.
 */
public class DummyLeftPanel {
}
