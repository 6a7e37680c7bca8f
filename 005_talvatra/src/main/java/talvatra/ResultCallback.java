package talvatra;

/**
 * Receives the outcome of a question to the user: the answer, or that the user cancelled.
 */
public interface ResultCallback {

    void onResult(Object result);

    void onCancel();
}
