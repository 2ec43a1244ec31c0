package app.settings;

import android.content.SharedPreferences;

import app.data.PreferencesRepository;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;

public final class PreferenceSetter extends FunctionReferenceImpl implements Function1 {
    // selects which stored preference this reference writes
    public final int kind;

    public PreferenceSetter(int i, Object obj, Class cls, String str, String str2, int i2, int i3) {
        super(i, obj, cls, str, str2, i2);
        this.kind = i3;
    }

    /**
     * The kind picks both the stored key and the value type. 0 and the default branch expect a
     * Number. 1 expects a Number but stores it as a String, so 12 becomes "12". 2 to 5 expect a
     * Boolean. Any other argument type throws ClassCastException. The default branch also catches
     * every kind above 5, not only 6. Callers in SettingsFragment pass the kind as the last
     * constructor argument, so the two must stay in step.
     */
    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                int intValue = ((Number) obj).intValue();
                SharedPreferences.Editor edit = ((PreferencesRepository) this.receiver).sharedPreferences.edit();
                edit.putInt("textColor", intValue);
                // apply() writes asynchronously, so a read straight after this call goes to the
                // in-memory value and not to disk.
                edit.apply();
                return Unit.INSTANCE;
            case 1:
                int intValue2 = ((Number) obj).intValue();
                SharedPreferences.Editor edit2 = ((PreferencesRepository) this.receiver).sharedPreferences.edit();
                edit2.putString("calculationSizeValue", String.valueOf(intValue2));
                edit2.apply();
                return Unit.INSTANCE;
            case 2:
                boolean booleanValue = ((Boolean) obj).booleanValue();
                SharedPreferences.Editor edit3 = ((PreferencesRepository) this.receiver).sharedPreferences.edit();
                edit3.putBoolean("vibrate", booleanValue);
                edit3.apply();
                return Unit.INSTANCE;
            case 3:
                boolean booleanValue2 = ((Boolean) obj).booleanValue();
                SharedPreferences.Editor edit4 = ((PreferencesRepository) this.receiver).sharedPreferences.edit();
                edit4.putBoolean("randomBackgroundColors", booleanValue2);
                edit4.apply();
                return Unit.INSTANCE;
            case 4:
                boolean booleanValue3 = ((Boolean) obj).booleanValue();
                SharedPreferences.Editor edit5 = ((PreferencesRepository) this.receiver).sharedPreferences.edit();
                edit5.putBoolean("keepScreenOn", booleanValue3);
                edit5.apply();
                return Unit.INSTANCE;
            case 5:
                boolean booleanValue4 = ((Boolean) obj).booleanValue();
                SharedPreferences.Editor edit6 = ((PreferencesRepository) this.receiver).sharedPreferences.edit();
                edit6.putBoolean("customCalculationSize", booleanValue4);
                edit6.apply();
                return Unit.INSTANCE;
            default:
                int intValue3 = ((Number) obj).intValue();
                SharedPreferences.Editor edit7 = ((PreferencesRepository) this.receiver).sharedPreferences.edit();
                edit7.putInt("backgroundColor", intValue3);
                edit7.apply();
                return Unit.INSTANCE;
        }
    }
}
