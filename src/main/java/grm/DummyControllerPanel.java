package grm;

/**
 * An empty controller slot of the panel view, of the given type.
 */
public class DummyControllerPanel {
    private int type;

    public DummyControllerPanel(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
