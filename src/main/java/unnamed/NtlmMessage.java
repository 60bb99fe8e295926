/*
 * Base for NTLM messages that keeps the negotiated flags and the target information, and always
 * adds NTLM and Unicode negotiation to the caller's flags.
 */
package unnamed;

import java.util.EnumSet;
import java.util.Set;

public abstract class NtlmMessage extends AddressUtils {

    public static final EnumSet<NegotiateFlag> DEFAULT_FLAGS = EnumSet.of(
            NegotiateFlag.NTLMSSP_NEGOTIATE_NTLM,
            NegotiateFlag.NTLMSSP_NEGOTIATE_UNICODE
    );

    public Set<NegotiateFlag> negotiatedFlags;
    public final WindowsVersion targetInfo;

    public NtlmMessage(Set<NegotiateFlag> negotiatedFlags, WindowsVersion targetInfo) {
        // EnumSet.copyOf throws IllegalArgumentException for an empty collection that is not an
        // EnumSet; the copy keeps addAll from changing the caller's set.
        this.negotiatedFlags = EnumSet.copyOf(negotiatedFlags);
        this.negotiatedFlags.addAll(DEFAULT_FLAGS);
        this.targetInfo = targetInfo;
    }
}
