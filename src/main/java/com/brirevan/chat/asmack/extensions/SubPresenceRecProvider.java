/*
 * Gets the requester's name from a value attribute and falls back to the element's text. The
 * attribute is read before nextText moves the parser off the start tag. When value is absent the
 * text is used instead, which is empty for a self-closing element.
 */
package com.brirevan.chat.asmack.extensions;

import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.provider.PacketExtensionProvider;
import org.xmlpull.v1.XmlPullParser;

/**
 * Reads the requester's name on a subscribe presence into a SubPresenceExtension:
 *   <name xmlns="user:nickname:name" value="NAME"/> (or the name as the element's text).
 */
public class SubPresenceRecProvider implements PacketExtensionProvider {

    @Override
    public PacketExtension parseExtension(XmlPullParser parser) throws Exception {
        String name = parser.getAttributeValue("", "value");
        String text = parser.nextText();
        return new SubPresenceExtension(name != null ? name : text);
    }

}
