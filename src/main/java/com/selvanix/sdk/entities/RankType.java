/*
 * The two rank lists a ranked song request can ask for.
 */
package com.selvanix.sdk.entities;

public enum RankType {
    hot, newest
}
