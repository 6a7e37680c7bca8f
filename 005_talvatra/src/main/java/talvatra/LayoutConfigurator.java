package talvatra;

/**
 * Gives the switch dialog the stored tag/branch layouts, which lie in the settings folder.
 */
final class LayoutConfigurator {

    private final LayoutRepository layouts;

    LayoutConfigurator(ApplicationSettings settings, LayoutRepository layouts, ActionResult parent) {
        this.layouts = layouts;
    }

    /**
     * The stored set covering the URL, or null.
     */
    LayoutSet find(SvnUrl url) {
        return this.layouts.find(url, true);
    }
}
