/*
 * A loader that does no work: loadInBackground always returns null, and deliverResult only
 * forwards the result to the base class.
 */
package com.tallavik.android.auth.certificate;

import android.content.Context;

import com.tallavik.android.auth.loaders.BaseTaskLoader;

public class GeneratOldTokens extends BaseTaskLoader<Object> {
    public GeneratOldTokens(Context context) {
        super(context);
    }

    @Override
    public void deliverResult(Object data) {
        super.deliverResult(data);
    }

    @Override
    public Object loadInBackground() {
        return null;
    }
}
