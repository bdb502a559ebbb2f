/* Stand-in for Android-SpinKit's ThreeBounce (no registry serves that library): three dots in a row. */
package com.github.ybq.android.spinkit.style;

import com.github.ybq.android.spinkit.sprite.Sprite;

public class ThreeBounce extends Sprite {
    public ThreeBounce() {
        super(3, false);
    }
}
