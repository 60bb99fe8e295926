/*
 * Transfer record built with base argument 3 and mode 4, plus counters, times and a tag.
 */
package unnamed;

public final class TransferState extends BaseTransfer {
	public int sequence, flags, window, status;
	public long startTime, endTime;
	public String tag = "";

	public TransferState() {
		super(3);
		this.mode = 4;
	}
}
