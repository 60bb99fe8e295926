package unnamed;

/** The part of a QUERY_INFO request that writes its own bytes after the fixed fields. */
public interface kh {
   void k(ge4 buffer);
}
