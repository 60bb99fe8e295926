package unnamed;

/**
 * Only declares table fields; construction is handed entirely to Payload.
 */
public final class TableSet extends Payload {
    public short[][][] codes;
    public byte[] bytes;
    public short[][][] levels;
    public short[][][] positions;
    public short[][][] ranges;
    public short[][][] sizes;
    public short[][][] offsets;
    
	public TableSet(boolean bit64, Settings2 settings)
    {
		super(bit64, settings);
    }
}
