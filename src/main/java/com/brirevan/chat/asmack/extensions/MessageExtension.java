/*
 * Holds a message's server time as a Smack packet extension and writes it back as a time element
 * in chat:server:time. The value is kept as the parsed string and never converted to a number.
 */
package com.brirevan.chat.asmack.extensions;

import org.jivesoftware.smack.packet.PacketExtension;

/**
 * The server's delivery time, stamped on every message it delivers.
 *   <time xmlns="chat:server:time">EPOCH MS</time>
 */
public class MessageExtension implements PacketExtension {

    public static final String NAMESPACE = "chat:server:time";

    private String time;

    public MessageExtension(String time) {
        this.time = time;
    }

    public String getTime() {
        return time;
    }

    @Override
    public String getElementName() {
        return "time";
    }

    @Override
    public String getNamespace() {
        return NAMESPACE;
    }

    @Override
    public String toXML() {
        // time is written as it is, without XML escaping.
        return "<time xmlns=\"" + NAMESPACE + "\">" + time + "</time>";
    }
}
