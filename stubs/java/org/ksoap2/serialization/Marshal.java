// Stand-in for ksoap2's Marshal interface (ksoap2 is not served by any registry): reads and writes the
// values of one XML schema type that the envelope has no built-in handling for.
package org.ksoap2.serialization;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public interface Marshal {
    /** Called with the parser on the value's start tag; must leave it on the matching end tag. */
    Object readInstance(XmlPullParser parser, String namespace, String name, PropertyInfo expected)
            throws IOException, XmlPullParserException;

    /** Called inside the value's element, after its start tag and attributes. */
    void writeInstance(XmlSerializer writer, Object instance) throws IOException;

    void register(SoapSerializationEnvelope envelope);
}
