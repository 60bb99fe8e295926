/*
 * Reads a long through the data source's codec into a new LongValueHolder and writes a holder's
 * value back with putLong; the reported length is a fixed 19.
 */
package unnamed;

public final class LongSerializer implements LayoutRenderer, Decoder2 {
   @Override
   public int getLength() {
      return 19;
   }

   @Override
   public Decoder3 read(DataSource dataSource) throws DecodeException {
      long value = dataSource.codec.readLong(dataSource);
      LongValueHolder holder = new LongValueHolder();
      holder.value = value;
      return holder;
   }

   @Override
   public void write(Decoder3 message, ZeroPaddingWriter writer) {
      writer.putLong(((LongValueHolder)message).value);
   }
}
