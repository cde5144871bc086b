/*
 * Names the five click gestures and maps the action_key codes from key intents onto them.
 * BaseService records the constant's name as the usage-statistics key.
 */
package com.philips.cl.headset.service;

public enum ClickType {
    SINGLE_CLICK,
    DOUBLE_CLICK,
    TRIPLE_CLICK,
    LONG_CLICK,
    CLICK_HOLD;

    public static ClickType fromAction(int key) {
        ClickType clickType;
        switch (key) {
            case 286326785:
                clickType = SINGLE_CLICK;
                break;
            case 286326786:
                clickType = DOUBLE_CLICK;
                break;
            case 286326787:
                clickType = TRIPLE_CLICK;
                break;
            case 286326788:
                clickType = LONG_CLICK;
                break;
            case 286326789:
                clickType = CLICK_HOLD;
                break;
            default:
                // Any other code gives null, and BaseService then records nothing.
                return null;
        }
        return clickType;
    }
}
