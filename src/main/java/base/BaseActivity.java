package base;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The base of the app's toolbar screens (settings, widget configuration).
 */
public abstract class BaseActivity extends AppCompatActivity {
}
