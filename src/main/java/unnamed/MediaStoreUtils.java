/*
 * Finds files through the platform MediaStore and turns content URIs into file-system paths, for
 * file counts, image folders and path lookups. Each query's WHERE clause starts from
 * buildExcludeSelection, which leaves out the recycle directory, and can add hiddenNameFilter
 * clauses that drop dot-prefixed names. Cursors are read through getFilePathFromCursor, which uses
 * _data or else rebuilds a path from relative_path and _display_name under the external storage
 * directory via resolveSafeChild. Callers that receive a cursor from queryFilesByType hand it to
 * getExistingPaths, which closes it. Each method catches its own exceptions and returns null, an
 * empty result or nothing.
 */
package unnamed;

import android.app.Activity;
import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.jalsabex.filemanager.FileManagerApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;

public abstract class MediaStoreUtils {
  /**
   * Extra exact MIME types that queryFilesByType accepts for type 5, besides any text/% type.
   */
  public static final List DOCUMENT_MIME_TYPES = Arrays.asList(new String[]{"application/pdf"});

  /**
   * The category codes that updateMissingMimeTypes may write into mime_type; a category outside
   * this list leaves the row untouched.
   */
  public static final List MEDIA_TYPE_CODES = Arrays.asList(new Integer[]{
          Integer.valueOf(1),
          Integer.valueOf(2),
          Integer.valueOf(3),
          Integer.valueOf(4),
          Integer.valueOf(5),
          Integer.valueOf(6)
  });

  public static final List TYPE_CODES_REVERSED = Arrays.asList(new Integer[]{
          Integer.valueOf(6),
          Integer.valueOf(5),
          Integer.valueOf(4)
  });

  static {
    // The results of these lookups are not used.
    Arrays.asList(new Integer[]{Integer.valueOf(1), Integer.valueOf(2), Integer.valueOf(3)});
    Uri externalAudioUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
    Uri externalAudioAlbumsUri = MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI;
    System.getenv("EMULATED_STORAGE_SOURCE");
    System.getenv("EMULATED_STORAGE_TARGET");
    System.getenv("EXTERNAL_STORAGE");
  }

  /**
   * Records a row that could not be used: its _id if that column exists and is non-null, otherwise
   * its path if non-empty, otherwise nothing.
   */
  public static void addRowIdOrPath(Cursor paramCursor, int paramInt, String paramString, ArrayList paramArrayList, HashSet paramHashSet) {
    if (paramInt >= 0 && !paramCursor.isNull(paramInt)) {
      paramArrayList.add(Long.valueOf(paramCursor.getLong(paramInt)));
    } else if (!TextUtils.isEmpty(paramString)) {
      paramHashSet.add(paramString);
    }
  }

  /**
   * Builds a WHERE clause that drops rows inside StorageUtils.recycleDir, by _data prefix and,
   * when a column name is given, by that column's relative-path prefix; with no recycle directory
   * it returns "1=1", which matches every row.
   */
  public static String buildExcludeSelection(String paramString) {
    String str2 = StorageUtils.recycleDir;
    if (TextUtils.isEmpty(str2) || TextUtils.isEmpty("_data"))
      return "1=1";
    // The trailing separator plus % keeps sibling directories whose names only begin with the
    // recycle directory's name from being excluded.
    String str5 = "(_data is null or _data not like " + quoteSqlLiteral(str2 + File.separator + "%") + ")";
    // The relative form is tried first from the normalized paths, then from canonical paths, then
    // just the directory name. Example: recycleDir "/r/x/bin" under root "/r/x" gives "bin", which
    // becomes the pattern 'bin/%'.
    String str1 = stripDirPrefix(PathUtils.normalizePath(str2), PathUtils.normalizePath(StorageUtils.externalRoot));
    String str4 = str1;
    if (TextUtils.isEmpty(str1))
      str4 = stripDirPrefix(PathUtils.normalizePath(PathUtils.getCanonicalPath(str2)), PathUtils.normalizePath(PathUtils.getCanonicalPath(StorageUtils.externalRoot)));
    str1 = str4;
    if (TextUtils.isEmpty(str4)) {
      String str = (new File(str2)).getName();
      str1 = str4;
      if (!TextUtils.isEmpty(str))
        str1 = str;
    }
    if (TextUtils.isEmpty(str1)) {
      str1 = null;
    } else {
      // relative_path values use forward slashes and end in one, so the prefix is given the same
      // form.
      str1 = PathUtils.withTrailingSeparator(str1).replace(File.separatorChar, '/');
    }
    // Without a column name or a relative prefix, only the _data clause is returned.
    if (TextUtils.isEmpty(paramString) || TextUtils.isEmpty(str1))
      return str5;
    StringBuilder stringBuilder = new StringBuilder(str5);
    stringBuilder.append(" and (");
    stringBuilder.append(paramString);
    stringBuilder.append(" is null or ");
    stringBuilder.append(paramString);
    stringBuilder.append(" not like ");
    stringBuilder.append(quoteSqlLiteral(str1 + "%"));
    stringBuilder.append(")");
    return stringBuilder.toString();
  }

