package talvatra;

/**
 * Shows whether a comparison has unsaved changes in its title; told by the save action, with the
 * action's text, whenever that may have changed.
 */
public interface TitleHolder {
  void setTitle(String saveText);
}
