/*
 * Writes one typed value into the repository's SharedPreferences, with kind choosing the key and
 * the value type. SettingsFragment builds one instance per setting and hands it to that setting's
 * change listener as its setter. Each call opens its own editor, puts a single entry and applies
 * it, so writes for different kinds never share an editor.
 */
package app.settings;

import android.content.SharedPreferences;

import app.data.PreferencesRepository;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * A bound reference to one of the repository's setters. The arity, owner, name and signature
 * arguments only describe the reference; the bound repository is kept in o.
 */
public final class PreferenceSetter implements Function1 {
    // selects which stored preference this reference writes
    public final int kind;
    /**
     * Cast to PreferencesRepository on every call, so any other object makes invoke throw
     * ClassCastException.
     */
    public final Object o;

    public PreferenceSetter(int i, Object obj, Class cls, String str, String str2, int i2, int i3) {
        // Only the last int and the object are kept; e.g. SettingsFragment passes 2 for the
        // vibrate switch.
        this.kind = i3;
        this.o = obj;
    }

    @Override
    public final Object invoke(Object obj) {
        // Kinds map to keys as 0 "textColor", 1 "calculationSizeValue", 2 "vibrate", 3
        // "randomBackgroundColors", 4 "keepScreenOn", 5 "customCalculationSize", and anything else
        // "backgroundColor". The int kinds need a Number and the boolean kinds a Boolean, or the
        // cast throws.
        switch (this.kind) {
            case 0:
                int intValue = ((Number) obj).intValue();
                SharedPreferences.Editor edit = ((PreferencesRepository) this.o).sharedPreferences.edit();
                edit.putInt("textColor", intValue);
                // apply() updates the in-memory preferences at once and writes to disk in the
                // background, without reporting a failure to the caller.
                edit.apply();
                return Unit.INSTANCE;
            case 1:
                int intValue2 = ((Number) obj).intValue();
                SharedPreferences.Editor edit2 = ((PreferencesRepository) this.o).sharedPreferences.edit();
                // The size is stored as a decimal string, e.g. 8 becomes "8", not as an int.
                edit2.putString("calculationSizeValue", String.valueOf(intValue2));
                edit2.apply();
                return Unit.INSTANCE;
            case 2:
                boolean booleanValue = ((Boolean) obj).booleanValue();
                SharedPreferences.Editor edit3 = ((PreferencesRepository) this.o).sharedPreferences.edit();
                edit3.putBoolean("vibrate", booleanValue);
                edit3.apply();
                return Unit.INSTANCE;
            case 3:
                boolean booleanValue2 = ((Boolean) obj).booleanValue();
                SharedPreferences.Editor edit4 = ((PreferencesRepository) this.o).sharedPreferences.edit();
                edit4.putBoolean("randomBackgroundColors", booleanValue2);
                edit4.apply();
                return Unit.INSTANCE;
            case 4:
                boolean booleanValue3 = ((Boolean) obj).booleanValue();
                SharedPreferences.Editor edit5 = ((PreferencesRepository) this.o).sharedPreferences.edit();
                edit5.putBoolean("keepScreenOn", booleanValue3);
                edit5.apply();
                return Unit.INSTANCE;
            case 5:
                boolean booleanValue4 = ((Boolean) obj).booleanValue();
                SharedPreferences.Editor edit6 = ((PreferencesRepository) this.o).sharedPreferences.edit();
                edit6.putBoolean("customCalculationSize", booleanValue4);
                edit6.apply();
                return Unit.INSTANCE;
            default:
                int intValue3 = ((Number) obj).intValue();
                SharedPreferences.Editor edit7 = ((PreferencesRepository) this.o).sharedPreferences.edit();
                edit7.putInt("backgroundColor", intValue3);
                edit7.apply();
                return Unit.INSTANCE;
        }
    }
}
