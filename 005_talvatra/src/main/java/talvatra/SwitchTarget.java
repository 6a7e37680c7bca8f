package talvatra;

/**
 * The URL a working copy entry is switched to.
 */
public final class SwitchTarget {

    private final SvnUrl url;

    public SwitchTarget(SvnUrl url) {
        this.url = url;
    }

    public SvnUrl getUrl() {
        return this.url;
    }
}
