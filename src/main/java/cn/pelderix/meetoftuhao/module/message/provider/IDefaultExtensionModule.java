package cn.pelderix.meetoftuhao.module.message.provider;

import io.rong.imkit.DefaultExtensionModule;

/**
 * The app's input-bar module, registered in place of the kit's DefaultExtensionModule; it keeps
 * the stock image and voice input.
 */
public class IDefaultExtensionModule extends DefaultExtensionModule {
}
