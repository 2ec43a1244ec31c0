/*
 * Holds one item's descriptive fields as immutable values set once in the constructor; the icon is
 * taken as an IconSourceImpl but exposed through the IconSource type.
 */
package app.parsing;

import icons.IconSource;
import icons.IconSourceImpl;

public final class Metadata {
    public final String id;
    public final String title;
    public final String summary;
    public final String description;
    public final IconSource icon;
    public final String link;
    public final String author;
    public final String category;
    public final int priority;

    /**
     * No argument is checked, so null strings or a null icon are stored as given.
     */
    public Metadata(String id, String title, String summary,
             String description, IconSourceImpl icon, String link,
             String author, String category, int priority) {
        this.id = id;
        this.title = title;
        this.summary = summary;
        this.description = description;
        this.icon = icon;
        this.link = link;
        this.author = author;
        this.category = category;
        this.priority = priority;
    }
}
