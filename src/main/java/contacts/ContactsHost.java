package contacts;

/**
 * Binding variable "fragment" of fragment_contacts (ContactsFragment).
 */
public interface ContactsHost {
}
