package talvatra;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * Does file work on the executor, off the user interface thread; an IOException goes to onError
 * with the file it concerns.
 */
abstract class FileErrorHandler {
    private final Executor executor;

    FileErrorHandler(Executor executor) {
        this.executor = executor;
    }

    protected abstract void onError(IOException e, File file);

    /**
     * Creates the directory and its missing parents.
     */
    void createDirectory(final File directory) {
        executor.execute(new Runnable() {
            public void run() {
                try {
                    Files.createDirectories(directory.toPath());
                }
                catch (IOException e) {
                    onError(e, directory);
                }
            }
        });
    }
}
