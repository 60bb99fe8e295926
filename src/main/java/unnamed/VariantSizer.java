/*
 * Decodes a length value with a range bit decoder, using probability tables held in inherited
 * fields; the file-item, result and XML hooks of its parser base all throw
 * UnsupportedOperationException.
 */
package unnamed;

import java.io.IOException;

public final class VariantSizer extends ManifestElementParser {

   public final BlockDecoder decoder;

   public VariantSizer(BlockDecoder blockDecoder) {
      this.decoder = blockDecoder;
   }

   public final int getEncodedSize(int index) throws IOException {
      RangeBitDecoder rangeBitDecoder = this.decoder.value;
      short[] choices = (short[])this.serverSocket;
      // Choice bit 0 picks the per-index tree in parent and adds 2; otherwise choice bit 1 picks
      // the per-index tree in attributes plus 10 or the shared elementName tree plus 18, so a
      // parent-tree value of 3 gives 5.
      return rangeBitDecoder.decodeBit(choices, 0) == 0?rangeBitDecoder.decodeBitTree(((short[][])this.parent)[index]) + 2:(rangeBitDecoder.decodeBit(choices, 1) == 0?rangeBitDecoder.decodeBitTree(((short[][])this.attributes)[index]) + 10:rangeBitDecoder.decodeBitTree((short[])this.elementName) + 18);
   }

   @Override
   public void processItem(FileNode fileHolder) {
      throw new UnsupportedOperationException("A length coder has no file items");
   }

   @Override
   public Object buildResult() {
      throw new UnsupportedOperationException("A length coder builds no element");
   }

   @Override
   public void onStartElement(org.xmlpull.v1.XmlPullParser parser) {
      throw new UnsupportedOperationException("A length coder parses no XML");
   }
}
