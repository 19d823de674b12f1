/*
 * Holds one hot search word parsed from the server's JSON.
 */
package com.selvanix.sdk.entities;

public class HotWord {
    private String word;

    public String getWord() {
        return word;
    }
}
