/*
 * Wraps the locally stored config of type TempConfig and reads two smart-touch settings from it.
 * Each getter turns any lookup or parse error into a log line, a call to
 * CoreUtils.handleExceptions and a default value.
 */
package com.ap.android.trunk.sdk.core.temp;

import android.content.Context;
import android.support.annotation.Keep;

import com.ap.android.trunk.sdk.core.utils.BaseConfig;
import com.ap.android.trunk.sdk.core.utils.CoreUtils;
import com.ap.android.trunk.sdk.core.utils.LogUtils;

import org.json.JSONObject;

@Keep
public class TempConfig extends BaseConfig {
  public static final String PARAMS_LOAD_CONFIG_TYPE = "TempConfig";

  public TempConfig(JSONObject json, String md5) {
    super(json, md5);
  }

  public TempConfig(BaseConfig config) {
    super(config.getConfigObject(), config.getConfigMD5());
  }

  public static TempConfig loadLocalConfig(Context context) {
    BaseConfig config = CoreUtils.loadConfig(context, PARAMS_LOAD_CONFIG_TYPE);
    return new TempConfig(config);
  }

  public float getVIVOSmartTouchPercent() {
    try {
      JSONObject config = getConfigObject();
      // The value is turned into a string and trimmed first, so both 0.5 and " 0.5 " give 0.5f; a
      // missing key or non-numeric text returns 0.0f.
      return Float.parseFloat(config.get("vivo_smart_touch_percent").toString().trim());
    } catch (Exception e) {
      LogUtils.w(PARAMS_LOAD_CONFIG_TYPE, e.toString());
      CoreUtils.handleExceptions(e);
    }
    return 0.0f;
  }

  public boolean isVIVOSmartTouchOpen() {
    //{"vivo_smart_touch" : 1}
    try {
      JSONObject config = getConfigObject();
      // Only exactly 1 turns it on; 0, 2 or a missing key give false.
      if (config.getInt("vivo_smart_touch") == 1) {
        return true;
      }
    } catch (Exception e) {
      LogUtils.w(PARAMS_LOAD_CONFIG_TYPE, e.toString());
      CoreUtils.handleExceptions(e);
    }
    //default closed
    return false;
  }
}
