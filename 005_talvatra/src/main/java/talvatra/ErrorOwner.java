package talvatra;

/**
 * The part of the application that an error shown to the user belongs to.
 */
public interface ErrorOwner {
}
