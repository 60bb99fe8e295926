package unnamed;

/** Kerberos context settings; holds nothing while SPNEGO is off (ClientConfig.SPNEGO_DISABLED). */
public final class GssContextConfig {
}
