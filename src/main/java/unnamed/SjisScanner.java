package unnamed;

/**
 * Reads one multibyte character from the decoder.
 */
public abstract class SjisScanner extends BaseDecoder2 {

    /**
     * Чтение одного символа в кодировке EUC
     *
     * @param decodeResult результат декодирования
     * @param decoder      декодер
     * @return true, если входные данные не закончились
     */
    @Override
    public final boolean readSjisChar(
            DecodeState decodeResult, Iso2022Decoder decoder)
    {
        boolean result;
        // Reset on every call. The method never clears invalid, so an earlier error keeps the
        // result false.
        decodeResult.invalidTrail = false;
        int nextInt = decodeResult.readByte(decoder);
        decodeResult.code = nextInt;
        if (decodeResult.code < 0) {
            decodeResult.invalid = true;
        } else if (decodeResult.code > 0x8d) {
            // 2 byte code point (plus optional 3 byte sequence for 0x8f)
            int c2 = decodeResult.readByte(decoder);
            // The trailing byte is appended to the code, e.g. 0xA4 then 0xA2 gives 0xA4A2.
            decodeResult.code = (decodeResult.code << 8) | c2;

            if (nextInt >= 0xa1 && nextInt <= 0xfe) {
                // G1 area
                if (c2 < 0xa1) {
                    decodeResult.invalidTrail = true;
                }
            } else if (nextInt == 0x8e) {
                // half-width katakana, prefixed by 0x8e
                if (c2 < 0xa1) {
                    decodeResult.invalidTrail = true;
                }
            } else if (nextInt == 0x8f) {
                // JIS X 0212 kanji, prefixed by 0x8f
                int c3 = decodeResult.readByte(decoder);
                // Three-byte form, e.g. 0x8F 0xA1 0xA1 gives 0x8FA1A1.
                decodeResult.code = (decodeResult.code << 8) | c3;

                if (c3 < 0xa1) {
                    decodeResult.invalidTrail = true;
                }
            }
        }
        // A bad trail byte only sets invalidTrail and does not change the return value.
        result = !decodeResult.invalid;
        return result;
    }
}
