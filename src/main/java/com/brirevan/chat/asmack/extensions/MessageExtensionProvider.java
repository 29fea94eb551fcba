/*
 * Builds a MessageExtension from the time element's text. nextText reads up to the closing tag,
 * and trim drops any whitespace around the number.
 */
package com.brirevan.chat.asmack.extensions;

import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.provider.PacketExtensionProvider;
import org.xmlpull.v1.XmlPullParser;

/**
 * Reads <time xmlns="chat:server:time">EPOCH MS</time> into a MessageExtension.
 */
public class MessageExtensionProvider implements PacketExtensionProvider {

    @Override
    public PacketExtension parseExtension(XmlPullParser parser) throws Exception {
        return new MessageExtension(parser.nextText().trim());
    }

}
