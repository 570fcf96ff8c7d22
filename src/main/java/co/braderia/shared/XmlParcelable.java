/*
 * Lets an object write itself as XML through a serializer, returning a flag.
 */
package co.braderia.shared;

import java.io.IOException;

import org.xmlpull.v1.XmlSerializer;

public interface XmlParcelable {
	public boolean writeXml(XmlSerializer s) throws IOException;
}
