// Stand-in for ksoap2's HttpTransportSE (ksoap2 is not served by any registry): posts a SOAP 1.1
// envelope over HttpURLConnection and reads the reply into the envelope.
package org.ksoap2.transport;

import android.util.Xml;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class HttpTransportSE {
    private final String url;
    private final int timeout;

    /** timeout in milliseconds, for connecting and for reading. */
    public HttpTransportSE(String url, int timeout) {
        this.url = url;
        this.timeout = timeout;
    }

    /**
     * An HTTP error status throws HttpResponseException, or SoapFault when the reply holds a Fault;
     * the result is then in envelope.getResponse().
     */
    public void call(String soapAction, SoapSerializationEnvelope envelope)
            throws HttpResponseException, IOException, XmlPullParserException {
        ByteArrayOutputStream request = new ByteArrayOutputStream();
        XmlSerializer xml = Xml.newSerializer();
        xml.setOutput(request, "UTF-8");
        envelope.write(xml);
        xml.flush();
        byte[] body = request.toByteArray();

        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(timeout);
            connection.setReadTimeout(timeout);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
            connection.setRequestProperty("SOAPAction", "\"" + soapAction + "\"");
            connection.setFixedLengthStreamingMode(body.length);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body);
            }
            int status = connection.getResponseCode();
            byte[] reply;
            try (InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream()) {
                reply = in == null ? new byte[0] : in.readAllBytes();
            }
            if (status >= 400) {
                try {
                    parse(envelope, reply);
                } catch (SoapFault fault) {
                    throw fault;
                } catch (IOException | XmlPullParserException | RuntimeException notSoap) {
                    // no Fault in the body: report the status
                }
                throw new HttpResponseException("HTTP request failed, HTTP status: " + status, status);
            }
            parse(envelope, reply);
        } finally {
            connection.disconnect();
        }
    }

    private static void parse(SoapSerializationEnvelope envelope, byte[] reply)
            throws IOException, XmlPullParserException {
        XmlPullParser parser = Xml.newPullParser();
        parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
        parser.setInput(new ByteArrayInputStream(reply), null);
        envelope.parse(parser);
    }
}
