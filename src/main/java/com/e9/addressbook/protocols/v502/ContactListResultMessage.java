/*
 * Gives a list of contacts and whether this message is the last one.
 */
package com.e9.addressbook.protocols.v502;

import com.e9.addressbook.entities.Contact;

import java.util.List;

public interface ContactListResultMessage {

	List<Contact> getContactList();

	boolean isLastOne();
}
