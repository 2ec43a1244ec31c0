/*
 * Resolves six standard charsets by name once, at class load, and keeps UTF-8 in the public UTF8
 * field. Each lookup goes through Charset.forName and a Kotlin not-null check. All six names are
 * charsets every Java platform must support, so these lookups do not fail.
 */
package text;

import kotlin.jvm.internal.Intrinsics;

import java.nio.charset.Charset;

public abstract class Charsets {
    public static final Charset UTF8;

    static {
        Charset utf8 = Charset.forName("UTF-8");
        Intrinsics.checkNotNullExpressionValue(utf8, "forName(...)");
        UTF8 = utf8;
        Charset utf16 = Charset.forName("UTF-16");
        Intrinsics.checkNotNullExpressionValue(utf16, "forName(...)");
        Charset utf16BigEndian = Charset.forName("UTF-16BE");
        Intrinsics.checkNotNullExpressionValue(utf16BigEndian, "forName(...)");
        Charset utf16LittleEndian = Charset.forName("UTF-16LE");
        Intrinsics.checkNotNullExpressionValue(utf16LittleEndian, "forName(...)");
        Charset usAscii = Charset.forName("US-ASCII");
        Intrinsics.checkNotNullExpressionValue(usAscii, "forName(...)");
        Charset isoLatin1 = Charset.forName("ISO-8859-1");
        Intrinsics.checkNotNullExpressionValue(isoLatin1, "forName(...)");
    }
}
