package model;

/**
 * A contact together with the theme shown for it.
 */
public class ContactCard {
    public ThemeItem theme;
    public ContactInfo contact;

    public ContactCard() {
    }

    public ContactCard(ThemeItem theme, ContactInfo contact) {
        this.theme = theme;
        this.contact = contact;
    }
}
