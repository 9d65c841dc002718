// Stand-in for the Rong Cloud IM SDK (IMKit): the stock input-bar module (image, voice, emoji).
package io.rong.imkit;

/** Registered by {@link RongIM#init}; the app swaps it for its own subclass. */
public class DefaultExtensionModule implements IExtensionModule {
}
