package unnamed;

import com.hierynomus.protocol.commons.EnumWithValue;

import java.util.Collection;

public final class jp {
   /** The flag bits of a set of valued enums ORed into one number. */
   public static long U(Collection set) {
      return EnumWithValue.EnumUtils.toLong(set);
   }
}
