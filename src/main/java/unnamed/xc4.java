package unnamed;

/** An SMB2 request that writes its own body: c is its StructureSize, g writes the body. */
public abstract class xc4 extends PlainData {
   public final int c;

   public xc4(int structureSize, Dialect dialect, SmbCommand command, long sessionId, long treeId) {
      super(structureSize, dialect, command, sessionId, treeId);
      this.c = structureSize;
   }

   public abstract void g(ge4 buffer);
}
