/*
 * Interface for a stateful item. Callers toggle its enabled and selected flags, query whether it
 * is loading or ready, read its settings, status, state and result, and create named child nodes.
 */
package unnamed;

public interface StateHolder {
  String getName4();

  void setEnabled(boolean enabled);

  void setSelected(boolean selected);

  FileNode createChild(String name, boolean isString);

  CloudIdentity getSettings();

  ContentReader getStatus();

  ProviderType getState();

  FileNode getResult();

  boolean isLoading();

  boolean isReady();
}
