package unnamed;

/** How strongly a {@link ReferenceOption} holds what it refers to. */
public enum ReferenceStrength {
  Weak
}
