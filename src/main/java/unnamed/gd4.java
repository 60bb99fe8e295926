/*
 * Holds an info-class number and a payload, and g serializes them into a ge4 buffer. The
 * constructor passes fixed values, 41 and SMB2_QUERY_INFO, to the parent with the dialect and the
 * tree and session ids. g writes the inherited field c, then the fields of the branch chosen by
 * StringUtil.ordinal(1), and ends with the payload.
 */
package unnamed;

public final class gd4 extends xc4 {
   /**
    * Info-class number, used only in case 0, where StringUtils.toCode converts it.
    */
   public final int f;
   /**
    * Payload whose k method receives the buffer after the fixed fields.
    */
   public final kh e;

   public gd4(Dialect header, long treeId, long sessionId, kh payload, int infoClass) {
      // 41 and SMB2_QUERY_INFO are the same for every instance; only the dialect and the ids vary.
      super(41, header, SmbCommand.SMB2_QUERY_INFO, treeId, sessionId);
      this.f = infoClass;
      this.e = payload;
   }

   @Override
   public final void g(ge4 buffer) {
      buffer.j(c);
      buffer.f((byte)1);
      // The branch depends only on StringUtil.ordinal(1), not on f.
      switch(StringUtil.ordinal(1)) {
         case 0: {
            int infoClass = this.f;
            // The cast keeps the low eight bits of the toCode result, so 300 would become 44.
            buffer.f((byte)StringUtils.toCode(infoClass));
            buffer.k(65536L);
            if (infoClass == 15) {
               buffer.j(0);
               buffer.w();
               throw null;
            }

            // w hands h the two-element zero array e.
            buffer.j(0);
            buffer.w();
            buffer.k(0L);
            buffer.k(0L);
            buffer.k(0L);
            // Written last, so the payload follows the fixed fields.
            this.e.k(buffer);
            break;
         }
         case 1: {
            long infoClassCode;
            switch(0) {
               case 1:
                  infoClassCode = 1L;
                  break;
               case 2:
                  infoClassCode = 2L;
                  break;
               case 3:
                  infoClassCode = 3L;
                  break;
               case 4:
                  infoClassCode = 4L;
                  break;
               case 5:
                  infoClassCode = 5L;
                  break;
               case 6:
                  infoClassCode = 6L;
                  break;
               case 7:
                  infoClassCode = 7L;
                  break;
               case 8:
                  infoClassCode = 8L;
                  break;
               case 9:
                  infoClassCode = 9L;
                  break;
               case 10:
                  infoClassCode = 10L;
                  break;
               case 11:
                  infoClassCode = 11L;
                  break;
               default:
                  throw null;
            }

            buffer.f((byte)infoClassCode);
            buffer.k(65536L);
            buffer.j(0);
            buffer.w();
            buffer.k(0L);
            buffer.k(0L);
            buffer.k(0L);
            this.e.k(buffer);
            break;
         }
         case 2:
            buffer.f((byte)0);
            buffer.k(65536L);
            buffer.j(0);
            buffer.w();
            buffer.k(0L);
            jp.U(null);
            throw null;
         case 3:
            buffer.f((byte)0);
            buffer.k(65536L);
            buffer.j(0);
            buffer.w();
            throw null;
         default:
            // Any other ordinal goes through TypedDispatcher.throwIllegalState.
            TypedDispatcher.throwIllegalState("Unknown SMB2QueryInfoType: " + "SMB2_0_INFO_FILE");
      }
   }
}
