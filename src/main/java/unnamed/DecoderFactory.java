/*
 * Creates stream decoders for data objects of the class it reports.
 */
package unnamed;

public interface DecoderFactory {

	StreamDecoder createDecoder(Object data);

	Class getDataClass();
}
