/*
 * Adds four ways to report to Notifier, each tied to an ErrorOwner: an error with a runnable
 * action, error details with a caption, two bodies and a URL, a message with a suggestion, or an
 * ErrorResult.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

public interface ErrorNotifier extends Notifier {
    void showErrorWithAction(int type, @NotNull String title, @NotNull String body,
        String detailsUrl, @NotNull Runnable action, @NotNull ErrorOwner owner);

    void showErrorDetails(@NotNull String caption, @NotNull String title, @NotNull String body,
        String body2, @NotNull String url, @NotNull ErrorOwner owner);

    void showMessage(@NotNull String title, @NotNull String body, String url,
        @NotNull String suggestion, @NotNull ErrorOwner owner);

    void showResult(@NotNull ErrorResult result, @NotNull ErrorOwner owner);
}
