package unnamed;

import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class PackageParser {
    private static final int MAX_ZIP_ENTRIES = 2048;
    private static final long MAX_SELECTED_BYTES = 4L * 1024L * 1024L * 1024L;
    private static final int MAX_JSON_BYTES = 1024 * 1024;
    private static final int ZIP_BUFFER = 1024 * 1024;
    private static final int MAX_ICON_BYTES = 4 * 1024 * 1024;

    static final int KIND_SINGLE_APK = 1;
    static final int KIND_XAPK = 2;
    static final int KIND_APKM = 3;

    static final int KIND_OTHER = 1;
    static final int KIND_ABI = 2;
    static final int KIND_DENSITY = 3;
    static final int KIND_LANGUAGE = 4;

    public static final HashMap dpiByDensityName;

    static {
        HashMap map = new HashMap();
        StringUtils.putPair(120, map, "ldpi", 160, "mdpi");
        StringUtils.putPair(213, map, "tvdpi", 240, "hdpi");
        StringUtils.putPair(320, map, "xhdpi", 480, "xxhdpi");
        map.put("xxxhdpi", 640);
        dpiByDensityName = map;
    }

    public static boolean isSafeEntryPath(String name) {
        if (TextUtils.isEmpty(name) || name.startsWith("/") || name.startsWith("\\")
                || name.indexOf('\\') >= 0 || name.indexOf('\u0000') >= 0
                || name.matches("^[A-Za-z]:.*")) {
            return false;
        }

        String[] parts = name.split("/", -1);
        for (int index = 0; index < parts.length; index++) {
            String part = parts[index];
            if (".".equals(part) || "..".equals(part)) {
                return false;
            }
            if (part.length() == 0 && index != parts.length - 1) {
                return false;
            }
        }
        return true;
    }

    public static CodedException newPackageError(String message) {
        return new CodedException(message, 1);
    }

    public static void checkMinApi(int minimum, DeviceProfile profile) throws CodedException {
        if (minimum > 0 && profile.sdkInt < minimum) {
            throw new CodedException(StringConcat.of("package requires Android API ", minimum), 3);
        }
    }

    public static void addToGroup(LinkedHashMap groups, SplitEntry split) {
        String key = split.splitName;
        List list = (List) groups.get(key);
        if (list == null) {
            list = new ArrayList();
            groups.put(key, list);
        }
        list.add(split);
    }

    public static ParsedPackage readPackage(File packageFile, DeviceProfile profile) throws CodedException {
        if (!packageFile.isFile()) {
            throw newPackageError("missing package file");
        }

        try (ZipFile zipFile = new ZipFile(packageFile)) {
            if (zipFile.getEntry("AndroidManifest.xml") != null) {
                return new ParsedPackage(KIND_SINGLE_APK, Collections.emptyList(), null, -1L);
            }

            LinkedHashMap entries = collectZipEntries(zipFile);
            if (entries.containsKey("manifest.json")) {
                return readXapkPackage(zipFile, entries, profile);
            }
            if (entries.containsKey("info.json") && entries.containsKey("base.apk")) {
                return readApkmPackage(zipFile, entries, profile);
            }
            if (entries.containsKey("toc.pb")) {
                throw new CodedException("bundletool .apks packages are not supported", 2);
            }
            throw newPackageError("archive is neither an APK nor a supported split APK package");
        } catch (CodedException e) {
            throw e;
        } catch (IOException | RuntimeException e) {
            throw new CodedException(e, "cannot read package archive");
        }
    }

    public static LinkedHashMap collectZipEntries(ZipFile zipFile) throws CodedException {
        LinkedHashMap entries = new LinkedHashMap();
        int count = 0;
        Enumeration iterator = zipFile.entries();
        while (iterator.hasMoreElements()) {
            ZipEntry entry = (ZipEntry) iterator.nextElement();
            count++;
            if (count > MAX_ZIP_ENTRIES) {
                throw newPackageError("too many entries in split package");
            }

            String name = entry.getName();
            if (!isSafeEntryPath(name)) {
                throw newPackageError("unsafe entry path in split package");
            }
            if (entries.put(name, entry) != null) {
                throw newPackageError("duplicate entry in split package");
            }
        }
        return entries;
    }

    public static ParsedPackage readApkmPackage(ZipFile zipFile, LinkedHashMap entries, DeviceProfile profile)
            throws CodedException {
        JSONObject metadata = readJsonMetadata(zipFile, (ZipEntry) entries.get("info.json"));
        Object minimumValue = metadata.opt("min_api");
        long minimum;
        if (minimumValue != null && minimumValue != JSONObject.NULL) {
            try {
                minimum = Long.parseLong(String.valueOf(minimumValue));
            } catch (NumberFormatException e) {
                minimum = -1L;
            }
        } else {
            minimum = -1L;
        }
        checkMinApi(minimum <= Integer.MAX_VALUE && minimum >= Integer.MIN_VALUE ? (int) minimum : -1, profile);

        Set architectures = readStringSet(metadata.optJSONArray("arches"));
        Set densities = readStringSet(metadata.optJSONArray("dpis"));
        Set languages = readStringSet(metadata.optJSONArray("languages"));

        ArrayList splits = new ArrayList();
        Iterator iterator = entries.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            String name = (String) entry.getKey();
            if (!name.toLowerCase(Locale.ROOT).endsWith(".apk")) {
                continue;
            }

            boolean base = "base.apk".equals(name);
            KeyValue key = null;
            if (!TextUtils.isEmpty(name)) {
                String lower = name.toLowerCase(Locale.ROOT);
                if (lower.startsWith("split_config.") && lower.endsWith(".apk") && name.length() > "split_config.".length() + ".apk".length()) {
                    String configuration = StringUtil.substringDropLast(".apk".length(), name, "split_config.".length());
                    key = new KeyValue("base", configuration);
                } else {
                    int separator = lower.indexOf(".config.", "split_".length());
                    if (lower.startsWith("split_") && lower.endsWith(".apk") && separator > "split_".length()
                            && separator + ".config.".length() < name.length() - 4) {
                        String config = name.substring("split_".length(), separator);
                        String configuration = StringUtil.substringDropLast(".apk".length(), name, separator + ".config.".length());
                        key = new KeyValue(config, configuration);
                    }
                }
            }
            String configuration = key == null ? null : key.value;

            int kind = KIND_OTHER;
            if (!base && key != null) {
                String abi = normalizeAbi(configuration);
                if (architectures.contains(abi) || isKnownAbi(abi)) {
                    kind = KIND_ABI;
                } else if (densities.contains(toTrimmedLowerCase(configuration)) || parseDpi(configuration) > 0) {
                    kind = KIND_DENSITY;
                } else if (languages.contains(normalizeLocale(configuration)) || isLanguageQualifier(configuration)) {
                    kind = KIND_LANGUAGE;
                }
            }

            String splitName = key == null ? "" : key.key;
            splits.add(new SplitEntry(name, configuration, base, kind, splitName));
        }

        int baseCount = 0;
        for (Object object : splits) {
            if (((SplitEntry) object).isBase) {
                baseCount++;
            }
        }
        if (splits.isEmpty() || baseCount != 1) {
            throw newPackageError("APKM must contain exactly one base.apk");
        }

        List selected = selectSplits(splits, profile, false);
        String name = metadata.optString("pname", "");
        String packageName = TextUtils.isEmpty(name) ? null : name;
        Object versionValue = metadata.opt("versioncode");
        long versionCode;
        if (versionValue != null && versionValue != JSONObject.NULL) {
            try {
                versionCode = Long.parseLong(String.valueOf(versionValue));
            } catch (NumberFormatException e) {
                versionCode = -1L;
            }
        } else {
            versionCode = -1L;
        }
        return new ParsedPackage(KIND_APKM, selected, packageName, versionCode);
    }

    public static boolean isLanguageQualifier(String value) {
        if (TextUtils.isEmpty(value)) {
            return false;
        }

        String lower = normalizeLocale(normalizeLocale(value));
        int dash = lower.indexOf('-');
        if (dash >= 0) {
            lower = lower.substring(0, dash);
        }
        return lower.length() == 2 || lower.length() == 3;
    }

    public static ParsedPackage readXapkPackage(ZipFile zipFile, LinkedHashMap entries, DeviceProfile profile)
            throws CodedException {
        JSONObject metadata = readJsonMetadata(zipFile, (ZipEntry) entries.get("manifest.json"));
        Object minimumValue = metadata.opt("min_sdk_version");
        long minimum;
        if (minimumValue != null && minimumValue != JSONObject.NULL) {
            try {
                minimum = Long.parseLong(String.valueOf(minimumValue));
            } catch (NumberFormatException e) {
                minimum = -1L;
            }
        } else {
            minimum = -1L;
        }
        checkMinApi(minimum <= Integer.MAX_VALUE && minimum >= Integer.MIN_VALUE ? (int) minimum : -1, profile);

        JSONArray expansions = metadata.optJSONArray("expansions");
        JSONArray obbs = metadata.optJSONArray("obb");
        if ((expansions != null && expansions.length() > 0) || (obbs != null && obbs.length() > 0)) {
            throw new CodedException("XAPK packages containing OBB data are not supported", 2);
        }

        JSONArray apkFiles = metadata.optJSONArray("split_apks");
        if (apkFiles == null || apkFiles.length() == 0) {
            throw newPackageError("XAPK has no split_apks manifest");
        }

        ArrayList splits = new ArrayList();
        int baseCount = 0;
        for (int index = 0; index < apkFiles.length(); index++) {
            JSONObject descriptor = apkFiles.optJSONObject(index);
            if (descriptor == null) {
                throw newPackageError("invalid XAPK split entry");
            }

            String name = descriptor.optString("file", "");
            String role = descriptor.optString("id", "");
            if (!isSafeEntryPath(name) || !name.toLowerCase(Locale.ROOT).endsWith(".apk")) {
                throw newPackageError("invalid split APK path");
            }

            ZipEntry entry = (ZipEntry) entries.get(name);
            if (entry == null || entry.isDirectory()) {
                throw newPackageError("missing split APK " + name);
            }

            boolean base = "base".equalsIgnoreCase(role);
            if (base) {
                baseCount++;
            }

            String configuration = null;
            if (!TextUtils.isEmpty(role) && role.toLowerCase(Locale.ROOT).startsWith("config.")) {
                configuration = role.substring("config.".length());
            }
            int kind = KIND_OTHER;
            if (!TextUtils.isEmpty(configuration)) {
                if (isKnownAbi(normalizeAbi(configuration))) {
                    kind = KIND_ABI;
                } else if (parseDpi(configuration) > 0) {
                    kind = KIND_DENSITY;
                } else if (isLanguageQualifier(configuration)) {
                    kind = KIND_LANGUAGE;
                }
            }
            splits.add(new SplitEntry(name, configuration, base, kind, ""));
        }

        if (baseCount != 1) {
            throw newPackageError("XAPK must contain exactly one base APK");
        }

        List selected = selectSplits(splits, profile, true);
        String name = metadata.optString("package_name", "");
        String packageName = TextUtils.isEmpty(name) ? null : name;
        Object versionValue = metadata.opt("version_code");
        long versionCode;
        if (versionValue != null && versionValue != JSONObject.NULL) {
            try {
                versionCode = Long.parseLong(String.valueOf(versionValue));
            } catch (NumberFormatException e) {
                versionCode = -1L;
            }
        } else {
            versionCode = -1L;
        }
        return new ParsedPackage(KIND_XAPK, selected, packageName, versionCode);
    }

    public static List extractSelectedApks(File packageFile, ParsedPackage parsed, File destination) throws CodedException {
        List selected = parsed.apks;
        if (parsed.kind == KIND_SINGLE_APK) {
            packageFile.getName();
            return Collections.singletonList(new ExtractedApk(packageFile, true));
        }

        if (!destination.isDirectory() && !destination.mkdirs()) {
            throw newPackageError("cannot create package extraction directory");
        }

        ArrayList extracted = new ArrayList();
        try (ZipFile zipFile = new ZipFile(packageFile)) {
            long total = 0L;
            for (int index = 0; index < selected.size(); index++) {
                SelectedApk selection = (SelectedApk) selected.get(index);
                ZipEntry entry = zipFile.getEntry(selection.fileName);
                if (entry == null || entry.isDirectory()) {
                    throw newPackageError("missing selected APK " + selection.fileName);
                }

                long declaredSize = entry.getSize();
                if (declaredSize > MAX_SELECTED_BYTES || total > MAX_SELECTED_BYTES - Math.max(0L, declaredSize)) {
                    throw newPackageError("selected APK files are too large");
                }

                File output = new File(destination, String.format(Locale.ROOT, "part-%03d.apk", index));
                long copied = 0L;
                try (InputStream input = zipFile.getInputStream(entry);
                     FileOutputStream output2 = new FileOutputStream(output)) {
                    byte[] buffer = new byte[ZIP_BUFFER];
                    int count;
                    while ((count = input.read(buffer)) != -1) {
                        if (count == 0) {
                            continue;
                        }
                        // the limit covers all selected APKs together
                        if (copied > MAX_SELECTED_BYTES - total - count) {
                            throw newPackageError("selected APK files are too large");
                        }
                        output2.write(buffer, 0, count);
                        copied += count;
                    }
                    output2.getFD().sync();
                }

                if (declaredSize >= 0L && copied != declaredSize) {
                    throw newPackageError("incomplete selected APK " + selection.fileName);
                }
                total += copied;
                extracted.add(new ExtractedApk(output, selection.isBase));
            }
        } catch (CodedException e) {
            throw e;
        } catch (IOException | RuntimeException e) {
            throw new CodedException(e, "cannot extract selected APK files");
        }

        int baseCount = 0;
        for (Object object : extracted) {
            if (((ExtractedApk) object).isBase) {
                baseCount++;
            }
        }
        if (extracted.isEmpty() || baseCount != 1) {
            throw newPackageError("split package must contain exactly one base APK");
        }
        return extracted;
    }

    public static Set readStringSet(JSONArray array) {
        if (array == null) {
            return Collections.emptySet();
        }

        LinkedHashSet values = new LinkedHashSet();
        for (int index = 0; index < array.length(); index++) {
            String value = array.optString(index, "");
            if (TextUtils.isEmpty(value)) {
                continue;
            }
            values.add(toTrimmedLowerCase(value));
            values.add(normalizeAbi(value));
            values.add(normalizeLocale(value));
        }
        return values;
    }

    public static String toTrimmedLowerCase(String value) {
        return value == null ? "" : value.trim().toLowerCase(Locale.ROOT);
    }

    public static String normalizeAbi(String value) {
        return toTrimmedLowerCase(value).replace('_', '-');
    }

    public static String normalizeLocale(String value) {
        String normalized = toTrimmedLowerCase(value).replace('_', '-').replace('+', '-');
        if (normalized.startsWith("b-")) {
            normalized = normalized.substring(2);
        }
        // map legacy language codes to their current ones
        if ("iw".equals(normalized) || normalized.startsWith("iw-")) {
            return "he" + normalized.substring(2);
        }
        if ("in".equals(normalized) || normalized.startsWith("in-")) {
            return "id" + normalized.substring(2);
        }
        if ("ji".equals(normalized) || normalized.startsWith("ji-")) {
            return "yi" + normalized.substring(2);
        }
        return normalized;
    }

    public static boolean isKnownAbi(String value) {
        return "arm64-v8a".equals(value) || "armeabi-v7a".equals(value)
                || "armeabi".equals(value) || "x86".equals(value)
                || "x86-64".equals(value) || "mips".equals(value)
                || "mips64".equals(value);
    }

    public static int parseDpi(String value) {
        if (TextUtils.isEmpty(value)) {
            return -1;
        }

        String normalized = toTrimmedLowerCase(value);
        Integer known = (Integer) dpiByDensityName.get(normalized);
        if (known != null) {
            return known;
        }
        if (normalized.endsWith("dpi")) {
            normalized = StringUtil.substringDropLast(3, normalized, 0);
        }
        try {
            int dpi = Integer.parseInt(normalized);
            return dpi > 0 && dpi <= 1000 ? dpi : -1;
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    public static JSONObject readJsonMetadata(ZipFile zipFile, ZipEntry entry) throws CodedException {
        if (entry == null || entry.isDirectory() || entry.getSize() > MAX_JSON_BYTES) {
            throw newPackageError("missing or oversized package metadata");
        }

        try (InputStream input = zipFile.getInputStream(entry);
             ByteArrayOutputStream output = new ByteArrayOutputStream()) {
            byte[] buffer = new byte[8192];
            int total = 0;
            int count;
            while ((count = input.read(buffer)) != -1) {
                total += count;
                if (total > MAX_JSON_BYTES) {
                    throw newPackageError("package metadata is too large");
                }
                output.write(buffer, 0, count);
            }
            String text = new String(output.toByteArray(), StandardCharsets.UTF_8);
            return new JSONObject(text);
        } catch (CodedException e) {
            throw e;
        } catch (IOException | JSONException | RuntimeException e) {
            throw new CodedException(e, "invalid package metadata");
        }
    }

    public static RecentAccessStore readAppInfo(File archiveFile) {
        if (archiveFile.isFile()) {
            try (ZipFile zip = new ZipFile(archiveFile)) {
                // 存在顶层 AndroidManifest.xml 即视为单个 APK
                if (zip.getEntry("AndroidManifest.xml") != null) {
                    return null;
                }

                ZipEntry xapkInfo = zip.getEntry("manifest.json");
                ZipEntry apkmInfo = zip.getEntry("info.json");
                String iconEntryName = "icon.png";
                String appName;
                String version;
                if (xapkInfo != null) {
                    JSONObject info = readJsonMetadata(zip, xapkInfo);
                    appName = info.optString("name", "");
                    version = info.optString("version_name", "");
                    iconEntryName = info.optString("icon", "icon.png");
                } else if (apkmInfo != null && zip.getEntry("base.apk") != null) {
                    JSONObject info = readJsonMetadata(zip, apkmInfo);
                    appName = info.optString("app_name", "");
                    version = info.optString("release_version", "");
                } else {
                    return null;
                }
                if (TextUtils.isEmpty(appName)) {
                    return null;
                }

                String title = appName;
                if (!TextUtils.isEmpty(version)) {
                    title += "(" + version + ")";
                }

                byte[] iconBytes = readEntryBytes(zip, iconEntryName);
                return new RecentAccessStore(title, iconBytes);
            } catch (Exception ignored) {
                // unreadable archives simply have no app info
            }
        }
        return null;
    }

    public static byte[] readEntryBytes(ZipFile zip, String name) throws IOException {
        if (!isSafeEntryPath(name)) {
            return null;
        }
        ZipEntry entry = zip.getEntry(name);
        if (entry == null || entry.isDirectory() || entry.getSize() > MAX_ICON_BYTES) {
            return null;
        }
        try (InputStream input = zip.getInputStream(entry);
             ByteArrayOutputStream buffer = new ByteArrayOutputStream()) {
            byte[] chunk = new byte[8192];
            int total = 0;
            int count;
            while ((count = input.read(chunk)) != -1) {
                total += count;
                if (total > MAX_ICON_BYTES) {
                    return null;
                }
                buffer.write(chunk, 0, count);
            }
            return buffer.toByteArray();
        }
    }

    public static ArrayList selectSplits(ArrayList splits, DeviceProfile profile, boolean requireBase)
            throws CodedException {
        ArrayList unique = new ArrayList();
        LinkedHashMap abis = new LinkedHashMap();
        LinkedHashMap densities = new LinkedHashMap();
        LinkedHashMap languages = new LinkedHashMap();
        for (Object object : splits) {
            SplitEntry split = (SplitEntry) object;
            int type = StringUtils.ordinal(split.kind);

            switch (type) {
                case 1:
                    addToGroup(abis, split);
                    break;
                case 2:
                    addToGroup(densities, split);
                    break;
                case 3:
                    addToGroup(languages, split);
                    break;
                default:
                    unique.add(split);
                    break;
            }
        }
        List architectures;
        int targetDpi;
        List systemLanguages;

        for (Object entryObject : abis.entrySet()) {
            Map.Entry entry = (Map.Entry) entryObject;
            List group = (List) entry.getValue();

            SplitEntry selected = null;
            architectures = profile.supportedAbis;
            if (architectures != null) {
                outer:
                for (Object system : architectures) {
                    String preferred = normalizeAbi((String) system);
                    for (Object objecta : group) {
                        SplitEntry candidate = (SplitEntry) objecta;
                        if (preferred.equals(normalizeAbi(candidate.config))) {
                            selected = candidate;
                            break outer;
                        }
                    }
                }
            }
            if (selected == null) {
                throw new CodedException("split module has no compatible ABI: " + (String) entry.getKey(), 3);
            }
            unique.add(selected);
        }

        // closest density wins, ties go to the higher density
        for (Object entryObject : densities.values()) {
            List group = (List) entryObject;
            targetDpi = profile.densityDpi;
            SplitEntry selected = (SplitEntry) group.get(0);
            int selectedDpi = parseDpi(selected.config);
            long distance = Math.abs(selectedDpi - (long) targetDpi);
            for (int index = 1; index < group.size(); index++) {
                SplitEntry candidate = (SplitEntry) group.get(index);
                int candidateDpi = parseDpi(candidate.config);
                long candidateDistance = Math.abs(candidateDpi - (long) targetDpi);
                if (candidateDistance < distance
                        || candidateDistance == distance && candidateDpi > selectedDpi) {
                    selected = candidate;
                    selectedDpi = candidateDpi;
                    distance = candidateDistance;
                }
            }
            unique.add(selected);
        }

        // exact locale first, then the language part alone
        for (Object entryObject : languages.values()) {
            List group = (List) entryObject;
            systemLanguages = profile.languages;
            SplitEntry selected = null;
            if (systemLanguages != null) {
                outer:
                for (Object language : systemLanguages) {
                    String normalized = normalizeLocale((String) language);
                    for (Object objectb : group) {
                        SplitEntry candidate = (SplitEntry) objectb;
                        if (normalized.equals(normalizeLocale(candidate.config))) {
                            selected = candidate;
                            break outer;
                        }
                    }
                    int separator = normalized.indexOf('-');
                    if (separator >= 0) {
                        normalized = normalized.substring(0, separator);
                    }
                    for (Object objectb : group) {
                        SplitEntry candidate = (SplitEntry) objectb;
                        String candidateLanguage = normalizeLocale(candidate.config);
                        separator = candidateLanguage.indexOf('-');
                        if (separator >= 0) {
                            candidateLanguage = candidateLanguage.substring(0, separator);
                        }
                        if (normalized.equals(candidateLanguage)) {
                            selected = candidate;
                            break outer;
                        }
                    }
                }
            }
            if (selected != null) {
                unique.add(selected);
            } else if (requireBase && group.size() == 1) {
                unique.add((SplitEntry) group.get(0));
            }
        }

        unique.sort(new SplitOrder(0));
        ArrayList result = new ArrayList();
        HashSet names = new HashSet();
        for (Object object : unique) {
            SplitEntry split = (SplitEntry) object;
            if (!names.add(split.fileName)) {
                throw newPackageError("duplicate selected APK " + split.fileName);
            }
            result.add(new SelectedApk(split.fileName, split.isBase));
        }
        int baseCount = 0;
        for (Object object : result) {
            if (((SelectedApk) object).isBase) {
                baseCount++;
            }
        }
        if (baseCount != 1) {
            throw newPackageError("selected package must contain exactly one base APK");
        }
        return result;
    }
}
