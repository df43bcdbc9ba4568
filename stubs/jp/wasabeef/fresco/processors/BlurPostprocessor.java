// Stand-in for jp.wasabeef:fresco-processors' BlurPostprocessor (not served): Fresco's own blur postprocessor.
package jp.wasabeef.fresco.processors;

import android.content.Context;

import com.facebook.imagepipeline.postprocessors.BlurPostProcessor;

public class BlurPostprocessor extends BlurPostProcessor {

    public BlurPostprocessor(Context context, int radius) {
        super(radius, context);
    }
}
