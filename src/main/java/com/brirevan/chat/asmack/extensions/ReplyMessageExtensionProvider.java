/*
 * Takes the id attribute while the parser is still on the reply start tag; nextText then moves
 * past the element, so the parser ends on its closing tag.
 */
package com.brirevan.chat.asmack.extensions;

import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.provider.PacketExtensionProvider;
import org.xmlpull.v1.XmlPullParser;

/**
 * Reads <reply xmlns="douwong:xmpp:reply" id="ID"/> into a ReplyMessageExtension.
 */
public class ReplyMessageExtensionProvider implements PacketExtensionProvider {

    @Override
    public PacketExtension parseExtension(XmlPullParser parser) throws Exception {
        String id = parser.getAttributeValue("", "id");
        parser.nextText();
        return new ReplyMessageExtension(id);
    }

}
