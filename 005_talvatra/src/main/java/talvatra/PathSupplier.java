package talvatra;

/**
 * Makes the workflows of one update.
 */
interface PathSupplier {
    /**
     * @param parentHandle the window that the workflows' dialogs are shown over
     */
    ResolvedPaths resolve(ActionResult parentHandle);
}
