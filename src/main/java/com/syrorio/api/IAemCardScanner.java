/*
 * Receives scanned card data as strings, one callback per scan kind; MSR reads also carry the
 * track.
 */
package com.syrorio.api;

public interface IAemCardScanner {

	void onScanRFD(String data);

	void onScanPacket(String data);

	void onScanMSR(String data, CardReader.CARD_TRACK track);

	void onScanDLCard(String data);

	void onScanRCCard(String data);
}
