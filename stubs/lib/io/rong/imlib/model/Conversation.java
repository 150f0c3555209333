/* Stand-in for the chat SDK's conversation model: only the conversation type the code names. */
package io.rong.imlib.model;

public class Conversation {

    public enum ConversationType {
        PRIVATE
    }
}
