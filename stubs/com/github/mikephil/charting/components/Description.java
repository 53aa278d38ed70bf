// Stand-in for MPAndroidChart's chart Description: MPAndroidChart is not served by any registry
// here. The callers only switch it off; this stand-in has no description text to draw.
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
}
