package com.quavanor.callbacks;

import android.content.Context;

import com.quavanor.util.WaitDialog;
import com.lidroid.xutils.c.b_2;
import com.lidroid.xutils.d.a.d;
import com.lidroid.xutils.d.e;

/**
 * Request callback that can show a modal wait dialog. Any of the three a(...) callbacks closes the
 * dialog.
 */
public class HttpCallback<T> extends d<T> {
    Context context;

    private WaitDialog dialog;

    /**
     * No dialog and a null context, so a ResultCallback toast would have no context.
     */
    public HttpCallback() {
        this(false, null);
    }

    /**
     * With isShowProgress true, context must be non-null, because the dialog is created and shown
     * right here in the constructor.
     */
    public HttpCallback(boolean isShowProgress, Context context) {
        this.context = context;
        if (isShowProgress) {
            dialog = new WaitDialog(this.context, createCallback());
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }
    }

    private RequestCallback<String> createCallback() {
        return new ResultCallback(this);
    }

    @Override
    public void a() {
        super.a();
        dismissDialog();
    }

    @Override
    public void a(b_2 arg0, String arg1) {
        dismissDialog();
    }

    @Override
    public void a(e<T> arg0) {
        dismissDialog();
    }


    /**
     * Does nothing when no dialog was made or it is no longer showing, so repeated calls are
     * harmless.
     */
    public void dismissDialog() {
        if (dialog != null && dialog.checkShowing()) {
            dialog.dismiss();
        }
    }

}
