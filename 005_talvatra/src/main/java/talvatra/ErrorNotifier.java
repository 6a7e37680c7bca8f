package talvatra;

import org.jetbrains.annotations.NotNull;

public abstract interface ErrorNotifier extends Notifier {
    public abstract void showErrorWithAction(int type, @NotNull String title, @NotNull String body,
        String detailsUrl, @NotNull Runnable action, @NotNull ErrorOwner owner);

    public abstract void showErrorDetails(@NotNull String caption, @NotNull String title, @NotNull String body,
        String body2, @NotNull String url, @NotNull ErrorOwner owner);

    public abstract void showMessage(@NotNull String title, @NotNull String body, String url,
        @NotNull String suggestion, @NotNull ErrorOwner owner);

    public abstract void showResult(@NotNull ErrorResult result, @NotNull ErrorOwner owner);
}
