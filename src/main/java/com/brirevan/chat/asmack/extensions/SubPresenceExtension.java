/*
 * Carries a nickname inside a presence packet as an empty name element in the user:nickname:name
 * namespace, with the nickname held in its value attribute. The name is fixed at construction and
 * only read afterwards, by getName and toXML.
 */
package com.brirevan.chat.asmack.extensions;

import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.util.StringUtils;

/**
 *<name xmlns="user:nickname:name" value="NAME"/>
 *
 */
public class SubPresenceExtension implements PacketExtension {

	public static final String NAMESPACE_STRING = "user:nickname:name";
	
    
    private String name ;
    
    public SubPresenceExtension(String name){
            this.name = name;
    }
	/*
	 * (non-Javadoc)
	 * 
	 * @see org.jivesoftware.smack.packet.PacketExtension#getElementName()
	 */
	@Override
	public String getElementName() {
		return "name";
	}

	public String getName() {
		return name;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.jivesoftware.smack.packet.PacketExtension#getNamespace()
	 */
	@Override
	public String getNamespace() {
		return NAMESPACE_STRING;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.jivesoftware.smack.packet.PacketExtension#toXML()
	 */
	@Override
    public String toXML() {
            // Escaping keeps a quote or ampersand in the name from ending the attribute early; for
            // example, a&b is written as value="a&amp;b".
            return "<name xmlns=\"" + NAMESPACE_STRING + "\" value=\"" + StringUtils.escapeForXML(this.name) + "\"/>";
    }
	

}
