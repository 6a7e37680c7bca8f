package talvatra;

/**
 * The outcome of an operation that is shown to the user as an error.
 */
public interface ErrorResult {
}
