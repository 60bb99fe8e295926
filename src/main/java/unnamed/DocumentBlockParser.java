package unnamed;

/** The block parser of the document itself: always open, it holds every top-level block (root). */
public final class DocumentBlockParser extends SpecialModeDelegate {
    public final DocumentNode root = new DocumentNode();

    @Override
    public Block newSession() {
        return root;
    }

    @Override
    public BlockStart createSessionFor(Defaults state) {
        return BlockStart.atIndex(state.index);
    }

    @Override
    public boolean canHandle(Block block) {
        return true;
    }
}
