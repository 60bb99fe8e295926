package unnamed;

/**
 * Constant names are lowercase, so name() gives the CSS media type keyword exactly, e.g. tty.
 */
public enum DeviceCategory {

    /** CSS media type: all */
    all,

    /** CSS media type: aural */
    aural,

    /** CSS media type: braille */
    braille,

    /** CSS media type: embossed */
    embossed,

    /** CSS media type: handheld */
    handheld,

    /** CSS media type: print */
    print,

    /** CSS media type: projection */
    projection,

    /** CSS media type: screen */
    screen,

    /** CSS media type: speech */
    speech,

    /** CSS media type: teletype */
    tty,

    /** CSS media type: tv */
    tv

}
