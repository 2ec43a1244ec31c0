/*
 * Holds two shared static instances, built once when the class is first loaded.
 */
package app.settings.constants;

import app.actions.IndexedAction;

import app.handlers.IndexedHandler;

public abstract class AppDefaults {

    public static final IndexedHandler primaryDefaults = new IndexedHandler(2);

    public static final IndexedAction secondaryDefaults = new IndexedAction(3);

}
