// Stand-in for com.github.florent37 viewanimator: the callbacks run when an animation starts or
// stops.
package com.github.florent37.viewanimator;

public interface AnimationListener {

    interface Start {
        void onStart();
    }

    interface Stop {
        void onStop();
    }
}
