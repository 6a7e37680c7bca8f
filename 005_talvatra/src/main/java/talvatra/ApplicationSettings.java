package talvatra;

/**
 * The application's settings; the switch action hands them to its layout configurator.
 */
public final class ApplicationSettings {
}
