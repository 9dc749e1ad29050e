// Stand-in for Google's native ad templates: the colours a TemplateView would draw an ad with.
package com.google.android.ads.nativetemplates;

import android.graphics.drawable.ColorDrawable;

public class NativeTemplateStyle {

    private NativeTemplateStyle() {
    }

    public static class Builder {

        public Builder withCallToActionBackgroundColor(ColorDrawable color) {
            return this;
        }

        public Builder withMainBackgroundColor(ColorDrawable color) {
            return this;
        }

        public Builder withCallToActionTypefaceColor(int color) {
            return this;
        }

        public NativeTemplateStyle build() {
            return new NativeTemplateStyle();
        }
    }
}
