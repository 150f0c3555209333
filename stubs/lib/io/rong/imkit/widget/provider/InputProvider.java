/* Stand-in for the chat SDK's input panel providers; the stand-in draws no chat panel. */
package io.rong.imkit.widget.provider;

public class InputProvider {

    public static class ExtendProvider {
    }
}
