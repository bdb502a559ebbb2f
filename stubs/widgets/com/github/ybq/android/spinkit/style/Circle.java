/* Stand-in for Android-SpinKit's Circle (no registry serves that library): twelve dots in a ring. */
package com.github.ybq.android.spinkit.style;

import com.github.ybq.android.spinkit.sprite.Sprite;

public class Circle extends Sprite {
    public Circle() {
        super(12, true);
    }
}
