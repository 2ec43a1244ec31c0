package app.parsing;

import org.json.JSONException;
import org.json.JSONObject;

import ui.ActivityUiRunnable;

/**
 * Parses one JSON object into a {@link ParsedRecord}.
 */
public interface JsonParser {
  /**
   * Declared to throw JSONException, so callers must handle malformed input.
   */
  ParsedRecord parse(ActivityUiRunnable runnable, JSONObject jsonObject) throws JSONException;
}
