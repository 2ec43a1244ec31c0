package icons;

/**
 * The icon a Metadata holder stores. Metadata calls nothing on it.
 */
public interface IconSource {
}