  /**
   * Returns the canonical path of child inside base, or null when base is null, the child is
   * rejected by isUnsafePath, or canonicalization lands outside base. An empty child returns the
   * canonical base itself.
   */
  public static String resolveSafeChild(File paramFile, String paramString) {
    if (paramFile == null)
      return null;
    try {
      File file1 = paramFile.getCanonicalFile();
      if (TextUtils.isEmpty(paramString))
        return file1.getAbsolutePath();
      if (isUnsafePath(paramString))
        return null;
      // Canonicalizing resolves ".." and symbolic links, so the prefix test is done on the real
      // location. Example: base "/storage", child "../data" becomes "/data", which fails the test
      // and gives null.
      File file2 = (new File(file1, paramString)).getCanonicalFile();
      String str2 = file1.getPath();
      String str1 = file2.getPath();
      StringBuilder stringBuilder = new StringBuilder();
      stringBuilder.append(str2);
      stringBuilder.append(File.separator);
      // Base + separator is used as the prefix so "/storage2" is not taken as lying inside
      // "/storage".
      if (str1.equals(str2) || str1.startsWith(stringBuilder.toString()))
        return str1;
    } catch (Exception exception) {}
    return null;
  }

  /**
   * Closes a cursor if it is open and swallows any error, so it can run inside finally blocks.
   */
  public static void safeQuit(Cursor paramCursor) {
    try {
      if (paramCursor != null && !paramCursor.isClosed())
        paramCursor.close();
    } catch (Exception exception) {}
  }

  /**
   * Collects the paths of cursor rows whose files still exist, skipping the recycle directory and
   * duplicate absolute paths. It always closes the cursor, so the caller gives up ownership; a
   * null cursor yields an empty set.
   */
  public static HashSet getExistingPaths(Cursor paramCursor) {
    HashSet<String> hashSet1 = new HashSet<>();
    if (paramCursor == null)
      return hashSet1;
    HashSet<String> hashSet2 = new HashSet<>();
    HashSet<String> hashSet3 = new HashSet<>();
    ArrayList<Long> arrayList = new ArrayList<>();
    try {
      String str;
      int i = paramCursor.getColumnIndex("_id");
      int j = paramCursor.getColumnIndex("_data");
      int k = -1;
      if (Build.VERSION.SDK_INT >= 29) {
        k = paramCursor.getColumnIndex("relative_path");
      }
      int m = paramCursor.getColumnIndex("_display_name");
      // A path can only be built from _data or from both relative_path and _display_name; if
      // neither is available, no rows are read.
      if (j < 0 && (k < 0 || m < 0))
        return hashSet1;
      if (paramCursor.moveToFirst()) {
        while (!paramCursor.isAfterLast()) {
          str = getFilePathFromCursor(paramCursor, j, k, m);
          if (!TextUtils.isEmpty(str) && !isInExcludedDir(str)) {
            File file = new File(str);
            String str1 = file.getAbsolutePath();
            // A path is returned only the first time its absolute form is seen, so two rows for
            // one file count once.
            if (file.exists()) {
              if (hashSet2.add(str1))
                hashSet1.add(str);
            } else if (i >= 0 && !paramCursor.isNull(i)) {
              arrayList.add(Long.valueOf(paramCursor.getLong(i)));
            } else {
              hashSet3.add(str);
            }
          }
          paramCursor.moveToNext();
        }
      }
      return hashSet1;
    } catch (Exception exception) {
      return hashSet1;
    } finally {
      safeQuit(paramCursor);
    }
  }

