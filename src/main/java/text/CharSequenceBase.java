/*
 * Abstract class that declares no members; everything it has comes from BpmMath.
 */
package text;

import common.BpmMath;

public abstract class CharSequenceBase extends BpmMath {
}
