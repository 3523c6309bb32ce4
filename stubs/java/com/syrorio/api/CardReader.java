// Stand-in for CardReader of the AEM Scrybe Bluetooth printer and card reader SDK (a device SDK no
// registry serves). It is the card reader of the connected printer; this stand-in has no card
// slot, so it never scans and never calls its IAemCardScanner.
package com.syrorio.api;

public class CardReader {

    /** The magnetic-stripe track a swiped card's data came from. */
    public enum CARD_TRACK {
        TRACK1, TRACK2, TRACK3
    }

    private final IAemCardScanner scanner;

    CardReader(IAemCardScanner scanner) {
        this.scanner = scanner;
    }
}
