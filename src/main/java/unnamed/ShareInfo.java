package unnamed;

/** A share a server offers (SHARE_INFO_1): its name, its type (STYPE_*) and remark. */
public final class ShareInfo {
    public final String name;
    public final int type;
    public final String remark;

    public ShareInfo(String name, int type, String remark) {
        this.name = name;
        this.type = type;
        this.remark = remark;
    }
}
