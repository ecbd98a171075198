package com.example.universalsdk.InterFace;

/**
 * Supplies a string at the moment it is needed.
 */
public interface ReplyString {
    String getString();
}
