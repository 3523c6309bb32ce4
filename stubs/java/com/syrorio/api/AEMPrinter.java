// Stand-in for AEMPrinter of the AEM Scrybe Bluetooth printer SDK (a device SDK no registry
// serves): the connected printer. What it would put on paper goes to a text file named after the
// printer in the app's files folder (<files>/<printer name>.txt), one line per print, so a run can
// read the bill. After the printer is disconnected every call fails with IOException
// "socket closed".
package com.syrorio.api;

import java.io.IOException;
import java.io.Writer;

public class AEMPrinter {
    private Writer out;

    AEMPrinter(Writer out) {
        this.out = out;
    }

    /** Chooses the font of what follows; the file records it as a line "[font N]". */
    public void setFontType(byte fontType) throws IOException {
        write("[font " + fontType + "]\n");
    }

    /** Prints text and ends its line. */
    public void print(String text) throws IOException {
        write(text + "\n");
    }

    /** Feeds one empty line. */
    public void setCarriageReturn() throws IOException {
        write("\n");
    }

    void close() throws IOException {
        out.close();
        out = null;
    }

    private void write(String s) throws IOException {
        if (out == null) {
            throw new IOException("socket closed");
        }
        out.write(s);
        out.flush();
    }
}
