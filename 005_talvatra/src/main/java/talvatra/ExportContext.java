package talvatra;

/**
 * What the get-states export needs besides the store: a way to ask for rescans.
 */
final class ExportContext {
    private final ChangeNotifier changeNotifier;

    ExportContext(ChangeNotifier changeNotifier) {
        this.changeNotifier = changeNotifier;
    }

    /**
     * Asks for a rescan of a directory whose entries the cache lacks.
     */
    void requestRefresh(SvnPath directory) {
        changeNotifier.scheduleChange(new PathChange(directory, false), NotifyMode.DEFERRED);
    }
}
