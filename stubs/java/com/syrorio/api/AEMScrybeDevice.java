// Stand-in for AEMScrybeDevice of the AEM Scrybe Bluetooth printer and card reader SDK (a device
// SDK no registry serves): pairing with and connecting to a Bluetooth printer. Pairing a name
// always succeeds and is remembered by this device object; only a paired printer can be connected
// (any other fails with IOException "Service discovery failed"). The connected printer writes to a
// text file named after it in the app's files folder (see AEMPrinter).
package com.syrorio.api;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

public class AEMScrybeDevice {
    private final IAemScrybe callback;
    private final ArrayList<String> paired = new ArrayList<>();
    private AEMPrinter printer;

    /**
     * The callback is the screen using the printer; when it is a Context (an activity), its files
     * folder is where the printed text goes.
     */
    public AEMScrybeDevice(IAemScrybe callback) {
        this.callback = callback;
    }

    /** Pairs with the printer of that name and says how it went. */
    public String pairPrinter(String printerName) {
        if (paired.contains(printerName)) {
            return printerName + " is already paired";
        }
        paired.add(printerName);
        return "Paired with " + printerName;
    }

    /** The names of the paired printers, in the order they were paired. */
    public ArrayList<String> getPairedPrinters() {
        return new ArrayList<>(paired);
    }

    /**
     * Connects to a paired printer, ending any earlier connection; its print-out file is opened
     * for appending.
     */
    public void connectToPrinter(String printerName) throws IOException {
        if (!paired.contains(printerName)) {
            throw new IOException("Service discovery failed");
        }
        disConnectPrinter();
        File file = new File(((Context) callback).getFilesDir(), printerName + ".txt");
        printer = new AEMPrinter(new OutputStreamWriter(new FileOutputStream(file, true),
                StandardCharsets.UTF_8));
    }

    /** The connected printer, or null when none is connected. */
    public AEMPrinter getAemPrinter() {
        return printer;
    }

    /** The card reader of the connected printer. */
    public CardReader getCardReader(IAemCardScanner scanner) {
        return new CardReader(scanner);
    }

    /** Closes the connection, if any; the print-out file is complete after this. */
    public void disConnectPrinter() throws IOException {
        if (printer != null) {
            printer.close();
            printer = null;
        }
    }
}
