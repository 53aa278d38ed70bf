/*
 * Declares an AppGlideModule with no overrides, so Glide's default configuration applies.
 */
package velvitro.reader.utils.glide;

import com.bumptech.glide.module.AppGlideModule;

public class LogGlideModule extends AppGlideModule {
}
