/*
 * Metadata entry holding a group id, a name and a member list; equals and hashCode use all three,
 * and null strings are allowed.
 */
package unnamed;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class HlsTrackMetadata implements MetadataEntry {

    public final String groupId;
    public final String name;
    public final List members;

    public HlsTrackMetadata(String groupId, String name, List members) {
        this.groupId = groupId;
        this.name = name;
        // Copies into an unmodifiable list so that later changes to the caller's list are not
        // seen; a null list throws NullPointerException.
        this.members = Collections.unmodifiableList(new ArrayList(members));
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || HlsTrackMetadata.class != o.getClass()) return false;
        HlsTrackMetadata metadata = (HlsTrackMetadata) o;

        return TextUtils.equals(this.groupId, metadata.groupId) && TextUtils.equals(this.name, metadata.name) && this.members.equals(metadata.members);
    }

    @Override
    public final int hashCode() {
        String str = this.groupId;
        int result = (str != null ? str.hashCode() : 0) * 31;
        String nameValue = this.name;
        // Computes (hash(groupId) * 31 + hash(name)) * 31 + members.hashCode(), with null strings
        // counting as 0.
        return this.members.hashCode() + ((result + (nameValue != null ? nameValue.hashCode() : 0)) * 31);
    }

    @Override
    public final String toString() {
        String str = this.groupId;
        // The bracketed group id and name are appended only when groupId is non-null.
        return "HlsTrackMetadataEntry" + (str != null ? StringUtil.appendAndBuild(StringUtil.builderOf(" [", str, ", "), this.name, "]") : "");
    }

}
