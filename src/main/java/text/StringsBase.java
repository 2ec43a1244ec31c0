package text;

/**
 * The link between CharSequenceBase and StringsKt, standing for kotlin-stdlib's non-public
 * StringsKt___StringsKt facade part. Adds no members.
 */
public abstract class StringsBase extends CharSequenceBase {
}