  /**
   * Deletes every image row whose bucket_id is in the given list after dropping null or empty ids;
   * a null array, an all-empty array or a missing application instance does nothing.
   */
  public static void deleteImagesByBucketIds(String[] paramArrayOfString) {
    ArrayList<String> arrayList = new ArrayList<>();
    if (paramArrayOfString == null)
      paramArrayOfString = new String[0];
    for (int k = paramArrayOfString.length, j = 0; j < k; j++) {
      String str = paramArrayOfString[j];
      if (!TextUtils.isEmpty(str))
        arrayList.add(str);
    }
    paramArrayOfString = arrayList.toArray(new String[arrayList.size()]);
    if (paramArrayOfString.length == 0)
      return;
    Context context = FileManagerApplication.instance;
    if (context == null)
      return;
    ContentResolver contentResolver = context.getContentResolver();
    String str1 = "?";
    // One placeholder per id. Example: three ids give "bucket_id in (?,?,?)", bound to the ids as
    // arguments.
    for (int i = 1; i < paramArrayOfString.length; i++)
      str1 = str1 + ",?";
    String str2 = "bucket_id in (" + str1 + ")";
    try {
      contentResolver.delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, str2, paramArrayOfString);
      return;
    } catch (Exception exception) {
      return;
    }
  }

  /**
   * Returns an open cursor over the files table for type code paramInt; paramBoolean true keeps
   * hidden entries. It returns null without an application instance, without storage permission,
   * or if the query fails. The caller must close the cursor; getExistingPaths does so.
   */
  public static Cursor queryFilesByType(int paramInt, boolean paramBoolean) {
    Context context1 = FileManagerApplication.instance;
    ContentResolver contentResolver;
    if (context1 == null) {
      contentResolver = null;
    } else {
      contentResolver = context1.getContentResolver();
    }
    if (contentResolver == null)
      return null;
    if (FileManagerApplication.instance == null)
      return null;
    Uri uri1 = MediaStore.Files.getContentUri("external");
    int i = Build.VERSION.SDK_INT;
    // relative_path exists only from API 29, so older releases get only the _data exclusion.
    String str2 = buildExcludeSelection(i >= 29 ? "relative_path" : null);
    String str5 = str2;
    // Hidden entries are those whose display name, title, _data or relative_path has a segment
    // starting with a dot.
    if (!paramBoolean) {
      StringBuilder stringBuilder1 = new StringBuilder();
      stringBuilder1.append(str2);
      stringBuilder1.append(" and (");
      stringBuilder1.append(hiddenNameFilter("_display_name"));
      stringBuilder1.append(" and ");
      stringBuilder1.append(hiddenNameFilter("title"));
      stringBuilder1.append(" and (_data is null or _data not like '%/.%')");
      if (i >= 29) {
        str2 = " and (relative_path is null or relative_path not like '%/.%')";
      } else {
        str2 = "";
      }
      stringBuilder1.append(str2);
      stringBuilder1.append(")");
      str5 = stringBuilder1.toString();
    }
    StringBuilder stringBuilder = new StringBuilder(str5);
    switch (paramInt) {
      // Unknown codes append a condition that is always false, so the query returns no rows.
      default:
        stringBuilder.append(" and 0 != 0");
        break;
      case 6:
        // Rows are matched either by a stored code string in mime_type or by a real MIME type; the
        // codes match what updateMissingMimeTypes writes and what getMediaTypeString returns.
        stringBuilder.append(" and (mime_type = '6' or mime_type = 'application/vnd.android.package-archive')");
        break;
      case 5: {
        // Type 5 covers any text/% MIME type plus each entry of DOCUMENT_MIME_TYPES, for example
        // "mime_type = 'application/pdf'".
        str2 = " and (mime_type = '5' or mime_type like 'text/%'";
        for (String str7 : (List<String>) DOCUMENT_MIME_TYPES)
          str2 = str2 + " or mime_type = '" + str7 + "'";
        str2 = str2 + ")";
        if (!paramBoolean)
          str2 = str2 + " and (_data is null or _data not like '%/.%')";
        // Documents under StorageUtils.androidDataDir are dropped by a _data prefix test when that
        // directory is known.
        String str6 = StorageUtils.androidDataDir;
        String str = str2;
        if (!TextUtils.isEmpty(str6)) {
          StringBuilder stringBuilder2 = new StringBuilder();
          stringBuilder2.append(str2);
          stringBuilder2.append(" and (_data is null or _data not like ");
          stringBuilder2.append(quoteSqlLiteral(str6 + "%"));
          stringBuilder2.append(")");
          str = stringBuilder2.toString();
        }
        stringBuilder.append(str);
        break;
      }
      case 3:
        stringBuilder.append(" and (media_type = 3 or mime_type = '3')");
        break;
      case 2:
        stringBuilder.append(" and media_type = 2");
        break;
      case 1:
        stringBuilder.append(" and media_type = 1");
        break;
    }
    String str1 = stringBuilder.toString();
    // The selection is built before the permission check, but the query runs only once permission
    // is confirmed.
    if (!IntentFactory.hasStoragePermission(FileManagerApplication.instance.getApplicationContext()))
      return null;
    ArrayList<String> arrayList = new ArrayList<>();
    arrayList.add("_id");
    arrayList.add("_data");
    // The projection carries the columns getFilePathFromCursor needs, including relative_path from
    // API 29.
    if (Build.VERSION.SDK_INT >= 29)
      arrayList.add("relative_path");
    arrayList.add("_display_name");
    try {
      return contentResolver.query(uri1, arrayList.toArray(new String[arrayList.size()]), str1, null, null);
    } catch (Exception exception) {
      return null;
    }
  }

  /**
   * Queries only the _data column and returns its value from the first row, or null on a null URI,
   * no rows, a missing column or any error; the cursor is closed in every case.
   */
  public static String getDataColumn(Activity paramActivity, Uri paramUri, String paramString, String[] paramArrayOfString) {
    Cursor cursor = null;
    if (paramUri == null)
      return null;
    String[] arrayOfString = { "_data" };
    try {
      cursor = paramActivity.getContentResolver().query(paramUri, arrayOfString, paramString, paramArrayOfString, null);
      if (cursor != null && cursor.moveToFirst()) {
        int j = cursor.getColumnIndex("_data");
        if (j < 0)
          return null;
        String str = cursor.getString(j);
        return str;
      } else {
        return null;
      }
    } catch (Exception exception) {
      return null;
    } finally {
      safeQuit(cursor);
    }
  }

  /**
   * Maps a node's file type to 1 for images, 2 for audio, 3 for either video kind, and 0
   * otherwise, including a null node, an empty path or a path lookup that throws.
   */
  public static int getMediaTypeCode(FileNode paramFileNode) {
    String str = null;
    if (paramFileNode != null)
      try {
        str = paramFileNode.getPath();
      } catch (Exception exception) {}
    if (TextUtils.isEmpty(str))
      return 0;
    FileType fileType = FileTypes.getFileType(str);
    switch (fileType) {
      case IMAGE:
        return 1;
      case AUDIO:
        return 2;
      case VIDEO:
      case EXTRAVIDEO:
        return 3;
      default:
        return 0;
    }
  }

  /**
   * Returns a code string for apps ("6"), text and document kinds ("5") and EXTRAVIDEO ("3");
   * images, audio and normal video get their real MIME type from FileTypes; anything else gives
   * "0".
   */
  public static String getMediaTypeString(FileNode paramFileNode) {
    String str = null;
    if (paramFileNode != null)
      try {
        str = paramFileNode.getPath();
      } catch (Exception exception) {}
    if (TextUtils.isEmpty(str))
      return String.valueOf(0);
    FileType fileType = FileTypes.getFileType(str);
    switch (fileType) {
      default:
        return String.valueOf(0);
      case APP:
        return String.valueOf(6);
      case TEXT:
      case COMMONTEXT:
      case DOCUMENT:
      case COMPOUNDFILE:
      case EBOOK:
      case OFFICEFILE:
        return String.valueOf(5);
      case EXTRAVIDEO:
        return String.valueOf(3);
      case IMAGE:
      case AUDIO:
      case VIDEO:
        break;
    }
    return FileTypes.getMimeType(str);
  }

  /**
   * Counts files of one type that still exist; a null cursor from queryFilesByType gives 0, and
   * getExistingPaths closes any cursor it gets.
   */
  public static int countFiles(int paramInt, boolean paramBoolean) {
    return getExistingPaths(queryFilesByType(paramInt, paramBoolean)).size();
  }

  /**
   * Turns a URI into a file path, trying in turn the email attachment host, file:, other
   * non-content schemes, plain content URIs and then document URIs by authority. Null is returned
   * whenever no step yields a path.
   */
  public static String getPathFromUri(Activity paramActivity, Uri paramUri) {
    if (paramActivity == null || paramUri == null)
      return null;
    // The first two path segments become "<segment0>.db_att/<segment1>" under the email app's
    // database directory; each must pass isSafeName so a segment cannot add or climb directories.
    if ("com.android.email.attachmentprovider".equals(paramUri.getHost())) {
      List<String> list = paramUri.getPathSegments();
      if (list != null && list.size() > 1) {
        String str2 = list.get(0);
        String str1 = list.get(1);
        if (isSafeName(str2) && isSafeName(str1)) {
          StringBuilder stringBuilder1 = new StringBuilder();
          stringBuilder1.append("/data/data/com.android.email/databases/");
          stringBuilder1.append(str2);
          stringBuilder1.append(".db_att");
          str2 = stringBuilder1.toString();
          StringBuilder stringBuilder2 = new StringBuilder();
          stringBuilder2.append(str2);
          stringBuilder2.append(File.separator);
          stringBuilder2.append(str1);
          return stringBuilder2.toString();
        }
      }
      return null;
    }
    String str = paramUri.getScheme();
    // File URIs keep an encoded path, so it is decoded before use.
    if ("file".equals(str))
      return Uri.decode(paramUri.getEncodedPath());
    if (!"content".equals(str))
      return paramUri.getPath();
    // Non-document content URIs are read from their _data column by querying all columns and
    // taking the first row.
    if (!DocumentsContract.isDocumentUri(paramActivity, paramUri)) {
      Cursor cursor2 = null;
      try {
        cursor2 = paramActivity.getContentResolver().query(paramUri, null, null, null, null);
        if (cursor2 != null && cursor2.moveToFirst()) {
          int i = cursor2.getColumnIndex("_data");
          if (i < 0)
            return null;
          String str1 = cursor2.getString(i);
          return str1;
        }
        return null;
      } catch (Exception exception1) {
        return null;
      } finally {
        safeQuit(cursor2);
      }
    }
    String documentId;
    try {
      documentId = DocumentsContract.getDocumentId(paramUri);
    } catch (Exception exception) {
      return null;
    }
    String path = null;
    // "raw:" document ids carry an absolute path; only paths below /storage are accepted
    if (!TextUtils.isEmpty(documentId) && documentId.startsWith("raw:")) {
      // The four characters of "raw:" are dropped. Any "." or ".." segment rejects the path before
      // canonicalizing, and the canonical result must lie strictly below the canonical /storage.
      String rawPath = documentId.substring(4);
      if (!TextUtils.isEmpty(rawPath) && rawPath.startsWith(File.separator)) {
        boolean hasDotSegment = false;
        for (String segment : rawPath.split("/")) {
          if (".".equals(segment) || "..".equals(segment)) {
            hasDotSegment = true;
            break;
          }
        }
        if (!hasDotSegment) {
          try {
            File storageRoot = new File("/storage").getCanonicalFile();
            File rawFile = new File(rawPath).getCanonicalFile();
            if (rawFile.getPath().startsWith(storageRoot.getPath() + File.separator))
              path = rawFile.getPath();
          } catch (Exception exception) {}
        }
      }
    }
    if (!TextUtils.isEmpty(path))
      return path;
    if ("com.android.externalstorage.documents".equals(paramUri.getAuthority())) {
      if (!TextUtils.isEmpty(documentId)) {
        // Document ids have the form volume:relative. Example: "primary:Download/a.txt" maps to
        // the external storage directory plus "Download/a.txt"; an id with no colon gives an empty
        // relative part and so the volume root.
        String[] parts = documentId.split(":", 2);
        if (parts.length != 0 && !TextUtils.isEmpty(parts[0])) {
          String volume = parts[0];
          String relativePath = parts.length > 1 ? parts[1] : "";
          File volumeRoot;
          if ("primary".equalsIgnoreCase(volume)) {
            volumeRoot = Environment.getExternalStorageDirectory();
          } else {
            // Other volumes are resolved as single children of /storage, so a volume name cannot
            // climb out of it.
            String volumePath = resolveSafeChild(new File("/storage"), volume);
            if (TextUtils.isEmpty(volumePath))
              return null;
            volumeRoot = new File(volumePath);
          }
          path = resolveSafeChild(volumeRoot, relativePath);
        }
      }
    } else if ("com.android.providers.downloads.documents".equals(paramUri.getAuthority())) {
      if (!TextUtils.isEmpty(documentId)) {
        try {
          // Download ids must be numeric; a non-numeric id throws NumberFormatException, which is
          // caught, leaving the path null.
          path = getDataColumn(paramActivity,
                  ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.parseLong(documentId)),
                  null, null);
        } catch (NumberFormatException exception) {}
      }
    } else if ("com.android.providers.media.documents".equals(paramUri.getAuthority())
            && !TextUtils.isEmpty(documentId)) {
      // Media document ids look like "image:42"; the type picks the table and the number is
      // matched against _id. An unknown type returns null at once.
      String[] parts = documentId.split(":", 2);
      if (parts.length == 2 && !TextUtils.isEmpty(parts[0]) && !TextUtils.isEmpty(parts[1])) {
        Uri contentUri;
        if ("image".equals(parts[0])) {
          contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        } else if ("video".equals(parts[0])) {
          contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        } else if ("audio".equals(parts[0])) {
          contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        } else {
          return null;
        }
        path = getDataColumn(paramActivity, contentUri, "_id=?", new String[]{parts[1]});
      }
    }
    if (!TextUtils.isEmpty(path))
      return path;
    return null;
  }

  /**
   * Builds the same recycle-directory and hidden-entry selection that queryFilesByType starts
   * from, without any type condition.
   */
  public static String buildFileSelection(boolean paramBoolean) {
    int j = Build.VERSION.SDK_INT;
    String str1 = buildExcludeSelection(j >= 29 ? "relative_path" : null);
    String str3 = str1;
    if (!paramBoolean) {
      StringBuilder stringBuilder = new StringBuilder();
      stringBuilder.append(str1);
      stringBuilder.append(" and (");
      stringBuilder.append(hiddenNameFilter("_display_name"));
      stringBuilder.append(" and ");
      stringBuilder.append(hiddenNameFilter("title"));
      stringBuilder.append(" and (_data is null or _data not like '%/.%')");
      str1 = stringBuilder.toString();
      if (j >= 29)
        str1 = str1 + " and (relative_path is null or relative_path not like '%/.%')";
      StringBuilder stringBuilder2 = new StringBuilder();
      stringBuilder2.append(str1);
      stringBuilder2.append(")");
      str3 = stringBuilder2.toString();
    }
    return str3;
  }

  /**
   * Groups existing image files by bucket_id in a list of BucketInfo. Rows come newest first by
   * date_modified and the map keeps insertion order, so each bucket's cover is its newest image
   * and buckets are ordered by their newest image.
   */
  public static ArrayList getImageBuckets(boolean paramBoolean) {
    ArrayList<BucketInfo> arrayList1 = new ArrayList<>();
    ArrayList<String> arrayList2 = new ArrayList<>();
    arrayList2.add("_id");
    arrayList2.add("bucket_id");
    arrayList2.add("_data");
    if (Build.VERSION.SDK_INT >= 29)
      arrayList2.add("relative_path");
    arrayList2.add("_display_name");
    String[] arrayOfString = arrayList2.toArray(new String[arrayList2.size()]);
    String str = buildFileSelection(paramBoolean);
    Context context = FileManagerApplication.instance;
    ContentResolver contentResolver;
    if (context == null) {
      contentResolver = null;
    } else {
      contentResolver = context.getContentResolver();
    }
    if (contentResolver == null)
      return arrayList1;
    Cursor cursor = null;
    try {
      // A failed query leaves the cursor null and the method returns the empty list.
      cursor = contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, arrayOfString, str, null, "date_modified desc");
    } catch (Exception exception) {}
    if (cursor == null)
      return arrayList1;
    try {
      cursor.getCount();
      int j = cursor.getColumnIndex("_id");
      int k = cursor.getColumnIndex("bucket_id");
      int m = cursor.getColumnIndex("_data");
      int n = -1;
      if (Build.VERSION.SDK_INT >= 29) {
        n = cursor.getColumnIndex("relative_path");
      }
      int i1 = cursor.getColumnIndex("_display_name");
      ArrayList<Long> arrayList = new ArrayList<>();
      HashSet<String> hashSet1 = new HashSet<>();
      HashSet<String> hashSet2 = new HashSet<>();
      LinkedHashMap<String, BucketInfo> linkedHashMap = new LinkedHashMap<>();
      while (cursor.moveToNext()) {
        String str1;
        String str2;
        if (k >= 0) {
          str1 = cursor.getString(k);
        } else {
          str1 = null;
        }
        str2 = getFilePathFromCursor(cursor, m, n, i1);
        // Rows without a bucket id or path, and rows whose path is not a regular file, are put
        // into local collections instead of a bucket.
        if (TextUtils.isEmpty(str1) || TextUtils.isEmpty(str2)) {
          addRowIdOrPath(cursor, j, str2, arrayList, hashSet1);
        } else if (!isInExcludedDir(str2)) {
          File file = new File(str2);
          if (!file.isFile()) {
            addRowIdOrPath(cursor, j, str2, arrayList, hashSet1);
          } else if (hashSet2.add(file.getAbsolutePath())) {
            BucketInfo bucketInfo = linkedHashMap.get(str1);
            if (bucketInfo == null) {
              bucketInfo = new BucketInfo();
              bucketInfo.coverPath = str2;
              bucketInfo.path = file.getParent();
              bucketInfo.bucketName = PathUtils.getParentName(str2);
              bucketInfo.count = 1;
              bucketInfo.bucketId = str1;
              linkedHashMap.put(str1, bucketInfo);
            } else {
              bucketInfo.count++;
            }
          }
        }
      }
      // Buckets are copied only after the whole loop ends, so an exception while reading returns
      // an empty list rather than a partial one.
      arrayList1.addAll(linkedHashMap.values());
    } catch (Exception exception) {
    } finally {
      safeQuit(cursor);
    }
    return arrayList1;
  }

  /**
   * Returns the part of path after root plus a separator, or null when either is empty, path is
   * not below root, or path equals root. Example: ("/a/b/c", "/a") gives "b/c".
   */
  public static String stripDirPrefix(String paramString1, String paramString2) {
    if (TextUtils.isEmpty(paramString1) || TextUtils.isEmpty(paramString2))
      return null;
    StringBuilder stringBuilder = new StringBuilder();
    stringBuilder.append(paramString2);
    stringBuilder.append(File.separator);
    if (!paramString1.startsWith(stringBuilder.toString()))
      return null;
    String str = paramString1.substring(paramString2.length() + File.separator.length());
    return TextUtils.isEmpty(str) ? null : str;
  }

  /**
   * Example: "_display_name" gives "(_display_name is null or _display_name not like '.%')"; the
   * column name is inserted as given.
   */
  public static String hiddenNameFilter(String paramString) {
    StringBuilder stringBuilder = new StringBuilder();
    stringBuilder.append("(");
    stringBuilder.append(paramString);
    stringBuilder.append(" is null or ");
    stringBuilder.append(paramString);
    stringBuilder.append(" not like '.%')");
    return stringBuilder.toString();
  }

  /**
   * True when the canonical path equals the canonical recycle directory or lies below it; false
   * when either cannot be resolved to a non-empty path.
   */
  public static boolean isInExcludedDir(String paramString) {
    String str1 = PathUtils.getCanonicalPath(paramString);
    String str2 = PathUtils.getCanonicalPath(StorageUtils.recycleDir);
    return (!TextUtils.isEmpty(str1) && !TextUtils.isEmpty(str2) && (str1.equals(str2) || str1.startsWith(PathUtils.withTrailingSeparator(str2))));
  }

  /**
   * Accepts only non-empty names made of letters, digits, '_', '-' and '.', and not "." or "..";
   * "abc.db" passes, "a/b" fails.
   */
  public static boolean isSafeName(String paramString) {
    if (TextUtils.isEmpty(paramString) || ".".equals(paramString) || "..".equals(paramString))
      return false;
    for (int i = 0; i < paramString.length(); i++) {
      char c = paramString.charAt(i);
      if (!Character.isLetterOrDigit(c) && c != '_' && c != '-' && c != '.')
        return false;
    }
    return true;
  }

  /**
   * Flags absolute paths, a leading backslash, any NUL character and a drive-letter prefix such as
   * "C:"; it does not look for "..", which callers check separately. The argument must be
   * non-null.
   */
  public static boolean isUnsafePath(String paramString) {
    return (paramString.startsWith(File.separator) || paramString.startsWith("\\") || paramString.contains("\000") || paramString.matches("^[A-Za-z]:.*"));
  }

  /**
   * Returns the _data value if non-empty. Otherwise it joins relative_path and _display_name and
   * resolves the result under the external storage directory. If any check rejects the pair, it
   * returns the empty or null _data value.
   */
  public static String getFilePathFromCursor(Cursor paramCursor, int paramInt1, int paramInt2, int paramInt3) {
    String str3 = null;
    if (paramInt1 >= 0)
      str3 = paramCursor.getString(paramInt1);
    if (TextUtils.isEmpty(str3) && paramInt2 >= 0 && paramInt3 >= 0) {
      String str = paramCursor.getString(paramInt2);
      String str4 = paramCursor.getString(paramInt3);
      if (TextUtils.isEmpty(str4))
        return str3;
      if (!TextUtils.isEmpty(str)) {
        // A relative path is rejected if it is absolute, holds a backslash or has any ".."
        // segment.
        if (isUnsafePath(str) || str.contains("\\"))
          return str3;
        if (!TextUtils.isEmpty(str)) {
          String[] arrayOfString = str.split("/");
          int j = arrayOfString.length;
          int i = 0;
          while (i < j) {
            if ("..".equals(arrayOfString[i]))
              return str3;
            i++;
          }
        }
      }
      // The display name must be a single plain name, with no separators and not "." or "..".
      if (isUnsafePath(str4) || str4.contains("/") || str4.contains("\\") || ".".equals(str4) || "..".equals(str4))
        return str3;
      File file = Environment.getExternalStorageDirectory();
      String str2 = str4;
      if (!TextUtils.isEmpty(str)) {
        str2 = str4;
        // A separator is added only when relative_path lacks a trailing one. Example:
        // "DCIM/Camera/" and "a.jpg" give "DCIM/Camera/a.jpg", and an empty relative_path leaves
        // just the name.
        if (!str.endsWith(File.separator)) {
          str2 = str4;
          if (!str.endsWith("/")) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(str);
            stringBuilder.append(File.separator);
            stringBuilder.append(str4);
            str2 = stringBuilder.toString();
          } else {
            str2 = str + str4;
          }
        } else {
          StringBuilder stringBuilder = new StringBuilder();
          stringBuilder.append(str);
          stringBuilder.append(str4);
          str2 = stringBuilder.toString();
        }
      }
      // Resolving against the storage root rejects any joined path whose canonical form leaves it.
      str2 = resolveSafeChild(file, str2);
      return str2;
    }
    return str3;
  }

  /**
   * Wraps a value in single quotes and doubles any quote inside. Example: "it's%" becomes
   * "'it''s%'". A null argument throws.
   */
  public static String quoteSqlLiteral(String paramString) {
    String str = paramString.replace("'", "''");
    StringBuilder stringBuilder = new StringBuilder();
    stringBuilder.append("'");
    stringBuilder.append(str);
    stringBuilder.append("'");
    return stringBuilder.toString();
  }

  /**
   * Fills in mime_type for rows where it is null, writing the category code from
   * FileCategoryScanner when that code is in MEDIA_TYPE_CODES. Updates are collected first and
   * applied in one batch after the cursor is closed, followed by a change notification.
   */
  public static void updateMissingMimeTypes() {
    Context context = FileManagerApplication.instance;
    ContentResolver contentResolver;
    if (context == null) {
      contentResolver = null;
    } else {
      contentResolver = context.getContentResolver();
    }
    if (contentResolver == null)
      return;
    Uri uri = MediaStore.Files.getContentUri("external");
    int i = Build.VERSION.SDK_INT;
    // Folder rows and rows in the recycle directory are excluded in the query itself.
    String str2 = "mime_type is null and format != ? and " + buildExcludeSelection(i >= 29 ? "relative_path" : null);
    // 12289 (0x3001) is the MTP format code of folders
    String[] arrayOfString = { "12289" };
    Cursor cursor = null;
    try {
      ArrayList<String> arrayList = new ArrayList<>();
      arrayList.add("_id");
      arrayList.add("_data");
      arrayList.add("mime_type");
      if (i >= 29)
        arrayList.add("relative_path");
      arrayList.add("_display_name");
      cursor = contentResolver.query(uri, arrayList.toArray(new String[arrayList.size()]), str2, arrayOfString, null);
    } catch (Exception exception) {}
    if (cursor == null)
      return;
    ArrayList<ContentProviderOperation> arrayList2 = new ArrayList<>();
    try {
      int j = cursor.getColumnIndex("_id");
      int k = cursor.getColumnIndex("_data");
      int m = cursor.getColumnIndex("mime_type");
      int n = -1;
      if (Build.VERSION.SDK_INT >= 29) {
        n = cursor.getColumnIndex("relative_path");
      }
      int i3 = cursor.getColumnIndex("_display_name");
      // _id and mime_type are required, and a path must come from _data or from both relative_path
      // and _display_name; the returns inside the try still close the cursor through finally.
      if (j < 0 || m < 0)
        return;
      if (k < 0) {
        if (n < 0)
          return;
        if (i3 < 0)
          return;
      }
      if (cursor.moveToFirst()) {
        while (!cursor.isAfterLast()) {
          long l = cursor.getLong(j);
          String str = getFilePathFromCursor(cursor, k, n, i3);
          // Rows without a usable path or inside the recycle directory are skipped, and the cursor
          // is advanced before continue.
          if (TextUtils.isEmpty(str) || isInExcludedDir(str)) {
            cursor.moveToNext();
            continue;
          }
          cursor.getString(m);
          Integer integer = Integer.valueOf(FileCategoryScanner.categoryOf(FileTypes.getFileType(str)));
          boolean bool = MEDIA_TYPE_CODES.contains(integer);
          // Each update targets one row by _id and stores the integer category in mime_type.
          if (bool)
            arrayList2.add(ContentProviderOperation.newUpdate(uri).withSelection("_id = ?", new String[] { String.valueOf(l) }).withValue("mime_type", integer).build());
          cursor.moveToNext();
        }
      }
    } catch (Exception exception) {
    } finally {
      safeQuit(cursor);
    }
    // Updates queued before an error while reading are still applied, because the catch above only
    // ends the loop.
    if (arrayList2.size() > 0)
      try {
        String str1 = uri.getAuthority();
        if (TextUtils.isEmpty(str1))
          return;
        contentResolver.applyBatch(str1, arrayList2);
        contentResolver.notifyChange(uri, null);
      } catch (Exception exception) {}
  }
}
