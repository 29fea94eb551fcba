/*
 * Stand-in for the app's asmack connection class: Smack 3.2.1's XMPPConnection plus
 * isSocketClosed(), which reads the package-private socket field.
 */
package org.jivesoftware.smack;

public class XDXMPPConnection extends XMPPConnection {

    public XDXMPPConnection(ConnectionConfiguration config) {
        super(config);
    }

    public boolean isSocketClosed() {
        return socket == null || socket.isClosed();
    }
}
