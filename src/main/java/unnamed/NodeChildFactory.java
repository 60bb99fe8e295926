/*
 * Creates children of a ChildNodes on demand, each a new ChildNode bound to the requested index.
 */
package unnamed;

public final class NodeChildFactory extends ChildFactoryBase {

    public final ChildNodes nodes;

    public NodeChildFactory(ChildNodes nodes) {
        super(nodes);
        this.nodes = nodes;
    }

    @Override // unnamed.ChildFactoryBase
    public final Object createChild(int i) {
        return new ChildNode(this.nodes, i);
    }
}
