package unnamed;

import net.lingala.zip4j.model.ExcludeFileFilter;
import net.lingala.zip4j.model.ZipParameters;
import net.lingala.zip4j.model.enums.AesKeyStrength;
import net.lingala.zip4j.model.enums.AesVersion;
import net.lingala.zip4j.model.enums.CompressionLevel;
import net.lingala.zip4j.model.enums.CompressionMethod;
import net.lingala.zip4j.model.enums.EncryptionMethod;

/**
 * How files are added to a ZIP. The numbered settings count from 1 in the order of the zip4j
 * enums: method 1 store, 2 deflate; level 1 none ... 6 normal ... 10 ultra; encryptionMethod
 * 1 none, 2 ZipCrypto, 3 ZipCrypto strong, 4 AES; keyStrength 1 128, 2 192, 3 256 bits;
 * aesVersion 1 or 2; symlinkAction 1 link only, 2 linked file only, 3 both.
 */
public final class CompressionOptions {
    public int method = 2;
    public int level = 6;
    public boolean encrypt;
    public int encryptionMethod = 1;
    /** Older zip4j versions read the hash of existing entries; 2.11 always does. */
    public boolean readHashValue = true;
    public int keyStrength = 3;
    public int aesVersion = 2;
    public boolean includeRootFolder = true;
    public long lastModifiedTime;
    public long entrySize = -1;
    public boolean writeExtendedLocalHeader = true;
    public boolean overwriteExisting = true;
    public int symlinkAction = 2;
    /** Left-out files: applied when it is a zip4j ExcludeFileFilter. */
    public Object excludeFilter;

    /** These options as zip4j parameters. */
    public ZipParameters toParameters() {
        ZipParameters p = new ZipParameters();
        p.setCompressionMethod(CompressionMethod.values()[method - 1]);
        p.setCompressionLevel(CompressionLevel.values()[level - 1]);
        p.setEncryptFiles(encrypt);
        p.setEncryptionMethod(EncryptionMethod.values()[encryptionMethod - 1]);
        p.setAesKeyStrength(AesKeyStrength.values()[keyStrength - 1]);
        p.setAesVersion(AesVersion.values()[aesVersion - 1]);
        p.setIncludeRootFolder(includeRootFolder);
        p.setLastModifiedFileTime(lastModifiedTime);
        p.setEntrySize(entrySize);
        p.setWriteExtendedLocalFileHeader(writeExtendedLocalHeader);
        p.setOverrideExistingFilesInZip(overwriteExisting);
        p.setSymbolicLinkAction(ZipParameters.SymbolicLinkAction.values()[symlinkAction - 1]);
        if (excludeFilter instanceof ExcludeFileFilter) {
            p.setExcludeFileFilter((ExcludeFileFilter) excludeFilter);
        }
        return p;
    }
}
