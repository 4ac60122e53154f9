package app.core.ui.trend.widget.floatview;

/**
 * Holds the controller of the floating player window while its service runs.
 */
public class FloatManager {
    private static final FloatManager INSTANCE = new FloatManager();
    private FloatController controller;

    public static FloatManager getInstance() {
        return INSTANCE;
    }

    public void setController(FloatController controller) {
        this.controller = controller;
    }
}
