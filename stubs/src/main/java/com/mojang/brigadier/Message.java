// Stand-in for brigadier's Message: a text for command feedback.
package com.mojang.brigadier;

public interface Message {
    String getString();
}
