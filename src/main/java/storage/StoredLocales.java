package storage;

import android.content.Context;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.FileInputStream;
import java.io.IOException;

/**
 * Stands for appcompat's package-private AppLocalesStorageHelper.readLocales: reads the app locales
 * appcompat stored in its record file.
 */
public final class StoredLocales {
    private StoredLocales() {
    }

    /** The stored language tags, "" when the file is absent or unreadable. */
    public static String read(Context context) {
        String appLocales = "";
        try (FileInputStream input = context.openFileInput("androidx.appcompat.app.AppCompatDelegate.application_locales_record_file")) {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(input, "UTF-8");
            int type;
            while ((type = parser.next()) != XmlPullParser.END_DOCUMENT) {
                if (type == XmlPullParser.START_TAG && "locales".equals(parser.getName())) {
                    appLocales = parser.getAttributeValue(null, "application_locales");
                    break;
                }
            }
        } catch (IOException | XmlPullParserException e) {
            // No stored locales.
        }
        return appLocales;
    }
}
