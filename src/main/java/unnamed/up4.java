package unnamed;

/** The path a TREE_CONNECT request names; b gives it as a UNC string. */
public final class up4 {
   public final SmbPath a;

   public up4(SmbPath path) {
      this.a = path;
   }

   public final String b() {
      return a.toUncString();
   }
}
