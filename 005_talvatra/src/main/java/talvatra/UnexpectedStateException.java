package talvatra;

/**
 * Thrown where the code reaches a state it does not expect.
 */
public final class UnexpectedStateException extends RuntimeException {
    public UnexpectedStateException() {
        super("Unexpected state");
    }

    public UnexpectedStateException(Throwable cause) {
        super(cause);
    }
}
