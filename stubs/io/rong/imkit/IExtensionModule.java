// Stand-in for the Rong Cloud IM SDK (IMKit): a module that adds to the conversation input bar.
package io.rong.imkit;

/**
 * The stand-in's conversation screen has a plain text bar with no plugin area, so a module only
 * needs to be registered; it contributes nothing to the screen.
 */
public interface IExtensionModule {
}
