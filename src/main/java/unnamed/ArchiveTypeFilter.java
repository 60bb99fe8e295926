/*
 * Consumer that registers one RegistryEntry in a shared TreeMap under each of eight archive
 * extensions, handing each key to UpperCaseKeyPutter.
 */
package unnamed;

import java.util.Collections;
import java.util.HashSet;
import java.util.Objects;
import java.util.TreeMap;
import java.util.function.Consumer;

public final class ArchiveTypeFilter implements Consumer {
   public final TreeMap typeMap;

  public ArchiveTypeFilter(TreeMap treeMap) {
    this.typeMap = treeMap;
  }

  @Override
  public final void accept(Object object) {
    RegistryEntry type = (RegistryEntry) object;
    // A null entry throws NullPointerException here, before any key is put.
    Objects.requireNonNull(type);
    String[] extensions = {"ar", "arj", "zip", "tar", "jar", "cpio", "dump", "7z"};
            // All eight names are distinct, so the set keeps all of them, but puts follow the
            // set's iteration order, not the array order.
            HashSet<String> uniqueExtensions = new HashSet(8);
    Collections.addAll(uniqueExtensions, extensions);
    uniqueExtensions.forEach(new UpperCaseKeyPutter(this.typeMap, type));
  }
}
