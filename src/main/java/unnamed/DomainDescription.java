/*
 * Immutable value holding domain, description and identifier strings, with the fixed name "----"
 * passed to NamedItem. equals matches all three strings and requires the exact class. hashCode
 * combines the same three strings, and toString prints the inherited name with domain and
 * description but leaves out identifier.
 */
package unnamed;

public final class DomainDescription extends NamedItem {
    public final String domain;
    public final String description;
    public final String identifier;

    public DomainDescription(String domain, String description, String identifier) {
        super("----");
        this.domain = domain;
        this.description = description;
        this.identifier = identifier;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        DomainDescription domainDescription = (DomainDescription) obj;
        // All three fields are dereferenced directly here and in hashCode, so none may be null.
        return this.description.equals(domainDescription.description) &&
                this.domain.equals(domainDescription.domain) &&
                this.identifier.equals(domainDescription.identifier);
    }

    @Override
    public final int hashCode() {
        int result = 17;
        // Expands to ((17*31 + h(domain))*31 + h(description))*31 + h(identifier), which is the
        // usual chain with 31 as the multiplier.
        int hash = (((result * 31) + this.domain.hashCode()) * 31) + this.description.hashCode();
        return this.identifier.hashCode() + (hash * 31);
    }

    @Override
    public final String toString() {
        return new StringBuilder(this.name)
                .append(": domain=")
                .append(this.domain)
                .append(", description=")
                .append(this.description)
                .toString();
    }
}
