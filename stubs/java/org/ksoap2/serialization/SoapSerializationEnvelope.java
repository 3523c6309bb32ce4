// Stand-in for ksoap2's SoapSerializationEnvelope (ksoap2 is not served by any registry): writes a
// SoapObject request as a SOAP 1.1 envelope and reads the result (or the Fault) of the reply.
package org.ksoap2.serialization;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.ksoap2.SoapFault;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class SoapSerializationEnvelope {
    public static final int VER11 = 110;

    public final int version;
    public String env = "http://schemas.xmlsoap.org/soap/envelope/";
    public String xsi = "http://www.w3.org/2001/XMLSchema-instance";
    public String xsd = "http://www.w3.org/2001/XMLSchema";
    /** ASMX style: the request's properties are written in the method's namespace. */
    public boolean dotNet;
    public Object bodyOut;
    public Object bodyIn;

    private final Map<Class<?>, Mapping> byClass = new HashMap<>();
    private final Map<String, Mapping> byType = new HashMap<>();

    /**
     * Unlike ksoap2, which picks the envelope namespaces from the version, this stub keeps the
     * SOAP 1.1 ones whatever version is given.
     */
    public SoapSerializationEnvelope(int version) {
        this.version = version;
    }

    public void setOutputSoapObject(Object soapObject) {
        bodyOut = soapObject;
    }

    /** Values of clazz are written by marshal as namespace:name; values typed so are read by it. */
    public void addMapping(String namespace, String name, Class<?> clazz, Marshal marshal) {
        Mapping mapping = new Mapping(namespace, name, marshal);
        byClass.put(clazz, mapping);
        byType.put("{" + namespace + "}" + name, mapping);
    }

    /** The result element of the reply: a marshal's value, a SoapPrimitive, or null if absent or nil. */
    public Object getResponse() {
        return bodyIn;
    }

    public void write(XmlSerializer xml) throws IOException {
        SoapObject request = (SoapObject) bodyOut;
        String childNamespace = dotNet ? request.namespace : "";
        xml.startDocument("UTF-8", null);
        xml.setPrefix("soap", env);
        xml.setPrefix("xsi", xsi);
        xml.setPrefix("xsd", xsd);
        xml.startTag(env, "Envelope");
        xml.startTag(env, "Body");
        xml.setPrefix(dotNet ? "" : "n0", request.namespace);
        xml.startTag(request.namespace, request.name);
        for (PropertyInfo property : request.properties) {
            Object value = property.value;
            Mapping mapping = value == null ? null : byClass.get(value.getClass());
            String typePrefix = mapping == null ? null : xml.getPrefix(mapping.namespace, true);
            xml.startTag(childNamespace, property.name);
            if (value == null) {
                xml.attribute(xsi, "nil", "true");
            } else if (mapping != null) {
                xml.attribute(xsi, "type", typePrefix + ":" + mapping.name);
                mapping.marshal.writeInstance(xml, value);
            } else {
                // Values without a mapping go out as text with no xsi:type, unlike ksoap2, which
                // by default writes a type for each.
                xml.text(value.toString());
            }
            xml.endTag(childNamespace, property.name);
        }
        xml.endTag(request.namespace, request.name);
        xml.endTag(env, "Body");
        xml.endTag(env, "Envelope");
        xml.endDocument();
    }

    /** Reads a reply from a namespace-aware parser; a Fault in the body is thrown as SoapFault. */
    public void parse(XmlPullParser parser) throws IOException, XmlPullParserException {
        bodyIn = null;
        parser.nextTag();
        parser.require(XmlPullParser.START_TAG, env, "Envelope");
        parser.nextTag();
        if (env.equals(parser.getNamespace()) && "Header".equals(parser.getName())) {
            // The header is skipped, not read into headerIn as ksoap2 does.
            skip(parser);
            parser.nextTag();
        }
        parser.require(XmlPullParser.START_TAG, env, "Body");
        if (parser.nextTag() != XmlPullParser.START_TAG) {
            return;
        }
        if (env.equals(parser.getNamespace()) && "Fault".equals(parser.getName())) {
            // The Fault is thrown here, whereas ksoap2 keeps it in bodyIn and throws it from
            // getResponse.
            throw readFault(parser);
        }
        // parser is on <MethodResponse>; its first child is <MethodResult>
        if (parser.nextTag() == XmlPullParser.START_TAG) {
            // Only the first child of the response element is read, whereas ksoap2 gives a Vector
            // when there are several.
            bodyIn = readValue(parser);
        }
    }

    private Object readValue(XmlPullParser parser) throws IOException, XmlPullParserException {
        if ("true".equals(parser.getAttributeValue(xsi, "nil"))) {
            skip(parser);
            return null;
        }
        String type = parser.getAttributeValue(xsi, "type");
        if (type != null) {
            int colon = type.indexOf(':');
            String typeNamespace = parser.getNamespace(colon < 0 ? "" : type.substring(0, colon));
            Mapping mapping = byType.get("{" + typeNamespace + "}" + type.substring(colon + 1));
            if (mapping != null) {
                PropertyInfo expected = new PropertyInfo();
                expected.namespace = parser.getNamespace();
                expected.name = parser.getName();
                return mapping.marshal.readInstance(parser, mapping.namespace, mapping.name, expected);
            }
        }
        String namespace = parser.getNamespace();
        String name = parser.getName();
        return new SoapPrimitive(namespace, name, parser.nextText());
    }

    private static SoapFault readFault(XmlPullParser parser) throws IOException, XmlPullParserException {
        String code = null;
        String text = null;
        while (parser.nextTag() == XmlPullParser.START_TAG) {
            if ("faultcode".equals(parser.getName())) {
                code = parser.nextText();
            } else if ("faultstring".equals(parser.getName())) {
                text = parser.nextText();
            } else {
                skip(parser);
            }
        }
        return new SoapFault(code, text);
    }

    /** From a start tag to its matching end tag. */
    private static void skip(XmlPullParser parser) throws IOException, XmlPullParserException {
        int depth = 1;
        while (depth > 0) {
            int event = parser.next();
            if (event == XmlPullParser.START_TAG) {
                depth++;
            } else if (event == XmlPullParser.END_TAG) {
                depth--;
            }
        }
    }

    private static final class Mapping {
        final String namespace;
        final String name;
        final Marshal marshal;

        Mapping(String namespace, String name, Marshal marshal) {
            this.namespace = namespace;
            this.name = name;
            this.marshal = marshal;
        }
    }
}
