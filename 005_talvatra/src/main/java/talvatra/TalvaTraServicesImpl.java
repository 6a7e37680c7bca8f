/*
 * Central service object for plugins. It holds registries of action providers, commit and update
 * workflow factories, file table columns and file filters, each kept in registration order and
 * returned as read-only views. Commit message source factories are not listed here; they are
 * wrapped and passed straight to the shared CommitMessageSourceRegistry. It is also its own
 * GuiSpacings, reading every spacing from GuiSpacingMetrics on each call. It owns the settings
 * services, the tag/branch layouts and the temp-file service. The constructor registers a
 * LoggerFactoryImpl with LoggerFactory.setLoggerFactory.
 */
package talvatra;

import com.miratra.common.gui.GuiSpacingMetrics;
import com.miratra.openapi.deprecated.gui.GuiSpacings;
import com.miratra.openapi.deprecated.log.LoggerFactory;
import com.miratra.openapi.deprecated.talvatra.TalvaTraServices;
import com.miratra.openapi.deprecated.talvatra.action.IActionProvider;
import com.miratra.openapi.deprecated.talvatra.command.commit.ICommitMessageSourceFactory;
import com.miratra.openapi.deprecated.talvatra.command.commit.ICommitWorkflowFactory;
import com.miratra.openapi.deprecated.talvatra.command.update.IUpdateWorkflowFactory;
import com.miratra.openapi.deprecated.talvatra.file.gui.ISvnFileFilter;
import com.miratra.openapi.deprecated.talvatra.file.gui.ISvnFileTableColumn;
import com.miratra.openapi.deprecated.talvatra.io.FileServices;
import com.miratra.openapi.deprecated.talvatra.settings.SettingsServices;
import com.miratra.openapi.deprecated.talvatra.tagbranch.SvnTagBranchLayouts;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class TalvaTraServicesImpl implements GuiSpacings, TalvaTraServices {
  /**
   * Created with the object and shared by every caller of getFileServices.
   */
  private final FileServices fileServices = new TempFileServices();
  /**
   * The registries are plain ArrayLists with no synchronization; duplicates are kept and order is
   * insertion order.
   */
  private final List actionProviders = new ArrayList();
  private final List commitWorkflowFactories = new ArrayList();
  private final List updateWorkflowFactories = new ArrayList();
  private final List fileTableColumns = new ArrayList();
  private final List fileFilters = new ArrayList();
  private final GlobalSettingsServices settingsServices;
  private final TagBranchLayoutsImpl tagBranchLayouts;
  /**
   * Supplied from outside and shared, so registrations made here are visible to every other holder
   * of the registry.
   */
  private final CommitMessageSourceRegistry commitMessageSourceRegistry;

  public TalvaTraServicesImpl(AppDirectories directories, SettingsHolder settingsHolder, LayoutRepository layoutRepository, CommitMessageSourceRegistry commitMessageSourceRegistry) {
    this.tagBranchLayouts = new TagBranchLayoutsImpl(layoutRepository);
    this.commitMessageSourceRegistry = commitMessageSourceRegistry;
    this.settingsServices = new GlobalSettingsServices(directories, settingsHolder);
    // Touches global static state: each new instance registers a new LoggerFactoryImpl again.
    LoggerFactory.setLoggerFactory(new LoggerFactoryImpl());
  }

  public FileServices getFileServices() {
    return this.fileServices;
  }

  public void addUpdateWorkflowFactory(IUpdateWorkflowFactory updateFactory) {
    // Unlike the column, filter and action-provider methods, this method does not check for null,
    // so a null factory is stored as given.
    this.updateWorkflowFactories.add(updateFactory);
  }

  public SvnTagBranchLayouts getTagBranchLayouts() {
    return this.tagBranchLayouts;
  }

  public GuiSpacings getGuiSpacings() {
    // Returns the same object, because this class implements GuiSpacings itself.
    return this;
  }

  public GlobalSettingsServices getSettingsServicesImpl() {
    return this.settingsServices;
  }

  public void addCommitWorkflowFactory(ICommitWorkflowFactory factory) {
    // No null check here either, so a null commit workflow factory ends up in the list.
    this.commitWorkflowFactories.add(factory);
  }

  public void addProjectActionProvider(IActionProvider provider) {
    if (provider == null) {
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
    } else {
      this.actionProviders.add(provider);
    }
  }

  public void addFileTableColumn(ISvnFileTableColumn fileTableColumn) {
    if (fileTableColumn == null) {
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
    } else {
      this.fileTableColumns.add(fileTableColumn);
    }
  }

  public void addFileFilter(ISvnFileFilter fileFilter) {
    if (fileFilter == null) {
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
    } else {
      this.fileFilters.add(fileFilter);
    }
  }

  public void addCommitMessageSourceFactory(ICommitMessageSourceFactory factory) {
    if (factory == null) {
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
    } else {
      // Each call registers a new adapter, so registering the same factory twice gives two
      // registry entries.
      this.commitMessageSourceRegistry.register(new CommitMessageSourceFactoryAdapter(factory));
    }
  }

  public int getXUnrelated() {
    // Values are read from GuiSpacingMetrics on every call rather than cached.
    return GuiSpacingMetrics.getInstance().getXUnrelated();
  }

  public int getXRelated() {
    return GuiSpacingMetrics.getInstance().getXRelated();
  }

  public int getYUnrelated() {
    // Both vertical getters return getYSpacing, so unrelated and related vertical gaps are always
    // equal.
    return GuiSpacingMetrics.getInstance().getYSpacing();
  }

  public int getYRelated() {
    return GuiSpacingMetrics.getInstance().getYSpacing();
  }

  public int getYSeparator() {
    return GuiSpacingMetrics.getInstance().getYSeparator();
  }

  public List getProjectActionProviders() {
    // Read-only views over the live lists: later additions show through, but callers cannot add or
    // remove entries.
    return Collections.unmodifiableList(this.actionProviders);
  }

  public List getFileTableColumns() {
    return Collections.unmodifiableList(this.fileTableColumns);
  }

  public List getFileFilters() {
    return Collections.unmodifiableList(this.fileFilters);
  }

  public List getCommitWorkflowFactories() {
    return Collections.unmodifiableList(this.commitWorkflowFactories);
  }

  public List getUpdateWorkflowFactories() {
    return Collections.unmodifiableList(this.updateWorkflowFactories);
  }

  public CommitMessageSourceRegistry getCommitMessageSourceRegistry() {
    // Returns the registry passed to the constructor, which is also where
    // addCommitMessageSourceFactory registers.
    return this.commitMessageSourceRegistry;
  }

  public SettingsServices getSettingsServices() {
    // Returns the same object as getSettingsServicesImpl, typed as the plugin interface.
    return this.getSettingsServicesImpl();
  }
}
