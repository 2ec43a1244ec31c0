package icons;

/**
 * The concrete IconSource the Metadata constructor takes.
 */
public class IconSourceImpl implements IconSource {
}
