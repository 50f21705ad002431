package grm;

/**
 * The blank filler cell at the right end of a panel-view row.
 */
public class DummyRightPanel {
}
