package com.syrorio.api;

public interface IAemCardScanner {

	void onScanRFD(String str);

	void onScanPacket(String str);

	void onScanMSR(String firstname, CardReader.CARD_TRACK fileName);

	void onScanDLCard(String firstname);

	void onScanRCCard(String firstname);
}
