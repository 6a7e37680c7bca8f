package talvatra;

/**
 * Receives the code of the button a dialog was closed with, on the user interface thread.
 */
public interface ResultHandler {
    /**
     * Drops the result.
     */
    ResultHandler NONE = new ResultHandler() {
        public void onResult(int result) {
        }
    };

    void onResult(int result);
}
