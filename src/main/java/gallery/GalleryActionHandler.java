package gallery;

/**
 * Binding variable "fragment" of fragment_gallery (GalleryFragment).
 */
public interface GalleryActionHandler {
}
