// Stands in for the device-safety check library's callback (device.safety.check.CheckCallback): receives what a check found.
package device.safety.check;

public interface CheckCallback {
    void onResult(String message);
}
