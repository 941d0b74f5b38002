package com.syverio.client.core.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

public class BaseDialog extends Dialog {

    protected Context context;

    // extras are for the subclasses to read in their own constructors.
    public BaseDialog(Context context, Bundle extras) {
        super(context);
        this.context = context;
    }
}
