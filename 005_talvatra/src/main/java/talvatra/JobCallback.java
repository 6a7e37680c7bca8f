package talvatra;

/**
 * What a job hands back to the user interface thread once it has run.
 */
public interface JobCallback {
    /**
     * @param result the window the job belongs to
     */
    void onResult(ActionResult result);
}
