package unnamed;

/** The sink a decoder's result holder starts with. */
public class ByteSink {
}
