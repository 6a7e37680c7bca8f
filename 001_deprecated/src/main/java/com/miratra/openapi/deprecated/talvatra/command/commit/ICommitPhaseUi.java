package com.miratra.openapi.deprecated.talvatra.command.commit;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * UI for commit operation phase.
 */
public interface ICommitPhaseUi {

  /**
   * Title of this phase
   */
  @NotNull
  String getTitle();

  /**
   * Instructions of this phase.
   */
  @NotNull
  String getInstructions();

  /**
   * Create an SWT widget with the relevant content.
   */
  @NotNull
  Control createComponent(@NotNull Composite parent);

  /**
   * Returns the {@link Control} that should be focused when the phase is shown, or {@code null}.
   */
  @Nullable
  Control getFocusableComponent();
}
