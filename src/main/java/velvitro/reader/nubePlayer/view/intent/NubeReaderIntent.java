/*
 * Intent subclass with an empty body; it behaves like a plain Intent.
 */
package velvitro.reader.nubePlayer.view.intent;

import android.content.Intent;

public class NubeReaderIntent extends Intent {
}
