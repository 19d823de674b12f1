/*
 * Languages that album listings can be narrowed to, plus all.
 */
package com.selvanix.sdk.entities;

public enum LanguageType {
    all, chinese, western, japanese, korean
}
