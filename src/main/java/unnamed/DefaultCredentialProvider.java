package unnamed;

/**
 * Declares no members of its own beyond those of CredentialService.
 */
public final class DefaultCredentialProvider implements CredentialService {
}
