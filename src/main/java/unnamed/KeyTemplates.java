/*
 * Declares a fixed set of key templates, each wrapping an IntProvider built from 16, 24 or 32.
 * Twelve constants wrap a PrimaryKeySize and twelve wrap a SecondaryKeySize. Each kind and number
 * appears in four constants, with suffixes A to D. The constants are created once, when the class
 * initializes, and are shared; callers pick one by reference instead of building their own.
 */
package unnamed;

public final class KeyTemplates {
  /**
   * Primary templates come in pairs A and B for each number, and again C and D further down. Each
   * is a separate object, so == tells them apart even when they were built from the same number.
   */
  public static final KeyTemplates KEY_TEMPLATE_PRIMARY_16_A = new KeyTemplates(new PrimaryKeySize(16));
  public static final KeyTemplates KEY_TEMPLATE_PRIMARY_16_B = new KeyTemplates(new PrimaryKeySize(16));
  public static final KeyTemplates KEY_TEMPLATE_PRIMARY_24_A = new KeyTemplates(new PrimaryKeySize(24));
  public static final KeyTemplates KEY_TEMPLATE_PRIMARY_24_B = new KeyTemplates(new PrimaryKeySize(24));
  public static final KeyTemplates KEY_TEMPLATE_PRIMARY_32_A = new KeyTemplates(new PrimaryKeySize(32));
  public static final KeyTemplates KEY_TEMPLATE_PRIMARY_32_B = new KeyTemplates(new PrimaryKeySize(32));

  /**
   * Secondary templates follow the same pattern as the primary ones, with the same three numbers
   * and four constants for each.
   */
  public static final KeyTemplates KEY_TEMPLATE_SECONDARY_16_A = new KeyTemplates(new SecondaryKeySize(16));
  public static final KeyTemplates KEY_TEMPLATE_SECONDARY_16_B = new KeyTemplates(new SecondaryKeySize(16));
  public static final KeyTemplates KEY_TEMPLATE_SECONDARY_24_A = new KeyTemplates(new SecondaryKeySize(24));
  public static final KeyTemplates KEY_TEMPLATE_SECONDARY_24_B = new KeyTemplates(new SecondaryKeySize(24));
  public static final KeyTemplates KEY_TEMPLATE_SECONDARY_32_A = new KeyTemplates(new SecondaryKeySize(32));
  public static final KeyTemplates KEY_TEMPLATE_SECONDARY_32_B = new KeyTemplates(new SecondaryKeySize(32));

  public static final KeyTemplates KEY_TEMPLATE_PRIMARY_16_C = new KeyTemplates(new PrimaryKeySize(16));
  public static final KeyTemplates KEY_TEMPLATE_PRIMARY_16_D = new KeyTemplates(new PrimaryKeySize(16));
  public static final KeyTemplates KEY_TEMPLATE_PRIMARY_24_C = new KeyTemplates(new PrimaryKeySize(24));
  public static final KeyTemplates KEY_TEMPLATE_PRIMARY_24_D = new KeyTemplates(new PrimaryKeySize(24));
  public static final KeyTemplates KEY_TEMPLATE_PRIMARY_32_C = new KeyTemplates(new PrimaryKeySize(32));
  public static final KeyTemplates KEY_TEMPLATE_PRIMARY_32_D = new KeyTemplates(new PrimaryKeySize(32));

  public static final KeyTemplates KEY_TEMPLATE_SECONDARY_16_C = new KeyTemplates(new SecondaryKeySize(16));
  public static final KeyTemplates KEY_TEMPLATE_SECONDARY_16_D = new KeyTemplates(new SecondaryKeySize(16));
  public static final KeyTemplates KEY_TEMPLATE_SECONDARY_24_C = new KeyTemplates(new SecondaryKeySize(24));
  public static final KeyTemplates KEY_TEMPLATE_SECONDARY_24_D = new KeyTemplates(new SecondaryKeySize(24));
  public static final KeyTemplates KEY_TEMPLATE_SECONDARY_32_C = new KeyTemplates(new SecondaryKeySize(32));
  public static final KeyTemplates KEY_TEMPLATE_SECONDARY_32_D = new KeyTemplates(new SecondaryKeySize(32));

  /**
   * The wrapped provider is set once and never replaced. The class defines no equals, so two
   * templates built from the same number are still unequal.
   */
  public final IntProvider keyTemplate;

  /**
   * Stores the provider without checking it, so a null provider is accepted.
   */
  public KeyTemplates(IntProvider keyTemplate) {
    this.keyTemplate = keyTemplate;
  }
}
