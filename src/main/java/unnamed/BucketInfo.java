package unnamed;

/**
 * One MediaStore image bucket (album): its id and folder, the folder's name, the newest image
 * used as cover, and how many images it holds.
 */
public final class BucketInfo {
    public String bucketId;
    public String path;
    public String bucketName;
    public String coverPath;
    public int count;
}
