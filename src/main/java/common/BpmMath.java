package common;

/**
 * Root of the text.CharSequenceBase / text.StringsBase / text.StringsKt chain. It stands for the
 * first parts of kotlin-stdlib's kotlin.text.StringsKt facade chain, which are not public there.
 * Adds no members.
 */
public abstract class BpmMath {
}
