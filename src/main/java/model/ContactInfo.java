package model;

import java.io.Serializable;

/**
 * A device contact: id is the ContactsContract contact id as a string ("empty" for an unknown
 * number).
 */
public class ContactInfo implements Serializable {
    public String id;
    public String name;
    public String photoUri;
    public boolean checked;

    public ContactInfo() {
    }

    public ContactInfo(String id, String name, String photoUri) {
        this.id = id;
        this.name = name;
        this.photoUri = photoUri;
    }
}
