/*
 * Copies each source node into a matching location under baseFile and records which copies check
 * out. processItem turns sortMode into one of two branches, with 0 treated as 2 and the value
 * mapped through StringUtil.ordinalOf. Both branches find the target with findMatchingFile, copy
 * into it, and confirm the result with sameContent before adding to the result lists. Branch 0
 * fills matches, renamedMatches, pendingFolders and aliases. Branch 1 fills matches, previewFiles
 * and folders, and first picks a new unique name when the target is the source itself. baseFile
 * and those lists must be assigned before items are processed; onStart hands the collected results
 * to a shared executor.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.jalsabex.filemanager.FileManagerApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class FileSearchTask extends FileItemTask {
   /**
    * Passed into every copy call as the dispatcher.
    */
   public ActionDispatcher root;
   public AudioSelection filter;
   public ArrayList previewFiles;
   public ArrayList folders;
   public ArrayList pendingFolders;
   public ArrayList matches;
   public FileNode baseFile;
   public ArrayList renamedMatches;
   /**
    * 0 is read as 2 both in processItem and in findMatchingFile.
    */
   public int sortMode;
   public ArrayList aliases;

   public FileSearchTask(Context context, List list, CancelSignal cancelSignal, ProgressListener progressListener) {
      super(context, list, cancelSignal, progressListener);
   }

   @Override
   public final void processItem(FileNode sourceFile) throws Exception {
      // The inherited elementName and attributes fields carry the cancel signal and the progress
      // listener, cast wherever they are used.
      CancelSignal cancelSignal = (CancelSignal) this.elementName;
      ArrayList matches = this.matches;
      // Without a source node or a base directory, the item is skipped silently.
      if (sourceFile != null && this.baseFile != null) {
         int mode = this.sortMode;
         if (mode == 0) {
            mode = 2;
         }

         String sourcePath = null;
         String displayName = null;

         try {
            displayName = sourceFile.getDisplayName();
         } catch (Exception ignored) {
         }

         // A source whose name can't be read or is empty is skipped, because the target lookup
         // depends on that name.
         if (TextUtils.isEmpty(displayName)) {
            return;
         }

         // Only ordinals 0 and 1 do anything; any other ordinal leaves the item unprocessed.
         switch (StringUtil.ordinalOf(mode)) {
            case 0: {
               FileNode existingToFile = this.findMatchingFile(sourceFile, displayName);
               if (existingToFile != null) {
                  boolean existingToExists = true;
                  try {
                     existingToExists = existingToFile.isExists();
                  } catch (Exception ignored) {
                  }

                  boolean pathChanged = false;
                  CacheDirectory alias;
                  // An alias is built only when the target did not exist before the copy, and only
                  // if both a cache key and the source's parent path are available.
                  if (existingToExists) {
                     alias = null;
                  } else {
                     String cacheKey = ObjectUtils.keyOf(existingToFile);
                     String parentPath = null;
                     try {
                        parentPath = sourceFile.parentPath;
                     } catch (Exception ignored) {
                     }

                     if (!TextUtils.isEmpty(cacheKey) && !TextUtils.isEmpty(parentPath)) {
                        SmbFileNode smbParent;
                        try {
                           if (sourceFile instanceof SmbFileNode) {
                              SmbCredentials entry = null;
                              try {
                                 entry = ((SmbFileNode) sourceFile).getCredentialsOrDefault();
                              } catch (Exception ignored) {
                              }

                              // Uses the source's own credentials unless they are anonymous with
                              // an authType other than 1; otherwise credentials are looked up from
                              // the server store by the share and host parsed from the normalized
                              // parent path.
                              if (entry != null && (!entry.isAnonymous() || entry.authType == 1)) {
                                 smbParent = SmbFileNode.fromPath(FileUtils.normalizeTrailingSeparator(parentPath), entry);
                              } else {
                                 String normalized = FileUtils.normalizeTrailingSeparator(parentPath);
                                 smbParent = SmbFileNode.fromPath(normalized, SmbServerStore.findCredentials(
                                         SmbServerStore.getShare(normalized), SmbServerStore.getHost(normalized), normalized));
                              }
                           } else {
                              smbParent = null;
                           }
                        } catch (Exception ignored) {
                           // Any failure while building the SMB parent leaves it null, but the
                           // alias is still created without it.
                           smbParent = null;
                        }
                        alias = new CacheDirectory(cacheKey, parentPath, existingToFile, smbParent);
                     } else {
                        alias = null;
                     }
                  }

                  // The path is captured before copyInto so it can be compared with the path
                  // afterwards to detect whether the copy moved or renamed the source.
                  String originalPath = null;
                  try {
                     originalPath = sourceFile.getPath();
                  } catch (Exception ignored) {
                  }

                  // Node of the same kind as the source for the pre-copy path; it is null when
                  // that path is empty, which blocks all recording below.
                  FileNode destFile = fileAt(sourceFile, originalPath);
                  if (sourceFile.copyInto(existingToFile, this.root, cancelSignal, (ProgressListener) this.attributes, this.filter)
                          && destFile != null) {
                     if (!TextUtils.isEmpty(originalPath)) {
                        try {
                           sourcePath = sourceFile.getPath();
                        } catch (Exception ignored) {
                        }

                        if (!TextUtils.isEmpty(sourcePath)) {
                           // Trailing separators are removed before comparing, so "dir/a/" and
                           // "dir/a" count as unchanged.
                           pathChanged = !TextUtils.equals(
                                   !TextUtils.isEmpty(originalPath) ? FileUtils.removeTrailingSeparator(originalPath) : originalPath,
                                   !TextUtils.isEmpty(sourcePath) ? FileUtils.removeTrailingSeparator(sourcePath) : sourcePath);
                        }
                     }

                     // When the source path did not change, a destination that exists and is local
                     // or marked dirty ends the item without recording anything, as does a cancel
                     // request.
                     if (!pathChanged) {
                        // Stays true when the state can't be read, so the cancel check still runs
                        boolean present = true;
                        try {
                           destFile.prepareForUse();
                           try {
                              present = destFile.isExists();
                           } catch (Exception ignored) {
                           }

                           // Failures in prepareForUse are swallowed and fall through to the
                           // cancel check.
                           if (present && (destFile instanceof LocalFileNode || destFile.dirty)) {
                              return;
                           }
                        } catch (Exception ignored) {
                        }

                        if (present && cancelSignal.isCancelled()) {
                           return;
                        }
                     }

                     // Results are recorded only after sameContent confirms that the target
                     // matches the source in kind and size.
                     if (sameContent(existingToFile, sourceFile)) {
                        matches.add(existingToFile);
                        this.renamedMatches.add(destFile);
                        // pendingFolders and aliases receive only targets that were newly created
                        // by this copy.
                        if (!existingToExists) {
                           this.pendingFolders.add(destFile);
                        }

                        if (!existingToExists && alias != null) {
                           this.aliases.add(alias);
                        }
                     }
                  }
               }
               break;
            }
            case 1: {
               FileNode existingToFile = this.findMatchingFile(sourceFile, displayName);
               if (existingToFile != null) {
                  // The target resolves to the source itself, so a unique name is needed before
                  // copying.
                  if (existingToFile.equals(sourceFile)) {
                     String name = null;
                     try {
                        name = sourceFile.getDisplayName();
                     } catch (Exception ignored) {
                     }

                     String newName = "";
                     if (!TextUtils.isEmpty(name)) {
                        boolean renamed = false;
                        Context context = (Context) this.parent;
                        if (context instanceof HostActivity) {
                           // The host activity's current directory is tried first; the name counts
                           // as changed only if makeUniqueNameIn returned something different.
                           String uniqueName = FileUtils.makeUniqueNameIn(((HostActivity) context).getCurrentDirectory(), name);
                           if (!TextUtils.equals(name, uniqueName)) {
                              newName = uniqueName;
                              renamed = true;
                           }
                        }

                        // Falls back to a unique name derived from the target's own path.
                        if (!renamed) {
                           String path = null;
                           try {
                              path = existingToFile.getPath();
                           } catch (Exception ignored) {
                           }

                           if (!TextUtils.isEmpty(path)) {
                              newName = FileUtils.makeUniqueFileName(path);
                           }
                        }
                     }

                     // If no name could be produced, newName stays empty and findMatchingFile
                     // returns null, so nothing is copied.
                     existingToFile = this.findMatchingFile(sourceFile, newName);
                  }

                  if (existingToFile != null) {
                     // Existence is read before the copy so that folders lists only targets this
                     // copy created; unlike branch 0, a failure here propagates out of
                     // processItem.
                     boolean existingToExists = existingToFile.isExists();
                     try {
                        sourcePath = sourceFile.getPath();
                     } catch (Exception ignored) {
                     }

                     FileNode destFile = fileAt(sourceFile, sourcePath);
                     // Both copyAndVerify and sameContent must succeed before anything is
                     // recorded.
                     if (sourceFile.copyAndVerify(existingToFile, this.root, cancelSignal, (ProgressListener) this.attributes, this.filter)
                             && sameContent(existingToFile, sourceFile)) {
                        matches.add(existingToFile);
                        if (destFile != null) {
                           this.previewFiles.add(destFile);
                        }

                        if (!existingToExists) {
                           this.folders.add(existingToFile);
                        }
                     }
                  }
               }
               break;
            }
         }
      }
   }

   /**
    * Returns true only when the target exists, both nodes are the same kind (file or directory),
    * and, for files with a known positive source size, the two sizes are equal. A null source or
    * any exception gives false.
    */
   public static boolean sameContent(FileNode targetFile, FileNode sourceFile) {
      if (sourceFile != null) {
         try {
            // A missing target gets prepareForUse and is then checked again, so a node that only
            // needs refreshing can still match.
            if (!targetFile.isExists()) {
               targetFile.prepareForUse();
            }

            if (targetFile.isExists() && targetFile.isDirectory() == sourceFile.isDirectory()) {
               long targetSize = -1L;
               long sourceSize;
               if (sourceFile instanceof LocalFileNode) {
                  File file = ((LocalFileNode) sourceFile).file;
                  // A local node without a backing File counts as size -1, which skips the size
                  // check when it is the source.
                  if (file == null) {
                     sourceSize = -1L;
                  } else {
                     sourceSize = file.length();
                  }
               } else {
                  sourceSize = sourceFile.size;
               }

               // Sizes are compared only when the source size is positive: a 0 or -1 source size
               // makes any same-kind target match. A source of 1024 bytes against a target of 1000
               // bytes gives false.
               if (!targetFile.isDirectory() && sourceSize > 0L) {
                  if (targetFile instanceof LocalFileNode) {
                     // A local target with no backing File keeps size -1, so it fails against any
                     // positive source size.
                     File file = ((LocalFileNode) targetFile).file;
                     if (file != null) {
                        targetSize = file.length();
                     }
                  } else {
                     targetSize = targetFile.size;
                  }

                  if (targetSize != sourceSize) {
                     return false;
                  }
               }
               return true;
            }
         } catch (Exception ignored) {
         }
      }
      return false;
   }

   /**
    * Builds a node of the parent's kind for the given path: a local file node, or an SMB node with
    * the parent's credentials. An empty path gives null; failures and other node kinds return the
    * parent unchanged.
    */
   public static FileNode fileAt(FileNode parent, String childPath) {
      if (TextUtils.isEmpty(childPath)) {
         return null;
      } else if (parent instanceof LocalFileNode) {
         try {
            return new LocalFileNode(new File(childPath));
         } catch (Exception ignored) {
            return parent;
         }
      } else if (parent instanceof SmbFileNode) {
         try {
            return SmbFileNode.fromPath(childPath, ((SmbFileNode) parent).getCredentialsOrDefault());
         } catch (Exception ignored) {
         }
      }

      return parent;
   }

   /**
    * Resolves the copy target for a source name. In mode 2 (or 0), a non-directory source with a
    * baseFile on a data path is redirected to its cache path; otherwise the target is the named
    * child of baseFile. An empty name, a null source, or a failed directory check gives null.
    */
   public final FileNode findMatchingFile(FileNode sourceFile, String matchName) {
      FileNode baseFile = this.baseFile;
      if (sourceFile != null && !TextUtils.isEmpty(matchName)) {
         int mode = this.sortMode;
         String targetPath;
         if ((mode == 0 ? 2 : mode) == 2) {
            try {
               if (!sourceFile.isDirectory() && baseFile != null && FileUtils.isDataPath(baseFile.getPath())) {
                  targetPath = CacheManager.getCachePath(sourceFile);
               } else {
                  targetPath = null;
               }
            } catch (Exception ignored) {
               targetPath = null;
            }
         } else {
            targetPath = null;
         }

         if (!TextUtils.isEmpty(targetPath)) {
            return FileNode.fromPath(targetPath);
         }

         boolean isDirectory;
         try {
            isDirectory = sourceFile.isDirectory();
         } catch (Exception ignored) {
            return null;
         }

         // Directory names are normalized to end with a separator before the child lookup, so
         // directories and files with the same name resolve differently.
         return FileNode.getChildNode(baseFile, isDirectory ? FileUtils.normalizeTrailingSeparator(matchName) : matchName);
      }
      return null;
   }

   @Override
   public final void onStart() {
      try {
         // The inherited serverSocket field holds the result list handed to the dispatch task; an
         // executor rejection is swallowed, so the task's results are then not dispatched.
         FileManagerApplication.fixedExecutor.execute(new ResultDispatchTask((ArrayList) this.serverSocket, (ProgressListener) this.attributes, (CancelSignal) this.elementName));
      } catch (Exception ignored) {
      }
   }
}
