// Stand-in for ksoap2's PropertyInfo (ksoap2 is not served by any registry): one named value of a SoapObject.
package org.ksoap2.serialization;

public class PropertyInfo {
    public String namespace;
    public String name;
    public Object value;
}
