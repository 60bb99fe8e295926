/*
 * ASN.1 SET value holding a HashSet of items and raw bytes. copy and iterator each work on a fresh
 * HashSet, so items added or removed afterwards do not affect an iteration already under way.
 */
package unnamed;

import java.util.HashSet;
import java.util.Iterator;

public final class ItemSet extends Asn1Value
        implements Iterable
{
    public final HashSet items;
    public byte[] data;
    
    public ItemSet(HashSet items, byte[] data)
    {
        super(Asn1Tag.SET);
        this.items = items;
        this.data = data;
    }

    @Override
    public final Object copy() {
    	return new HashSet(items);
    }

	@Override
	public final Iterator iterator() {
		return new HashSet(items).iterator();
	}
}
