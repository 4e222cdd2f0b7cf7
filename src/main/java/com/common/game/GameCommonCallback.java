package com.common.game;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The game's receiver of the SDK's named events.
 */
public interface GameCommonCallback {
    void commonCallbackByList(String methodName, List<Map<String, String>> list);

    void commonCallbackByMap(String methodName, HashMap<String, Object> params);
}
