package unnamed;

/**
 * Declares no members of its own and relies entirely on CredentialService.
 */
public final class EmptyLoadListener implements CredentialService {
}
