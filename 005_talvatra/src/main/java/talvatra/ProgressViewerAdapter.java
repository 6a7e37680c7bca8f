/*
 * Passes progress messages and values to a JobContext. setProgress drops any value that is
 * negative or above max, so both 5 of 3 and -1 of 10 are ignored.
 */
package talvatra;

import com.miratra.openapi.deprecated.talvatra.thread.ProgressViewer;

final class ProgressViewerAdapter implements ProgressViewer {
    private final JobContext progress;

    public ProgressViewerAdapter(JobContext progress) {
        this.progress = progress;
    }

    public void setMessage(String message) {
        progress.setMessage(message);
    }

    public void setProgress(int value, int max) {
        if (value >= 0 && value <= max) {
            progress.setProgress(value, max);
        }
    }
}
