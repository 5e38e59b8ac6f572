package repository;

import java.util.List;

import model.ContactInfo;

/**
 * Picks the contact shown in the preview.
 */
public class PreferencesRepository {

    /**
     * The first contact of the list, or null for a null or empty list.
     */
    public ContactInfo pick(List<ContactInfo> contacts) {
        if (contacts == null || contacts.isEmpty()) {
            return null;
        }
        return contacts.get(0);
    }
}
