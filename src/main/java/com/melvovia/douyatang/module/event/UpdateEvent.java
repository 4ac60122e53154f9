/*
 * Carries a download result as a success flag and an APK path; UpdateService posts it when a
 * download finishes or fails.
 */
package com.melvovia.douyatang.module.event;

public class UpdateEvent {
    public boolean updateStatus;
    public String filePath;

    public UpdateEvent(boolean updateStatus, String filePath) {
        this.updateStatus = updateStatus;
        this.filePath = filePath;
    }
}
