package app.core.ui.trend.widget.floatview;

/**
 * Shows and hides the floating player window.
 */
public interface FloatController {

    void show();

    void hide();
}
