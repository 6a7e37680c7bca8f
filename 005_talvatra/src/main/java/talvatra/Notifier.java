package talvatra;

/**
 * Receives the notifications that are shown to the user.
 */
public interface Notifier {
}
