/*
 * Stand-in for asmack's XEP-0199 ping IQ, absent from Smack 3.2.1:
 *   <ping xmlns="urn:xmpp:ping"/>
 */
package org.jivesoftware.smackx.ping.packet;

import org.jivesoftware.smack.packet.IQ;

public class Ping extends IQ {

    @Override
    public String getChildElementXML() {
        return "<ping xmlns=\"urn:xmpp:ping\"/>";
    }
}
