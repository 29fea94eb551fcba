/*
 * Carries the id of the message being acknowledged as a Smack packet extension and serializes it
 * back as an empty reply element that holds the id in an attribute.
 */
package com.brirevan.chat.asmack.extensions;

import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.util.StringUtils;

/**
 * Delivery receipt carried by a message with id "reply".
 *   <reply xmlns="douwong:xmpp:reply" id="ID OF THE RECEIVED MESSAGE"/>
 */
public class ReplyMessageExtension implements PacketExtension {

    public static final String NAMESPACE = "douwong:xmpp:reply";

    private String id;

    public ReplyMessageExtension(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    @Override
    public String getElementName() {
        return "reply";
    }

    @Override
    public String getNamespace() {
        return NAMESPACE;
    }

    @Override
    public String toXML() {
        // The id is escaped because it sits inside a quoted attribute, where an unescaped quote
        // would end the attribute early.
        return "<reply xmlns=\"" + NAMESPACE + "\" id=\"" + StringUtils.escapeForXML(id) + "\"/>";
    }
}
