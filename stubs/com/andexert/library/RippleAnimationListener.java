// Stand-in for com.github.traex.rippleeffect ripple: told when a RippleView's ripple has ended.
package com.andexert.library;

public interface RippleAnimationListener {
    void onRippleAnimationEnd();
}
