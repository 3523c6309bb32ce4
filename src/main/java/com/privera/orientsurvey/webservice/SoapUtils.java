/*
 * Builds a SOAP 1.1 request from a method name and property map, sends it over HTTP with ksoap2
 * and returns the response body value; failures surface as thrown HTTP, IO or XML parsing
 * exceptions.
 */
package com.privera.orientsurvey.webservice;

import java.io.IOException;
import java.util.Iterator;
import java.util.Map;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpResponseException;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

public class SoapUtils {
    public static Object execute(final String SOAP_ADDRESS, final String NAME_SPACE, final String METHOD_NAME,
                                 final Map<String, Object> properties) throws HttpResponseException, IOException, XmlPullParserException {


        final SoapObject request = new SoapObject(NAME_SPACE, METHOD_NAME);

        // The action is the namespace and method name joined with nothing between them, so the
        // namespace must end with its own separator.
        final String SOAP_ACTION = NAME_SPACE + METHOD_NAME;

        Iterator<String> iterator = properties.keySet().iterator();
        while (iterator.hasNext()) {
            final String propertyName = iterator.next();
            final Object propertyValue = properties.get(propertyName);
            request.addProperty(propertyName, propertyValue);
        }
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
        envelope.setOutputSoapObject(request);
        envelope.dotNet = true;

        // extra binding for double precision
        final MarshalDouble md = new MarshalDouble();
        md.register(envelope);

        // The timeout is given in milliseconds: 180 * 1000 = 180000, i.e. three minutes.
        HttpTransportSE androidHttpTransport = new HttpTransportSE(SOAP_ADDRESS, 180 * 1000);

        androidHttpTransport.call(SOAP_ACTION, envelope);

        // Returns the result part of the response body, which callers such as ApiClient turn into
        // text with toString.
        return envelope.getResponse();
    }
}
